/*
 * Abstract Gson base with the shared promotion fields: code, amount, name, id, deleted flag and
 * create and update times, which subclasses inherit.
 */
package com.cyroza.aftersale.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 基本销售促进实体
 */
public abstract class BaseSalesPromotion {

   @SerializedName("salesPromotionCode")
   public String salesPromotionCode;

   /**
    * Integer amount that stays 0 when the key is missing from the JSON.
    */
   @SerializedName("salesPromotionMoney")
   public int salesPromotionMoney;

   @SerializedName("salesPromotionName")
   public String salesPromotionName;

   @SerializedName("createTime")
   public String createTime;

   @SerializedName("deleted")
   public boolean deleted;

   @SerializedName("id")
   public int id;

   @SerializedName("updateTime")
   public String updateTime;


}
