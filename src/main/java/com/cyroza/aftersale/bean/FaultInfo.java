/*
 * Holds a fault type that Gson fills from JSON and that crosses Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move five fields in one fixed order, and
 * isSelected is left out, so a copy rebuilt from a parcel always starts unselected.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 故障类型
 */
public class FaultInfo  implements Parcelable {
    /**
     * Accepts either categoryCode or categoryId; if both appear, the value read last wins.
     */
    @SerializedName(value = "categoryCode", alternate = "categoryId")
    public String categoryCode;
    @SerializedName("faultId")
    public String faultId;
    @SerializedName("faultName")
    public String faultName;
    @SerializedName("remark")
    public String remark;
    @SerializedName("sort")
    public int sort;
    public boolean isSelected = false;




    /**
     * Reads in the exact order writeToParcel writes; a new field must go at the same position in
     * both.
     */
    protected FaultInfo(Parcel in) {
        categoryCode = in.readString();
        faultId = in.readString();
        faultName = in.readString();
        remark = in.readString();
        sort = in.readInt();
    }

    public FaultInfo() {

    }

    public static final Creator<FaultInfo> CREATOR = new Creator<FaultInfo>() {
        @Override
        public FaultInfo createFromParcel(Parcel in) {
            return new FaultInfo(in);
        }

        @Override
        public FaultInfo[] newArray(int size) {
            return new FaultInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryCode);
        dest.writeString(faultId);
        dest.writeString(faultName);
        dest.writeString(remark);
        dest.writeInt(sort);
    }
}
