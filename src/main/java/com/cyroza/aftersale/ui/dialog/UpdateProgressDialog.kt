/*
 * Shows update progress as a bar and a percentage label inside a dialog narrower than the screen.
 * The caller registers an IShowCallback before showing the dialog and receives onShow once the
 * views exist. setProgress and setTvProgress write to lateinit views assigned in onCreateView, so
 * calling either before then throws UninitializedPropertyAccessException.
 */
package com.cyroza.aftersale.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.cyroza.aftersale.R
import com.cyroza.core.ui.fragment.BaseDialogFragment
import com.cyroza.core.ui.mvpbase.BaseModel
import com.cyroza.core.utils.helper.ResHelper

class UpdateProgressDialog : BaseDialogFragment<BaseModel>() {
    /**
     * These views are assigned in onCreateView and read only by the two public progress setters.
     */
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mProgressBarTv: TextView
    private var callback: IShowCallback? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onShow fires after onCreateView has bound both views, so the progress setters can be
        // called safely from it.
        callback?.onShow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_update_progress, container, false)
        mProgressBar = root.findViewById(R.id.update_progress)
        // With the maximum at 100, the progress value reads directly as a percentage; for example,
        // 45 fills 45 percent of the bar.
        mProgressBar.max = 100
        mProgressBarTv = root.findViewById(R.id.tv_progress)
        return root
    }

    override fun onStart() {
        super.onStart()
        val width = ResHelper.getScreenWidth()// 设置为屏幕宽度减去360
        // setLayout takes pixels, so a screen width of 1080 gives a dialog 720 pixels wide.
        dialog?.window?.setLayout(width- 360, dialog?.window?.attributes?.height ?: 0)
    }

    fun setCallback(callback: IShowCallback) {
        this.callback = callback
    }

    interface IShowCallback {
        fun onShow()
    }

    fun setProgress(progress: Int) {
        mProgressBar.progress = progress
    }

    fun setTvProgress(progress: Int) {
        // For example, an input of 45 shows the text 45%. The value is not clamped to the range 0
        // to 100.
        mProgressBarTv.text = "$progress%";
    }

}
