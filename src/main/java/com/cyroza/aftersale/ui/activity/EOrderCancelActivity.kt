/*
 * Lets the user write a reason for cancelling the order whose id arrives as the "oid" extra, then
 * submits it through CannotInstallModel.eOrderCancel. A tap on commit validates the text first,
 * and only valid text shows the progress dialog and sends the request. On success the dialog is
 * dismissed, "e_order_cancel" is posted on RxBusManager with the same oid, and the screen closes.
 * On failure the dialog is dismissed and the screen stays open for another try.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.model.CannotInstallModel
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.utils.helper.UIHelper
import com.fennotix.volley.core.exception.NetworkError

import kotlin.jvm.JvmStatic

class EOrderCancelActivity : BaseActivity<CannotInstallModel>() {

    companion object {

        private const val PARAMS_OID = "oid"

        @JvmStatic
        fun launch(context: Context, oid: String?) {
            val intent = Intent(context,EOrderCancelActivity::class.java)
            intent.putExtra(PARAMS_OID,oid)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eorder_cancel)
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            val content = findViewById<EditText>(R.id.edit_content).text.toString()
            if(!isCancelReasonValid(content)){
                return@setOnClickListener
            }
            showProgressDialog(R.string.commit_now_pls_wait)
            commit(content)
        }
        initView()
    }

    private fun initView(){
        findViewById<TextView>(R.id.tv_reject_reason).setText(R.string.cancel_reason)
        // The order id is stored on the model here, before any commit can run, because commit
        // passes only the reason text.
        mViewModel.insOrderId = intent.getStringExtra(PARAMS_OID)
        mToolbarLayout.setTitle(R.string.cancel_reason)
    }

    private fun commit(content : String){
        this.addSubscription(
            mViewModel.eOrderCancel(content)
                .subscribe({
                    onCommitSuccess(it)
                },{
                    onCommitError(it)
                })
        )
    }

    private fun onCommitSuccess(result: String) {
        dismissProgressDialog()
        RxBusManager.post("e_order_cancel", intent.getStringExtra(PARAMS_OID))
        finish()
    }

    private fun onCommitError(error: Throwable?) {
        dismissProgressDialog()
        // A null error only closes the dialog, and errors that are not NetworkError show no
        // message.
        error ?: return
        if (error is NetworkError) {
            UIHelper.shortToast(error.message)
        }
    }

    /**
     * Null or empty text fails with a prompt, and so does text over 300 characters; exactly 300
     * passes. A null length counts as 0, so null fails only the empty check.
     */
    private fun isCancelReasonValid(content: String?) :Boolean{
        var isValid = true
        if(TextUtils.isEmpty(content)){
            isValid = false
            UIHelper.shortToast("请输入取消原因")
        }
        if(content?.length ?:0 > 300){
            isValid = false
            UIHelper.shortToast("取消原因不能超过300个字符")
        }
        return isValid
    }

}
