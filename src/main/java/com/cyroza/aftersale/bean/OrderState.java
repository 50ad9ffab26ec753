/*
 * Name and description pair, bound by Gson to JSON keys of the same names.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

public class OrderState {
    @SerializedName("name")
    public String name;
    @SerializedName("desc")
    public String desc;
}
