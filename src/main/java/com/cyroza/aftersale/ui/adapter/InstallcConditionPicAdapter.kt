/*
 * Shows the image URLs in mData as full-width, fixed-height, center-cropped ImageViews that are
 * built in code rather than from a layout file.
 */
package com.cyroza.aftersale.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyroza.core.ui.adapter.AbsRecycleAdapter
import com.cyroza.core.utils.helper.ViewUtils

/**
 * 安装受限/无法服务的图片列表（图片 url）
 */
class InstallcConditionPicAdapter(private val mContext: Context) : AbsRecycleAdapter<String, InstallcConditionPicAdapter.PicViewHolder>() {

    class PicViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PicViewHolder {
        val imageView = ImageView(parent.context)
        /**
         * 90 dp in pixels: at density 3.0 this gives 270 px, and toInt drops any fraction.
         */
        val size = (parent.context.resources.displayMetrics.density * 90).toInt()
        imageView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return PicViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: PicViewHolder, position: Int) {
        // Loads images through mContext, the constructor's context, rather than the parent's
        // context.
        ViewUtils.showImage(mContext, holder.imageView, mData[position])
    }
}
