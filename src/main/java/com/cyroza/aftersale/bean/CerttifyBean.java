/*
 * Gson result of a comparison check: the true or false compareFlag plus a message in mess.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

public class CerttifyBean {
    @SerializedName("compareFlag")
    public boolean compareFlag;//是：true 否：false

    @SerializedName("mess")
    public String mess;
}
