/*
 * Applies a default primary colour and stroke width to the CircleProgressDrawable its parent
 * shows, but only for attributes the layout did not set.
 */
package com.cyroza.core.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.cyroza.core.R;

/**
 * Material 风格的旋转进度条：CircleProgressBar 加默认颜色和线宽
 */
public class MaterialDesignProgressBar extends CircleProgressBar {

    public MaterialDesignProgressBar(Context context) {
        this(context, null);
    }

    public MaterialDesignProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With null attrs, as from the one-argument constructor, no attribute has a value, so both
        // defaults apply.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        if (!a.hasValue(R.styleable.CircleProgressBar_color_arc)) {
            setProgressColor(ContextCompat.getColor(context, R.color.core_primary));
        }
        if (!a.hasValue(R.styleable.CircleProgressBar_stroke_width)) {
            getProgressDrawable().setStrokeWidth(getResources().getDimension(R.dimen.core_progress_stroke));
        }
        a.recycle();
    }

    private CircleProgressDrawable getProgressDrawable() {
        // The parent's image drawable must be a CircleProgressDrawable; any other drawable throws
        // ClassCastException here.
        return (CircleProgressDrawable) getDrawable();
    }

    public void setProgressColor(int color) {
        getProgressDrawable().setArcColor(color);
    }

    /**
     * 停止旋转动画
     */
    public void clearAnim() {
        clearAnimation();
    }
}
