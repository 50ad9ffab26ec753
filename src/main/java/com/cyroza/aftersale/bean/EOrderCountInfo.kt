/*
 * Holds three order counts that Gson fills from JSON keys of the same names; a missing key leaves
 * zero.
 */
package com.cyroza.aftersale.bean

import com.google.gson.annotations.SerializedName

class EOrderCountInfo {
    @SerializedName("receiveNum")
    var receiveNum: Int = 0

    @SerializedName("chargeFinishNum")
    var chargeFinishNum: Int = 0

    @SerializedName("cancleNum")
    var cancleNum: Int = 0
}
