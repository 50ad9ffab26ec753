package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 安装方式 / 配网结果
 */
public class MethodInfo implements Parcelable {
    @SerializedName("name")
    public String name;
    @SerializedName("desc")
    public String desc;

    public MethodInfo(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    protected MethodInfo(Parcel in) {
        this.name = in.readString();
        this.desc = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MethodInfo)) return false;
        String other = ((MethodInfo) o).name;
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MethodInfo> CREATOR = new Creator<MethodInfo>() {
        @Override
        public MethodInfo createFromParcel(Parcel in) {
            return new MethodInfo(in);
        }

        @Override
        public MethodInfo[] newArray(int size) {
            return new MethodInfo[size];
        }
    };
}
