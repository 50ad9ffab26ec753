/*
 * Lets the user pick accessories for an order and returns the picks to the caller. launch passes
 * the order details as extras, and onCreate reads them back, asks mViewModel.getParts for the list
 * and fills the adapter. The adapter reports the running total through select and hands over the
 * chosen items when the confirm button is pressed.
 */
package com.cyroza.aftersale.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.InstallMeasure
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.model.ReceiptModel
import com.cyroza.aftersale.ui.adapter.SelectAccessoriesAdapter
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.utils.helper.UIHelper

import kotlinx.android.synthetic.main.activity_select_accessories.*

class SelectAccessoriesActivity : BaseActivity<ReceiptModel>(),
        SelectAccessoriesAdapter.SelectAccessoriesListener {

    companion object {
        fun launch(context: Activity,
                   measure: InstallMeasure?,
                   originBean: OrderInfoItem.OriginBean?,
                   manufacturerCode: String?,
                   goodCharacterCode1: String?,
                   goodCharacterCode2: String?,
                   orderType: String?,
                   code: Int) {
            val intent = Intent(context, SelectAccessoriesActivity::class.java)
            intent.putExtra("installMeasure", measure)
            intent.putExtra("origin", originBean)
            intent.putExtra("manufacturerCode", manufacturerCode)
            intent.putExtra("goodCharacterCode1", goodCharacterCode1)
            intent.putExtra("goodCharacterCode2", goodCharacterCode2)
            intent.putExtra("orderType", orderType)
            context.startActivityForResult(intent, code)
        }
    }

    // Assigned in onCreate before any adapter callback or click can reach it.
    private lateinit var mAdapter: SelectAccessoriesAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_accessories)
        mToolbarLayout.setTitle("请选择配件")
        mAdapter = SelectAccessoriesAdapter()
        mAdapter.setListener(this)
        recycler.setAdapter(mAdapter)
        recycler.setLayoutManager(LinearLayoutManager(this))
        showProgressDialog(R.string.loading_txt)
        // Extras that were not supplied come back as null and are passed on to getParts as null.
        val installMeasure: InstallMeasure?
                = intent.getSerializableExtra("installMeasure") as InstallMeasure?
        val origin: OrderInfoItem.OriginBean?
                = intent.getSerializableExtra("origin") as OrderInfoItem.OriginBean?
        val manufacturerCode: String? = intent.getStringExtra("manufacturerCode")
        val goodCharacterCode1: String? = intent.getStringExtra("goodCharacterCode1")
        val goodCharacterCode2: String? = intent.getStringExtra("goodCharacterCode2")
        val orderType: String? = intent.getStringExtra("orderType")
        // The progress dialog shown above is dismissed in both the success and the error handler.
        // A null list leaves the adapter empty, and on error the exception message is shown as a
        // toast.
        addSubscription(mViewModel.getParts(
                origin,
                manufacturerCode,
                goodCharacterCode1,
                goodCharacterCode2,
                installMeasure,
                orderType).subscribe({
            dismissProgressDialog()
            if (it != null) {
                mAdapter.setData(it)
                mAdapter.notifyDataSetChanged()
            }

        }) {
            dismissProgressDialog()
            UIHelper.shortToast(it.message)
        })
        sure.setOnClickListener {
            val selects = mAdapter.getSelects()
            // The launch intent itself is reused as the result, so the caller gets "selects"
            // alongside every extra it originally sent.
            intent.putExtra("selects", selects)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    @SuppressLint("SetTextI18n")
    override fun select(selectPrice: String) {
        // For example, a selectPrice of 35.00 shows 合计：￥35.00; the value is displayed as given,
        // with no formatting.
        price.text = "合计：￥$selectPrice"
    }
}
