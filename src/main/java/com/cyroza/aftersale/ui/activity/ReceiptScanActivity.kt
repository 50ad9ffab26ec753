/*
 * Shows a read-only receipt for an install order in the scan flow. launch stores the order id in
 * the intent, initView hands it to ReceiptScanPresenter, and the presenter answers through
 * onReceiptGetSuccess. That callback fills the rows, photo list and labels from one
 * InstallOrderReceipt and hides sections whose data is missing. With a null receipt, the
 * good-code, remark and label-title sections are hidden and the text rows are left empty.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.CollectionInfo
import com.cyroza.aftersale.bean.InstallOrderReceipt
import com.cyroza.aftersale.bean.SelectBean
import com.cyroza.aftersale.iviewcall.IReceiptScanView
import com.cyroza.aftersale.presenter.ReceiptScanPresenter
import com.cyroza.aftersale.ui.view.ReceiptItemView
import com.google.gson.reflect.TypeToken
import com.fennotix.volley.utils.GsonUtil
import java.util.StringTokenizer

/**
 * 描述: 扫码后收货界面
 */

class ReceiptScanActivity : ReceiptBaseActivity<ReceiptScanPresenter>(), IReceiptScanView {

    /**
     * Both isScan() and getIsScan() below return true, so either accessor identifies this
     * screen as the scan flow.
     */
    override fun isScan(): Boolean = true

    override fun getIsScan(): Boolean {
        return true
    }

    override fun initView() {
        // The view is registered before initData so the presenter already has a target when it
        // reports back.
        mPresenter.setIView(this)
        mToolbarLayout.setTitle(R.string.install_receipt)
        // The key must match the one written by launch; a missing extra gives null.
        val installOrderId = intent.getStringExtra("older_id")
        mPresenter.initData(installOrderId)
    }


    override fun onReceiptGetSuccess(installOrderReceipt: InstallOrderReceipt?) {
        mInstallCardCoding.setRightText(installOrderReceipt?.insCardCode)
        installOrderReceipt?.installType?.let {
            mInstallMethod.setRightText(it.desc)
        }
        // A blank code leaves the row as laid out; the !! cannot throw because TextUtils.isEmpty
        // returns true for null.
        if (!TextUtils.isEmpty(installOrderReceipt?.bootVerifiCode)) {
            mPowerVerificationCode.setRightText(installOrderReceipt!!.bootVerifiCode)
        }

        // The row appears only when the field is non-null; value 1 shows 成功 and any other value,
        // such as 0, shows 失败.
        if (installOrderReceipt?.gomeIotResult != null) {
            findViewById<ReceiptItemView>(R.id.receipt_install_matchnet_state).visibility = View.VISIBLE
            findViewById<ReceiptItemView>(R.id.receipt_install_matchnet_state).setRightText(if(installOrderReceipt.gomeIotResult != null && installOrderReceipt.gomeIotResult == 1)"成功" else "失败")
        }

        mInternalCode.setRightText(installOrderReceipt?.innerMachineCode)
        mExternalCode.setRightText(installOrderReceipt?.outMachineCode)
        // A null receipt or a null verification flag counts as false and hides the good-code
        // section.
        showOrHideGoodCode(installOrderReceipt?.verification ?: false)
        //[0：没有良品码；1：手工输入良品码；2：良品码需要签字]
        if (installOrderReceipt?.manuallyType == 1 && !TextUtils.isEmpty(installOrderReceipt.manuallySignCode)) {
            // Type 1 shows the code itself only when it is non-empty; type 1 with an empty code
            // falls to the last branch.
            findViewById<TextView>(R.id.receipt_input_good_code).setText(installOrderReceipt.manuallySignCode)
        } else if (installOrderReceipt?.manuallyType == 2) {
            findViewById<TextView>(R.id.receipt_input_good_code).setText(R.string.sign_confirm)
        } else {
            // Reached for type 0, a null type, a null receipt, or type 1 without a code.
            findViewById<TextView>(R.id.receipt_input_good_code).setText(R.string.no_good_code)
        }

        // A null or empty remark hides both the title and the container rather than showing an
        // empty box.
        if (TextUtils.isEmpty(installOrderReceipt?.receiptRemark)) {
            findViewById<TextView>(R.id.tv_remark_title).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.remark_container).visibility = View.GONE

        } else {
            findViewById<TextView>(R.id.tv_remark).text = installOrderReceipt?.receiptRemark
        }

        val selectBeans = ArrayList<SelectBean>()
        // StringTokenizer drops empty tokens, so "a.jpg,,b.jpg" yields two entries and a null
        // field yields none.
        val fileNames = StringTokenizer(installOrderReceipt?.completeImg ?: "", ",")
        while (fileNames.hasMoreTokens()) {
            val select = SelectBean()
            select.fileName = fileNames.nextToken()
            selectBeans.add(select)
        }
        // With no image names, the photo list keeps its layout state; the labels are still shown.
        if (selectBeans.size > 0) {
            mReceiptRecyclerAdapter.setData(selectBeans)
            mReceiptRecyclerAdapter.notifyDataSetChanged()
        }
        if (!TextUtils.isEmpty(installOrderReceipt?.communityInfo)) {
            // communityInfo is parsed as a JSON array of CollectionInfo, and each label shows its
            // collectionName.
            val labels: List<CollectionInfo?> = GsonUtil.fromJson(
                installOrderReceipt!!.communityInfo,
                object : TypeToken<List<CollectionInfo?>?>() {
                }.type
            )
            mLabelView.setLabels<CollectionInfo>(labels) { labelView, position, data -> data.collectionName }

        } else {
            // Only the title is hidden in this branch; mLabelView is left as it is.
            mLableTitle.visibility = View.GONE
        }
    }

    /**
     * The divider, title and container switch together, so the section is never shown in part.
     */
    private fun showOrHideGoodCode(show: Boolean) {
        findViewById<View>(R.id.receipt_good_code_divider).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<ReceiptItemView>(R.id.receipt_good_title).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.receipt_good_code_container).visibility = if (show) View.VISIBLE else View.GONE
    }


    override fun getContentView(): Int {
        return R.layout.activity_receipt_scan
    }


    companion object {
        /**
         * The id is written under the same "older_id" key that initView reads.
         */
        fun launch(olderId: String?, context: Context) {
            val intent = Intent(context, ReceiptScanActivity::class.java)
            intent.putExtra("older_id", olderId)
            context.startActivity(intent)
        }
    }
}
