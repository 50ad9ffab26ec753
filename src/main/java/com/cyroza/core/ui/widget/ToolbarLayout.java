/*
 * Overlays a separately added TextView on a Toolbar sized to the core toolbar height, so the title
 * is centered on the whole bar regardless of the back icon and menu. Title setters write to that
 * TextView, while menus and the back click go to the Toolbar.
 */
package com.cyroza.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.MenuRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.cyroza.core.R;

/**
 * 页面标题栏：左侧返回、居中标题、右侧菜单
 */
public class ToolbarLayout extends FrameLayout {

    private final Toolbar mToolbar;
    private final TextView mTitleView;

    public ToolbarLayout(Context context) {
        this(context, null);
    }

    public ToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = getResources().getDimensionPixelSize(R.dimen.core_toolbar_height);
        mToolbar = new Toolbar(context);
        mToolbar.setNavigationIcon(R.drawable.core_ic_back);
        addView(mToolbar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Leaves four bar heights of room for the icons on both sides; e.g. a 1080px screen and a
        // 168px bar give 408px before the title ellipsizes.
        mTitleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - 4 * height);
        // Added after the toolbar, so it draws on top of it, centered within this layout.
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(@StringRes int resId) {
        mTitleView.setText(resId);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitleTxt(@StringRes int resId) {
        setTitle(resId);
    }

    public void inflateMenu(@MenuRes int menuRes) {
        mToolbar.inflateMenu(menuRes);
    }

    public Toolbar getToolBar() {
        return mToolbar;
    }

    public void setToolBarTextColor(int color) {
        // Affects only the centered title, not the Toolbar's icons or menu.
        mTitleView.setTextColor(color);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        mToolbar.setNavigationOnClickListener(listener);
    }
}
