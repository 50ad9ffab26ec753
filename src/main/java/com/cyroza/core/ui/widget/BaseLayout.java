/*
 * Stacks a content view with progress, empty and error views in one FrameLayout and keeps exactly
 * one of them visible. Only Builder.build creates it: it inflates the default state layouts,
 * attaches the click callbacks and starts on the progress view. The show methods then switch the
 * visible state.
 */
package com.cyroza.core.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.cyroza.core.R;

/**
 * 页面状态容器：加载中 / 内容 / 空数据 / 出错，一次只显示其中一个
 */
public class BaseLayout extends FrameLayout {

    private View mContentView;
    private View mProgressView;
    private View mEmptyView;
    private View mErrorView;

    private BaseLayout(Context context) {
        super(context);
    }

    public void showProgressView() {
        show(mProgressView);
    }

    public void showContentView() {
        show(mContentView);
    }

    public void showEmptyView() {
        show(mEmptyView);
    }

    public void showErrorView() {
        show(mErrorView);
    }

    private void show(View target) {
        for (View v : new View[]{mContentView, mProgressView, mEmptyView, mErrorView}) {
            // The target becomes VISIBLE and the other three GONE, so each show call fully
            // replaces the previous state.
            v.setVisibility(v == target ? VISIBLE : GONE);
        }
    }

    public static class Builder {
        private final Context mContext;
        private View mEmptyView;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setEmptyView(@LayoutRes int layoutId) {
            // Inflated without a parent, so the layout's root params are dropped; build replaces
            // them with full-size params anyway.
            return setEmptyView(LayoutInflater.from(mContext).inflate(layoutId, null));
        }

        public Builder setEmptyView(View emptyView) {
            mEmptyView = emptyView;
            return this;
        }

        /**
         * Wraps content; the progress view shows first on a progressBg colour resource. Taps on
         * the empty and error views go to onEmptyClick and onErrorClick.
         */
        public BaseLayout build(View content, int progressBg, OnClickListener onEmptyClick,
                                OnClickListener onErrorClick) {
            BaseLayout layout = new BaseLayout(mContext);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            layout.mContentView = content;
            layout.mProgressView = inflater.inflate(R.layout.core_layout_progress, layout, false);
            // 0 means no resource, so the inflated layout's own background stays.
            if (progressBg != 0) {
                layout.mProgressView.setBackgroundResource(progressBg);
            }
            layout.mEmptyView = mEmptyView != null ? mEmptyView
                    : inflater.inflate(R.layout.core_layout_empty, layout, false);
            layout.mErrorView = inflater.inflate(R.layout.core_layout_error, layout, false);
            layout.mEmptyView.setOnClickListener(onEmptyClick);
            layout.mErrorView.setOnClickListener(onErrorClick);
            // addView rejects a view that already has a parent, so content must be detached, and a
            // Builder holding a custom empty view can build only once.
            for (View v : new View[]{content, layout.mProgressView, layout.mEmptyView, layout.mErrorView}) {
                layout.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
            // Every new layout starts in the loading state, and the caller switches it when data
            // arrives.
            layout.showProgressView();
            return layout;
        }
    }
}
