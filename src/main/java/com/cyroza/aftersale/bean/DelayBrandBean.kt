/*
 * A serializable brand record whose code, name and creation time are nullable and start as null.
 */
package com.cyroza.aftersale.bean

class DelayBrandBean : BaseBean() {

    /**
     * brandCode : 4USL
     * brandName : 测试品牌1
     * createTime : 2018-04-14 14:52:25
     */

    var brandCode: String? = null
    var brandName: String? = null
    var createTime: String? = null
}
