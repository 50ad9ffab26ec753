/*
 * String helpers for URLs: a substring check against a fixed set of video-site hosts, a
 * file-extension check for images, and query stripping. A private helper also extracts and decodes
 * a link carried in an rlink query parameter.
 */
package com.cyroza.aftersale.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class UrlUtils {

    public static boolean isVideoURL(String url) {

        int markId = url.indexOf("?");
        if (markId > 0) { // 去掉url中的参数,进行匹配
            url = url.substring(0, markId);
        }
        // Matching is plain substring search on the query-free part, so any host or path
        // containing one of these strings counts. For example, "m.youku.com/abc" matches.
        if (url.contains("v.qq.com") || url.contains("iqiyi.com") || url.contains("youku.com") || url.contains("tv.sohu.com") || url.contains("pptv.com") || url.contains("le.com") || url.contains("mgtv.com"))
            return true;
        else return false;
    }


    /**
     * Regex patterns for video page URLs on several sites, each with a capture group around the
     * part naming the video. Double-brace initialization makes this an anonymous ArrayList
     * subclass.
     */
    private static List<String> sDefaultVideoUrlConfigs = new ArrayList<String>() {
        {
            add(".iqiyi.com/v_(\\w+).htm");
            add("v.qq.com/x/cover/(\\S+).htm");
            add("(v.qq.com/play.html\\?cid=(\\S+)&vid=)");
            add("v.qq.com/cover/(\\S+).htm");
            add("tv.sohu.com/v(\\S+).shtml");
            add("youku.com/video/id_(\\S+).htm");
            add("youku.com/v_show/id_(\\S+).htm");
        }
    };

    /**
     * 判断图片
     *
     * @param url
     * @return
     */
    public static boolean isPicUrl(String url) {
        // Case-sensitive and applied to the whole string, so "a.JPG" and "a.png?x=1" both return
        // false.
        return !TextUtils.isEmpty(url) && (url.endsWith(".gif") || url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".jpeg"));
    }


    /**
     * 获取url前缀
     *
     * @param target
     * @return
     */
    public static String getPrefixUrl(String target) {
        String prefix = null;
        // A "?" at index 0 is not treated as a query start, so "?a=1" is returned whole.
        int markId = target.indexOf("?");
        if (markId > 0) { // 去掉url中的参数
            prefix = target.substring(0, markId);
        } else {
            prefix = target;
        }
        return prefix;
    }

    /**
     * 针对爱奇艺外链视频url的处理，目前没用
     *
     * @param url
     * @return
     */
    private static String interceptorIQiyi(String url) {
        try {
            Uri uri = Uri.parse(url);
            // If rlink is absent, decoding null throws, and the catch makes the method return
            // null.
            String videoLinkStr = uri.getQueryParameter("rlink");
            videoLinkStr = URLDecoder.decode(videoLinkStr, "UTF-8");
            if (videoLinkStr.startsWith("//")) {
                videoLinkStr = "http:" + videoLinkStr;
            }
            return videoLinkStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
