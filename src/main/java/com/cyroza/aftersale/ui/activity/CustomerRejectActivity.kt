/*
 * Records that the customer refused service for one order: the user picks a reason from a
 * two-column grid and can attach a signature. The order id and a type bit set arrive as extras and
 * are stored on the presenter. The type decides which reason list is fetched and which refusal
 * kind is set. The presenter reports back through ICannotInstallView: getResonSuccess fills the
 * grid, onCommitSuccess broadcasts the order id and closes the screen, and onCommitError shows the
 * message. The signature path comes back from SignActivity through onActivityResult.
 */
package com.cyroza.aftersale.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.RejectReason
import com.cyroza.aftersale.iviewcall.ICannotInstallView
import com.cyroza.aftersale.presenter.CannotInstallPresenter
import com.cyroza.aftersale.ui.adapter.RejectReasonAdapter
import com.cyroza.aftersale.ui.view.divider.GridSpacingItemDecoration
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.UIHelper
import com.cyroza.core.utils.helper.ViewUtils
import kotlinx.android.synthetic.main.act_customer_reject.*

class CustomerRejectActivity : StatisticsActivity<CannotInstallPresenter>(), ICannotInstallView, View.OnClickListener {
    private lateinit var mAdapter: RejectReasonAdapter
    companion object {
        private const val PARAMS_OID = "oid"
        private const val REQUEST_CODE_SIGN = 1001

        /**
         * This overload sends no type extra, so initView falls back to
         * CannotInstallActivity.TYPE_INSTALL.
         */
        fun launch(context: Context, oid: String?) {
            val intent = Intent(context, CustomerRejectActivity::class.java)
            intent.putExtra(PARAMS_OID, oid)
            context.startActivity(intent)
        }

        fun launch(context: Context, oid: String?, type: Int) {
            val intent = Intent(context, CustomerRejectActivity::class.java)
            intent.putExtra(PARAMS_OID, oid)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_customer_reject)
        initView()
    }

    private fun initView() {
        // The view must be attached before getRejectReason or commit is called, because their
        // results are delivered through it.
        mPresenter.setIView(this)
        mPresenter.insOrderId = intent.getStringExtra(PARAMS_OID)
        // vw_charge_and_sign is always hidden on this screen.
        vw_charge_and_sign.visibility = View.GONE
        val type = intent.getIntExtra("type", CannotInstallActivity.TYPE_INSTALL)
        mPresenter.type = type
        mToolbarLayout.setTitle(R.string.customer_reason)

        // The span count of 2 here matches the first argument of GridSpacingItemDecoration below,
        // so spacing is worked out per column.
        val gridLayoutManager = GridLayoutManager(this, 2)
        reject_reason_recycler.layoutManager = gridLayoutManager

        mAdapter = RejectReasonAdapter()
        reject_reason_recycler.adapter = mAdapter
        reject_reason_recycler.addItemDecoration(GridSpacingItemDecoration(2, 16, true))
        // type is a bit set: 0x2 marks install, 0x10 marks recycle
        if ((type and CannotInstallActivity.TYPE_INSTALL) != 0) {
            // The install bit is tested first, so a type with both bits loads the install reasons.
            // A type with neither bit loads nothing and shows no dialog.
            mPresenter.setUnableServiceType("CUSTOMER_REFUSED")
            showProgressDialog(R.string.loading_txt)
            mPresenter.getRejectReason("INSTALL")
        } else if ((type and CannotInstallActivity.TYPE_RECOVERY) != 0) {
            mPresenter.setUnableServiceType("REFUSAL_Recycle")
            showProgressDialog(R.string.loading_txt)
            mPresenter.getRejectReason("RECYCLE")
        }

        tv_commit.setOnClickListener(this)
        tv_sign.setOnClickListener(this)
    }

    override fun onCommitSuccess() {
        // The order id is posted under "cannot_service" before the screen closes, so any
        // subscriber to that event learns which order was refused.
        RxBusManager.post("cannot_service", intent.getStringExtra(PARAMS_OID))
        dismissProgressDialog()
        finish()
    }

    override fun onCommitError(error: String?) {
        dismissProgressDialog()
        UIHelper.shortToast(error)
    }

    override fun getResonSuccess(s: List<RejectReason>?) {
        dismissProgressDialog()
        if (ValidateUtil.isValidate(s)) {
            mAdapter.setData(s)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_commit -> {
                // The dialog appears before the reason is checked and is closed again at once if
                // no reason has been chosen.
                showProgressDialog(R.string.commit_now_pls_wait)
                val reason = mAdapter.reason
                if (TextUtils.isEmpty(reason)) {
                    dismissProgressDialog()
                    UIHelper.shortToast("请选择原因")
                    return
                }
                // The result comes back later through onCommitSuccess or onCommitError, and both
                // close the dialog.
                mPresenter.commit(reason)
            }

            R.id.tv_sign -> {
                SignActivity.launch(this, REQUEST_CODE_SIGN)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result is used only if it is RESULT_OK, carries data and answers the sign request.
        // Cancelling keeps any earlier signature.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_CODE_SIGN) {
            // The "data" extra holds the signature image path. It is stored on the presenter for
            // the commit and shown in iv_sign.
            val assetPath = data.getStringExtra("data")
            mPresenter.setSignImageUrl(assetPath)
            ViewUtils.showImage(this@CustomerRejectActivity, iv_sign, assetPath)
        }
    }
}
