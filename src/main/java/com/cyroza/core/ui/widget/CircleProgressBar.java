/*
 * Shows an endlessly spinning ring: an ImageView that displays a CircleProgressDrawable, styled
 * from XML attributes, and rotates itself around its own centre. The rotation starts in the
 * constructor, and setVisibility stops it when the view is hidden and restarts it when the view is
 * shown again.
 */
package com.cyroza.core.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.cyroza.core.R;

/**
 * 圆形进度条
 */
public class CircleProgressBar extends ImageView {

	/**
	 * One rotation instance, built once in initView and reused by every later startAnimation call
	 * in setVisibility.
	 */
	private Animation mAnimation;

	public CircleProgressBar(Context context) {
		super(context);
		initView(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		CircleProgressDrawable drawable = new CircleProgressDrawable();
		// The one-argument constructor passes null attrs, so the drawable keeps its own defaults;
		// from XML, unset colours fall back to transparent and an unset stroke width to 5.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
			int color_arc = a.getColor(R.styleable.CircleProgressBar_color_arc, Color.TRANSPARENT);
			int color_background = a.getColor(R.styleable.CircleProgressBar_color_background, Color.TRANSPARENT);
			float stroke_width = a.getDimension(R.styleable.CircleProgressBar_stroke_width, 5f);
			drawable.setStrokeWidth(stroke_width);
			drawable.setArcColor(color_arc);
			drawable.setBackgroundColor(color_background);
			// Recycle only after every attribute has been read, because the TypedArray cannot be
			// used once recycled.
			a.recycle();
		}
		setImageDrawable(drawable);
		// Pivots of 0.5 relative to self turn the view around its centre; 0 to 360 degrees over
		// 800 ms, linear, INFINITE with RESTART gives one steady turn every 0.8 s with no easing
		// at the seam.
		mAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setDuration(800);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setRepeatCount(Animation.INFINITE);
		mAnimation.setRepeatMode(Animation.RESTART);
		startAnimation(mAnimation);
	}

	@Override
	public void setVisibility(int visibility) {
		// Clearing before hiding means a gone or invisible view stops animating; for VISIBLE the
		// view is shown first and the rotation restarts from 0 degrees.
		if (View.GONE == visibility || View.INVISIBLE == visibility) {
			clearAnimation();
			super.setVisibility(visibility);
		} else {
			super.setVisibility(visibility);
			startAnimation(mAnimation);
		}
	}
}
