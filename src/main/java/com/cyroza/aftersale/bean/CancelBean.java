/*
 * Gson model of a cancel record: id, name, description, enable flag, the operator's code and name,
 * and create and update times.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

public class CancelBean {

    @SerializedName("createTime")
    public String createTime;

    @SerializedName("desc")
    public String desc;

    /**
     * A missing enable key deserializes as false.
     */
    @SerializedName("enable")
    public boolean enable;

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("operatorCode")
    public String operatorCode;//操作人code

    @SerializedName("operatorName")
    public String operatorName;//操作人名字

    @SerializedName("updateTime")
    public String updateTime;

}
