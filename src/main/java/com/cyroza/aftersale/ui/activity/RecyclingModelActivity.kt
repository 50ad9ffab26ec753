/*
 * Runs a two-step recycle quotation screen. The user picks attribute values in
 * RecyclingModelAdapter, presses the button to get a price, then presses it again to save. One
 * RecyclerView switches between the selection adapter and the confirm adapter. mEvaluated tracks
 * which step is showing, so the same button calls either evaluate or save. The order id, device id
 * and goods name arrive as extras, which the model receives through mViewModel.extras.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.SpecifyModel
import com.cyroza.aftersale.iviewcall.IModelView
import com.cyroza.aftersale.model.ModelModel
import com.cyroza.aftersale.ui.adapter.RecyclingModelAdapter
import com.cyroza.aftersale.ui.adapter.RecyclingModelConfirmAdapter
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.helper.UIHelper
import kotlinx.android.synthetic.main.act_recycling_model.*

/**
 * 回收估价：逐组选择型号属性，估价后确认保存
 */
class RecyclingModelActivity : BaseActivity<ModelModel>(), IModelView {
    private val mModelAdapter = RecyclingModelAdapter()
    private val mConfirmAdapter = RecyclingModelConfirmAdapter()
    // Holds the latest per-group selection reported by the adapter's callback. evaluate validates
    // this map, while the items actually sent come from getSelectData.
    private var mSelectMap: Map<Int, List<SpecifyModel>> = HashMap()
    // false while the user is choosing attributes, true once a price has come back. showSelection
    // resets it.
    private var mEvaluated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_recycling_model)
        mToolbarLayout.setTitle(R.string.recycle_quotation)
        // The extras are handed to the model before any model query runs.
        mViewModel.extras = intent.extras
        recycling_model_recycler.layoutManager = LinearLayoutManager(this)
        mModelAdapter.setOnItemSelectedListener(object : RecyclingModelAdapter.OnItemSelectedListener {
            override fun onItemSelected(map: Map<Int, List<SpecifyModel>>) {
                mSelectMap = map
            }

            override fun scrollTo(pos: Int) {
                recycling_model_recycler.scrollToPosition(pos)
            }
        })
        mConfirmAdapter.setGoodsName(intent.getStringExtra(ModelModel.KEY_CATEGORY_NMAE))
        mConfirmAdapter.setOnReEvaluationListener(object : RecyclingModelConfirmAdapter.OnReEvaluationListener {
            override fun onReEvaluation() {
                // showSelection does not clear mModelAdapter, so the earlier choices are still
                // there when re-evaluating.
                showSelection()
            }
        })
        recycling_model_commit.setOnClickListener { if (mEvaluated) save() else evaluate() }
        // Starts in selection mode before the attribute list loads, so the first button press
        // evaluates.
        showSelection()
        showProgressDialog(R.string.loading_txt)
        addSubscription(mViewModel.querySpecifyListById()
            .doOnTerminate { dismissProgressDialog() }
            .subscribe({
                mModelAdapter.setAllData(it)
                mModelAdapter.addModelData()
            }, { onError(it) }))
    }

    private fun showSelection() {
        mEvaluated = false
        recycling_model_recycler.adapter = mModelAdapter
        recycling_model_commit.setText(R.string.recycle_evaluate)
    }

    private fun evaluate() {
        val selected = mModelAdapter.getSelectData()
        // Blocks evaluation when nothing is selected or when checkSelectionValid rejects
        // mSelectMap; nothing is sent in that case.
        if (selected.isEmpty() || !mViewModel.checkSelectionValid(mSelectMap)) {
            UIHelper.shortToast(R.string.recycle_select_all_attributes)
            return
        }
        showProgressDialog(R.string.loading_txt)
        // Makes the same call as save, but with true. On success, the returned price (which may be
        // null) and the list built by handleResultResult feed the confirm adapter.
        addSubscription(mViewModel.saveQuotation(selected, true)
            .doOnTerminate { dismissProgressDialog() }
            .subscribe({
                mConfirmAdapter.setPrice(it?.price)
                mConfirmAdapter.setData(mViewModel.handleResultResult(selected.toMutableList()))
                mConfirmAdapter.notifyDataSetChanged()
                // Adapters are swapped and mEvaluated is flipped only after success, so a failed
                // evaluation leaves the user on the selection list.
                recycling_model_recycler.adapter = mConfirmAdapter
                recycling_model_commit.setText(R.string.recycle_save_quotation)
                mEvaluated = true
            }, { onError(it) }))
    }

    private fun save() {
        showProgressDialog(R.string.commit_now_pls_wait)
        // Re-reads the current selection instead of reusing the evaluated list. false is the only
        // argument that differs from evaluate.
        addSubscription(mViewModel.saveQuotation(mModelAdapter.getSelectData(), false)
            .doOnTerminate { dismissProgressDialog() }
            .subscribe({
                UIHelper.shortToast(R.string.recycle_save_success)
                // Closes the screen only after the save request succeeds.
                finish()
            }, { onError(it) }))
    }

    // Logs the error and shows its message; a null throwable passes a null message to the toast.
    private fun onError(throwable: Throwable?) {
        Logger.e(throwable)
        UIHelper.shortToast(throwable?.message)
    }

    companion object {
        /**
         * Stores recOrderId, deviceId and goodsName under the ModelModel keys. onCreate also reads
         * KEY_CATEGORY_NMAE back to set the confirm adapter's goods name.
         */
        fun launch(context: Context, recOrderId: String?, deviceId: String?, goodsName: String?) {
            val intent = Intent(context, RecyclingModelActivity::class.java)
            intent.putExtra(ModelModel.KEY_ORDER_ID, recOrderId)
            intent.putExtra(ModelModel.KEY_DEVICE_ID, deviceId)
            intent.putExtra(ModelModel.KEY_CATEGORY_NMAE, goodsName)
            context.startActivity(intent)
        }
    }
}
