/*
 * Dialog fragment that shows one image resource. setRes and setOndismissListener return the
 * fragment so they can be chained before show. Any dismissal, including a tap on the image, runs
 * the listener.
 */
package com.cyroza.aftersale.ui.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment

/**
 * 引导图弹窗：显示一张引导图片，点击关闭
 */
class GuideDialog : DialogFragment() {
    /**
     * Drawable resource id; 0 until setRes is called.
     */
    private var mRes = 0
    private var mOnDismissListener: (() -> Unit)? = null

    fun setRes(res: Int): GuideDialog {
        mRes = res
        return this
    }

    fun setOndismissListener(listener: () -> Unit): GuideDialog {
        mOnDismissListener = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val imageView = ImageView(inflater.context)
        // Lets the image view resize so that it keeps the drawable's aspect ratio.
        imageView.adjustViewBounds = true
        imageView.setImageResource(mRes)
        imageView.setOnClickListener { dismiss() }
        return imageView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal handling, on every dismiss.
        mOnDismissListener?.invoke()
    }
}
