package com.cyroza.aftersale.bean

/**
 * Every nullable field has no default, so callers must pass each one, even as null. Only the two
 * flags default to false and the sizes and weight to 0. Equality and hashCode span all fields and
 * change when any var is reassigned.
 */
data class Good(
    //商品编码；
    var goodCode: String ?,
    //    品牌（字典goodBrand）
    var brandCode: String ?,
    //    售卖单位；
    var cntUnitDesc: String ?,
    //    木材	产地（字典goodProductOrigin）
    var goodProductOrigin: String ?,
    //    品牌描述（字典goodBrand）
    var brandName: String ?,
    //    是否批量；
    var isBatch: Boolean = false,
    var isSelfSale: Boolean = false,
    //    商品宽；
    var goodWidth: Int = 0,
    //    商品长；
    var goodLenght: Int = 0,
    //    商品重量；
    var goodWeight: Int = 0,
    //    商品高；
    var goodHigh: Int = 0,
    //    规格（字典goodSpec）
    var specTarg: String ?,
    //    商品条形码编号；
    var barCode: String ?,
    //    商品分类（字典goodcate）
    var cate3: String ?,
    //    商品展示卖点；
    var sellingPoint: String ?,
    //    商品名称；
    var goodName: String ?,
    //    木材商品具备选项1	商品类型(字典goodType),
    var goodType: Any ?,
    //    商品分类（字典goodcate）
    var goodCate: String ?,
    //    商品分类;
    var cateName: String ?,
    //    木材/沙发	商品适应场景（字典goodCate）
    var cate1: String ?,
    //    沙发	用途（字典goodSpecTyp）
    var goodSpecTyp: String ?,
    var cate2: String ?,
    //    售卖单位编码
    var cntUnit: String ?,
    //    商品属性{"attrCode":"goodsAttrSource","attrVal":"2","attrDesc":"自有"}；
    var goodAttr: Any ?,
    //    沙发	面料*（字典goodstcValue）
    var gstcValue: String ?,
    //    沙发	填充物（字典goodstcnValue）
    var gstcnValue: String ?

)
