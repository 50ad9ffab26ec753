/*
 * Describes a payment as a pay state plus two int amounts. Gson fills the fields through key
 * annotations, and the object moves between Android components as a Parcelable. The nested
 * PayState, a name and description pair, is also Parcelable and is stored inside the outer parcel
 * through writeParcelable. Each class's CREATOR calls its Parcel constructor, which must read the
 * fields in exactly the order writeToParcel wrote them.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Payment info, parcelled as payState followed by payMoney and prePayMoney.
 */
public class PayPreInfo implements Parcelable {
    @SerializedName("payState")
    public PayState payState;

    @SerializedName("payMoney")
    public int payMoney;

    @SerializedName("prePayMoney")
    public int prePayMoney;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(payState, flags);
        dest.writeInt(payMoney);
        dest.writeInt(prePayMoney);
    }

    public PayPreInfo() {
    }

    protected PayPreInfo(Parcel in) {
        // The PayState class loader lets the nested object written by writeParcelable be found and
        // rebuilt when reading.
        payState = in.readParcelable(PayState.class.getClassLoader());
        payMoney = in.readInt();
        prePayMoney = in.readInt();
    }

    public static final Creator<PayPreInfo> CREATOR = new Creator<PayPreInfo>() {
        @Override
        public PayPreInfo createFromParcel(Parcel source) {
            return new PayPreInfo(source);
        }

        @Override
        public PayPreInfo[] newArray(int size) {
            return new PayPreInfo[size];
        }
    };

    /**
     * A name and description pair for a pay state; the two strings are parcelled as name and then
     * desc, and the reader must keep that order.
     */
    public static class PayState implements Parcelable {
        @SerializedName("name")
        public String name;

        @SerializedName("desc")
        public String desc;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.desc);
        }

        public PayState() {
        }

        protected PayState(Parcel in) {
            this.name = in.readString();
            this.desc = in.readString();
        }

        public static final Creator<PayState> CREATOR = new Creator<PayState>() {
            @Override
            public PayState createFromParcel(Parcel source) {
                return new PayState(source);
            }

            @Override
            public PayState[] newArray(int size) {
                return new PayState[size];
            }
        };
    }
}
