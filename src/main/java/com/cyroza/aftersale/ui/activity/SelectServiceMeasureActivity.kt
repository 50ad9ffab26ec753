/*
 * Shows a pull-to-refresh list of measures loaded by the view model and returns the adapter's
 * selection to the caller. The caller starts it through launch, which packs the install measure,
 * origin, manufacturer code and order type into the intent. onCreate and each pull read those
 * extras back and pass them to refresh. refresh shows a progress dialog, subscribes to the model,
 * and routes results to getMeasureNext and failures to onError, while doOnTerminate stops both
 * refresh indicators. On confirm, the intent that started the screen is sent back with RESULT_OK
 * and an added "selects" extra.
 */
package com.cyroza.aftersale.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.InstallMeasure
import com.cyroza.aftersale.bean.MeasureInfoPage
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.model.SelectServiceMeasureModel
import com.cyroza.aftersale.ui.adapter.SelectServiceMeasureAdapter
import com.cyroza.aftersale.utils.AppUtil
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.ui.widget.SwipeRefresh
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.UIHelper
import kotlinx.android.synthetic.main.activity_select_service_measure.*
import rx.functions.Action0

/**
 * 描述：选择服务措施
 */
class SelectServiceMeasureActivity : BaseActivity<SelectServiceMeasureModel>() {
    private lateinit var mAdapter: SelectServiceMeasureAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_service_measure)
        mToolbarLayout.setTitle("选择服务措施")
        val origin = intent.getSerializableExtra("origin") as OrderInfoItem.OriginBean?
        mAdapter = SelectServiceMeasureAdapter()
        val orderType = intent.getStringExtra("orderType")
        // The channel flag depends on both the origin name (null when no origin extra was passed)
        // and the order type; the adapter receives only this boolean.
        val isChannel = AppUtil.isChannel(origin?.name, orderType)
        mAdapter.setOrigin(isChannel)
        recycler.adapter = mAdapter
        recycler.layoutManager = LinearLayoutManager(this)
        // The result intent still carries every extra from launch, plus the adapter's selection
        // under "selects".
        sure.setOnClickListener {
            intent.putExtra("selects", mAdapter.selects)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        val installMeasure = intent.getSerializableExtra("installMeasure") as InstallMeasure?
        refresh(installMeasure){mAdapter.clear()}
        refresh_layout.setMode(SwipeRefresh.Mode.PULL_FROM_START)
        refresh_layout.setOnRefreshListener {
                refresh(installMeasure){mAdapter.clear()}
        }
    }

    /**
     * 刷新数据
     */
    private fun refresh(installMeasure: InstallMeasure?,action0: Action0) {
        // The extras are read again on each call, so every refresh uses the values that launch put
        // in.
        val origin = intent.getSerializableExtra("origin") as OrderInfoItem.OriginBean?
        val manufacturerCode = intent.getStringExtra("manufacturerCode")
        val orderType = intent.getStringExtra("orderType")
        showProgressDialog(R.string.loading_txt)
        addSubscription(mViewModel.refresh(origin, installMeasure, manufacturerCode, orderType,action0)
                .doOnTerminate { doOnTerminate() }
                .subscribe({ getMeasureNext(it!!) }, { onError(it) }))
    }

    private fun getMeasureNext(info: List<MeasureInfoPage.MeasureInfo>) {
        // When ValidateUtil rejects the list, the adapter is cleared so earlier rows disappear;
        // both branches end with a full redraw.
        if (ValidateUtil.isValidate(info)) {
            mAdapter.setData(info)
        } else {
            mAdapter.clear()
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun onError(e: Throwable) {
        dismissProgressDialog()
        UIHelper.shortToast(e.message)
    }

    private fun doOnTerminate() {
        // Runs when the stream completes or fails, resetting both swipe indicators and closing the
        // dialog that refresh opened.
        refresh_layout.setRefreshing(false)
        refresh_layout.setPullUpRefreshing(false)
        dismissProgressDialog()
    }


    companion object {
        /**
         * code becomes the request code seen in the caller's onActivityResult; any extra may be
         * null, and it is read back with nullable casts or getStringExtra.
         */
        fun launch(context: Activity, measure: InstallMeasure?, originBean: OrderInfoItem.OriginBean?, manufacturerCode: String?, orderType: String?, code: Int) {
            val intent = Intent(context, SelectServiceMeasureActivity::class.java)
            intent.putExtra("installMeasure", measure)
            intent.putExtra("origin", originBean)
            intent.putExtra("manufacturerCode", manufacturerCode)
            intent.putExtra("orderType", orderType)

            context.startActivityForResult(intent, code)
        }
    }
}
