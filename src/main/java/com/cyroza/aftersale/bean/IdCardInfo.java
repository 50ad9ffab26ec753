/*
 * Holds ID card data: the card number and name from JSON, a nested face image, and the unannotated
 * localPath and idCardAvatar strings. It is a Parcelable whose constructor and writeToParcel move
 * four strings in one fixed order.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IdCardInfo implements Parcelable {

    /**
     * Neither written to nor read from the parcel, so a copy rebuilt by CREATOR has mFace null.
     */
    @SerializedName("face")
    public Face mFace;

    @SerializedName("cardno")
    public String cardno;
    @SerializedName("name")
    public String name;
    public String localPath;
    public String idCardAvatar;

    /**
     * The order must stay cardno, name, localPath, idCardAvatar, the same as in writeToParcel.
     */
    protected IdCardInfo(Parcel in) {
        cardno = in.readString();
        name = in.readString();
        localPath = in.readString();
        idCardAvatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardno);
        dest.writeString(name);
        dest.writeString(localPath);
        dest.writeString(idCardAvatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public class Face {
        @SerializedName("image")
        public String image;
    }

   public IdCardInfo(){}

    public static final Creator<IdCardInfo> CREATOR = new Creator<IdCardInfo>() {
        @Override
        public IdCardInfo createFromParcel(Parcel in) {
            return new IdCardInfo(in);
        }

        @Override
        public IdCardInfo[] newArray(int size) {
            return new IdCardInfo[size];
        }
    };
}
