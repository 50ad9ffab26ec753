/*
 * Gson maps the JSON keys WorkerOpenGps and WorkerCheckInRange onto these two nullable Config
 * fields.
 */
package com.cyroza.aftersale.bean

import com.google.gson.annotations.SerializedName

class Configs {

    @JvmField
    @SerializedName("WorkerOpenGps")
    var mGpsConfig: Config? = null

    @JvmField
    @SerializedName("WorkerCheckInRange")
    var mSignConfig: Config? = null

}
