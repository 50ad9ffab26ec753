/*
 * Holds one part a user can choose when placing an order, as Gson reads it from JSON. It also
 * implements Parcelable, so a chosen part can travel inside an Android Parcel. writeToParcel and
 * the Parcel constructor handle all 27 declared fields in one matching order. isSelected and
 * isFake therefore survive the trip next to the server data. Fields are public and set directly,
 * and nothing keeps related values in sync.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @des 用于下单时候选的配件信息
 */
public class RepairPart implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("goodCode")
    public String goodCode;
    /**
     * partPrice and partPriceStr are separate keys holding a number and a string. Nothing here
     * derives one from the other.
     */
    @SerializedName("partPrice")
    public double partPrice;
    @SerializedName("partPriceStr")
    public String partPriceStr;
    @SerializedName("brandCode")
    public String brandCode;
    @SerializedName("brandName")
    public String brandName;
    @SerializedName("cateCode")
    public String cateCode;
    @SerializedName("cateName")
    public String cateName;
    @SerializedName("goodName")
    public String goodName;
    @SerializedName("cntUnit")
    public String cntUnit;
    @SerializedName("goodType")
    public String goodType;
    @SerializedName("goodSpecType")
    public String goodSpecType;
    @SerializedName("stationCode")
    public String stationCode;
    @SerializedName("stationName")
    public String stationName;
    @SerializedName("companyCode")
    public String companyCode;
    @SerializedName("companyName")
    public String companyName;
    @SerializedName("validTimeBegin")
    public String validTimeBegin;
    @SerializedName("validTimeEnd")
    public String validTimeEnd;
    @SerializedName("unitPrice")
    public double unitPrice;

    public boolean isSelected;//是否选择
    @SerializedName("partName")
    public String partName;
    /**
     * partNumber and partNum are read from two different keys and both parceled. Nothing here
     * links them or sets one from the other.
     */
    @SerializedName("partNumber")
    public double partNumber;
    @SerializedName("partMoney")
    public double partMoney;
    @SerializedName("partId")
    public String partId;
    @SerializedName("partContractId")
    public String partContractId;
    @SerializedName("partNum")
    public double partNum;

    /**
     * 是否是虚拟配件
     */
    public boolean isFake;

    public RepairPart() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, with booleans stored as a byte 1 or 0. The order must match the Parcel
     * constructor exactly, since reads are positional.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.goodCode);
        dest.writeDouble(this.partPrice);
        dest.writeString(this.partPriceStr);
        dest.writeString(this.brandCode);
        dest.writeString(this.brandName);
        dest.writeString(this.cateCode);
        dest.writeString(this.cateName);
        dest.writeString(this.goodName);
        dest.writeString(this.cntUnit);
        dest.writeString(this.goodType);
        dest.writeString(this.goodSpecType);
        dest.writeString(this.stationCode);
        dest.writeString(this.stationName);
        dest.writeString(this.companyCode);
        dest.writeString(this.companyName);
        dest.writeString(this.validTimeBegin);
        dest.writeString(this.validTimeEnd);
        dest.writeDouble(this.unitPrice);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.partName);
        dest.writeDouble(this.partNumber);
        dest.writeDouble(this.partMoney);
        dest.writeString(this.partId);
        dest.writeString(this.partContractId);
        dest.writeDouble(this.partNum);
        dest.writeByte(this.isFake ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds the object by reading values in writeToParcel's order. A non-zero byte becomes true
     * for isSelected and isFake.
     */
    protected RepairPart(Parcel in) {
        this.id = in.readString();
        this.goodCode = in.readString();
        this.partPrice = in.readDouble();
        this.partPriceStr = in.readString();
        this.brandCode = in.readString();
        this.brandName = in.readString();
        this.cateCode = in.readString();
        this.cateName = in.readString();
        this.goodName = in.readString();
        this.cntUnit = in.readString();
        this.goodType = in.readString();
        this.goodSpecType = in.readString();
        this.stationCode = in.readString();
        this.stationName = in.readString();
        this.companyCode = in.readString();
        this.companyName = in.readString();
        this.validTimeBegin = in.readString();
        this.validTimeEnd = in.readString();
        this.unitPrice = in.readDouble();
        this.isSelected = in.readByte() != 0;
        this.partName = in.readString();
        this.partNumber = in.readDouble();
        this.partMoney = in.readDouble();
        this.partId = in.readString();
        this.partContractId = in.readString();
        this.partNum = in.readDouble();
        this.isFake = in.readByte() != 0;
    }

    public static final Creator<RepairPart> CREATOR = new Creator<RepairPart>() {
        @Override
        public RepairPart createFromParcel(Parcel source) {
            return new RepairPart(source);
        }

        @Override
        public RepairPart[] newArray(int size) {
            return new RepairPart[size];
        }
    };
}
