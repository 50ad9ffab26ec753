/*
 * Wraps a Gson-mapped list of NoticeMessage entries.
 */
package com.cyroza.aftersale.bean

import com.google.gson.annotations.SerializedName

/**
 * 消息总通知
 **/
class NoticeMessagePage {
    /**
     * Stays null when the JSON has no list key.
     */
    @SerializedName("list")
    var list: List<NoticeMessage>? = null
}
