/*
 * Holds, as a Gson model, one row of the repair order list, with the same flat order fields as the
 * detail's EOrderBean but with typed state, pay-type and repair-type objects. Each field is filled
 * from the key in its @SerializedName, and absent keys leave ints at 0 and references null.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 维修单列表
 */
public class EOrderInfo {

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
     * Must be a JSON number; a boolean value here makes Gson throw.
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
    /**
     * orderState, payType and repairType use OrderState, PayType and Type rather than CommonDesc,
     * so the server's objects must fit those classes' fields.
     */
    @SerializedName("orderState")
    public OrderState orderState;
    @SerializedName("outerMachineCode")
    public String outerMachineCode;
    /**
     * Ints, so a fractional JSON number here or in payMoney throws during parsing instead of being
     * rounded.
     */
    @SerializedName("partMoney")
    public int partMoney;
    @SerializedName("payMoney")
    public int payMoney;
    @SerializedName("payType")
    public PayType payType;
    @SerializedName("remark")
    public String remark;
    @SerializedName("repairType")
    public Type repairType;
    @SerializedName("snCode")
    public String snCode;
    @SerializedName("stationCode")
    public String stationCode;
    @SerializedName("stationName")
    public String stationName;
    /**
     * Reads the key storeCode, whereas EOrderDetail.EOrderBean fills its storeCode from
     * compareStoreCode.
     */
    @SerializedName("storeCode")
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
