/*
 * RecyclerView adapter that binds each folder's name, image count and first image as cover. Row
 * taps go to one optional listener, which receives the tapped Folder. The adapter keeps the list
 * it was given, so the owner must send notify calls after changing it.
 */
package com.cyroza.imagepicker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyroza.core.utils.SystemUtil
import com.cyroza.imagepicker.R
import com.cyroza.imagepicker.bean.Folder

/**
 * 相册目录列表：封面、名称与张数
 */
class GalleryNameAdapter(private val mContext: Context, private val mFolders: List<Folder>) :
    RecyclerView.Adapter<GalleryNameAdapter.FolderViewHolder>() {

    private var mListener: OnRecyclerItemClickListener? = null

    fun setOnRecyclerItemClickListener(listener: OnRecyclerItemClickListener?) {
        mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        return FolderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.vw_gallery_name_item, parent, false))
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val folder = mFolders[position]
        val images = folder.images
        holder.nameView.text = folder.name
        // A folder with null images shows a count of 0 and no cover load.
        holder.countView.text = (images?.size ?: 0).toString()
        val cover = images?.firstOrNull()
        if (cover != null) {
            // From Android Q the content Uri is loaded; on older versions, the file path.
            Glide.with(mContext).load(if (SystemUtil.isAndroidQ()) cover.uri else cover.path).into(holder.coverView)
        }
        // The listener is read at tap time, so one set after binding still works; with none set,
        // taps do nothing.
        holder.itemView.setOnClickListener { mListener?.onGalleryItemClick(folder) }
    }

    override fun getItemCount(): Int = mFolders.size

    class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverView: ImageView = view.findViewById(R.id.gallery_folder_cover)
        val nameView: TextView = view.findViewById(R.id.gallery_folder_name)
        val countView: TextView = view.findViewById(R.id.gallery_folder_count)
    }

    interface OnRecyclerItemClickListener {
        fun onGalleryItemClick(folder: Folder)
    }
}
