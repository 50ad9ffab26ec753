/*
 * Shows the parts picked for an install order and saves them as the next step. onCreate calls
 * initView, which links the presenter to this view, sets the order id from the intent and asks for
 * the list. The presenter answers through onNext, onError and onComplete. Tapping next sends the
 * adapter's rows to saveParts, and onSaveSuccess opens the QR code screen with the returned
 * string. A "parts_refresh" bus event or a retry reloads the list with the same order id.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.GoodsParts
import com.cyroza.aftersale.iviewcall.IPartsListView
import com.cyroza.aftersale.presenter.GoodsPartsListPresenter
import com.cyroza.aftersale.ui.adapter.GoodsPartsListAdapter
import com.cyroza.aftersale.ui.view.divider.LinearLayoutManagerDivider
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.PixelUtil
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.UIHelper
import com.fennotix.volley.utils.NetworkUtil
import kotlinx.android.synthetic.main.act_goods_parts_list.*

/**
 * 商品配件列表（添加配件）
 */
class GoodsPartsListActivity : StatisticsActivity<GoodsPartsListPresenter>(), IPartsListView {

    // Created in initView, so it is lateinit and cannot be read before onCreate has run.
    private lateinit var mAdapter: GoodsPartsListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_goods_parts_list)

        initView()
    }

    private fun initView() {
        // Set before any request, since the presenter's callbacks go to this activity.
        mPresenter.setIView(this)

        mToolbarLayout.setTitle(R.string.add_accessories)

        recycler_view.layoutManager = LinearLayoutManager(this)
        // Only the last divider argument is non-zero: 10dp converted to pixels.
        recycler_view.addItemDecoration(LinearLayoutManagerDivider(0, 0, 0, PixelUtil.dp2px(10f).toInt()))
        mAdapter = GoodsPartsListAdapter(this)
        recycler_view.adapter = mAdapter
        // 获取参数
        mPresenter.insOrderId = intent.getStringExtra(PARAMS_ID)

        // Runs after insOrderId is set from the "id" extra just above, which is null if launch was
        // given null.
        mPresenter.requestPartsList()

        // Passes the current order id, so parts are chosen for the same order.
        vw_add_parts.setOnClickListener { SelectPartsActivity.launch(this, mPresenter.insOrderId) }

        tv_next_step.setOnClickListener {
            val data = mAdapter.getData()
            // Only data that passes ValidateUtil.isValidate is sent to saveParts; anything else
            // shows a toast asking the user to select parts.
            if (ValidateUtil.isValidate(data)){
                mPresenter.saveParts(data)
            }else{
                UIHelper.shortToast(R.string.pls_select_parts)
            }
        }

        // The String payload is ignored, so any "parts_refresh" event reloads the list; errors in
        // the stream are only logged.
        RxBusManager.register(this, "parts_refresh", String::class.java)
                .subscribe({ mPresenter.requestPartsList() }, { Logger.e(it) })
    }

    // Offline, only a toast shows and the page state stays as it was; online, the progress view
    // shows until onComplete or onError.
    override fun onClickRetry() {
        if (NetworkUtil.isConnected(this)) {
            showProgressView()
            mPresenter.requestPartsList()
        } else {
            UIHelper.shortToast(R.string.network_error)
        }
    }

    // Same flow as onClickRetry.
    override fun onClickEmpty() {
        if (NetworkUtil.isConnected(this)) {
            showProgressView()
            mPresenter.requestPartsList()
        } else {
            UIHelper.shortToast(R.string.network_error)
        }
    }

    // Replaces every row and redraws the whole list; the content view is shown later by
    // onComplete.
    override fun onNext(data: List<GoodsParts>) {
        mAdapter.setData(data)
        mAdapter.notifyDataSetChanged()
    }

    override fun onError(e: Throwable?) {
        UIHelper.shortToast(e?.message)
        showContentView()
    }

    override fun onComplete() {
        showContentView()
    }

    // The dialog shown here is closed by onSaveSuccess or onSaveError.
    override fun showSavePartsDialog() {
        showProgressDialog(R.string.commit_now_pls_wait)
    }

    override fun onSaveSuccess(s: String?) {
        // This screen is not finished, so back returns to the list.
        QrCodeInfoActivity.launch(this, s, QrCodeInfoActivity.TYPE_CUSTOMER_CONFIRM)

        dismissProgressDialog()
    }

    override fun onSaveError(e: Throwable?) {
        UIHelper.shortToast(e?.message)

        dismissProgressDialog()
    }

    override fun getProgressBg(): Int {
        return R.color.bg_main
    }

    override fun hasBaseLayout(): Boolean {
        return true
    }

    companion object {
        private const val PARAMS_ID = "id"

        /**
         * The id is stored under PARAMS_ID, which initView reads back.
         */
        fun launch(context: Context, id: String?) {
            context.startActivity(Intent(context, GoodsPartsListActivity::class.java).apply {
                putExtra(PARAMS_ID, id)
            })
        }
    }
}
