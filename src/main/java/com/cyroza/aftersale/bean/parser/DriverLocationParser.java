/*
 * Parses a JSON array of numbers into a list of Doubles, using a TypeToken subclass so Gson keeps
 * the element type.
 */
package com.cyroza.aftersale.bean.parser;

import com.google.gson.reflect.TypeToken;
import com.fennotix.volley.bean.parser.BaseParser;
import com.fennotix.volley.utils.GsonUtil;

import java.util.List;

public class DriverLocationParser extends BaseParser<List<Double>> {
    @Override
    public List<Double> parser(String json) {
        return GsonUtil.fromJson(json, new TypeToken<List<Double>>() {
        }.getType());
    }
}
