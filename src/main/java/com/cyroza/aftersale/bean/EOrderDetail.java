/*
 * Holds, as a Gson model, one repair order's detail: the order itself in EOrderBean, its parts,
 * its measure lines, the employee attribute and level, and totalMeasureMoney. Order state, pay
 * type and repair type arrive as CommonDesc objects with a name and a desc. Each field takes the
 * JSON key in its @SerializedName, which differs from the field name in several places, so
 * renaming a Java field keeps parsing intact but changing a key string does not. Missing lists
 * stay null and missing ints stay 0.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 维修单->维修单详情
 */
public class EOrderDetail {

    @SerializedName("parts")
    public List<Part> parts;
    @SerializedName("eorder")
    public EOrderBean eorder;
    @SerializedName("employeeAttr")
    public String employeeAttr;
    @SerializedName("employeeLevel")
    public String employeeLevel;
    /**
     * Read straight from the response; nothing in this class sums eorderMeasureList to produce it.
     */
    @SerializedName("totalMeasureMoney")
    public int totalMeasureMoney;
    @SerializedName("eorderMeasureList")
    public List<EorderMeasureListBean> eorderMeasureList;

    /**
     * One measure line on the order; measureMoney, perMeasureMoney and measureNum are separate
     * ints from the server, and no code in this class ties them together.
     */
    public static class EorderMeasureListBean {

        @SerializedName("createTime")
        public String createTime;
        @SerializedName("eorderId")
        public String eorderId;
        @SerializedName("id")
        public int id;
        @SerializedName("measureCode")
        public String measureCode;
        @SerializedName("measureId")
        public int measureId;
        @SerializedName("measureMoney")
        public int measureMoney;
        @SerializedName("measureName")
        public String measureName;
        @SerializedName("measureNum")
        public int measureNum;
        @SerializedName("perMeasureMoney")
        public int perMeasureMoney;
    }

    /**
     * Shared name and desc pair used for orderState, payType and repairType; a null one means its
     * key was absent.
     */
    public static class CommonDesc {

        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
    }


    public static class EOrderBean {

        @SerializedName("afterSaleCompanyCode")
        public String afterSaleCompanyCode;
        @SerializedName("afterSaleCompanyName")
        public String afterSaleCompanyName;
        @SerializedName("brandCode")
        public String brandCode;
        @SerializedName("brandName")
        public String brandName;
        @SerializedName("cateCode")
        public String cateCode;
        @SerializedName("cateName")
        public String cateName;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("customerName")
        public String customerName;
        @SerializedName("customerNo")
        public String customerNo;
        @SerializedName("customerPhone")
        public String customerPhone;
        /**
         * An int here, so the JSON must carry a number; a JSON boolean in this key makes Gson
         * throw.
         */
        @SerializedName("deleted")
        public int deleted;
        @SerializedName("eorderId")
        public String eorderId;
        @SerializedName("faultDesc")
        public String faultDesc;
        @SerializedName("goodCode")
        public String goodCode;
        @SerializedName("goodName")
        public String goodName;
        @SerializedName("imeiCode")
        public String imeiCode;
        @SerializedName("innerMachineCode")
        public String innerMachineCode;
        @SerializedName("orderState")
        public CommonDesc orderState;
        @SerializedName("outerMachineCode")
        public String outerMachineCode;
        @SerializedName("partMoney")
        public int partMoney;
        @SerializedName("payMoney")
        public int payMoney;
        @SerializedName("payTime")
        public String payTime;
        @SerializedName("payType")
        public CommonDesc payType;
        /**
         * Primitive, so an absent key reads as not paid.
         */
        @SerializedName("payed")
        public boolean payed;
        @SerializedName("remark")
        public String remark;
        @SerializedName("repairType")
        public CommonDesc repairType;
        @SerializedName("snCode")
        public String snCode;
        @SerializedName("stationCode")
        public String stationCode;
        @SerializedName("stationName")
        public String stationName;
        /**
         * Filled from the key compareStoreCode, whereas EOrderInfo.storeCode reads the key
         * storeCode.
         */
        @SerializedName("compareStoreCode")
        public String storeCode;
        @SerializedName("storeName")
        public String storeName;
        @SerializedName("updateTime")
        public String updateTime;
        @SerializedName("workerCode")
        public String workerCode;
        @SerializedName("workerName")
        public String workerName;
        @SerializedName("workerPhone")
        public String workerPhone;
    }

    /**
     * One part used in the repair; several fields take keys that differ from their names:
     * creaeTime reads createTime, eorderId reads name and partMonney reads partMoney.
     */
    public static class Part {

        @SerializedName("createTime")
        public String creaeTime;
        @SerializedName("name")
        public String eorderId;
        @SerializedName("partId")
        public int partId;
        @SerializedName("partMoney")
        public int partMonney;
        @SerializedName("partName")
        public String partName;
        @SerializedName("partNumber")
        public int partNumber;
        /**
         * unitPrice, partNumber and partMonney are separate ints from the server; no product of
         * them is computed here.
         */
        @SerializedName("unitPrice")
        public int unitPrice;
    }
}
