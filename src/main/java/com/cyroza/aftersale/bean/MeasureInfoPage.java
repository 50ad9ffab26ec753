/*
 * Has no fields itself; its nested MeasureInfo describes one repair quote item with company,
 * brand, category, cost, income and paid-type data.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 维修单-》报价
 */
public class MeasureInfoPage {


    /**
     * Static, so an instance needs no MeasureInfoPage; cost, id and income are longs and stay 0
     * when their keys are absent.
     */
    public static class MeasureInfo {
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
        @SerializedName("cost")
        public long cost;
        @SerializedName("id")
        public long id;
        @SerializedName("income")
        public long income;
        @SerializedName("measureCode")
        public String measureCode;
        @SerializedName("measureName")
        public String measureName;
        @SerializedName("measurePaidType")
        public Type measurePaidType;
        @SerializedName("operatorName")
        public String operatorName;
        @SerializedName("paidTag")
        public Type paidTag;
        /**
         * Starts at 1 on every object built through the constructor, so num is 1 until changed; an
         * unannotated num key in the JSON, matched by field name, replaces it.
         */
        public int num = 1;
    }
}
