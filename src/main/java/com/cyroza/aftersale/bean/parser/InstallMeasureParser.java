/*
 * Parses a JSON array into MeasureInfoPage.MeasureInfo objects; the TypeToken subclass captures
 * the generic list type, which a plain List.class could not carry past erasure.
 */
package com.cyroza.aftersale.bean.parser;

import com.cyroza.aftersale.bean.MeasureInfoPage;
import com.google.gson.reflect.TypeToken;
import com.fennotix.volley.bean.parser.BaseParser;
import com.fennotix.volley.utils.GsonUtil;

import java.util.List;

public class InstallMeasureParser extends BaseParser<List<MeasureInfoPage.MeasureInfo>> {
    @Override
    public List<MeasureInfoPage.MeasureInfo> parser(String json) {
        return GsonUtil.fromJson(json, new TypeToken<List<MeasureInfoPage.MeasureInfo>>() {
        }.getType());
    }
}
