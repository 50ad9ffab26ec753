/*
 * Holds a phone, a price and a station code and name, each optional and defaulting to null.
 */
package com.cyroza.aftersale.bean

class EvaluationResult(
    var phone: String? = null,
    var price: String? = null,
    var stationCode: String? = null,
    var stationName: String? = null
)
