package com.cyroza.aftersale.bean

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor; missing text
 * fields become empty strings and flags false, never null.
 */
data class GoodBean(
    var barCode: String = "",//  条形码
    var brandCode: String = "",//商品品牌编码
    var brandName: String = "",//  品牌名称
    var cate1: String = "",//  产品分类
    var cate2: String = "",//  产品二级分类
    var cate3: String = "",//  产品三级分类
    var cateName: String = "",// 产品分类名称
    var cntUnit: String = "",//商品基本单位
    var cntUnitDesc: String = "",//商品基本单位描述
    var goodName: String = "",//  商品名称
    var goodCode: String = "",//  商品编码
    var goodCate: String = "",//  商品小类
    var goodAttr: String = "",// 商品品类
    var gstcValue: String = "",
    var gstcnValue: String = "",
    var goodSpecTyp: String = "",//  商品规格
    var goodType: String = "",//  商品大类
    var isBatch: Boolean = false,//是否按批号管理
    var isSelfSale: Boolean = false,
    var serviceType: String = ""//商品可服务类型
)
