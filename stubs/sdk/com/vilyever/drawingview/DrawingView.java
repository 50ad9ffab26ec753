// Stand-in for the vilyever drawing view (not served by any registry): a plain signature pad. Touch strokes are
// drawn as paths; clear() starts again, and the current step is a clear step until something is drawn.
package com.vilyever.drawingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vilyever.drawingview.model.DrawingStep;

public class DrawingView extends View {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawingStep currentDrawingStep = new DrawingStep(true);

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
    }

    public DrawingStep getCurrentDrawingStep() {
        return currentDrawingStep;
    }

    public void clear() {
        path.reset();
        currentDrawingStep = new DrawingStep(true);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) path.moveTo(e.getX(), e.getY());
        else path.lineTo(e.getX(), e.getY());
        currentDrawingStep = new DrawingStep(false);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}
