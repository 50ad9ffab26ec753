/*
 * Parses a JSON array string into a list of AccountDetail objects through Gson, filling
 * BaseParser's parser hook for this element type.
 */
package com.cyroza.aftersale.bean.parser

import com.cyroza.aftersale.bean.AccountDetail
import com.google.gson.reflect.TypeToken
import com.fennotix.volley.bean.parser.BaseParser
import com.fennotix.volley.utils.GsonUtil

class AccountDetailParser : BaseParser<List<AccountDetail>>() {
    override fun parser(json: String): List<AccountDetail> {
        // The anonymous TypeToken subclass keeps the full generic List type at runtime, which
        // erasure would otherwise drop.
        val type = object : TypeToken<List<AccountDetail>>() {

        }.type
        return GsonUtil.fromJson<List<AccountDetail>>(json, type)
    }
}
