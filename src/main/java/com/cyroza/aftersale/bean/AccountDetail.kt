package com.cyroza.aftersale.bean

/**积分账户单日明细
 */
data class AccountDetail(
    val commission: String?, val orderAmount: String?,
    val orderDate: String?, val orderNum: String?
)
