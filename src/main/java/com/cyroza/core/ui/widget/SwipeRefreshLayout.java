/*
 * Forwards to SwipeRefresh; its nested listener extends the parent's, so its implementations can
 * be passed to setOnPullUpRefreshListener.
 */
package com.cyroza.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 SwipeRefresh 相同的控件，保留此名供布局和代码使用
 */
public class SwipeRefreshLayout extends SwipeRefresh {

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPullUpRefreshListener extends SwipeRefresh.OnPullUpRefreshListener {
    }
}
