/*
 * Lets the user pick a reason for cancelling an order, with an optional free-text remark, and
 * submits it through CancelOrderPresenter. onCreate links the presenter and the reason adapter,
 * sets up the remark counter, then calls query, and the reasons come back through onQuerySuccess.
 * showOtherReason shows or hides the remark box. The submit button checks the remark and the
 * selected reason before calling commit. On success, onCommitSuccess posts a "cannot_service"
 * event carrying the order id and closes the screen.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.CancelBean
import com.cyroza.aftersale.iviewcall.ICancelOrderView
import com.cyroza.aftersale.presenter.CancelOrderPresenter
import com.cyroza.aftersale.ui.adapter.DelayDenyReasonAdapter
import com.cyroza.aftersale.utils.AppUtil
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.mvpbase.BaseAppActivity
import com.cyroza.core.utils.helper.UIHelper
import kotlinx.android.synthetic.main.activity_cancel_order.*

class CancelOrderActivity : BaseAppActivity<CancelOrderPresenter>(), ICancelOrderView, DelayDenyReasonAdapter.OperationListener {

    private lateinit var mAdapter: DelayDenyReasonAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_order)

        mToolbarLayout.setTitle(R.string.cancel_order)

        // The view is attached before query() runs further down, so the presenter's callbacks have
        // a target when results arrive.
        mPresenter.setIView(this)

        mAdapter = DelayDenyReasonAdapter()
        mAdapter.setOperationListener(this)
        delay_deny_details_details.adapter = mAdapter

        val layoutManager = LinearLayoutManager(this)
        delay_deny_details_details.layoutManager = layoutManager

        val colorRest = ContextCompat.getColor(this, R.color.color_99)
        val colorReach0 = ContextCompat.getColor(this, R.color.error_red)

        et_remark.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

            // setText below fires this watcher again. The second pass stops because it only
            // rewrites the text when remarkFilter returns something different from its input.
            override fun afterTextChanged(s: Editable) {
                val original = et_remark.text.toString()

                val filtered = AppUtil.remarkFilter(original)

                if (original != filtered) {
                    et_remark.setText(filtered)
                    // Moves the cursor to the end, because setText would otherwise reset the
                    // selection.
                    et_remark.setSelection(filtered.length)
                }

                // Remaining characters; shown in the error color once the limit is exceeded
                val rest = MAX_INPUT - filtered.length

                // The text is never cut to the limit; the counter just goes negative. For example,
                // 145 characters gives rest -5 in red, and 140 characters gives 0 in the normal
                // color.
                tv_rest_num.setTextColor(if (rest < 0) colorReach0 else colorRest)
                tv_rest_num.text = rest.toString()
            }
        })

        mPresenter.query()

        // Read once here and captured by the click handler. It is null if the screen was started
        // without this extra.
        val insExtOrderId = intent.getStringExtra(PARAMS_ID)

        receipt_upload_btn.setOnClickListener {
            // A remark is required only while the remark box is visible.
            if (remark_container.visibility == View.VISIBLE && TextUtils.isEmpty(et_remark.text)) {
                UIHelper.shortToast("请填写其他原因!")
                return@setOnClickListener
            }

            val selectedIndex = mAdapter.getSelect()
            // getSelect returns -1 when no reason has been chosen.
            if (selectedIndex == -1) {
                UIHelper.shortToast("请选择取消原因!")
                return@setOnClickListener
            }

            mPresenter.commit(selectedIndex, et_remark.text.toString(), insExtOrderId)
        }
    }

    override fun onCommitSuccess() {
        dismissProgressDialog()
        // CannotInstallActivity listens for this same key and finishes itself when it arrives.
        RxBusManager.post("cannot_service", intent.getStringExtra(PARAMS_ID))
        finish()
    }

    override fun onError(message: String?) {
        dismissProgressDialog()
        UIHelper.shortToast(message)
    }

    override fun onQuerySuccess(list: List<CancelBean>) {
        mAdapter.setData(list)
        mAdapter.notifyDataSetChanged()
    }

    override fun showOtherReason(show: Boolean) {
        // Clearing a hidden remark keeps old text from being submitted. It also fires the watcher,
        // which resets the counter to 140.
        if (!show) {
            et_remark.setText("")
        }
        remark_container.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {

        /**
         * Used only by the remaining-character counter. Input longer than this is still accepted.
         */
        private const val MAX_INPUT = 140

        private const val PARAMS_ID = "oid"

        fun launch(context: Context, insExtOrderId: String?) {
            val intent = Intent(context, CancelOrderActivity::class.java)
            intent.putExtra(PARAMS_ID, insExtOrderId)
            context.startActivity(intent)
        }
    }
}
