/*
 * Carries one spare part picked for a work order, with its name, brand, unit price, quantity and
 * amount, plus a local selection flag. It moves between Android components as a Parcelable. The
 * serialized JSON keys match the field names.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 工单选用的配件, 价格与金额单位为分
 */
public class GoodsParts implements Parcelable {
    @SerializedName("partName")
    public String partName;
    @SerializedName("brandName")
    public String brandName;
    @SerializedName("partPrice")
    public double partPrice;
    @SerializedName("partNum")
    public double partNum;
    @SerializedName("money")
    public double money;

    public boolean isSelect;//是否选择

    public GoodsParts() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field in one method but not the other shifts every later value.
     */
    protected GoodsParts(Parcel in) {
        this.partName = in.readString();
        this.brandName = in.readString();
        this.partPrice = in.readDouble();
        this.partNum = in.readDouble();
        this.money = in.readDouble();
        // isSelect travels as a byte: 1 for true, 0 for false.
        this.isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.partName);
        dest.writeString(this.brandName);
        dest.writeDouble(this.partPrice);
        dest.writeDouble(this.partNum);
        dest.writeDouble(this.money);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoodsParts> CREATOR = new Creator<GoodsParts>() {
        @Override
        public GoodsParts createFromParcel(Parcel in) {
            return new GoodsParts(in);
        }

        @Override
        public GoodsParts[] newArray(int size) {
            return new GoodsParts[size];
        }
    };
}
