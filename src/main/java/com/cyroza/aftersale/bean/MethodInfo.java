/*
 * A name/desc pair used as an install method or a network-setup result, whose equality depends on
 * name alone.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;

/**
 * 安装方式 / 配网结果
 */
public class MethodInfo extends Type {

    public MethodInfo(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    protected MethodInfo(Parcel in) {
        super(in);
    }

    /**
     * desc is ignored, so MethodInfo("a", "x") equals MethodInfo("a", "y"). Two null names also
     * count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MethodInfo)) return false;
        String other = ((MethodInfo) o).name;
        return name == null ? other == null : name.equals(other);
    }

    /**
     * Hashes only name, which keeps it consistent with equals; a null name hashes to 0.
     */
    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    /**
     * Having its own CREATOR makes unparcelled objects come back as MethodInfo rather than the
     * base Type.
     */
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
