/*
 * Holds a sales promotion record, adding outOrderId and outRepairNo to the fields inherited from
 * BaseSalesPromotion, and passes it between Android components as a Parcelable. The Parcel
 * constructor reads nine values in exactly the order writeToParcel writes them, so both lists must
 * change together.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SalesPromotion extends BaseSalesPromotion implements Parcelable {


    public SalesPromotion(Parcel in) {
        this.createTime = in.readString();
        // deleted travels as one byte: 1 for true and 0 for false on write, and any non-zero byte
        // reads back as true.
        this.deleted = in.readByte()!=0;
        this.id = in.readInt();
        this.salesPromotionCode = in.readString();
        this.salesPromotionMoney = in.readInt();
        this.salesPromotionName = in.readString();
        this.updateTime = in.readString();
        // The two fields declared in this class come last in both read and write order, after the
        // seven inherited ones.
        this.outOrderId=in.readString();
        this.outRepairNo=in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<SalesPromotion> CREATOR = new Creator<SalesPromotion>() {
        @Override
        public SalesPromotion createFromParcel(Parcel in) {
            return new SalesPromotion(in);
        }

        @Override
        public SalesPromotion[] newArray(int size) {
            return new SalesPromotion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createTime);
        dest.writeByte((byte)(this.deleted?1:0));
        dest.writeInt(this.id);
        dest.writeString(this.salesPromotionCode);
        dest.writeInt(this.salesPromotionMoney);
        dest.writeString(this.salesPromotionName);
        dest.writeString(this.updateTime);
        dest.writeString(this.outOrderId);
        dest.writeString(this.outRepairNo);
    }

    @SerializedName("outOrderId")
    public String outOrderId;//子订单id

    @SerializedName("outRepairNo")
    public String outRepairNo;//报修单号
}
