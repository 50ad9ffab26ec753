package com.cyroza.aftersale.bean

import com.google.gson.annotations.SerializedName

/**
 * 排名
 **/
class RankingInfo {
    /**
     * Defaults to false, so a missing key reads as no further page.
     */
    @SerializedName("hasNextPage")
    var hasNextPage: Boolean = false
    @SerializedName("isFirstPage")
    var isFirstPage: Boolean = false
    /**
     * Null when the JSON has no list key.
     */
    @SerializedName("list")
    var list: MutableList<RankingBean>? = null

}
