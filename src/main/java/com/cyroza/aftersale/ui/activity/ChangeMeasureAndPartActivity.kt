/*
 * Lets the user revise the service measures and parts charged on an install order, submit them,
 * and then move on to payment or close the order's charges. onCreate reads the order extras and
 * asks the presenter for the current selections. It also wires buttons that open the selection
 * screens and the upload. getDataNext and onActivityResult both fill the shared measures and parts
 * lists that the upload button sends, and each renders its list with a trailing sum row. After the
 * upload, addMeasureAndPartNext shows a confirmation dialog, asks the user to confirm no charge,
 * or saves the pay type directly; the later presenter callbacks finish the activity.
 */
package com.cyroza.aftersale.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.AddPartsMeasureResult
import com.cyroza.aftersale.bean.BaseMeasureAndPart
import com.cyroza.aftersale.bean.InstallMeasure
import com.cyroza.aftersale.bean.InstallPayMethod
import com.cyroza.aftersale.bean.MeasureAndPartBean
import com.cyroza.aftersale.bean.MeasureAndPartSum
import com.cyroza.aftersale.bean.MeasurePartBean
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.bean.SelectMeasureAndPart
import com.cyroza.aftersale.bean.UploadMeasureAndParts
import com.cyroza.aftersale.iviewcall.IChangeMeasureAndPartView
import com.cyroza.aftersale.presenter.ChangeMeasureAndPartPresenter
import com.cyroza.aftersale.ui.adapter.PartAndMeasureAdapter
import com.cyroza.aftersale.ui.dialog.InstallSureMeasureAndPartDialog
import com.cyroza.aftersale.utils.AppUtil
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.mvpbase.BaseAppActivity
import com.cyroza.core.utils.NumberUtil
import com.cyroza.core.utils.helper.DialogHelper
import com.cyroza.core.utils.helper.UIHelper
import kotlinx.android.synthetic.main.activity_change_measure_and_part.*
import java.io.Serializable

/**
 * Presenter results come back through the methods ending in Next, or through onError. The
 * confirmation dialog reports back through clickNext.
 */
class ChangeMeasureAndPartActivity : BaseAppActivity<ChangeMeasureAndPartPresenter>(),
    IChangeMeasureAndPartView, InstallSureMeasureAndPartDialog.IInstallSureListener {

    /**
     * Lists the measures, with a sum row appended last; mPartdapter does the same for parts.
     */
    private lateinit var mMeasureAdapter: PartAndMeasureAdapter
    private lateinit var mPartdapter: PartAndMeasureAdapter

    /**
     * Holds the quantity and id pairs that the upload button sends. The initial load appends to
     * it, and a selection result clears and refills it.
     */
    val measures = ArrayList<MeasurePartBean>()
    val parts = ArrayList<MeasurePartBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_measure_and_part)
        mToolbarLayout.setTitle("修改收费项目")
        please_select_parts.setText(R.string.edit)
        please_select_measures.setText(R.string.edit)
        parts_recycler.layoutManager = LinearLayoutManager(this)
        mPartdapter = PartAndMeasureAdapter()
        parts_recycler.adapter = mPartdapter
        measures_recycler.layoutManager = LinearLayoutManager(this)
        // The cast is nullable because the launch may pass a null origin; every later use checks
        // for null.
        val origin = intent.getSerializableExtra("origin") as OrderInfoItem.OriginBean?
        mMeasureAdapter = PartAndMeasureAdapter()
        val orderType = intent.getStringExtra("orderType")
        // Image display in the measure list is switched on only when AppUtil.isChannel holds for
        // this origin name and order type.
        mMeasureAdapter.showImg(AppUtil.isChannel(origin?.name, orderType))
        measures_recycler.adapter = mMeasureAdapter
        val insOrderId = intent.getStringExtra("insOrderId")
        // The view must be set before getData so that getDataNext or onError reaches this
        // activity; either one dismisses the progress dialog shown next.
        mPresenter.setIView(this)
        showProgressDialog(R.string.loading_txt)
        mPresenter.getData(insOrderId)
        val manufacturerCode = intent.getStringExtra("manufacturerCode")
        // A non-null cast; launch always stores a non-null installMeasure.
        val installMeasure = intent.getSerializableExtra("installMeasure") as InstallMeasure
        val isOpenPayOnline = intent.getBooleanExtra("isOpenPayOnline", true)
        val gomeRun = intent.getBooleanExtra("gomeRun", false)

        // This is equivalent to gomeRun || isOpenPayOnline. Only then is the parts section shown
        // and clickable. Otherwise it is hidden, yet parts still holds whatever the initial load
        // added and is uploaded with it.
        if (gomeRun || !gomeRun && isOpenPayOnline) {
            service_parts_container.visibility = View.VISIBLE
            no_parts.visibility = View.VISIBLE
            please_select_parts.setOnClickListener {
                // These codes are read at click time; launch stores "" in place of null.
                val goodCharacterCode1 = intent.getStringExtra("goodCharacterCode1")
                val goodCharacterCode2 = intent.getStringExtra("goodCharacterCode2")
                SelectAccessoriesActivity.launch(
                    this,
                    installMeasure,
                    origin,
                    manufacturerCode,
                    goodCharacterCode1,
                    goodCharacterCode2,
                    orderType,
                    REQUEST_CODE_PARTS
                )
            }
        } else {
            service_parts_container.visibility = View.GONE
            no_parts.visibility = View.GONE
        }

        please_select_measures.setOnClickListener {
            SelectServiceMeasureActivity.launch(
                this,
                installMeasure,
                origin,
                manufacturerCode,
                orderType,
                REQUEST_CODE_MEASURE
            )
        }

        // Builds the upload from the current lists, so any edits returned by the selection screens
        // are included. The result arrives in addMeasureAndPartNext or onError.
        upload_btn.setOnClickListener {
            showProgressDialog(R.string.loading_txt)
            val uploadMeasureAndParts = UploadMeasureAndParts()
            uploadMeasureAndParts.insOrderId = insOrderId
            uploadMeasureAndParts.measures = measures
            uploadMeasureAndParts.partsPrices = parts
            mPresenter.addMeasurePart(origin, uploadMeasureAndParts, orderType)
        }
    }

    /**
     * The payType argument is ignored. The activity finishes and then posts an empty "pay_success"
     * event through RxBusManager for any listeners.
     */
    override fun savePayTypeNext(payType: String?) {
        finish()
        RxBusManager.post("pay_success","")
    }

    /**
     * Splits the order's existing selections by type: type 1 goes to parts, and any other value,
     * including null, goes to measures. Each goes into both the upload list and the display list,
     * and the totals are kept in cents.
     */
    override fun getDataNext(datas: List<SelectMeasureAndPart>?) {
        dismissProgressDialog()
        // A null result leaves both lists and both sections untouched.
        if (datas == null) return
        var sumPart = 0L
        var sumMeasure = 0L
        val selMeasures = ArrayList<SelectMeasureAndPart>()
        val selParts = ArrayList<SelectMeasureAndPart>()
        val orderType = intent.getStringExtra("orderType")
        for (data in datas) {
            val type = data.type
            if (type != null && type == 1) {
                parts.add(MeasurePartBean(data.no, data.id))
                selParts.add(data)
                // For example, no 2 at price 1500 adds 3000, which showPart displays as 30.00.
                sumPart += (data.no * data.price)
            } else {
                measures.add(MeasurePartBean(data.no, data.id))
                selMeasures.add(data)
                val measureType = data.measureType
                // Measures with measureType 1, or any measure when AppUtil.isChannel holds for the origin and
                // order type, still go into the upload list but add nothing to the displayed
                // total.
                if ((measureType != null && measureType == 1)
                    || AppUtil.isChannel((intent.getSerializableExtra("origin") as OrderInfoItem.OriginBean?)?.name, orderType)
                ) {
                } else {
                    sumMeasure += (data.price * data.no)
                }
            }
        }
        // A section with no entries is not redrawn, so it keeps the edit label set in onCreate.
        if (selParts.isNotEmpty()) {
            showPart(selParts, sumPart)
        }
        if (selMeasures.isNotEmpty()) {
            showMeasure(selMeasures, sumMeasure)
        }
    }

    /**
     * There are three outcomes. A positive payMoney needs confirmation in a dialog. A zero charge
     * with online pay open needs the user to confirm there is no charge. In every other case,
     * including a null result, the pay type is saved directly.
     */
    override fun addMeasureAndPartNext(result: AddPartsMeasureResult?) {
        dismissProgressDialog()
        if (result != null && result.payMoney > 0) {
            showSureDialog(result)
        } else if (result != null && result.isOpenPayOnline) {
            // Cancel only closes the prompt; the user stays on the screen with the upload unsaved
            // as paid.
            DialogHelper.create(1)
                .title(getString(R.string.dialog_title))
                .content("本单未发生收费项目\n请确认不收费?")
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .leftButton(getString(R.string.cancel), ContextCompat.getColor(this, R.color.color_33))
                .leftBtnClickListener { dialog1, v -> dialog1.dismiss() }
                .rightButton(getString(R.string.ok), ContextCompat.getColor(this, R.color.colorPrimary))
                .rightBtnClickListener { dialog1, v ->
                    dialog1.dismiss()
                    showProgressDialog(R.string.loading_txt)
                    val insOrderId = intent.getStringExtra("insOrderId")
                    mPresenter.savePayType(insOrderId)
                }
                .show()
        } else {
            // There is no prompt here; savePayTypeNext finishes the activity once the save
            // returns.
            showProgressDialog(R.string.loading_txt)
            val insOrderId = intent.getStringExtra("insOrderId")
            mPresenter.savePayType(insOrderId)
        }
    }


    /**
     * Opens the pay selection screen only when needPay is set. The activity finishes and shows the
     * success toast in either case.
     */
    override fun onRequestPayNext(method: InstallPayMethod?, insOrderId: String?) {
        dismissProgressDialog()
        if (method != null && method.needPay) {
            // A safe cast, so a missing or mistyped origin becomes null instead of throwing.
            val origin = intent.getSerializableExtra("origin") as? OrderInfoItem.OriginBean
            val orderType = intent.getStringExtra("orderType")
            InstallPaySelectActivity.launch(
                this@ChangeMeasureAndPartActivity,
                method, method.payMoney, 0, insOrderId, origin, orderType, ""
            )
        }
        finish()
        UIHelper.shortToast("修改成功")
    }

    /**
     * Fills the confirmation dialog with the result's details plus a sum row. The dialog's confirm
     * calls back into clickNext.
     */
    private fun showSureDialog(result: AddPartsMeasureResult) {
        val origin = intent.getSerializableExtra("origin") as OrderInfoItem.OriginBean?
        val dialog = InstallSureMeasureAndPartDialog()
        val orderType = intent.getStringExtra("orderType")
        dialog.setShowCompanyAndUser(
            origin?.let {
                AppUtil.isChannel(it.name, orderType)
            } ?: false
        )
        dialog.setListener(this)
        val data = ArrayList<BaseMeasureAndPart>()
        data.addAll(result.details)
        // payMoney is in cents; for example, 12345 becomes 123.45 before formatting.
        val m = NumberUtil.format2Double(result.payMoney * 1.0 / 100L)
        data.add(MeasureAndPartSum(m))
        dialog.setData(data)
        dialog.show(supportFragmentManager, "InstallSureMeasureAndPartDialog")
    }

    /**
     * Shared by every presenter call, so any pending progress dialog is closed before the error
     * message is toasted.
     */
    override fun onError(throwable: Throwable?) {
        dismissProgressDialog()
        UIHelper.shortToast(throwable?.message)
    }

    /**
     * Handles the lists returned by the two selection screens. Cancelled results, or results with
     * no data, change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_MEASURE -> {
                    val serializableExtra =
                        data.getSerializableExtra("selects") as List<MeasureAndPartBean>
                    mMeasureAdapter.clear()
                    var sumMeasure = 0L
                    // Cleared first so that the returned selection replaces the earlier measures
                    // instead of adding to them.
                    measures.clear()
                    for (bean in serializableExtra) {
                        measures.add(MeasurePartBean(bean.no, bean.id))
                        val measureType = bean.measureType
                        // measureType 1 entries, and every measure of a channel order, are uploaded
                        // but left out of the displayed total, as on the first load.
                        if ((measureType != null && measureType == 1)
                            || AppUtil.isChannel((intent.getSerializableExtra("origin") as OrderInfoItem.OriginBean?)?.name, intent.getStringExtra("orderType"))
                        ) {
                        } else {
                            sumMeasure += (bean.price * bean.no)
                        }
                    }
                    // An empty selection switches the section to its no-measure state and the
                    // please-select label.
                    showMeasure(serializableExtra, sumMeasure)
                }
                REQUEST_CODE_PARTS -> {
                    val serializableExtra =
                        data.getSerializableExtra("selects") as List<MeasureAndPartBean>
                    var sumPart = 0L
                    // The parts list is replaced in the same way, but every part counts toward the
                    // total, with no type exclusion.
                    parts.clear()
                    for (bean in serializableExtra) {
                        parts.add(MeasurePartBean(bean.no, bean.id))
                        sumPart += (bean.price * bean.no)
                    }
                    showPart(serializableExtra, sumPart)
                }
            }
        }
    }

    /**
     *sum 分
     */
    private fun showPart(selects: List<MeasureAndPartBean>, sumPart: Long) {
        // With nothing selected, the list is hidden and the label asks the user to select;
        // otherwise the label reads edit.
        if (selects.isEmpty()) {
            parts_recycler.visibility = View.GONE
            no_parts.visibility = View.VISIBLE
            please_select_parts.setText(R.string.please_select)
        } else {
            val data = ArrayList<BaseMeasureAndPart>()
            data.addAll(selects)
            val m = NumberUtil.format2Double(sumPart * 1.0 / 100L)
            data.add(MeasureAndPartSum(m))
            mPartdapter.setData(data)
            mPartdapter.notifyDataSetChanged()
            no_parts.visibility = View.GONE
            parts_recycler.visibility = View.VISIBLE
            please_select_parts.setText(R.string.edit)
        }
    }

    /**
     * Mirrors showPart for the measure section; sumMeasure is in cents and is shown divided by
     * 100.
     */
    private fun showMeasure(selects: List<MeasureAndPartBean>, sumMeasure: Long) {
        if (selects.isEmpty()) {
            no_measure.visibility = View.VISIBLE
            measures_recycler.visibility = View.GONE
            please_select_measures.setText(R.string.please_select)
        } else {
            val data = ArrayList<BaseMeasureAndPart>()
            data.addAll(selects)
            val m = NumberUtil.format2Double(sumMeasure * 1.0 / 100L)
            data.add(MeasureAndPartSum(m))

            mMeasureAdapter.setData(data)
            mMeasureAdapter.notifyDataSetChanged()
            no_measure.visibility = View.GONE
            measures_recycler.visibility = View.VISIBLE
            please_select_measures.setText(R.string.edit)
        }
    }

    /**
     * Runs when the confirmation dialog is accepted. requestPay leads to onRequestPayNext or
     * onError, and each dismisses this progress dialog.
     */
    override fun clickNext() {
        showProgressDialog(R.string.loading_txt)
        val insOrderId = intent.getStringExtra("insOrderId")
        mPresenter.requestPay(insOrderId)
    }


    companion object {
        /**
         * Starts this screen with every extra that onCreate and the click handlers read back.
         */
        fun launch(
            context: Context,
            measure: InstallMeasure,
            originBean: OrderInfoItem.OriginBean?,
            manufacturerCode: String?,
            goodCharacterCode1: String?,
            goodCharacterCode2: String?,
            insOrderId: String,
            orderType: String?,
            isOpenPayOnline: Boolean,
            gomeRun: Boolean
        ) {
            val intent = Intent(context, ChangeMeasureAndPartActivity::class.java)
            intent.putExtra("installMeasure", measure as Serializable)
            intent.putExtra("origin", originBean as Serializable?)
            // Null codes are stored as "", so the selection screens never receive null for them.
            intent.putExtra("manufacturerCode", manufacturerCode ?: "")
            intent.putExtra("goodCharacterCode1", goodCharacterCode1 ?: "")
            intent.putExtra("goodCharacterCode2", goodCharacterCode2 ?: "")
            intent.putExtra("insOrderId", insOrderId)
            intent.putExtra("orderType", orderType)
            intent.putExtra("isOpenPayOnline", isOpenPayOnline)
            intent.putExtra("gomeRun", gomeRun)
            context.startActivity(intent)
        }

        /**
         * Tells apart the two selection screens' results in onActivityResult.
         */
        private const val REQUEST_CODE_MEASURE = 103
        private const val REQUEST_CODE_PARTS = 104
    }
}
