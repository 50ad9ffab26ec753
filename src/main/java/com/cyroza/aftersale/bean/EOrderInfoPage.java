/*
 * Wraps one page of repair order rows read from the list key.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 维修单->分页信息
 */
public class EOrderInfoPage {

    @SerializedName("list")
    public List<EOrderInfo> list;
}
