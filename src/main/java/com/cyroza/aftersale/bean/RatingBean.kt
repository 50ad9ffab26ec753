/*
 * One rating record: the id and three Float scores default to zero; each String field is nullable
 * and must be passed.
 */
package com.cyroza.aftersale.bean

data class RatingBean(
        val scoreId: Int = 0,
        val insOrderId: String?,
        val orderTime: String?,
        val quality: Float = 0f,
        val score: Float = 0f,
        val attitude: Float = 0f,
        val serviceContent: String?,
        val createTime: String?,
        val updateTime: String?,
        val scoreLabel: String?
)
