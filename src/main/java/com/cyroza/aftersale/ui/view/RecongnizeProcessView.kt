/*
 * Draws a step-progress row whose current step comes from the RecongnizeProcessView XML attribute,
 * defaulting to 1. Each step reached turns its connecting line, its dot and its label red. The
 * checks are cumulative, so step 3 colors both the second and third stages. A value of 1 or lower
 * leaves the inflated layout as it is.
 */
package com.cyroza.aftersale.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cyroza.aftersale.R

/**
 * 人脸识别流程
 *
 */
class RecongnizeProcessView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        var view = LayoutInflater.from(context).inflate(R.layout.view_recongnize_process, this, true)
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.RecongnizeProcessView)
        val processStep = typeArray.getInteger(0, 1)
        typeArray.recycle()

        // Step 2 or higher marks the second stage.
        if (processStep > 1) {
            view.findViewById<View>(R.id.line_1).setBackgroundResource(R.color.circle_red)
            view.findViewById<TextView>(R.id.text_2).setBackgroundResource(R.drawable.shape_red_point)
            view.findViewById<TextView>(R.id.face_recognition).setTextColor(context.getResources().getColor(R.color.circle_red))
        }

        if (processStep > 2) {
            view.findViewById<View>(R.id.line_2).setBackgroundResource(R.color.circle_red)
            view.findViewById<TextView>(R.id.text_3).setBackgroundResource(R.drawable.shape_red_point)
            view.findViewById<TextView>(R.id.data_submission).setTextColor(context.getResources().getColor(R.color.circle_red))
        }
    }
}
