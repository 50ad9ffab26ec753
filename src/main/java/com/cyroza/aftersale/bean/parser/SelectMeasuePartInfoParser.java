/*
 * Parses a JSON array into a list of SelectMeasureAndPart objects; the TypeToken subclass keeps
 * the element type so Gson builds those objects instead of maps.
 */
package com.cyroza.aftersale.bean.parser;

import com.cyroza.aftersale.bean.SelectMeasureAndPart;
import com.google.gson.reflect.TypeToken;
import com.fennotix.volley.bean.parser.BaseParser;
import com.fennotix.volley.utils.GsonUtil;

import java.util.List;

public class SelectMeasuePartInfoParser extends BaseParser<List<SelectMeasureAndPart>> {
    @Override
    public List<SelectMeasureAndPart> parser(String json) {
        return GsonUtil.fromJson(json, new TypeToken<List<SelectMeasureAndPart>>() {
        }.getType());
    }
}
