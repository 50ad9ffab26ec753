/*
 * Parses a JSON array into a list of ReceiptCollectionInfo objects; the anonymous TypeToken
 * subclass carries the element type that erasure would otherwise drop.
 */
package com.cyroza.aftersale.bean.parser;

import com.cyroza.aftersale.bean.ReceiptCollectionInfo;
import com.google.gson.reflect.TypeToken;
import com.fennotix.volley.bean.parser.BaseParser;
import com.fennotix.volley.utils.GsonUtil;

import java.util.List;

public class ReceiptInfoParser extends BaseParser<List<ReceiptCollectionInfo>> {

    @Override
    public List<ReceiptCollectionInfo> parser(String json) {
        return GsonUtil.fromJson(json, new TypeToken<List<ReceiptCollectionInfo>>() {
        }.getType());
    }
}
