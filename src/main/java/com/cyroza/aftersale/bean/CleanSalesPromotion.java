/*
 * Holds a cleaning order's sales promotion: Gson fills it from JSON, and it can be copied through
 * a Parcel. Fields inherited from BaseSalesPromotion are written first, then this class's two own
 * fields, and reading follows the same order.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CleanSalesPromotion extends BaseSalesPromotion implements Parcelable {

    @SerializedName("outMainOrderId")
    public String outMainOrderId;
    @SerializedName("outCleanNo")
    public String outCleanNo;

    /**
     * Gson finds no no-argument constructor here, so it creates instances without running this
     * one; this constructor serves only CREATOR.
     */
    protected CleanSalesPromotion(Parcel in) {
        createTime = in.readString();
        deleted = in.readByte() != 0;
        id = in.readInt();
        salesPromotionCode = in.readString();
        salesPromotionMoney = in.readInt();
        salesPromotionName = in.readString();
        updateTime = in.readString();
        outMainOrderId = in.readString();
        outCleanNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A subclass that adds fields must append them here and in the Parcel constructor in the
        // same order.
        dest.writeString(createTime);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeInt(id);
        dest.writeString(salesPromotionCode);
        dest.writeInt(salesPromotionMoney);
        dest.writeString(salesPromotionName);
        dest.writeString(updateTime);
        dest.writeString(outMainOrderId);
        dest.writeString(outCleanNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final static Creator<CleanSalesPromotion> CREATOR = new Creator<CleanSalesPromotion>() {
        @Override
        public CleanSalesPromotion createFromParcel(Parcel in) {
            return new CleanSalesPromotion(in);
        }

        @Override
        public CleanSalesPromotion[] newArray(int size) {
            return new CleanSalesPromotion[size];
        }
    };
}
