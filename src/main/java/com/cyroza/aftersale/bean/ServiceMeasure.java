/*
 * Holds one service measure record as Gson maps it from JSON, with most costs as ints and
 * measureMoney and unitPrice as strings, plus a local isSelected flag. It also travels between
 * Android components as a Parcelable. The Parcel constructor reads twenty values in the order
 * writeToParcel writes them. That order differs from declaration order, so any new field must go
 * at the same position in both methods.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServiceMeasure implements Parcelable {

    /**
     * isSelected : false
     * createTime : string
     * deleted : true
     * measureCode : string
     * measureContractId : string
     * measureCost : 10000
     * measureId : 2147483647
     * measureMoney : string
     * measureName : string
     * measureNumber : 2147483647
     * measureType : string
     * repOrderId : string
     * unitCost : 2147483647
     * unitPrice : string
     * updateTime : string
     */

    public boolean isSelected;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("deleted")
    public boolean deleted;
    @SerializedName("measureCode")
    public String measureCode;
    @SerializedName("measureContractId")
    public String measureContractId;
    @SerializedName("measureCost")
    public int measureCost;
    @SerializedName("measureId")
    public int measureId;
    @SerializedName("measureMoney")
    public String measureMoney;
    @SerializedName("measureName")
    public String measureName;
    @SerializedName("measureNumber")
    public int measureNumber;
    @SerializedName("measureType")
    public String measureType;
    @SerializedName("repOrderId")
    public String repOrderId;
    @SerializedName("unitCost")
    public int unitCost;
    @SerializedName("unitPrice")
    public String unitPrice;
    @SerializedName("updateTime")
    public String updateTime;

    /**
     * measureNum is a separate JSON key from measureNumber; both are ints and both are parcelled.
     */
    @SerializedName("measureNum")
    public int measureNum;

    /**
     * Unlike measureId, which is an int, this id is a String.
     */
    @SerializedName("id")
    public String id;//修改/删除 保养 id

    @SerializedName("cleanCharge")
    public int cleanCharge;//清洁费用
    @SerializedName("isPay")
    public boolean isPay;//是否收费=true 当项目为清洁时，标识是否免收清洁费用
    @SerializedName("repairCharge")
    public int repairCharge;//维修费用

    /**
     * Public no-arg constructor for Gson and for direct creation; the Parcel constructor is
     * protected and is reached through CREATOR.
     */
    public ServiceMeasure() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go in as a single byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.createTime);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.measureCode);
        dest.writeString(this.measureContractId);
        dest.writeInt(this.measureCost);
        dest.writeInt(this.measureId);
        dest.writeString(this.measureMoney);
        dest.writeString(this.measureName);
        dest.writeInt(this.measureNumber);
        dest.writeString(this.measureType);
        dest.writeString(this.repOrderId);
        dest.writeInt(this.unitCost);
        dest.writeString(this.unitPrice);
        dest.writeString(this.updateTime);
        // cleanCharge, isPay, measureNum, id and repairCharge follow updateTime in this order, not
        // in declaration order; the Parcel constructor must match it or every later value is read
        // from the wrong slot.
        dest.writeInt(this.cleanCharge);
        dest.writeByte(this.isPay ? (byte) 1 : (byte) 0);
        dest.writeInt(this.measureNum);
        dest.writeString(this.id);
        dest.writeInt(this.repairCharge);
    }

    /**
     * Mirrors writeToParcel step by step; a mismatch in order or in read type shifts every
     * following read.
     */
    protected ServiceMeasure(Parcel in) {
        this.isSelected = in.readByte() != 0;
        this.createTime = in.readString();
        this.deleted = in.readByte() != 0;
        this.measureCode = in.readString();
        this.measureContractId = in.readString();
        this.measureCost = in.readInt();
        this.measureId = in.readInt();
        this.measureMoney = in.readString();
        this.measureName = in.readString();
        this.measureNumber = in.readInt();
        this.measureType = in.readString();
        this.repOrderId = in.readString();
        this.unitCost = in.readInt();
        this.unitPrice = in.readString();
        this.updateTime = in.readString();
        this.cleanCharge = in.readInt();
        this.isPay = in.readByte() != 0;
        this.measureNum = in.readInt();
        this.id = in.readString();
        this.repairCharge = in.readInt();
    }

    /**
     * Android looks this field up by name when unmarshalling; createFromParcel delegates to the
     * protected constructor.
     */
    public static final Parcelable.Creator<ServiceMeasure> CREATOR = new Parcelable.Creator<ServiceMeasure>() {
        @Override
        public ServiceMeasure createFromParcel(Parcel source) {
            return new ServiceMeasure(source);
        }

        @Override
        public ServiceMeasure[] newArray(int size) {
            return new ServiceMeasure[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
