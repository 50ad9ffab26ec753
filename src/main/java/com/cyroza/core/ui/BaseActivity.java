/*
 * Base activity that wraps each content view in optional layers and ties cleanup to onDestroy.
 * setContentView nests the view in a BaseLayout for progress, empty and error states, then under a
 * ToolbarLayout, then beneath a full-size watermark overlay. Each step is gated by a hook that
 * subclasses override. Registration with AppContextManager in onCreate is undone in onDestroy,
 * which also closes the loading dialog, ends collected subscriptions and drops the RxBusManager
 * entries owned by this activity.
 */
package com.cyroza.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cyroza.core.AppContextManager;
import com.cyroza.core.R;
import com.cyroza.core.data.manager.RxBusManager;
import com.cyroza.core.data.manager.WatermarkManager;
import com.cyroza.core.ui.widget.BaseLayout;
import com.cyroza.core.ui.widget.LoadingDialog;
import com.cyroza.core.ui.widget.ToolbarLayout;
import com.cyroza.core.utils.GenericUtil;
import com.cyroza.core.utils.handler.WeakHandler;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Activity 基类：标题栏、水印、状态布局、加载框、Rx 订阅管理；mViewModel 按泛型参数创建
 */
public class BaseActivity<VM> extends AppCompatActivity {

    /**
     * Built from the subclass's first type argument.
     */
    protected VM mViewModel;
    protected ToolbarLayout mToolbarLayout;
    /**
     * 由需要的子类创建（如网页页面）
     */
    protected WeakHandler mHandler;

    private BaseLayout mBaseLayout;
    private LoadingDialog mProgressDialog;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so it already exists for anything that call leads to.
        mViewModel = GenericUtil.newTypeArgument(this, BaseActivity.class, 0);
        super.onCreate(savedInstanceState);
        AppContextManager.addActivity(this);
        getWindow().setStatusBarColor(getStatusBarColor());
    }

    @Override
    public void setContentView(int layoutResID) {
        // A throwaway FrameLayout parent lets the root's layout attributes be read without
        // attaching the view, so the view arrives free to be wrapped.
        setContentView(getLayoutInflater().inflate(layoutResID, new FrameLayout(this), false));
    }

    @Override
    public void setContentView(View view) {
        View content = view;
        // Layers are applied innermost first; turning one off leaves the others in place.
        if (hasBaseLayout()) {
            mBaseLayout = getLayoutBuilder().build(view, getProgressBg(),
                    v -> onClickEmpty(), v -> onClickRetry());
            content = mBaseLayout;
        }
        if (isToolbarEnable()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            mToolbarLayout = new ToolbarLayout(this);
            mToolbarLayout.setBackgroundColor(getToolbarBgColor());
            mToolbarLayout.setOnLeftClickListener(this::onToolbarLeftClick);
            mToolbarLayout.getToolBar().setOnMenuItemClickListener(item -> {
                onToolbarMenuItemClick(item);
                // Every menu click counts as handled.
                return true;
            });
            root.addView(mToolbarLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Zero height with weight 1 makes the content fill whatever space the toolbar leaves.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            content = root;
        }
        if (isEnableWatermark()) {
            FrameLayout root = new FrameLayout(this);
            root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Added after the content, so it draws on top across the whole area.
            root.addView(new WatermarkView(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            content = root;
        }
        super.setContentView(content);
    }

    @Override
    protected void onDestroy() {
        // All cleanup runs before super.onDestroy.
        dismissProgressDialog();
        mSubscriptions.unsubscribe();
        // Removes every bus entry registered with this activity as owner, on any tag.
        RxBusManager.unregister(this);
        AppContextManager.removeActivity(this);
        super.onDestroy();
    }

    protected boolean isEnableWatermark() {
        return true;
    }

    protected boolean isToolbarEnable() {
        return true;
    }

    /**
     * 是否允许侧滑返回
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Off by default, so mBaseLayout stays null and the show*View methods do nothing.
     */
    protected boolean hasBaseLayout() {
        return false;
    }

    /**
     * 加载中页面的背景色资源
     */
    protected int getProgressBg() {
        // A color resource id, not a color value; it is handed to the layout builder.
        return R.color.core_bg;
    }

    protected BaseLayout.Builder getLayoutBuilder() {
        return new BaseLayout.Builder(this);
    }

    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.core_primary_dark);
    }

    protected int getToolbarBgColor() {
        return ContextCompat.getColor(this, R.color.core_primary);
    }

    /**
     * The toolbar's left button behaves like the back key.
     */
    public void onToolbarLeftClick(View view) {
        onBackPressed();
    }

    protected void onToolbarMenuItemClick(MenuItem item) {
    }

    public void onClickEmpty() {
    }

    public void onClickRetry() {
    }

    public void showProgressView() {
        if (mBaseLayout != null) {
            mBaseLayout.showProgressView();
        }
    }

    public void showContentView() {
        if (mBaseLayout != null) {
            mBaseLayout.showContentView();
        }
    }

    public void showEmptyView() {
        if (mBaseLayout != null) {
            mBaseLayout.showEmptyView();
        }
    }

    public void showErrorView() {
        if (mBaseLayout != null) {
            mBaseLayout.showErrorView();
        }
    }

    public void showProgressDialog(@StringRes int resId) {
        // Any previous dialog is closed first, so at most one is tracked.
        dismissProgressDialog();
        mProgressDialog = new LoadingDialog(this, getString(resId));
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so a later call starts fresh.
        mProgressDialog = null;
    }

    /**
     * All added subscriptions end in onDestroy. Any added after that are unsubscribed at once by
     * the closed composite.
     */
    public void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    /**
     * 在内容上方平铺 WatermarkManager 中的文字，不拦截点击
     */
    private static class WatermarkView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        WatermarkView(Context context) {
            super(context);
            mPaint.setColor(0x1A000000);
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                    context.getResources().getDisplayMetrics()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Read on every draw, so new content appears on the next redraw; an empty list draws
            // nothing.
            List<String> lines = WatermarkManager.getInstance().getWatermarkContent();
            if (lines.isEmpty()) {
                return;
            }
            float lineHeight = mPaint.getTextSize() * 1.5f;
            // Tiles repeat every half width across.
            float stepX = getWidth() / 2f;
            // Each block of lines is followed by three blank line heights. For example, 42 px text
            // gives 63 px lines, so 2 lines repeat every 63 × 5 = 315 px.
            float stepY = lineHeight * (lines.size() + 3);
            canvas.save();
            // Rotates 30 degrees counter-clockwise about the centre. The loops then run from minus
            // one to two times the size in each direction, so tiles still reach the corners after
            // rotation.
            canvas.rotate(-30, getWidth() / 2f, getHeight() / 2f);
            for (float y = -getHeight(); y < getHeight() * 2; y += stepY) {
                for (float x = -getWidth(); x < getWidth() * 2; x += stepX) {
                    for (int i = 0; i < lines.size(); i++) {
                        canvas.drawText(lines.get(i), x, y + i * lineHeight, mPaint);
                    }
                }
            }
            canvas.restore();
        }
    }
}
