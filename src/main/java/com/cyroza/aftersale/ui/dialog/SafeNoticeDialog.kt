/*
 * Shows a safety notice as a single image with rounded corners, loaded from the string passed to
 * setCallback, with a grey drawable handed to the loader alongside it. The image is loaded in
 * onCreateView, so setCallback must be called before the dialog is shown. Every dismissal, whether
 * from the close icon or otherwise, goes through onDismiss, which tells the callback that the
 * notice has closed.
 */
package com.cyroza.aftersale.ui.dialog

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.cyroza.aftersale.R
import com.cyroza.aftersale.iviewcall.listener.NotifyCallback
import com.cyroza.core.ui.fragment.BaseDialogFragment
import com.cyroza.core.ui.mvpbase.BaseModel
import com.cyroza.core.utils.helper.ViewUtils

class SafeNoticeDialog : BaseDialogFragment<BaseModel>() {

    private var mCallback: NotifyCallback? = null
    /**
     * This value is read only once, in onCreateView, so later changes do not reload the image.
     */
    private var mTipImg: String = ""

    fun setCallback(callback: NotifyCallback?, tipImg: String){
        mCallback = callback
        mTipImg = tipImg
    }

    override fun onDismiss(dialog: DialogInterface) {
        // This runs for every dismissal path, so the callback hears about the close exactly when
        // the dialog goes away.
        mCallback?.closeNotify()
        super.onDismiss(dialog);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_safe_notice, container, false)
        val closeImg = root.findViewById<ImageView>(R.id.close_iv)
        val contentImg = root.findViewById<ImageView>(R.id.content_img)
        closeImg.setOnClickListener{
            dismissAllowingStateLoss()
        }
        // 0xFFAAAAAA is a Long literal because it exceeds Int range, so toInt() is needed to pass
        // it as an opaque ARGB color. The corner radius is read from a dimension resource in
        // pixels.
        ViewUtils.showImage(requireContext(), contentImg, mTipImg, ColorDrawable(0xFFAAAAAA.toInt()), RoundedCorners(resources.getDimensionPixelOffset(R.dimen.safe_dialog_radius)))
        return root;
    }

}
