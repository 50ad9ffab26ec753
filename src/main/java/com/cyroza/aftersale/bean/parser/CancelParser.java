/*
 * Turns a JSON array string into a list of CancelBean objects; the anonymous TypeToken subclass
 * keeps the full List<CancelBean> type so Gson builds typed elements.
 */
package com.cyroza.aftersale.bean.parser;

import com.cyroza.aftersale.bean.CancelBean;
import com.google.gson.reflect.TypeToken;
import com.fennotix.volley.bean.parser.BaseParser;
import com.fennotix.volley.utils.GsonUtil;

import java.util.List;

public class CancelParser extends BaseParser<List<CancelBean>> {
    @Override
    public List<CancelBean> parser(String json) {
        return GsonUtil.fromJson(json, new TypeToken<List<CancelBean>>() {
        }.getType());
    }
}
