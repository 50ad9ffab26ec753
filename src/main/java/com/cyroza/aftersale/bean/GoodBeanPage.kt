/*
 * Holds one page of goods as a list of GoodBean entries, which may be null.
 */
package com.cyroza.aftersale.bean

data class GoodBeanPage(
    var list: List<GoodBean>?
)
