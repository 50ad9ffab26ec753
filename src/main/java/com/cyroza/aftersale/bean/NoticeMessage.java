/*
 * Models one notification. Gson fills each field from the JSON key of the same name, and
 * Parcelable lets an instance be written to a Parcel and rebuilt from it. A Parcel is read back in
 * sequence with no field names, so writeToParcel and the Parcel constructor must handle the fields
 * in the same order.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NoticeMessage implements Parcelable{
    @SerializedName("id")
    public long id;
    //通知标题
    @SerializedName("notificationTitle")
    public String notificationTitle;
    //描述信息
    @SerializedName("notificationDescription")
    public String notificationDescription;
    //通知内容
    @SerializedName("notificationContent")
    public String notificationContent;
    //操作
    @SerializedName("notificationAction")
    public String notificationAction;
    //是否发送推送
    @SerializedName("notificationSent")
    public boolean notificationSent;
    //通知链接
    @SerializedName("notificationUrl")
    public String notificationUrl;
    //通知时间
    @SerializedName("notificationTime")
    public String notificationTime;
    @SerializedName("operatorId")
    public String operatorId;
    @SerializedName("operatorName")
    public String operatorName;
    //通知类型
    @SerializedName("notificationType")
    public String notificationType;
    @SerializedName("deleted")
    public boolean deleted;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("isNewUser")
    public boolean isNewUser;

    /**
     * Gson uses this no-arg constructor when it deserializes. All fields stay at their defaults
     * until they are assigned.
     */
    public NoticeMessage() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to one side
     * but not the other shifts every later read and scrambles the values.
     */
    protected NoticeMessage(Parcel in) {
        id = in.readLong();
        notificationTitle = in.readString();
        notificationDescription = in.readString();
        notificationContent = in.readString();
        notificationAction = in.readString();
        // Booleans travel as one byte, and any nonzero byte reads as true. For example,
        // notificationSent true is written as 1 and comes back true, while 0 comes back false.
        notificationSent = in.readByte() != 0;
        notificationUrl = in.readString();
        notificationTime = in.readString();
        operatorId = in.readString();
        operatorName = in.readString();
        notificationType = in.readString();
        deleted = in.readByte() != 0;
        createTime = in.readString();
        updateTime = in.readString();
        isNewUser = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the exact name CREATOR to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<NoticeMessage> CREATOR = new Creator<NoticeMessage>() {
        @Override
        public NoticeMessage createFromParcel(Parcel in) {
            return new NoticeMessage(in);
        }

        @Override
        public NoticeMessage[] newArray(int size) {
            return new NoticeMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(notificationTitle);
        dest.writeString(notificationDescription);
        dest.writeString(notificationContent);
        dest.writeString(notificationAction);
        dest.writeByte((byte) (notificationSent ? 1 : 0));
        dest.writeString(notificationUrl);
        dest.writeString(notificationTime);
        dest.writeString(operatorId);
        dest.writeString(operatorName);
        dest.writeString(notificationType);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeByte((byte) (isNewUser ? 1 : 0));
    }
}
