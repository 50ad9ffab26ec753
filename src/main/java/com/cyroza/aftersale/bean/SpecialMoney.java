/*
 * Holds a special money entry with a description, a name, an integer price and a moneyType object,
 * mapped by Gson and passed as a Parcelable. The Parcel constructor reads the four values in the
 * order writeToParcel writes them.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SpecialMoney implements Parcelable {

    /**
     * moneyDesc : 针对平台或商家、员工因自身原因引起的少、误、漏赔情况。
     * moneyName : 补偿
     * price :
     * moneyType:类型(1：退款 2奖惩 3补偿 4应收费用（退款） 5 应收费用（奖惩） 6 应收费用（补偿））
     * */

    @SerializedName("moneyDesc")
    public String moneyDesc;
    @SerializedName("moneyName")
    public String moneyName;
    @SerializedName("price")
    public int price;
    @SerializedName("moneyType")
    public Type moneyType;

    /**
     * The only declared constructor; CREATOR calls it to rebuild an instance.
     */
    protected SpecialMoney(Parcel in) {
        this.moneyDesc = in.readString();
        this.moneyName = in.readString();
        this.price = in.readInt();
        // moneyType goes through readParcelable, so Type must itself be Parcelable; passing its
        // class loader lets the Parcel resolve the class, and a null written by writeParcelable
        // reads back as null.
        this.moneyType = in.readParcelable(Type.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.moneyDesc);
        dest.writeString(this.moneyName);
        dest.writeInt(this.price);
        dest.writeParcelable(this.moneyType, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecialMoney> CREATOR = new Creator<SpecialMoney>() {
        @Override
        public SpecialMoney createFromParcel(Parcel in) {
            return new SpecialMoney(in);
        }

        @Override
        public SpecialMoney[] newArray(int size) {
            return new SpecialMoney[size];
        }
    };
}
