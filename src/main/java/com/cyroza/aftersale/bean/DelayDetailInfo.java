/*
 * Holds, as a Gson model, one delayed-installation order detail: the top-level fields carry order,
 * customer, station, worker and money data, and nested objects hold the booking, the goods, the
 * insured goods and the receipt. Each annotated field is filled from the JSON key in its
 * @SerializedName, while the unannotated fields in the nested classes are matched by their exact
 * Java names. A key missing from the response leaves the field at its Java default, so booleans
 * read false, ints 0 and references null. Fields typed Object hold whatever Gson builds for the
 * raw JSON value, such as a String, a Double for any number, a map or a list.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 延迟安装单详情
 */
public class DelayDetailInfo {

    @SerializedName("afterSaleCompanyCode")
    public String afterSaleCompanyCode;
    @SerializedName("afterSaleCompanyName")
    public String afterSaleCompanyName;
    /**
     * Typed Object, so a JSON number arrives as a Double (3 becomes 3.0) and must be cast or
     * converted before use as a count.
     */
    @SerializedName("assignWorkerTimes")
    public Object assignWorkerTimes;
    @SerializedName("book")
    public BookBean book;
    @SerializedName("bookDayStr")
    public Object bookDayStr;
    @SerializedName("branchAcceptTime")
    public Object branchAcceptTime;
    @SerializedName("branchIncome")
    public Object branchIncome;
    /**
     * Primitive, so a missing key cannot be told apart from an explicit false.
     */
    @SerializedName("canFix")
    public boolean canFix;
    @SerializedName("cooperatorCode")
    public String cooperatorCode;
    @SerializedName("cooperatorName")
    public String cooperatorName;
    @SerializedName("copartnerAttrStr")
    public Object copartnerAttrStr;
    @SerializedName("copartnerCode")
    public Object copartnerCode;
    @SerializedName("copartnerGomeId")
    public Object copartnerGomeId;
    @SerializedName("copartnerImgUrl")
    public Object copartnerImgUrl;
    @SerializedName("copartnerLevelStr")
    public Object copartnerLevelStr;
    @SerializedName("copartnerName")
    public Object copartnerName;
    @SerializedName("copartnerPhone")
    public Object copartnerPhone;
    /**
     * Parsed into the Type class; a JSON value whose shape does not fit that class makes Gson
     * throw for the whole object.
     */
    @SerializedName("createOrigin")
    public Type createOrigin;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("customerAddr")
    public String customerAddr;
    @SerializedName("customerName")
    public String customerName;
    @SerializedName("customerOtherPhone")
    public String customerOtherPhone;
    @SerializedName("customerOutAddr")
    public String customerOutAddr;
    @SerializedName("customerPhone")
    public String customerPhone;
    @SerializedName("deleted")
    public boolean deleted;
    @SerializedName("deliveryNo")
    public String deliveryNo;
    @SerializedName("employeeAttrStr")
    public String employeeAttrStr;
    @SerializedName("employeeLevelStr")
    public String employeeLevelStr;
    @SerializedName("evaluated")
    public boolean evaluated;
    @SerializedName("firstStationAcceptTime")
    public String firstStationAcceptTime;
    @SerializedName("firstStationAssignTime")
    public String firstStationAssignTime;
    @SerializedName("firstStationCode")
    public String firstStationCode;
    @SerializedName("firstStationIsGomeRun")
    public boolean firstStationIsGomeRun;
    @SerializedName("firstStationName")
    public String firstStationName;
    @SerializedName("firstStationRefuseDesc")
    public Object firstStationRefuseDesc;
    @SerializedName("firstStationRefuseTime")
    public Object firstStationRefuseTime;
    /**
     * Gson matches this key string character for character, so the key must stay exactly as
     * written here or the flag is never filled and stays false.
     */
    @SerializedName("fristStationAcceptOvertime")
    public boolean fristStationAcceptOvertime;
    @SerializedName("gomeGroupStr")
    public Object gomeGroupStr;
    @SerializedName("good")
    public GoodBean good;
    @SerializedName("headIncome")
    public Object headIncome;
    @SerializedName("infoFee")
    public Object infoFee;
    /**
     * An int, so a fractional JSON number here makes Gson throw rather than round; payMoney below
     * behaves the same way.
     */
    @SerializedName("infoMoney")
    public int infoMoney;
    @SerializedName("insExtOrderId")
    public String insExtOrderId;
    @SerializedName("insOrderId")
    public String insOrderId;
    @SerializedName("insureGood")
    public InsureGood insureGood;
    @SerializedName("measureNames")
    public Object measureNames;
    @SerializedName("moneyStyle")
    public Object moneyStyle;
    @SerializedName("orderCancelDesc")
    public Object orderCancelDesc;
    @SerializedName("orderCancelImgUrl")
    public Object orderCancelImgUrl;
    @SerializedName("orderCancelTime")
    public Object orderCancelTime;
    @SerializedName("orderCancelType")
    public Object orderCancelType;
    @SerializedName("orderDesc")
    public String orderDesc;
    /**
     * Shares the Type class with createOrigin and the receipt's receiptFrom, so a change to Type
     * changes how all three parse.
     */
    @SerializedName("orderState")
    public Type orderState;
    @SerializedName("origin")
    public Object origin;
    @SerializedName("partNames")
    public Object partNames;
    @SerializedName("payMoney")
    public int payMoney;
    @SerializedName("payMoneyStr")
    public Object payMoneyStr;
    @SerializedName("producerCode")
    public Object producerCode;
    @SerializedName("producerContractId")
    public Object producerContractId;
    @SerializedName("producerName")
    public Object producerName;
    /**
     * Stays null when the response has no receipt object.
     */
    @SerializedName("receipt")
    public Receipt receipt;
    @SerializedName("refuseOrderFlag")
    public Object refuseOrderFlag;
    @SerializedName("refuseOrderFlagStr")
    public String refuseOrderFlagStr;
    @SerializedName("refuseOrderReason")
    public Object refuseOrderReason;
    @SerializedName("remark")
    public Object remark;
    @SerializedName("saleChannel")
    public Object saleChannel;
    @SerializedName("saleCompanyCode")
    public String saleCompanyCode;
    @SerializedName("saleCompanyName")
    public String saleCompanyName;
    @SerializedName("secondStationAcceptTime")
    public Object secondStationAcceptTime;
    @SerializedName("secondStationAssignTime")
    public Object secondStationAssignTime;
    @SerializedName("secondStationCode")
    public Object secondStationCode;
    @SerializedName("secondStationName")
    public Object secondStationName;
    @SerializedName("secondStationRefuseDesc")
    public Object secondStationRefuseDesc;
    @SerializedName("secondStationRefuseTime")
    public Object secondStationRefuseTime;
    @SerializedName("stationGomeRun")
    public boolean stationGomeRun;
    @SerializedName("stationIncome")
    public Object stationIncome;
    @SerializedName("styleContractId")
    public Object styleContractId;
    @SerializedName("typeName")
    public String typeName;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("workerAcceptOvertime")
    public boolean workerAcceptOvertime;
    @SerializedName("workerAcceptTime")
    public String workerAcceptTime;
    @SerializedName("workerArrivedTime")
    public Object workerArrivedTime;
    @SerializedName("workerAssignTime")
    public String workerAssignTime;
    @SerializedName("workerCode")
    public String workerCode;
    @SerializedName("workerGomeId")
    public Object workerGomeId;
    @SerializedName("workerImgUrl")
    public Object workerImgUrl;
    @SerializedName("workerName")
    public String workerName;
    @SerializedName("workerPhone")
    public String workerPhone;
    @SerializedName("workerRefuseDesc")
    public Object workerRefuseDesc;
    @SerializedName("workerRefuseTime")
    public Object workerRefuseTime;
    @SerializedName("workerSetOutTime")
    public Object workerSetOutTime;
    @SerializedName("workerTrack")
    public Object workerTrack;
    /**
     * Reuses the worker bean nested in CleanOrderInfo, so changing that class changes how this
     * list parses; a missing key leaves the list null rather than empty.
     */
    @SerializedName("workers")
    public List<CleanOrderInfo.RepairWorkersBean> workers;

    public static class BookBean {

        @SerializedName("addrCity")
        public String addrCityX;
        @SerializedName("addrDetail")
        public String addrDetailX;
        @SerializedName("addrPosition")
        public String addrPosition;
        @SerializedName("addrProvince")
        public String addrProvinceX;
        @SerializedName("addrRegion")
        public String addrRegionX;
        /**
         * The day and the start and end times arrive as separate strings and are not parsed into
         * dates here.
         */
        @SerializedName("bookDay")
        public String bookDay;
        @SerializedName("bookId")
        public int bookId;
        @SerializedName("bookTimeEnd")
        public String bookTimeEnd;
        @SerializedName("bookTimeStart")
        public String bookTimeStart;
        @SerializedName("createTime")
        public String createTime;
        public Object customerCode;
        @SerializedName("customerName")
        public String customerName;
        @SerializedName("customerPhone")
        public String customerPhone;
        @SerializedName("deleted")
        public boolean deleted;
        @SerializedName("insExtOrderId")
        public String insExtOrderId;
        @SerializedName("operatorCode")
        public String operatorCode;
        @SerializedName("operatorName")
        public String operatorName;
        @SerializedName("otherPhone")
        public String otherPhone;
        @SerializedName("serviceAreaCode")
        public Object serviceAreaCode;
        @SerializedName("serviceAreaName")
        public Object serviceAreaName;
        @SerializedName("updateTime")
        public String updateTime;
        @SerializedName("addrRegionCode")
        public String addrRegionCode;
        @SerializedName("addrStreetCode")
        public String addrStreetCode;
        @SerializedName("addrStreet")
        public String addrStreetX;
    }


    /**
     * Unannotated, so each field is filled from the key spelled exactly like its name; renaming a
     * field changes the key Gson looks for.
     */
    public class Receipt {

        public Object auditRemark;
        public Object auditState;
        public Object auditTime;

        public Object auditorCode;
        public Object auditorName;
        public String completeImg;
        public String createTime;
        public String insExtOrderId;
        public String operatorCode;
        public String operatorName;
        public Type receiptFrom;
        public String receiptRemark;
        public String signWord;
        public String updateTime;
    }


    /**
     * Goods on the order, matched by field name like Receipt; goodNum and goodPrice are Object, so
     * numbers in them come back as Double.
     */
    public class GoodBean {

        public String brandCode;
        public String brandName;
        public Object buyLocation;
        public Object buyTime;
        public String categoryCode;
        public String categoryName;
        public String createTime;
        public String goodCode;
        public String goodMode;
        public String goodName;
        public Object goodNum;
        public Object goodPrice;
        public String insExtOrderId;
        public String updateTime;
    }


    /**
     * Insured goods with barcodes and prices; costPrice, salePrice, handInRate and ucommissionRate
     * are ints that stay 0 when their keys are absent, while extInsureGoodPrice, being Object,
     * holds a Double when numeric.
     */
    public class InsureGood {

        public String barcodeFor;
        public String barcodeOne;
        public String barcodeThr;
        public String barcodeTwo;
        public int costPrice;
        public String createTime;
        public String extInsureBrandCode;
        public String extInsureBrandName;
        public String extInsureCategoryCode;
        public String extInsureCategoryName;
        public String extInsureGoodCode;
        public String extInsureGoodName;
        public Object extInsureGoodPrice;
        public int handInRate;
        public String insExtOrderId;
        public int salePrice;
        public int ucommissionRate;
        public String updateTime;
    }


}
