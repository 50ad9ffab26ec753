/*
 * Shows a login failure message in a dialog styled with BaseDialog and built from
 * dialog_login_fail. The constructor inflates the layout, makes the back button dismiss the dialog
 * and keeps the title and content views. Both setters return the dialog, so calls can be chained
 * before show().
 */
package com.cyroza.aftersale.ui.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

import com.cyroza.aftersale.R

class LoginFailDialog: Dialog {
    private val titleTv: TextView
    private val contentTv: TextView

    constructor(context: Context):super(context, R.style.BaseDialog){
        val contentView = View.inflate(context, R.layout.dialog_login_fail, null)
        contentView.findViewById<View>(R.id.backBtn).setOnClickListener { dismiss() }
        titleTv = contentView.findViewById(R.id.titleTv)
        contentTv = contentView.findViewById(R.id.contentTv)
        setContentView(contentView)
    }

    fun setTitle(title: String?): LoginFailDialog {
        titleTv.text = title
        return this
    }

    fun setContent(content: String?): LoginFailDialog {
        contentTv.text = content
        return this
    }
}
