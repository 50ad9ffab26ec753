/*
 * Base name/desc pair that Gson fills from the "name" and "desc" keys. Subclasses such as
 * MethodInfo extend it so they can be passed as Parcelables.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 通用的 name/desc 类型
 */
public class Type implements Parcelable {
    @SerializedName("name")
    public String name;
    @SerializedName("desc")
    public String desc;

    /**
     * Protected, so only subclasses and classes in this package can create instances directly.
     */
    protected Type() {
    }

    /**
     * Reads name before desc, the same order writeToParcel uses. Subclasses reach this constructor
     * through super(in).
     */
    protected Type(Parcel in) {
        this.name = in.readString();
        this.desc = in.readString();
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

    public static final Creator<Type> CREATOR = new Creator<Type>() {
        @Override
        public Type createFromParcel(Parcel in) {
            return new Type(in);
        }

        @Override
        public Type[] newArray(int size) {
            return new Type[size];
        }
    };
}
