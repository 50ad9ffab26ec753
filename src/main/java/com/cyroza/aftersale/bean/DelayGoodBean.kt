package com.cyroza.aftersale.bean

class DelayGoodBean : BaseBean() {

    /**
     * categoryCode3th : 9011
     * categoryInsureId : 321
     * categoryName3th : 健康恒温母婴智能冰吧(≥100L)
     * createTime : 2018-04-28 18:04:27
     * deleted : false
     * extensionGoodCode : 1SC2
     * extensionGoodName : 测试延保商品1
     * goodMoney : 83916
     * operator : test
     * operatorName : 系统管理员
     * updateTime : 2018-08-22 15:40:50
     */

    var categoryCode3th: String? = null
    /**
     * Primitive fields keep 0 or false when the key is absent, never null.
     */
    var categoryInsureId: Int = 0
    var categoryName3th: String? = null
    var createTime: String? = null
    var deleted: Boolean = false
    var extensionGoodCode: String? = null
    var extensionGoodName: String? = null
    /**
     * Held as a whole number; the sample 83916 has no fractional part.
     */
    var goodMoney: Int = 0
    var operator: String? = null
    var operatorName: String? = null
    var updateTime: String? = null
}
