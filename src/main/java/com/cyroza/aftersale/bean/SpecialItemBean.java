/*
 * Represents one special money item read from JSON by Gson, with value equality over its ten
 * declared fields and a Parcelable form. The nested Type holds the name and desc pair used by
 * moneyType and valid. Type is an inner, non-static class, so readType, an instance method,
 * creates it against the bean being rebuilt. Each Type is parcelled as a presence byte followed by
 * its two strings only when it is present.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SpecialItemBean extends BaseSpecialBean implements Parcelable {


    @SerializedName("addOperatorName")
    public String addOperatorName;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("deleteOperatorName")
    public String deleteOperatorName;
    /**
     * Gson fills this from the specialMoneyId key, or from id when that is the key present.
     */
    @SerializedName(value = "specialMoneyId", alternate = "id")
    public int specialMoneyId;
    @SerializedName("moneyDesc")
    public String moneyDesc;
    @SerializedName("moneyName")
    public String moneyName;
    /**
     * Kept as text, so equals compares the strings and not the amounts: "10" and "10.0" make two
     * beans unequal.
     */
    @SerializedName("price")
    public String price;//金额
    @SerializedName("updateTime")
    public String updateTime;

    @SerializedName("moneyType")
    public Type moneyType;
    @SerializedName("valid")
    public Type valid;

    /**
     * Name and desc pair with value equality; as an inner class each instance is tied to an
     * enclosing SpecialItemBean.
     */
    public class Type {
        public String name;
        public String desc;

        /**
         * Two Types are equal when name and desc both match, with null matching null; the getClass
         * check keeps subclasses apart.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Type type = (Type) o;
            return Objects.equals(name, type.name) && Objects.equals(desc, type.desc);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, desc);
        }
    }

    /**
     * Compares only fields declared in this class, including both Type fields through Type.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SpecialItemBean itemBean = (SpecialItemBean) o;
        return specialMoneyId == itemBean.specialMoneyId &&
                Objects.equals(addOperatorName, itemBean.addOperatorName) &&
                Objects.equals(createTime, itemBean.createTime) &&
                Objects.equals(deleteOperatorName, itemBean.deleteOperatorName) &&
                Objects.equals(moneyDesc, itemBean.moneyDesc) &&
                Objects.equals(moneyName, itemBean.moneyName) &&
                Objects.equals(moneyType, itemBean.moneyType) &&
                Objects.equals(price, itemBean.price) &&
                Objects.equals(updateTime, itemBean.updateTime) &&
                Objects.equals(valid, itemBean.valid);
    }

    /**
     * Hashes the same ten fields equals compares, so equal beans always hash equally.
     */
    @Override
    public int hashCode() {
        return Objects.hash(addOperatorName, createTime, deleteOperatorName, specialMoneyId, moneyDesc, moneyName, moneyType, price, updateTime, valid);
    }

    /**
     * Reads the values in the order writeToParcel writes them. Keep both lists in step when
     * adding a field.
     */
    protected SpecialItemBean(Parcel in) {
        // Each read matches the write at the same step of writeToParcel.
        this.addOperatorName = in.readString();
        this.createTime = in.readString();
        this.deleteOperatorName = in.readString();
        this.specialMoneyId = in.readInt();
        this.moneyDesc = in.readString();
        this.moneyName = in.readString();
        this.price = in.readString();
        this.updateTime = in.readString();
        // moneyType is read before valid, matching writeToParcel; each call takes a presence byte
        // and, if it is non-zero, two strings.
        this.moneyType = readType(in);
        this.valid = readType(in);
    }

    /**
     * Returns null when the presence byte is 0, so a null Type survives the round trip; otherwise
     * builds a Type from the next two strings, name first.
     */
    private Type readType(Parcel in) {
        if (in.readByte() == 0) return null;
        Type type = new Type();
        type.name = in.readString();
        type.desc = in.readString();
        return type;
    }

    /**
     * Writes 0 and stops for null; for a Type writes 1, then name and desc. Example: moneyType
     * null and valid present give 0, then 1, name, desc.
     */
    private static void writeType(Parcel dest, Type type) {
        dest.writeByte((byte) (type == null ? 0 : 1));
        if (type != null) {
            dest.writeString(type.name);
            dest.writeString(type.desc);
        }
    }

    /**
     * createFromParcel delegates to the protected constructor, which reads in writeToParcel order.
     */
    public static final Creator<SpecialItemBean> CREATOR = new Creator<SpecialItemBean>() {
        @Override
        public SpecialItemBean createFromParcel(Parcel in) {
            return new SpecialItemBean(in);
        }

        @Override
        public SpecialItemBean[] newArray(int size) {
            return new SpecialItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.addOperatorName);
        dest.writeString(this.createTime);
        dest.writeString(this.deleteOperatorName);
        dest.writeInt(this.specialMoneyId);
        dest.writeString(this.moneyDesc);
        dest.writeString(this.moneyName);
        dest.writeString(this.price);
        dest.writeString(this.updateTime);
        writeType(dest, this.moneyType);
        writeType(dest, this.valid);
    }
}
