/*
 * Dialog fragment that shows the receipt sample layout and is closed by its OK button.
 */
package com.cyroza.aftersale.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.cyroza.aftersale.R

/**
 * 回执示例图片说明弹窗
 */
class ReceiptDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated against the container without attaching, so the layout params apply while the
        // fragment adds the view itself.
        val view = inflater.inflate(R.layout.dialog_receipt_sample, container, false)
        view.findViewById<View>(R.id.receipt_sample_ok).setOnClickListener { dismiss() }
        return view
    }
}
