/*
 * A data class that pairs an optional Receipt with an optional Good.
 */
package com.cyroza.aftersale.bean

data class DelayMainBean(
    var receipt: Receipt?,
    var good: Good?
)
