/*
 * Shows a grid of images in a RecyclerView, optionally preceded by a camera tile, and tracks the
 * images the user picks in the order they were picked. refresh replaces the image list.
 * onCreateViewHolder picks a layout by view type, and onBindViewHolder loads each image with Glide
 * and draws its selected state from mSelectImages. Tapping an image goes through checkedImage,
 * which toggles it within the mMaxCount limit and redraws. Tapping the camera tile is passed to
 * the listener.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cyroza.core.utils.SystemUtil
import com.cyroza.core.utils.helper.UIHelper
import com.cyroza.imagepicker.R
import com.cyroza.imagepicker.adapter.holder.EmptyViewHolder
import com.cyroza.imagepicker.bean.Image

class GalleryAdapter(context: Context, needCamera: Boolean, maxNum: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 是否打开相机
    private val openCamera: Boolean
    private val mInflater: LayoutInflater
    private val mContext: Context
    /**
     * Backing list for the image tiles; refresh clears and refills this same instance.
     */
    private var mImages: ArrayList<Image> = ArrayList()

    //选中的图片集合
    private val mSelectImages = ArrayList<Image>()

    //最大图片数
    private var mMaxCount: Int

    private var mOnRecyclerItemClickListener: OnRecyclerItemClickListener? = null

    /**
     * Fixed at construction; when true, images are loaded from uri, otherwise from path.
     */
    private val isAndroidQ: Boolean

    init {
        this.openCamera = needCamera
        this.mMaxCount = maxNum
        this.mContext = context
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        isAndroidQ = SystemUtil.isAndroidQ()
    }

    fun setOnRecyclerItemClickListener(listener: OnRecyclerItemClickListener?) {
        this.mOnRecyclerItemClickListener = listener
    }

    /**
     * Returns the live list in pick order, so changes made by the caller change what the adapter
     * draws.
     */
    fun getSelectImages(): ArrayList<Image> {
        return mSelectImages
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        // Because getItemViewType returns the position, viewType 0 means the first row, which
        // becomes the camera tile only when openCamera is set.
        if (viewType == 0 && openCamera) {
            val view = mInflater.inflate(R.layout.vw_gallery_camera_item, parent, false)
            view.tag = viewType
            vh = EmptyViewHolder(view)
        } else {
            val view = mInflater.inflate(R.layout.vw_gallery_item, parent, false)
            view.tag = viewType
            vh = GalleryViewHolder(view)
        }
        return vh
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EmptyViewHolder -> {
                holder.itemView.setOnClickListener { mOnRecyclerItemClickListener?.onCameraClick() }
            }
            is GalleryViewHolder -> {
                // Skips the camera tile, e.g. position 3 with the camera on maps to mImages[2].
                val index = if (openCamera) {
                    position - 1
                } else {
                    position
                }
                val image = mImages[index]
                val file = if (isAndroidQ) {
                    image.uri
                } else {
                    image.path
                }

                //显示图片
                Glide.with(mContext)
                        .load(if (isAndroidQ) {
                            image.uri
                        } else {
                            image.path
                        })
                        .apply(RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(holder.imageView)


                // The badge shows the 1-based pick order, e.g. the third image picked shows 3; the
                // index is ignored when the image is not selected.
                setItemSelect(holder, mSelectImages.contains(image), mSelectImages.indexOf(image))

                holder.itemView.setOnClickListener { checkedImage(holder, image) }
            }
        }
    }

    private fun setItemSelect(holder: GalleryViewHolder, isChecked: Boolean, mSeletedPos: Int) {
        if (isChecked) {
            holder.imageView.isSelected = true
            holder.numView.visibility = View.VISIBLE
            holder.numView.text = (mSeletedPos + 1).toString()
        } else {
            holder.imageView.isSelected = false
            holder.numView.visibility = View.GONE
        }
    }

    /**
     * 选择图片操作
     *
     * @param holder
     * @param image
     */
    private fun checkedImage(holder: GalleryViewHolder, image: Image) {
        // Removing a pick shifts the numbers of later picks, so every visible tile is rebound.
        if (mSelectImages.contains(image)) {
            mSelectImages.remove(image)
            notifyDataSetChanged()
        } else {
            // 判断选择数量问题
            if (mMaxCount > 0 && mSelectImages.size >= mMaxCount) {
                if (mSelectImages.size >= mMaxCount) {
                    UIHelper.shortToast("最多只能选" + mMaxCount + "张图片")
                    return
                }
            } else {
                mSelectImages.add(image)
                setItemSelect(holder, true, mSelectImages.indexOf(image))
                //刷新界面
                if (mSelectImages.size >= mMaxCount) notifyDataSetChanged()
            }
        }
    }

    /**
     * Passing null empties the grid.
     */
    fun refresh(data: ArrayList<Image>?) {
        mImages.clear()
        if (data != null)
            mImages.addAll(data)

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // One extra row for the camera tile, which sits at position 0.
        return if (openCamera) {
            mImages.size + 1
        } else {
            mImages.size
        }
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    interface OnRecyclerItemClickListener {

        fun onCameraClick()

    }

    inner class GalleryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val imageView: ImageView = view.findViewById<ImageView>(R.id.iv)!!

        val numView: TextView = view.findViewById<TextView>(R.id.num)!!
    }

}
