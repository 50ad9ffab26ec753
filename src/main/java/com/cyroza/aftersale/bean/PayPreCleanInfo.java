/*
 * Carries a pay state and an int money amount, mapped from JSON keys by Gson annotations and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle payState and then payMoney in the same order, because CREATOR rebuilds each object by
 * reading the fields back in sequence.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PayPreCleanInfo implements Parcelable{
    @SerializedName("payState")
    public PayPreInfo.PayState payState;

    @SerializedName("payMoney")
    public int payMoney;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(payState, flags);
        dest.writeInt(payMoney);
    }

    public PayPreCleanInfo() {
    }

    protected PayPreCleanInfo(Parcel in) {
        // PayState's class loader is passed so the nested object stored by writeParcelable can be
        // resolved while reading.
        payState = in.readParcelable(PayPreInfo.PayState.class.getClassLoader());
        payMoney = in.readInt();
    }

    public static final Creator<PayPreCleanInfo> CREATOR = new Creator<PayPreCleanInfo>() {
        @Override
        public PayPreCleanInfo createFromParcel(Parcel source) {
            return new PayPreCleanInfo(source);
        }

        @Override
        public PayPreCleanInfo[] newArray(int size) {
            return new PayPreCleanInfo[size];
        }
    };
}
