/*
 * Holds one configuration entry from JSON: whether it is switched and opened, an integer value
 * with its unit, a description, and a name/desc type pair.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

public class Config {

    @SerializedName("id")
    public int id;
    /**
     * The JSON key is "switch", a Java keyword, so the field takes another name and the annotation
     * maps it.
     */
    @SerializedName("switch")
    public boolean switchX;
    @SerializedName("opened")
    public boolean opened;
    @SerializedName("paramValue")
    public int paramValue;
    @SerializedName("paramUnit")
    public String paramUnit;
    @SerializedName("paramDesc")
    public String paramDesc;
    @SerializedName("paramType")
    public ParamTypeBean paramType;
    @SerializedName("createAt")
    public String createAt;
    @SerializedName("updateAt")
    public String updateAt;

    public static class ParamTypeBean {

        @SerializedName("desc")
        public String desc;
        @SerializedName("name")
        public String name;
    }
}
