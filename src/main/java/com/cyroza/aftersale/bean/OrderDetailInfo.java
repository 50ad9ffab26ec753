/*
 * Gson model of one order's detail response. Each top-level field binds a JSON key to a nested
 * static class or a list of one; between them these cover the order, goods, booking, rating,
 * workers, delivery driver, cancel proof, receipt, receipt parts, price parts, measures and
 * channel data. Several fields have Java names that differ from their JSON keys, so the
 * @SerializedName string is what must match the server, not the field name. Fields without the
 * annotation are matched by their own names under Gson's default naming. The nested classes only
 * hold data, and nothing here validates them or links them to each other.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 详情信息
 */

public class OrderDetailInfo {


    @SerializedName("insOrder")
    public InsOrderBean insOrder;
    /**
     * Goods tied to the order, read from the good key.
     */
    @SerializedName("good")
    public GoodBean good;
    //预约信息
    @SerializedName("book")
    public BookBean book;
    /**
     * Rating read from the score key. Its UserScore also has its own score field, which holds the
     * average.
     */
    @SerializedName("score")
    public UserScore score;
    /**
     * Bound to the key deliveryMan even though the field is named deliverInfo. Renaming the field
     * is harmless, but changing the string breaks parsing.
     */
    @SerializedName("deliveryMan")
    public DeliverFarmerInfo deliverInfo;//物流信息
    /**
     * Filled from the workers array, with each element becoming one InstallMasters.
     */
    @SerializedName("workers")
    public List<InstallMasters> installMasters;//师傅信息
    @SerializedName("installOrderAssign")
    public InstallOrderAssignBean installOrderAssign;
    public Receipt receipt;//回单
    @SerializedName("receiptPart")
    public List<InstallPart> receiptPart;//安装回单配件

    /**
     * Each element is a PartsPrice. An absent key leaves the list null, so code that iterates it
     * needs a null check; the same holds for the other lists here.
     */
    @SerializedName("partsPriceList")
    public List<PartsPrice> partsPriceList; //费用组件

    @SerializedName("channelMeasureList")
    public List<Measure> channelMeasureList ;//措施信息

    /**
     * Channel data for the order; its nested fields use their own names as JSON keys.
     */
    @SerializedName("channelOrder")
    public ChannelInfo channelOrder ;

    /**
     * One rating tag with its count, held in UserScore.scoreLabels.
     */
    public static class ScoreLabelsBean {
        @SerializedName("tagNum")
        public int tagNum;
        @SerializedName("tagTitle")
        public String tagTitle;
    }

    /**
     * Proof for an order that could not be installed. The Java names differ from the orderCancel
     * keys they read, so keep the annotation strings when renaming.
     */
    public static class InstallOrderAssignBean {
        //施工单证明图片
        @SerializedName("orderCancelImgUrl")
        public String imgUrl;
        //施工单信息
        @SerializedName("orderCancelDesc")
        public String unableInstallDesc;
        @SerializedName("orderCancelType")
        public String unableInstallType;
    }

    /**
     * Rating of the service. score, quality and attitude arrive as strings, so numeric use needs
     * parsing first.
     */
    public static class UserScore {
        @SerializedName("scoreId")
        public int scoreId;
        @SerializedName("orderTime")
        public String orderTime;
        @SerializedName("workerId")
        public String workerId;
        @SerializedName("workerName")
        public String workerName;
        @SerializedName("score")
        public String score;//平均分
        @SerializedName("quality")
        public String quality;//安装质量
        @SerializedName("attitude")
        public String attitude;//服务态度
        @SerializedName("scoreLabels")
        public List<ScoreLabelsBean> scoreLabels;
        /**
         * Has no annotation, so it maps through its field name insOrderId.
         */
        public String insOrderId;
    }

    /**
     * One assigned worker. The trailing comments repeat the Java field names; the annotation
     * strings are the JSON keys actually read.
     */
    public static class InstallMasters {
        public InstallMasters() {
        }

        @SerializedName("pictureUrl")//headerUrl
        public String headerUrl;
        @SerializedName("employeeName")//name
        public String name;
        /**
         * Gson parses the numeric scoreTotal into a float, and a missing key leaves 0.
         */
        @SerializedName("scoreTotal")//score
        public float score;
    }

    public static class Measure {
        public long id;
        public String insOrderId;
        public String measureCode;
        public String measureName;
        public Type measurePaidType;//措施类型
        public String creator;
        public String resource;//提供方
        /**
         * cost and income are ints, so a JSON value with a fraction makes Gson fail while parsing.
         */
        public int cost;
        public int no;//策略简单编号
        public String updateTime;
        public String createTime;
        public boolean isDel; //是否删除
        public int income;//利润

        public Measure() {
            super();
        }
    }

    /**
     * Price component of the order, also matched purely by field names. price is a long, so
     * fractional amounts cannot be held.
     */
    public static class PartsPrice {
        public PartsPrice() {
            super();
        }

        public long id;
        public String insOrderId;
        public long price;
        public String partsCode;
        public String partsName;
        public long partsId;
        public String goodCharacterValue;
        public String goodCharacterCode;
        public String goodCharacterName;
        public int no;//策略简单编号
        public String unit;//单位
        public String resource;
        public String updateTime;
        public String createTime;
        public String creator;
        public boolean isDel; //是否删除
    }

    /**
     * Core order record covering identifiers, state, delivery and install type, station hand-offs,
     * worker, companies, customer details and timestamps. Each field is bound to the key named in
     * its annotation.
     */
    public static class InsOrderBean {

        @SerializedName("insOrderId")
        public String insOrderId;
        @SerializedName("aliOrderNo")
        public String aliOrderNo;
        @SerializedName("aliBusinessNo")
        public String aliBusinessNo;
        @SerializedName("serviceCode")
        public String serviceCode;
        @SerializedName("serviceName")
        public String serviceName;
        @SerializedName("saleOrderId")
        public String saleOrderId;
        @SerializedName("originOrderId")
        public String originOrderId;
        @SerializedName("flag")
        public String flag;
        @SerializedName("branchCode")
        public String branchCode;
        @SerializedName("paySupplier")
        public String paySupplier;

        /**
         * origin, orderState and deliverType each arrive as a name/desc object rather than a plain
         * string. origin and deliverType share OriginBean.
         */
        @SerializedName("origin")
        public OriginBean origin;//来源
        @SerializedName("orderState")
        public OrderStateBean orderState;//单据状态
        //配送方式信息
        @SerializedName("deliverType")
        public OriginBean deliverType;
        @SerializedName("installType")
        public InstallTypeBean installType;

        @SerializedName("fristStationAcceptTime")
        public String fristStationAcceptTime;
        @SerializedName("fristStationId")
        public String fristStationId;
        @SerializedName("fristStationName")
        public String fristStationName;
        @SerializedName("fristStationTime")
        public String fristStationTime;
        /**
         * deliverInstall and installSelf default to false when their keys are absent, which looks
         * the same as an explicit false.
         */
        @SerializedName("deliverInstall")
        public boolean deliverInstall;
        @SerializedName("installSelf")
        public boolean installSelf;
        @SerializedName("saleShop")
        public String saleShop;
        @SerializedName("vipCardNo")
        public String vipCardNo;
        @SerializedName("buyTime")
        public String buyTime;
        @SerializedName("goodCode")
        public String goodCode;
        @SerializedName("goodName")
        public String goodName;
        //上传送货单时的送货单号
        @SerializedName("deliveryNo")
        public String deliveryNo;
        @SerializedName("deliveryDate")
        public String deliveryDate;
        //操作人姓名
        @SerializedName("dispatchName")
        public String dispatchName;
        @SerializedName("workerCode")
        public String workerCode;
        @SerializedName("workerTime")
        public String workerTime;
        @SerializedName("workerName")
        public String workerName;
        @SerializedName("secondStationId")
        public String secondStationId;
        @SerializedName("secondStationName")
        public String secondStationName;
        @SerializedName("secondStationTime")
        public String secondStationTime;
        //服务商
        @SerializedName("afterSaleCompanyCode")
        public String afterSaleCompanyCode;
        @SerializedName("afterSaleCompanyName")
        public String afterSaleCompanyName;
        @SerializedName("otherPlaceComplayCode")
        public String otherPlaceComplayCode;
        @SerializedName("otherPlaceComplayName")
        public String otherPlaceComplayName;
        @SerializedName("saleComplayCode")
        public String saleComplayCode;
        @SerializedName("saleComplayName")
        public String saleComplayName;
        //客户基本信息
        @SerializedName("customerCode")
        public String customerCode;
        @SerializedName("customerName")
        public String customerName;
        @SerializedName("customerAddr")
        public String customerAddr;
        @SerializedName("customerPhone")
        public String customerPhone;
        @SerializedName("remark")
        public String remark;
        @SerializedName("extra")
        public String extra;
        //拒绝原因
        @SerializedName("refuseReason")
        public String refuseReason;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("updateTime")
        public String updateTime;

        /**
         * InstallTypeBean and OrderStateBean have the same name/desc shape as OriginBean but are
         * separate types. They cannot be assigned to each other in code.
         */
        public static class InstallTypeBean {
            @SerializedName("name")
            public String name;
            @SerializedName("desc")
            public String desc;
        }

        public static class OrderStateBean {
            @SerializedName("name")
            public String name;
            @SerializedName("desc")
            public String desc;

        }
    }

    /**
     * Shared name/desc pair used by InsOrderBean.origin, InsOrderBean.deliverType and
     * GoodBean.logisticsState.
     */
    public static class OriginBean {
        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
    }

    /**
     * Goods record for the order. Its deliveryNo is separate from InsOrderBean.deliveryNo, and
     * each is read from its own object.
     */
    public static class GoodBean {
        @SerializedName("goodName")
        public String goodName;
        @SerializedName("goodCode")
        public String goodCode;
        @SerializedName("goodSpec")
        public String goodSpec;

        @SerializedName("goodCate")
        public String goodCate;
        @SerializedName("goodCateCode")
        public String goodCateCode;
        @SerializedName("goodBrand")
        public String goodBrand;
        @SerializedName("goodBrandCode")
        public String goodBrandCode;

        @SerializedName("goodCharacter")
        public String goodCharacter;
        @SerializedName("characterCode")
        public String characterCode;


        @SerializedName("deliveryTime")
        public String deliveryTime;
        @SerializedName("deliveryNo")
        public String deliveryNo;
        //配送状态
        @SerializedName("logisticsState")
        public OriginBean logisticsState;

        @SerializedName("remark")
        public String remark;
        //总单
        @SerializedName("insOrderId")
        public String insOrderId;

        @SerializedName("goodInnerCode")
        public String goodInnerCode;
        //是否物流服务送货安装
        @SerializedName("deliverWithInstall")
        public boolean deliverWithInstall;
        /**
         * Quantity as an int; it is 0 when the key is absent.
         */
        @SerializedName("goodNum")
        public int goodNum;
        //安装方式
        @SerializedName("installMethod")
        public String installMethod;

        @SerializedName("arriveTime")
        public String arriveTime;
        @SerializedName("invoiceNo")
        public String invoiceNo;
        @SerializedName("invoiceCode")
        public String invoiceCode;
        //电视条形码
        @SerializedName("tvDeliveryNo")
        public String tvDeliveryNo;
        //电视品牌code
        @SerializedName("tvBrandCode")
        public String tvBrandCode;
        //电视品牌名称
        @SerializedName("tvBrandName")
        public String tvBrandName;

        @SerializedName("buyMarket")
        public String buyMarket;
        @SerializedName("buyTime")
        public String buyTime;

        @SerializedName("createTime")
        public String createTime;

    }

    /**
     * Booking for the order, holding the day and time window, address parts and contact details.
     */
    public static class BookBean {

        @SerializedName("bookId")
        public String bookId;
        @SerializedName("insOrderId")
        public String insOrderId;
        //用户的账号
        @SerializedName("userName")
        public String userName;
        /**
         * The booking window is split into start and end day strings and start and end time
         * strings, kept as text with no parsing here.
         */
        @SerializedName("bookDayStart")
        public String bookDayStart;
        @SerializedName("bookTimeStart")
        public String bookTimeStart;
        @SerializedName("bookTimeEnd")
        public String bookTimeEnd;
        @SerializedName("bookDayEnd")
        public String bookDayEnd;
        @SerializedName("addrProvince")
        public String addrProvince;
        @SerializedName("addrCity")
        public String addrCity;
        @SerializedName("addrRegion")
        public String addrRegion;
        @SerializedName("addrStreet")
        public String addrStreet;
        @SerializedName("addrDetail")
        public String addrDetail;
        @SerializedName("operatorCode")
        public String operatorCode;
        @SerializedName("operatorName")
        public String operatorName;

        @SerializedName("otherPhone")
        public String otherPhone;
        @SerializedName("userEmail")
        public String userEmail;
        @SerializedName("zipCode")
        public String zipCode;
        @SerializedName("userAddrCode")
        public String userAddrCode;
        /**
         * Gson fills this boolean from JSON true or false, or from a string of those; a bare
         * number such as 1 makes parsing fail. The same applies to onlyFixTime.
         */
        @SerializedName("onlyFixAddr")
        public boolean onlyFixAddr;//0否,1是
        @SerializedName("onlyFixTime")
        public boolean onlyFixTime;//0否,1是
        @SerializedName("bookDeliveryDay")
        public String bookDeliveryDay;
        @SerializedName("bookDeliveryTime")
        public String bookDeliveryTime;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("updateTime")
        public String updateTime;

        @SerializedName("userPhone")
        public String userPhone;
        @SerializedName("addrStreetCode")
        public String addrStreetCode;

    }

    /**
     * Driver details for delivery. The driverName and driverPhone keys land in deliverName and
     * deliverPhone.
     */
    public static class DeliverFarmerInfo {
        @SerializedName("deliverTime")
        public String deliverTime;
        @SerializedName("latestDeliverTime")
        public String latestDeliverTime;
        @SerializedName("driverName")
        public String deliverName;
        @SerializedName("driverPhone")
        public String deliverPhone;

    }

    /**
     * Read from the unannotated receipt key. Only receiptRemark is kept, and Gson ignores any
     * other keys in that object.
     */
    public static class Receipt {
        public String receiptRemark; //回单备注
    }

    //安装配件信息
    public static class InstallPart {
        /**
         * One receipt part. partNum and partPrice arrive as strings while money is an int, so
         * arithmetic needs parsing first.
         */
        @SerializedName("partId")
        public String partId;
        @SerializedName("receiptId")
        public String receiptId;
        @SerializedName("cateId")
        public String cateId;
        @SerializedName("cateName")
        public String cateName;
        @SerializedName("brandName")
        public String brandName;
        @SerializedName("brandCode")
        public String brandCode;
        @SerializedName("partCode")
        public String partCode;
        @SerializedName("partName")
        public String partName;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("partNum")
        public String partNum;
        @SerializedName("partPrice")
        public String partPrice;
        @SerializedName("money")
        public int money;

    }

    /**
     * Channel-side order data with no annotations, so renaming any field changes the JSON key it
     * reads.
     */
    public static class ChannelInfo{
        public String insOrderId;
        public String goodModelCode;
        public String goodModelName;
        public String goodSpecCode;
        public String goodSpecCode2;
        public String goodSpecName;
        public String goodSpecName2;
        public String addrRegionCode;
        public String logisticsCode;
        public String sourceId;
        public String sourceName;
        public String factoryCode;
        public String factoryName;
        public Type orderType;
        public String updateTime;
        public String createTime;
        public boolean sendSencond;
    }
}
