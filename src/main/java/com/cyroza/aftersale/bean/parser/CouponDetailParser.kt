/*
 * Parses a JSON array string into a list of CouponDetail objects, implementing BaseParser's parser
 * hook with Gson.
 */
package com.cyroza.aftersale.bean.parser

import com.cyroza.aftersale.bean.CouponDetail
import com.google.gson.reflect.TypeToken
import com.fennotix.volley.bean.parser.BaseParser
import com.fennotix.volley.utils.GsonUtil

class CouponDetailParser : BaseParser<List<CouponDetail>>() {
    override fun parser(json: String): List<CouponDetail> {
        // Capturing List<CouponDetail> through TypeToken lets Gson build CouponDetail elements
        // instead of untyped maps.
        val type = object : TypeToken<List<CouponDetail>>() {
        }.type
        return GsonUtil.fromJson<List<CouponDetail>>(json, type)
    }

}
