/*
 * Maps one record from JSON through Gson. It holds company, brand, category, good mode and station
 * codes and names, price fields as ints, status, reason and timestamps as strings, and an items
 * list of SpecifyModel entries. It has no behaviour and does not implement Parcelable, so only its
 * items can be parcelled one by one.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecifyModelAll {


    /**
     * afterSaleCompanyCode : string
     * afterSaleCompanyName : string
     * basicPrice : 2147483647
     * brandCode : string
     * brandName : string
     * categoryCode : string
     * categoryName : string
     * createTime : string
     * goodModeId : string
     * goodModeName : string
     * id : 2147483647
     * maxPrice : 2147483647
     * minPrice : 2147483647
     * operatorId : string
     * price : 10000
     * reason : string
     * stationCode : string
     * stationName : string
     * status : string
     * updateTime : string
     * items : [{"attributeId":2147483647,"attributeName":"string","attributeType":0,"attributeValue":null,"attributeValueId":2147483647,"id":2147483647,"price":2147483647,"quotationId":2147483647,"type":2147483647}]
     */

    @SerializedName("afterSaleCompanyCode")
    public String afterSaleCompanyCode;
    @SerializedName("afterSaleCompanyName")
    public String afterSaleCompanyName;
    @SerializedName("basicPrice")
    public int basicPrice;//基础服务
    @SerializedName("brandCode")
    public String brandCode;
    @SerializedName("brandName")
    public String brandName;
    @SerializedName("categoryCode")
    public String categoryCode;
    @SerializedName("categoryName")
    public String categoryName;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("goodModeId")
    public String goodModeId;
    @SerializedName("goodModeName")
    public String goodModeName;
    /**
     * This id belongs to the record itself; each SpecifyModel in items carries its own id and a
     * quotationId.
     */
    @SerializedName("id")
    public int id;
    /**
     * Nothing in this class ties minPrice, price and maxPrice together; each is read exactly as
     * given.
     */
    @SerializedName("maxPrice")
    public int maxPrice;
    @SerializedName("minPrice")
    public int minPrice;
    @SerializedName("operatorId")
    public String operatorId;
    @SerializedName("price")
    public int price;//预估价格
    @SerializedName("reason")
    public String reason;
    @SerializedName("stationCode")
    public String stationCode;
    @SerializedName("stationName")
    public String stationName;
    @SerializedName("status")
    public String status;
    @SerializedName("updateTime")
    public String updateTime;
    /**
     * Gson leaves items null when the key is absent and gives an empty list for an empty array, so
     * callers iterating it should allow for both.
     */
    @SerializedName("items")
    public List<SpecifyModel> items;//项目集合
}
