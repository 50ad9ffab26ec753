/*
 * Holds two date strings read from the keys validdate1 and validdate2 and carries them across
 * Android components as a Parcelable.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IdCardBackInfo implements Parcelable {
    @SerializedName("validdate1")
    public String validdate1;
    @SerializedName("validdate2")
    public String validdate2;

    /**
     * Reads validdate1 then validdate2, matching writeToParcel; swapping either side exchanges the
     * two dates.
     */
    protected IdCardBackInfo(Parcel in) {
        validdate1 = in.readString();
        validdate2 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(validdate1);
        dest.writeString(validdate2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Holds one image string from the image key; as a non-static inner class, creating one needs
     * an IdCardBackInfo instance.
     */
    public class Face {
        @SerializedName("image")
        public String image;
    }

   public IdCardBackInfo(){}

    public static final Creator<IdCardBackInfo> CREATOR = new Creator<IdCardBackInfo>() {
        @Override
        public IdCardBackInfo createFromParcel(Parcel in) {
            return new IdCardBackInfo(in);
        }

        @Override
        public IdCardBackInfo[] newArray(int size) {
            return new IdCardBackInfo[size];
        }
    };
}
