/*
 * Plain Gson mapping of one special cost entry: operator names, string timestamps, an id, a money
 * name and description, and a price held as an int, unlike the string price in SpecialItemBean.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

public class SpecialCost
{
	@SerializedName("addOperatorName")
    public String addOperatorName;
	@SerializedName("createTime")
    public String createTime;
	@SerializedName("deleteOperatorName")
    public String deleteOperatorName;
	@SerializedName("id")
    public int id;
	@SerializedName("moneyDesc")
    public String moneyDesc;
	@SerializedName("moneyName")
    public String moneyName;
	@SerializedName("price")
    public int price;
	@SerializedName("updateTime")
    public String updateTime;
}
