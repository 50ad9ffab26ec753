/*
 * Parses a JSON array into a list of PartsInfoPage objects, passing a TypeToken-captured generic
 * type so Gson creates PartsInfoPage elements rather than generic maps.
 */
package com.cyroza.aftersale.bean.parser;

import com.cyroza.aftersale.bean.PartsInfoPage;
import com.google.gson.reflect.TypeToken;
import com.fennotix.volley.bean.parser.BaseParser;
import com.fennotix.volley.utils.GsonUtil;

import java.util.List;

public class InstallPartsParser extends BaseParser<List<PartsInfoPage>> {
    @Override
    public List<PartsInfoPage> parser(String json) {
        return GsonUtil.fromJson(json, new TypeToken<List<PartsInfoPage>>() {
        }.getType());
    }
}
