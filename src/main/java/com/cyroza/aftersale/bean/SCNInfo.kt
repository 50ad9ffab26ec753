/*
 * Holds url, nullable scn and open flag; url and open have defaults.
 */
package com.cyroza.aftersale.bean

import androidx.annotation.Keep

@Keep
data class SCNInfo (
    val url: String = "",
    // 充值后返回的申请唯一码
    val scn: String?,
    val open: Boolean = false
    )
