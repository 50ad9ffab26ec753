/*
 * Gson model of an installation fee difficulty: a name and a description string.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 安装单收费项：难度
 */
public class DifficultInfo {

    @SerializedName("name")
    public String name;

    @SerializedName("desc")
    public String desc;

}
