/*
 * An ImageView that, when selected, darkens itself with a translucent black layer and draws a
 * primary-color border. The border segments are computed once in onMeasure from the first measured
 * size. onDraw reads them, so a selected draw relies on measurement having run first.
 */
package com.cyroza.imagepicker.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.cyroza.core.utils.PixelUtil
import com.cyroza.imagepicker.R

/**
 *描述: 触摸可获得线框的image
 */
class OnPressImageView : AppCompatImageView {
    private var mStrokeWidth: Float = 0.toFloat()
    private var pixels: FloatArray? = null
    private lateinit var mPaint: Paint

    constructor(context: Context) : super(context) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    ) {
        initPaint()
    }

    private fun initPaint() {
        mPaint = Paint()
        mPaint.color = resources.getColor(R.color.colorPrimary)
        mStrokeWidth = PixelUtil.dp2px(4f)
        mPaint.strokeWidth = mStrokeWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isSelected) {
            canvas.save()
            // An alpha of 196 out of 255 makes the overlay about 77% opaque black.
            canvas.drawARGB(196, 0, 0, 0)
            canvas.drawLines(pixels!!, mPaint)
            canvas.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The segments are computed only once, so a later size change keeps the first border
        // coordinates.
        if (pixels == null) {
            val width = measuredWidth
            val height = measuredHeight
            // There are four segments of four floats each (x0, y0, x1, y1): the top, right, bottom
            // and left edges, tracing the outline clockwise.
            pixels = floatArrayOf(
                0f, 0f, width.toFloat(), 0f,
                width.toFloat(), 0f, width.toFloat(), height.toFloat(),
                width.toFloat(), height.toFloat(), 0f, height.toFloat(),
                0f, height.toFloat(), 0f, 0f
            )
        }
    }
}
