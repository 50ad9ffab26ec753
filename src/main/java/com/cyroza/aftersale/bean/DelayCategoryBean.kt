package com.cyroza.aftersale.bean

/**
 *  可延保分类
 */
class DelayCategoryBean : BaseBean() {

    /**
     * categoryCode1 : 0003
     * categoryCode2 : F003
     * categoryCode3 : 9001
     * categoryCode4 : E013
     * categoryName1 : 冰箱/冰柜/酒柜
     * categoryName2 : 电冰箱
     * categoryName3 : 大容量冰箱(≥500L)
     * categoryName4 : 商用级大容量冰箱(≥500L)
     */

    var categoryCode1: String? = null
    /**
     * Codes are strings, so leading zeros such as 0003 are kept.
     */
    var categoryCode2: String? = null
    var categoryCode3: String? = null
    var categoryCode4: String? = null
    /**
     * Each name labels the code with the same suffix, levels 1 to 4.
     */
    var categoryName1: String? = null
    var categoryName2: String? = null
    var categoryName3: String? = null
    var categoryName4: String? = null
}
