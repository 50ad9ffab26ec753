/*
 * Gson model of one order row in an order list. It holds flat fields for the order, customer,
 * goods, booking, address and payment flags, plus small nested name/desc and booking types.
 * Because it extends BaseOrderInfo, instances can be held in MergeOrderInfo.orderList. Each field
 * binds to the key in its @SerializedName. Gson rejects a class whose own and inherited fields
 * share a JSON name, so a new key must not repeat one already used here or in BaseOrderInfo.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfoItem extends BaseOrderInfo{
    @SerializedName("copartnerName")
    public String copartnerName;
    @SerializedName("copartnerGomeId")
    public String copartnerGomeId;
    @SerializedName("copartnerCode")
    public String copartnerCode;
    //insorder 表字段
    @SerializedName("insOrderId")
    public String insOrderId;
    @SerializedName("logisticsCode")
    public String logisticsCode;//物流单号
    @SerializedName("orderState")
    public OrderStateBean orderState;//单据状态
    @SerializedName("orderType")
    public Type orderType;//订单类型
    @SerializedName("origin")
    public OriginBean origin;//来源
    @SerializedName("logisticsState")
    public OriginBean logisticsState;//物流状态
    @SerializedName("deliverType")
    public DeliverTypeBean deliverType;//配送方式信息
    /**
     * Reuses OrderDetailInfo.DeliverFarmerInfo, so the deliveryMan object parses the same way here
     * as in the detail model.
     */
    @SerializedName("deliveryMan")
    public OrderDetailInfo.DeliverFarmerInfo deliverInfo;//物流信息
    @SerializedName("deliverInstall")
    public boolean deliverInstall;
    /**
     * Declared as Object, so under Gson's default handling it holds a String for text, a Double
     * for a number, a Boolean, or a map or list for nested data. Check the type before casting.
     */
    @SerializedName("saleComplayName")
    public Object saleComplayName;//品牌名称
    @SerializedName("saleComplayCode")
    public String saleComplayCode;//品牌编码
    @SerializedName("otherPlaceComplayName")
    public String otherPlaceComplayName;//异地品牌名称
    @SerializedName("otherPlaceComplayCode")
    public String otherPlaceComplayCode;//异地品牌编码
    /**
     * Object-typed like saleComplayName, with the same rule.
     */
    @SerializedName("afterSaleCompanyName")
    public Object afterSaleCompanyName;//服务商名称
    @SerializedName("afterSaleCompanyCode")
    public String afterSaleCompanyCode;//服务商编码

    @SerializedName("customerName")
    public String customerName;//顾客姓名
    @SerializedName("customerPhone")
    public String customerPhone;//顾客电话
    @SerializedName("customerAddr")
    public String customerAddr;//顾客地址
    //商品
    @SerializedName("goodBrand")
    public String goodBrand;//商品品牌名
    @SerializedName("goodBrandCode")
    public String goodBrandCode;//商品品牌idCode
    @SerializedName("goodName")
    public String goodName;//商品名称
    @SerializedName("goodCode")
    public String goodCode;//商品编码
    @SerializedName("goodCate")
    public String goodCate;//商品类别名称
    @SerializedName("goodCateCode")
    public String goodCateCode;//商品类别编码

    @SerializedName("goodModelName")
    public String goodModelName;//商品型号名称
    @SerializedName("goodSpecName")
    public String goodSpecName;//商品规格
    @SerializedName("goodSpecTwoCode")
    public String goodSpecTwoCode;//商品二级规格名称编码
    @SerializedName("goodSpecCode")
    public String goodSpecCode;//商品规格编码
    @SerializedName("goodSpecTwoName")
    public String goodSpecTwoName;//商品二级规格名称
    //order 表字段
    @SerializedName("bookDayStart")
    public String bookDayStart;//安装预约日期开始
    @SerializedName("bookTimeStart")
    public String bookTimeStart;
    @SerializedName("bookTimeEnd")
    public String bookTimeEnd;
    @SerializedName("bookDayEnd")
    public String bookDayEnd;

    //用户地址信息
    @SerializedName("addrProvince")
    public String addrProvince;//省编码
    @SerializedName("addrCity")
    public String addrCity;//城市编码

    /**
     * The flat booking and address fields sit beside this nested book object. Each reads from its
     * own key, so one may be filled while the other is null.
     */
    @SerializedName("book")
    public BookBean book;

    @SerializedName("addrRegion")
    public String addrRegion;//地区编码

    @SerializedName("addrStreet")
    public String addrStreet;//地址主体
    @SerializedName("addrDetail")
    public String addrDetail;
    @SerializedName("bookDeliveryDay")
    public String bookDeliveryDay;//送货日期
    @SerializedName("factoryCode")
    public String factoryCode;//物流上传的厂商 ID
    @SerializedName("innerMachineCode")
    public String innerMachineCode;//内机条码

    @SerializedName("outMachineCode")
    public String outMachineCode;//外机条码


    @SerializedName("vipCardNo")
    public String vipCardNo;//VIP会员卡号
    @SerializedName("stationCode")
    public String stationCode;
    /**
     * stationName and workerName are also Object-typed and need the same type check before use as
     * text.
     */
    @SerializedName("stationName")
    public Object stationName;
    @SerializedName("workerName")
    public Object workerName;//接单师傅名字

    /**
     * Boolean flags such as boringCustomer default to false when their key is absent.
     */
    @SerializedName("boringCustomer")
    public boolean boringCustomer;
    @SerializedName("receiptTime")
    public String receiptTime;
    @SerializedName("receiptImg")
    public String receiptImg;//回单图像地址
    @SerializedName("gomePayState")
    public boolean gomePayState;//国美支付状态
    @SerializedName("workerTrack")
    public String workerTrack;
    @SerializedName("contactPhone")
    public String contactPhone;
    @SerializedName("gomePayStateName")
    public String gomePayStateName;//支付状态名称
    @SerializedName("evaluate")
    public boolean evaluate;//重新评价标识
    @SerializedName("gomeRun")
    public boolean gomeRun;
    @SerializedName("expectedTimeEnd")
    public String expectedTimeEnd;//预期安装时间
    @SerializedName("expectedTimeStart")
    public String expectedTimeStart;
    @SerializedName("projectEndDate")
    public String projectEndDate;//项目结束日期
    @SerializedName("workerAcceptOvertime")
    public boolean workerAcceptOvertime;//师傅接单超时
    @SerializedName("workerRetakeTage")
    public boolean workerRetakeTage;//师傅拒绝后改派标识
    @SerializedName("serviceId")
    public String serviceId;//服务单号
    /**
     * Elements are GoodsParts; an absent key leaves the list null.
     */
    @SerializedName("receiptPart")
    public ArrayList<GoodsParts> receiptPart;//受单配件
    /**
     * Paid amount as an int, so a fractional JSON number fails to parse.
     */
    @SerializedName("payMoney")
    public int payMoney;//实付款
    @SerializedName("saledInsure")
    public boolean saledInsure;//是否已经购买保险
    //是否开启在线支付
    @SerializedName("isOpenPayOnline")
    public boolean isOpenPayOnline;
    @SerializedName("hxOrder")
    public boolean hxOrder;

    @SerializedName("notSendCrm")
    public boolean notSendCrm;

    @SerializedName("isHaierOrder")
    public boolean isHaierOrder;

    /**
     * 是否为iot设备
     */
    @SerializedName("isGomeIot")
    public Integer isGomeIot;

    /**
     * Booking object read from the book key. Fields ending in X bind to the unsuffixed keys; for
     * example, bookDayStartX reads bookDayStart inside book, separately from the outer
     * bookDayStart.
     */
    public static class BookBean {

        @SerializedName("bookId")
        public String bookId;
        @SerializedName("insOrderId")
        public String insOrderIdX;
        @SerializedName("userName")
        public String userName;
        @SerializedName("userPhone")
        public String userPhone;
        @SerializedName("zipCode")
        public String zipCode;
        @SerializedName("userEmail")
        public String userEmail;
        @SerializedName("onlyFixTime")
        public boolean onlyFixTime;
        @SerializedName("onlyFixAddr")
        public boolean onlyFixAddr;
        @SerializedName("userAddrCode")
        public String userAddrCode;
        @SerializedName("addrStreetCode")
        public String addrStreetCode;
        @SerializedName("bookDayStart")
        public String bookDayStartX;
        @SerializedName("bookDayEnd")
        public String bookDayEndX;
        @SerializedName("bookDeliveryDay")
        public String bookDeliveryDayX;
        @SerializedName("bookDeliveryTime")
        public String bookDeliveryTime;
        @SerializedName("bookTimeStart")
        public String bookTimeStartX;
        @SerializedName("bookTimeEnd")
        public String bookTimeEndX;

        @SerializedName("addrProvince")
        public String addrProvinceX;
        @SerializedName("addrCity")
        public String addrCityX;
        @SerializedName("addrRegion")
        public String addrRegionX;
        @SerializedName("addrStreet")
        public String addrStreetX;
        @SerializedName("addrDetail")
        public String addrDetailX;
        /**
         * addrPosition exists only in this booking type, not in OrderDetailInfo.BookBean.
         */
        @SerializedName("addrPosition")
        public String addrPosition;
        @SerializedName("operatorCode")
        public String operatorCode;
        @SerializedName("operatorName")
        public String operatorName;
        @SerializedName("otherPhone")
        public String otherPhone;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("updateTime")
        public String updateTime;
    }

    /**
     * Delivery type as a name/desc pair, read from deliverType.
     */
    public static class DeliverTypeBean {
        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
    }

    /**
     * Unlike the other nested pairs this one is Serializable, so origin and logisticsState values
     * can go through Java serialization on their own.
     */
    public static class OriginBean  implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
    }

    /**
     * Separate from OrderDetailInfo.InsOrderBean.OrderStateBean; the two types cannot be assigned
     * to each other.
     */
    public static class OrderStateBean {
        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
    }
}
