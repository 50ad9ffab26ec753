/*
 * Renders a view at its current width and height into a new ARGB_8888 bitmap by drawing it onto a
 * canvas.
 */
package com.cyroza.aftersale.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object ViewUtil{

    /**
     * 将view转换成bitmap
     */
    fun View.createBitmap():Bitmap{
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        draw(canvas);
        return bitmap
    }

}
