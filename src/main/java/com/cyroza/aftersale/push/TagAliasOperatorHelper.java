/*
 * A single shared helper that turns a TagAliasBean into a JPush tag call. handleAction drops null
 * beans and alias requests and acts only on ACTION_ADD, forwarding the tags with the caller's
 * sequence number.
 */
package com.cyroza.aftersale.push;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送标签设置
 */
public class TagAliasOperatorHelper {
    public static final int ACTION_ADD = 1;
    public static int sequence = 1;
    private static final TagAliasOperatorHelper sInstance = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return sInstance;
    }

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public boolean isAliasAction;
    }

    /**
     * The sequence parameter shadows the static field of the same name; the argument, not the
     * field, is what reaches addTags.
     */
    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (bean == null || bean.isAliasAction) {
            return;
        }
        if (bean.action == ACTION_ADD) {
            JPushInterface.addTags(context, sequence, bean.tags);
        }
    }
}
