/*
 * Implements a screen that loads the project items of one service, lets the user tick some or all,
 * and commits the ticked items with the order id. Intent extras feed initData, which asks
 * SelectServiceModel for the list and fills the adapter in onLoadSuccess. The sure button runs
 * commitData, which turns the adapter's selectData into TenFreeInfo items, commits them and
 * returns RESULT_OK to the caller. The all_select TextView's selected state tracks select-all, and
 * the adapter clears it through refreshSelectNum. An expired end date disables selecting and hides
 * the commit button.
 */
package com.cyroza.aftersale.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.TenFreeInfo
import com.cyroza.aftersale.bean.TenFreeServiceDetailBean
import com.cyroza.aftersale.model.SelectServiceModel
import com.cyroza.aftersale.ui.adapter.SelectServiceAdapter
import com.cyroza.core.AppContextManager
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.utils.TimeUtil
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.UIHelper

class SelectServiceActivity : BaseActivity<SelectServiceModel>(), SelectServiceAdapter.onTenfreeListener {

    /**
     * Invoked by the adapter through the listener; it only ever clears the all-select mark.
     * Example: 3 ticked of 5 items clears it, while 5 of 5 leaves it as it was.
     */
    override fun refreshSelectNum(num: Int) {
        if ( num < mAdapter.itemCount) {
            findViewById<TextView>(R.id.all_select).isSelected = false
        }
    }

    private lateinit var mAdapter: SelectServiceAdapter

    companion object {
        const val KEY_SERVICE_ID = "service_id"
        /**
         * Null ids are stored as "" so later reads of both extras are non-null; the caller
         * receives the outcome under the given request code.
         */
        fun launch(context: Activity, serviceId: String?, orderId: String?,code: Int) {
            val intent = Intent(context, SelectServiceActivity::class.java)
            intent.putExtra(KEY_SERVICE_ID, serviceId ?: "")
            intent.putExtra("older_id", orderId ?: "")
            context.startActivityForResult(intent,code )
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_select_service)
        mToolbarLayout.setTitle("选择服务项目")
        mAdapter = SelectServiceAdapter()
        // The listener is set before any data arrives, so selection changes reach refreshSelectNum
        // from the start.
        mAdapter.setListener(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        val layoutManger = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManger
        initData()
        findViewById<TextView>(R.id.sure).setOnClickListener{
            commitData()
        }

        findViewById<TextView>(R.id.all_select).setOnClickListener{
            // The TextView's own selected flag is the toggle state: each tap flips it and selects
            // or unselects every row to match.
            if ( findViewById<TextView>(R.id.all_select).isSelected ) {
                findViewById<TextView>(R.id.all_select).isSelected = false
                mAdapter.unSelectAll()
            } else {
                findViewById<TextView>(R.id.all_select).isSelected = true
                mAdapter.selectAll()
            }
        }
    }


    private fun commitData() {
        showProgressDialog(R.string.doing_edit)
        val orderNo = intent.getStringExtra("older_id")
        val serId = intent.getStringExtra(KEY_SERVICE_ID)
        // Only the map's values are used, one TenFreeItem each, copying the measure the user
        // entered as nowMeasure.
        val selectData =  mAdapter.selectData
        val infoData = TenFreeInfo().apply {
            serviceId = serId
            insOrderId = orderNo
        }
        val commitData = arrayListOf<TenFreeInfo.TenFreeItem>()
        // With nothing ticked an empty projectContentList is still committed.
        if (ValidateUtil.isValidate(selectData)) {
            selectData.values.forEach {
                val info = TenFreeInfo.TenFreeItem().apply {
                    id = it.id
                    measure = it.nowMeasure
                    price = it.price
                    projectId = it.projectId
                    projectName = it.projectName
                    serviceId = serId
                    unit = it.unit
                }
                commitData.add(info)
            }
        }
        infoData.projectContentList = commitData

        addSubscription(mViewModel.commitTenFreeList(infoData).subscribe({
            dismissProgressDialog()
            intent.putExtra("older_id", intent.getStringExtra("older_id"))
            // The launching intent, still carrying service_id and older_id, is returned as the
            // result data.
            setResult(RESULT_OK, intent)
            AppContextManager.removeActivity(this)
            finish()
        }, {
            onError(it)
        }))

    }

    private fun initData() {
        showProgressDialog(R.string.loading_txt)
        val serId = intent.getStringExtra(KEY_SERVICE_ID)
        addSubscription(mViewModel.requestTenFreeList(serId).subscribe({
            onLoadSuccess(it)
        }, {
            onError(it)
        }))
    }

    private fun onLoadSuccess(it: TenFreeServiceDetailBean?) {
        dismissProgressDialog()
        // A null body only closes the loading dialog, leaving the list and date label empty.
        if (it == null) {
            return
        }
        val stringBuilder = StringBuilder("截止日期: ${it.useEndTime}")

        // When compareDate reports the end date, the label gets the expired suffix, the adapter is
        // put in time-out mode and both commit and select-all are switched off.
        if (TimeUtil.compareDate(it.useEndTime)){
            stringBuilder.append("(已过期)")
            findViewById<TextView>(R.id.service_time).isEnabled = false
            mAdapter.setIsTimeOut(true)
            findViewById<TextView>(R.id.sure).visibility = View.GONE
            findViewById<TextView>(R.id.all_select).isEnabled = false

        }
        findViewById<TextView>(R.id.service_time).text = stringBuilder
        val datas = it.projectContentList
        // A list that ValidateUtil rejects leaves the adapter unchanged.
        if (ValidateUtil.isValidate(datas) ) {
            mAdapter.setData(datas)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Shared by the load and the commit, so either failure closes its dialog and shows the error
     * message.
     */
    private fun onError(it: Throwable) {
        dismissProgressDialog()
        UIHelper.shortToast(it.message)
    }
}
