/*
 * Pairs a tag count, defaulting to zero, with a nullable title.
 */
package com.cyroza.aftersale.bean

import androidx.annotation.Keep

@Keep
data class ScoreLabel(
    val tagNum: Int = 0,
    val tagTitle: String?,
 )
