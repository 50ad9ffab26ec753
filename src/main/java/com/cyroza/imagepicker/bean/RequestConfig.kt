/*
 * Parcelable holder for the picker options, written and read field by field. The companion object
 * is named CREATOR because Android looks up a Parcelable's creator by that name.
 */
package com.cyroza.imagepicker.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 相册选择的配置
 */
class RequestConfig() : Parcelable {
    // 最多可选张数，0 或以下不限
    var maxSelectCount: Int = 0
    // 是否显示拍照入口
    var useCamera: Boolean = false
    // 只拍照，不打开相册
    var onlyTakePhoto: Boolean = false

    /**
     * Read order must match writeToParcel exactly, an int then two bytes; booleans travel as
     * bytes, and any nonzero byte reads as true.
     */
    private constructor(parcel: Parcel) : this() {
        maxSelectCount = parcel.readInt()
        useCamera = parcel.readByte() != 0.toByte()
        onlyTakePhoto = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(maxSelectCount)
        dest.writeByte(if (useCamera) 1 else 0)
        dest.writeByte(if (onlyTakePhoto) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RequestConfig> {
        override fun createFromParcel(parcel: Parcel): RequestConfig = RequestConfig(parcel)

        override fun newArray(size: Int): Array<RequestConfig?> = arrayOfNulls(size)
    }
}
