package com.cyroza.aftersale.bean

/**
 * Plain class, not data class, so equality is by reference. Only the two prices default to 0;
 * every other field has no default and must be passed, even as null. Since later fields lack
 * defaults, a positional call must supply the prices too, and named arguments are needed to leave
 * them at 0.
 */
class DelayOrderInfo(
    // 服务订单编号
    var insExtOrderId: String?,
    // 订单编号
    var insOrderId: String?,
    // 订单状态
    var orderState: Type?,
    // 售后公司编码
    var afterSaleCompanyCode: String?,
    // 售后公司名称
    var afterSaleCompanyName: String?,
    // 销售公司编码
    var saleCompanyCode: String?,
    // 销售公司名称
    var saleCompanyName: String?,
    var deliveryNo: String?,
    // 用户名
    var customerName: String?,
    // 用户电话
    var customerPhone: String?,
    // 省
    var addrProvince: String?,
    // 市
    var addrCity: String?,
    // 区
    var addrRegion: String?,
    // 街道
    var addrStreet: String?,
    // 地址
    var addrDetail: String?,
    // 预约时间
    var bookDay: String?,
    // 被保商品名
    var extInsureGoodName: String?,
    // 被保商品号
    var extInsureGoodCode: String?,
    // 被保商品价格
    var extInsureGoodPrice: Int = 0,
    // 成本价
    var costPrice: Int = 0,
    // 商品SKU
    var goodCode: String?,
    // 商品名
    var goodName: String?,
    // 网点编码
    var stationCode: String?,
    // 网点名
    var stationName: String?,
    // 师傅编码
    var workerCode: String?,
    // 师傅姓名
    var workerName: String?,
    // 驳回原因
    var refuseDesc: String?,
    // 委派时间
    var workerAssignTime: String?,
    // 确认收货人
    var receiptUser: String?,
    // 确认收货时间
    var receiptTime: String?,
    // 竣工图
    var completeImg: String?,
    // 索引名
    var indexName: String?,
    // ES唯一标志
    var esId: String?,
    // 订单类型名
    var typeName: String?,
    var bookTimeStart: String?,
    var bookTimeEnd: String?,
    var categoryCode: String?,
    var customerAddr: String?
)
