/*
 * Parses a JSON array string into a list of MemberDetail objects, implementing BaseParser's parser
 * hook with Gson.
 */
package com.cyroza.aftersale.bean.parser

import com.cyroza.aftersale.bean.MemberDetail
import com.google.gson.reflect.TypeToken
import com.fennotix.volley.bean.parser.BaseParser
import com.fennotix.volley.utils.GsonUtil

class MemberDetailParser : BaseParser<List<MemberDetail>>(){
    override fun parser(json: String): List<MemberDetail> {
        // TypeToken preserves the element type so Gson deserializes each entry as MemberDetail,
        // not a generic map.
        val type = object : TypeToken<List<MemberDetail>>() {

        }.type
        return GsonUtil.fromJson<List<MemberDetail>>(json, type)
    }
}
