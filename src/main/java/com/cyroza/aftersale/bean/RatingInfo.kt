/*
 * One page of RatingBean entries; defaults describe a first, final page.
 */
package com.cyroza.aftersale.bean

data class RatingInfo(
    val list: List<RatingBean>?,
    val hasNextPage: Boolean = false,
    val isFirstPage: Boolean = true
)
