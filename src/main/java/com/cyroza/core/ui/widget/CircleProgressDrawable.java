/*
 * Draws a fixed ring plus a three-quarter arc inside the largest centered square of its bounds,
 * using two stroke paints that share width, alpha and colour filter. The background ring starts
 * transparent, and the drawable reports a 36dp intrinsic size.
 */
package com.cyroza.core.ui.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 圆环进度图：底色整圆加一段弧，旋转由持有它的 View 完成
 */
public class CircleProgressDrawable extends Drawable {

    /**
     * Uses the system display metrics, computed once when the class loads, rather than any view's
     * resources.
     */
    private static final int SIZE = (int) (36 * Resources.getSystem().getDisplayMetrics().density);

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CircleProgressDrawable() {
        for (Paint p : new Paint[]{mArcPaint, mBgPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeWidth(5f);
        }
        // 0 is fully transparent, so only the arc shows until setBackgroundColor is called.
        mBgPaint.setColor(0);
    }

    public void setStrokeWidth(float width) {
        mArcPaint.setStrokeWidth(width);
        mBgPaint.setStrokeWidth(width);
        invalidateSelf();
    }

    public void setArcColor(int color) {
        mArcPaint.setColor(color);
        invalidateSelf();
    }

    public void setBackgroundColor(int color) {
        mBgPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float half = mArcPaint.getStrokeWidth() / 2;
        mRect.set(getBounds());
        float size = Math.min(mRect.width(), mRect.height());
        // Shrinks the rect to the centered square and insets it by half the stroke so the stroke
        // stays inside the bounds; e.g. bounds 100x60 with stroke 5 give the rect 22.5, 2.5, 77.5,
        // 57.5.
        mRect.set(mRect.centerX() - size / 2 + half, mRect.centerY() - size / 2 + half,
                mRect.centerX() + size / 2 - half, mRect.centerY() + size / 2 - half);
        canvas.drawOval(mRect, mBgPaint);
        // Starts at the top, -90 degrees, and sweeps 270 degrees clockwise.
        canvas.drawArc(mRect, -90, 270, false, mArcPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return SIZE;
    }

    @Override
    public int getIntrinsicHeight() {
        return SIZE;
    }

    @Override
    public void setAlpha(int alpha) {
        mArcPaint.setAlpha(alpha);
        mBgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mArcPaint.setColorFilter(colorFilter);
        mBgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
