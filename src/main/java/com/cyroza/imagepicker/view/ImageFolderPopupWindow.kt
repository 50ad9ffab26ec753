/*
 * Shows a folder list in a popup that is half the screen wide, using a vertical RecyclerView
 * backed by GalleryNameAdapter. Callers reach that adapter through getAdapter. The height is one
 * item height per folder, capped at 60% of the screen height. Dismissing the popup sets the host
 * activity window's alpha back to 1.
 */
package com.cyroza.imagepicker.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyroza.core.utils.helper.ResHelper
import com.cyroza.imagepicker.R
import com.cyroza.imagepicker.adapter.GalleryNameAdapter
import com.cyroza.imagepicker.bean.Folder

/**
 *描述: 照片目标选择pop
 */
class ImageFolderPopupWindow(context: Activity, mediaFolderList: ArrayList<Folder>) : PopupWindow() {

    private val mMediaFolderList: ArrayList<Folder> = mediaFolderList
    private val mContext: Activity = context
    private var mAdapter: GalleryNameAdapter

    init {
        val recyclerView =
            LayoutInflater.from(context).inflate(R.layout.vw_gallery_pop, null) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mAdapter = GalleryNameAdapter(context, mediaFolderList)
        recyclerView.adapter = mAdapter
        contentView = recyclerView

        val width = (context.resources.displayMetrics.widthPixels * 0.5f).toInt()
        // For example, 20 folders at 48px each give 960px; on a 1280px-high screen the cap is 768,
        // so the height becomes 768.
        var height = (mediaFolderList.size *
                ResHelper.getDimen(R.dimen.gallery_pop_item_height)).toInt()
        val maxHeight = (context.resources.displayMetrics.heightPixels * 0.6f).toInt()
        if (height > maxHeight) {
            height = maxHeight
        }
        this.height = height
        this.width = width

        setBackgroundDrawable(ColorDrawable(0xf1131313.toInt()))
        isOutsideTouchable = true
        // Being focusable and touchable outside lets a tap outside the popup close it.
        isFocusable = true
    }

    fun getAdapter() = mAdapter

    override fun dismiss() {
        super.dismiss()
        val lp: WindowManager.LayoutParams? = mContext.window.attributes
        lp?.alpha = 1f
        mContext.window.attributes = lp
    }

}
