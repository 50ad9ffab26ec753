/*
 * Binds each cell of the core grid layout to a Photo by loading the photo's url into the cell.
 */
package com.cyroza.aftersale.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.cyroza.aftersale.bean.Photo
import com.cyroza.core.ui.widget.AbsGridLayout
import com.cyroza.core.utils.helper.ViewUtils

/**
 * 图片网格：每格显示一张 Photo 的 url
 */
class ImageGridLayout(context: Context, attrs: AttributeSet?) : AbsGridLayout<Photo>(context, attrs) {
    override fun onBindItemView(itemView: View, position: Int, item: Photo) {
        // Each item view must be an ImageView, because it is cast directly.
        ViewUtils.showImage(context, itemView as ImageView, item.url)
    }
}
