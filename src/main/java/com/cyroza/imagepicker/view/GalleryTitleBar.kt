/*
 * Compound view that inflates its layout into itself when constructed and exposes the back view,
 * title and ahead view only through setters. Listeners and enabled state live on the child views,
 * so calling a setter again replaces the previous listener. Its only constructor takes an
 * AttributeSet, so the bar can be declared in XML.
 */
package com.cyroza.imagepicker.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyroza.imagepicker.R

/**
 * 相册标题栏：返回、目录名（点击切换目录）、完成
 */
class GalleryTitleBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val mBackView: View
    private val mTitleView: TextView
    private val mAheadView: TextView

    init {
        // With attachToRoot true the layout becomes a child of this LinearLayout, so the
        // findViewById calls below must follow this line.
        LayoutInflater.from(context).inflate(R.layout.vw_gallery_title_bar, this, true)
        mBackView = findViewById(R.id.gallery_title_back)
        mTitleView = findViewById(R.id.gallery_title_name)
        mAheadView = findViewById(R.id.gallery_title_ahead)
    }

    fun setTitle(title: String?) {
        mTitleView.text = title
    }

    fun setRightButtonStatus(enable: Boolean) {
        // A disabled ahead view receives no clicks, so its listener does not fire.
        mAheadView.isEnabled = enable
    }

    fun setOnBackClickListener(listener: View.OnClickListener) {
        mBackView.setOnClickListener(listener)
    }

    fun setOnAheadClickListener(listener: View.OnClickListener) {
        mAheadView.setOnClickListener(listener)
    }

    fun setOnGalleryClickListener(listener: View.OnClickListener) {
        // The title text is the tap target; changing it with setTitle keeps this listener.
        mTitleView.setOnClickListener(listener)
    }
}
