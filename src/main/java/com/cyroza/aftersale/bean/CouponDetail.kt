package com.cyroza.aftersale.bean

/**优惠券明细bean类
 */
data class CouponDetail(
    val couponName: String?, val receiveTime: String?,
    val userName: String?, val userPhone: String?
)
