package com.cyroza.aftersale.bean

/**
 * 排名-详情
 **/
data class RankingBean(val rank: Int?,
                       val employeeName: String?,
                       val pictureUrl: String?,
                       val scoreTotal: Float = 0f,
                       val countTotal: Int = 0,
                       val praiseRateTotal: String = "",
                       val scoreLabels: MutableList<ScoreLabel>?)
