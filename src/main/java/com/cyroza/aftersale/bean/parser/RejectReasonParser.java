/*
 * Parses a JSON array into a list of RejectReason objects, with a TypeToken subclass supplying the
 * generic element type to Gson.
 */
package com.cyroza.aftersale.bean.parser;

import com.cyroza.aftersale.bean.RejectReason;
import com.google.gson.reflect.TypeToken;
import com.fennotix.volley.bean.parser.BaseParser;
import com.fennotix.volley.utils.GsonUtil;

import java.util.List;

public class RejectReasonParser extends BaseParser<List<RejectReason>> {
    @Override
    public List<RejectReason> parser(String json) {
        return GsonUtil.fromJson(json, new TypeToken<List<RejectReason>>() {
        }.getType());
    }
}
