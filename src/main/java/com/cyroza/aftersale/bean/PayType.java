/*
 * Holds a pay type's name and description, mapped from JSON by Gson.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

public class PayType {
    @SerializedName("name")
    public String name;

    @SerializedName("desc")
    public String desc;
}
