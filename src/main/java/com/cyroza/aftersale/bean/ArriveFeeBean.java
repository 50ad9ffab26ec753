/*
 * Gson-mapped pay-on-arrival data: the amount plus its payment status as Type.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

public class ArriveFeeBean {
    @SerializedName("payMoney")
    public int payMoney;//到付金额
    @SerializedName("payState")
    public Type payState;//到付支付状态
}
