/*
 * Custom view that fills its measured bounds with an opaque red trapezoid. The top edge spans the
 * full width, and the bottom edge is inset by the view's height on each side, giving 45-degree
 * sides.
 */
package com.cyroza.aftersale.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * serviceList items 梯形
 */
public class TrapezoidView extends View {
    private Path mPath = new Path();
    private Paint mPaint = new Paint();

    public TrapezoidView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(255, 203, 36, 48));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();
        mPath.moveTo(0, 0);
        mPath.lineTo(w, 0);
        mPath.lineTo(w - h, h);
        // With w=100 and h=20 the bottom edge runs from x=80 back to x=20, so the shape narrows by
        // 20 on each side.
        mPath.lineTo(h, h);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
