/*
 * Holds one receipt item configuration as Gson-mapped fields: identifiers, category code and name,
 * description, a required flag and a repair type. Keys absent from the JSON leave the Java
 * defaults, such as false for mustFlag.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

/**
 * desc   : 回单项目配置
 */
public class ReceiptConfig {
    @SerializedName("id")
    public int id;

    @SerializedName("cateCode")
    public String cateCode;

    @SerializedName("name")
    public String name;

    @SerializedName("desc")
    public String desc;

    @SerializedName("mustFlag")
    public boolean mustFlag;

    @SerializedName("repairType")
    public Type repairType;

    @SerializedName("cateName")
    public String cateName;

    @SerializedName("createTime")
    public String createTime;
}
