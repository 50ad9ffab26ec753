/*
 * Holds one attribute entry, with ids, name, type, value and price, as mapped by Gson. It adds two
 * local flags, isGroupTitle and isSelected, that are not among the documented JSON keys. Both
 * flags are parcelled as bytes after the nine mapped values, so they survive the Parcel round
 * trip. The protected Parcel constructor reads everything in writeToParcel order.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SpecifyModel implements Parcelable {


    /**
     * attributeId : 2147483647
     * attributeName : string
     * attributeType : 2147483647
     * attributeValue : string
     * attributeValueId : 2147483647
     * id : 2147483647
     * price : 2147483647
     * quotationId : 2147483647
     * type : 2147483647
     */

    @SerializedName("attributeId")
    public int attributeId;
    @SerializedName("attributeName")
    public String attributeName;
    @SerializedName("attributeType")
    public int attributeType;
    @SerializedName("attributeValue")
    public String attributeValue;
    @SerializedName("attributeValueId")
    public int attributeValueId;
    @SerializedName("id")
    public int id;
    @SerializedName("price")
    public int price;
    @SerializedName("quotationId")
    public int quotationId;
    @SerializedName("type")
    public int type;

    public boolean isGroupTitle;//是否是组标题
    public boolean isSelected;//是否选中

    /**
     * Public no-arg constructor for Gson and direct creation; the Parcel constructor is protected
     * and reached through CREATOR.
     */
    public SpecifyModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.attributeId);
        dest.writeString(this.attributeName);
        dest.writeInt(this.attributeType);
        dest.writeString(this.attributeValue);
        dest.writeInt(this.attributeValueId);
        dest.writeInt(this.id);
        dest.writeInt(this.price);
        dest.writeInt(this.quotationId);
        dest.writeInt(this.type);
        // The two local flags come last, one byte each, 1 for true; the reader turns any non-zero
        // byte into true.
        dest.writeByte(this.isGroupTitle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads nine mapped values, then the two flag bytes, in exactly the order writeToParcel writes
     * them; a mismatch shifts every later read.
     */
    protected SpecifyModel(Parcel in) {
        this.attributeId = in.readInt();
        this.attributeName = in.readString();
        this.attributeType = in.readInt();
        this.attributeValue = in.readString();
        this.attributeValueId = in.readInt();
        this.id = in.readInt();
        this.price = in.readInt();
        this.quotationId = in.readInt();
        this.type = in.readInt();
        this.isGroupTitle = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android looks this field up by name; createFromParcel delegates to the protected
     * constructor.
     */
    public static final Creator<SpecifyModel> CREATOR = new Creator<SpecifyModel>() {
        @Override
        public SpecifyModel createFromParcel(Parcel source) {
            return new SpecifyModel(source);
        }

        @Override
        public SpecifyModel[] newArray(int size) {
            return new SpecifyModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
