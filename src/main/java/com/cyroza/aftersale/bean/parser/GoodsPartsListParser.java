/*
 * Turns a JSON array into a list of GoodsParts for the request layer's BaseParser.
 */
package com.cyroza.aftersale.bean.parser;

import com.cyroza.aftersale.bean.GoodsParts;
import com.google.gson.reflect.TypeToken;
import com.fennotix.volley.bean.parser.BaseParser;
import com.fennotix.volley.utils.GsonUtil;

import java.util.List;

public class GoodsPartsListParser extends BaseParser<List<GoodsParts>> {
    @Override
    public List<GoodsParts> parser(String json) {
        // The anonymous TypeToken subclass keeps the full generic type List<GoodsParts>, so Gson
        // builds GoodsParts elements rather than generic maps.
        return GsonUtil.fromJson(json, new TypeToken<List<GoodsParts>>() {
        }.getType());
    }
}
