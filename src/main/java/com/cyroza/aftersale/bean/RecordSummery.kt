/*
 * Carries commission amounts as nullable strings and invite, coupon and order counts defaulting to
 * zero.
 */
package com.cyroza.aftersale.bean

import androidx.annotation.Keep

@Keep
class RecordSummery(
    val anticipateIncome: String?,
    val claimCommission: String?,
    val couponCommission: String?,
    val inviteMembersNum: Int = 0,
    val inviteMembersTotal: Int = 0,
    val orderCouponTotal: Int = 0,
    val orderSkuTotal: Int = 0,
    //推新人获得的佣金
    val pullNewCommission: String?,
    val receiveCouponsNum: Int = 0,
    val receiveCouponsTotal: Int = 0,
    val skuCommission: String?
)
