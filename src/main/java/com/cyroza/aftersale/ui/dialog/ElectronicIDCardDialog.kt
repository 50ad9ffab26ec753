/*
 * Shows the logged-in employee's electronic ID card in a dialog as wide as the screen, filling the
 * code, name and photo from the current user held by LoginManager. The close icon, the next button
 * and taps on the root view all dismiss the dialog. Only the next button first notifies the
 * listener given through setListener, so that listener must be set before the user taps it.
 */
package com.cyroza.aftersale.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.core.ui.fragment.BaseDialogFragment
import com.cyroza.core.ui.mvpbase.BaseModel
import com.cyroza.core.utils.helper.ResHelper
import com.cyroza.core.utils.helper.ViewUtils

class ElectronicIDCardDialog : BaseDialogFragment<BaseModel>() {

    private var mListener: IElectronicListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A click handler on the inflated root lets a tap on the card's background close the
        // dialog, not only the close icon.
        var view = inflater.inflate(R.layout.dialog_electronic_id_card, container, false)
        view?.setOnClickListener { dismissAllowingStateLoss() }
        return view;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is called before dismissal. With no listener set, the button only closes
        // the dialog.
        view.findViewById<TextView>(R.id.next_btn)?.setOnClickListener {
            mListener?.clickNext()
            dismissAllowingStateLoss()
        }

        // 显示信息
        val loginUser = LoginManager.getInstance().loginUser
        // With no logged-in user the template prints the word null after the prefix, because
        // Kotlin string templates render a null value that way.
        view.findViewById<TextView>(R.id.electronic_code)?.text =  "编号：${loginUser?.employeeCode}"
        view.findViewById<TextView>(R.id.electronic_name)?.text = loginUser?.employeeName
        ViewUtils.showImage(view.context, view.findViewById(R.id.electronic_header), loginUser?.pictureUrl, R.drawable.img_id_card_header, null)
        view.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener{dismissAllowingStateLoss()}
    }


    override fun onStart() {
        super.onStart()
        val width = ResHelper.getScreenWidth() // 设置为屏幕宽度
        // The width is set in onStart because the dialog's window exists by then. The height keeps
        // the window's current attribute height, or 0 if those attributes are unavailable.
        dialog?.window?.setLayout(width, dialog?.window?.attributes?.height ?: 0)
    }

    fun setListener(listener: IElectronicListener?) {
        this.mListener = listener
    }

    interface IElectronicListener {
        fun clickNext()
    }
}
