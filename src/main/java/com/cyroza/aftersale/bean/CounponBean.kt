/*
 * Mutable coupon message holder whose id and msgType default to 0 when they are not passed to the
 * constructor.
 */
package com.cyroza.aftersale.bean

class CounponBean(var content: String?, var id: Long = 0,                 //优惠券ID
                   var workerCode: String?, var workerPhone: String?,
                   var mobile: String?, var registerDate: String?, var msgType: Int = 0,       //消息类型
                   var createTime: String?      //创建日期
)
