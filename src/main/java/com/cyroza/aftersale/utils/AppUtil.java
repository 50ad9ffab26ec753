/*
 * Static helpers that classify order sources and service types by exact string match, and strip
 * unwanted characters from remark text.
 */
package com.cyroza.aftersale.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtil {
    public static String remarkFilter(String content) {
        // Keeps only ASCII digits and letters, CJK ideographs U+4E00 to U+9FA5, and punctuation.
        // Everything else, including spaces and emoji, is removed.
        String regEx = "[^0-9a-zA-Z\\u4E00-\\u9FA5\\p{P}]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        return m.replaceAll("").trim();
    }

    /**
     * 通渠道
     * @param orderFrom
     * @param type 服务类型
     * @return
     */
    public static boolean isChannel(String orderFrom,String type){
        // True only for the two listed sources, and only when isSpeChannel rejects the type.
        return ("GSC_FACTORY".equals(orderFrom) || "ORDER_CENTER".equals(orderFrom)) && !AppUtil.isSpeChannel(type);
    }

    /**
     * 是否为网批
     * @param orderFrom
     * @return
     */
    public static boolean isNetP(String orderFrom){
        return "WANGPI".equals(orderFrom);
    }

    public static boolean isSpeChannel(String type){
        //服务套装
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        if (type.equals("SERVICE_SINGLE") || type.equals("SERVICE_CARD")) {
            return true;
        }
        return false;
    }
}
