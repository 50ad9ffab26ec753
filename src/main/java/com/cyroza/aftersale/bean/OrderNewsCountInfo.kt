/*
 * Gson-mapped order counts per status bucket; each count stays 0 when its key is absent from the
 * JSON.
 */
package com.cyroza.aftersale.bean

import com.google.gson.annotations.SerializedName

/**
 *订单新动态 各个item总数
 **/
class OrderNewsCountInfo {
    @SerializedName("preEvaluate")
    var preEvaluate: Int = 0
    /**
     *待预约数量
     **/
    @SerializedName("preInstall")
    var preInstall: Int = 0
    @SerializedName("installing")
    var installing: Int = 0
    /**
     *待接单
     **/
    @SerializedName("preReceipt")
    var preReceipt: Int = 0
}
