/*
 * Manages a list of photo upload slots, each a SelectBean whose empty fileName means no photo has
 * been chosen yet. An empty slot shows its label and sends taps to
 * IReceiptListener.clickToSelectPhoto. A filled slot shows the image, plus a delete button unless
 * scan mode is on, and that button clears fileName. The host fills a slot with addData, checks
 * required slots with getHasToHintText and collects the chosen files with getFilePaths.
 * getRepairAndInstallPhotoBean and initPhotoBean build fresh slot lists in which the first three
 * slots are required.
 */
package com.cyroza.aftersale.ui.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.SelectBean
import com.cyroza.core.ui.adapter.AbsRecycleAdapter
import com.cyroza.core.utils.helper.ViewUtils
import com.fennotix.volley.utils.ResUtil
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_upload_item.*

class ReceiptRecyclerAdapter(private val mContext: Context, private var mIsScan: Boolean) : AbsRecycleAdapter<SelectBean, ReceiptRecyclerAdapter.ViewHolder>() {
    private var mLayoutInflater = LayoutInflater.from(mContext)
    // Until setListener is called, taps on empty slots do nothing.
    private var mListener: IReceiptListener? = null

    interface IReceiptListener {
        fun clickToSelectPhoto(num: Int, pos: Int)
    }

    // No notify call is made here, so the new mode only shows on rows as they are next bound.
    fun setIsScan(isScan: Boolean) {
        mIsScan = isScan
    }

    fun setListener(listener: IReceiptListener) {
        mListener = listener
    }

    // Replaces the fileName of an existing slot and does not insert a row. A null path or an index
    // at or beyond the size is ignored. The rebind also swaps the slot's listeners to the filled
    // state.
    fun addData(pos: Int, data: String?) {
        data ?: return
        if (pos >= mData.size) {
            return
        }
        mData[pos].fileName = data
        notifyItemChanged(pos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mLayoutInflater.inflate(R.layout.layout_upload_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mData[position]
        holder.setData(mContext, bean, position, mIsScan, getListener(bean), getDeleteListener(bean))
    }

    // The listener is picked at bind time from the slot's current fileName. It reads the tapped
    // index from the view tag that setData sets.
    private fun getListener(bean: SelectBean): View.OnClickListener? {
        return if (TextUtils.isEmpty(bean.fileName)) {
            View.OnClickListener {
                val pos = it.tag as Int
                // Passes the total slot count along with the tapped index.
                mListener?.clickToSelectPhoto(mData.size, pos)
            }
        } else {
            null
        }
    }

    // Only filled slots get a delete listener. Clearing fileName and notifying rebinds the slot as
    // empty, which brings back the select listener.
    private fun getDeleteListener(bean: SelectBean): View.OnClickListener? {
        return if (TextUtils.isEmpty(bean.fileName)) {
            null
        } else {
            View.OnClickListener { view ->
                val pos = view.tag as Int
                mData[pos].fileName = ""
                notifyItemChanged(pos)
            }
        }
    }

    /**
     * 获取提示文本
     */
    fun getHasToHintText(): String {
        // Slots are checked in list order, so the hint names the first required slot that is still
        // empty. For example, if required slot 1 is the first empty one, the hint uses slot 1's
        // showText. An empty string means every required slot is filled.
        for (item in mData) {
            if (item.isHasTo && TextUtils.isEmpty(item.fileName)) {
                return "请选择${item.showText}"
            }
        }
        return ""
    }

    // Each access builds a new list through getFilePaths. The JvmName keeps this getter from
    // clashing on the JVM with the declared getFilePaths function.
    @get:JvmName("filePathsKt") val filePaths get() = getFilePaths()
    /**
     * 获取地址
     */
    fun getFilePaths(): ArrayList<String> {
        // Empty slots are skipped, so an index in the result can differ from the slot's position
        // in the adapter.
        val list = ArrayList<String>()
        for (item in mData) {
            if (!TextUtils.isEmpty(item.fileName)) {
                list.add(item.fileName)
            }
        }
        return list
    }

    // LayoutContainer lets the synthetic view references such as upload_text resolve against
    // containerView.
    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun setData(context: Context, bean: SelectBean, position: Int, mIsScan: Boolean,
                    onClickListener: View.OnClickListener?, deleteListener: View.OnClickListener?) {
            if (TextUtils.isEmpty(bean.fileName)) {
                upload_text.visibility = View.VISIBLE
                upload_img.visibility = View.GONE
                upload_delete_img.visibility = View.GONE
                upload_text.text = bean.showText
                // The position is stored as a tag because the adapter's listeners read the index
                // from the clicked view rather than capturing it.
                upload_square_view.tag = position
                upload_square_view.setOnClickListener(onClickListener)
            } else {
                upload_text.visibility = View.GONE
                upload_img.visibility = View.VISIBLE
                // Scan mode hides the delete button, so a filled slot cannot be cleared from the
                // row.
                upload_delete_img.visibility = if (mIsScan) View.GONE else View.VISIBLE
                upload_delete_img.tag = position
                //加载并设置圆角
                ViewUtils.showImage(context, upload_img, bean.fileName,
                        ColorDrawable(0xffaaaaaa.toInt()),
                        RoundedCorners(itemView.context.resources.getDimensionPixelOffset(R.dimen.upload_radius)))
            }
            // Both listeners are set after the branch. A recycled holder therefore always takes
            // the current pair, and one of the two is null depending on whether the slot is
            // filled.
            upload_delete_img.setOnClickListener(deleteListener)
            upload_square_view.setOnClickListener(onClickListener)
        }
    }

    // Each call creates new beans: three required slots and seven optional add-photo slots, ten in
    // all.
    fun getRepairAndInstallPhotoBean(): List<SelectBean> {
        val deviceShowPhoto = SelectBean().apply { isHasTo = true; showText = ResUtil.getString(R.string.tool_show_photo) }
        val deviceMeasurePhoto = SelectBean().apply { isHasTo = true; showText = ResUtil.getString(R.string.service_measure_photo) }
        val deviceToolPhoto = SelectBean().apply { isHasTo = true; showText = ResUtil.getString(R.string.tool_photo) }
        val addOneMorePhoto = SelectBean().apply { isHasTo = false; showText = ResUtil.getString(R.string.add_photo) }
        val addTwoMorePhoto = SelectBean().apply { isHasTo = false; showText = ResUtil.getString(R.string.add_photo) }
        val addThreeMorePhoto = SelectBean().apply { isHasTo = false; showText = ResUtil.getString(R.string.add_photo) }
        val addFourMorePhoto = SelectBean().apply { isHasTo = false; showText = ResUtil.getString(R.string.add_photo) }
        val addFiveMorePhoto = SelectBean().apply { isHasTo = false; showText = ResUtil.getString(R.string.add_photo) }
        val addSixMorePhoto = SelectBean().apply { isHasTo = false; showText = ResUtil.getString(R.string.add_photo) }
        val addSevenMorePhoto = SelectBean().apply { isHasTo = false; showText = ResUtil.getString(R.string.add_photo) }
        return mutableListOf(deviceShowPhoto, deviceMeasurePhoto, deviceToolPhoto,
                addOneMorePhoto, addTwoMorePhoto, addThreeMorePhoto,
                addFourMorePhoto, addFiveMorePhoto, addSixMorePhoto, addSevenMorePhoto)
    }

    // The getter rebuilds the list on every access: three required slots and two optional
    // add-photo slots.
    val initPhotoBean: List<SelectBean> get() {
        val deviceShowPhoto = SelectBean().apply { isHasTo = true; showText = ResUtil.getString(R.string.tool_show_photo) }
        val deviceMeasurePhoto = SelectBean().apply { isHasTo = true; showText = ResUtil.getString(R.string.service_measure_photo) }
        val deviceToolPhoto = SelectBean().apply { isHasTo = true; showText = ResUtil.getString(R.string.tool_photo) }
        val addOneMorePhoto = SelectBean().apply { isHasTo = false; showText = ResUtil.getString(R.string.add_photo) }
        val addTwoMorePhoto = SelectBean().apply { isHasTo = false; showText = ResUtil.getString(R.string.add_photo) }
        return mutableListOf(deviceShowPhoto, deviceMeasurePhoto, deviceToolPhoto,
                addOneMorePhoto, addTwoMorePhoto)
    }
}
