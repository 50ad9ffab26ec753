/*
 * Runs the install receipt screen. It gathers machine codes, photos, measures, parts, remarks and
 * on-site contact details, checks them, and submits them through ReceiptPresenter, whose callbacks
 * (onDifficultComplete, getMeasureNext, getPartsNext, addMeasureAndPartNext, getTenFreeList,
 * onUploadSuccess and others) start each next step. Order inputs arrive as intent extras written
 * by launch, and most methods read them again from the intent rather than caching them. Submission
 * runs as a fixed chain: isCanUpload, addMeasurePart, addMeasureAndPartNext, an optional no-charge
 * confirmation, processToWriteOff, an optional ten-free lookup, and finally writeOffNext, which
 * builds the ReceiptInfo and uploads it. Child screens return their choices through
 * onActivityResult, which fills mMeaures, mParts, view tags and photo slots that the submit chain
 * reads later.
 */
package com.cyroza.aftersale.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.AddPartsMeasureResult
import com.cyroza.aftersale.bean.BaseMeasureAndPart
import com.cyroza.aftersale.bean.CollectionInfo
import com.cyroza.aftersale.bean.DifficultAndMethodInfo
import com.cyroza.aftersale.bean.GoodsParts
import com.cyroza.aftersale.bean.InstallMeasure
import com.cyroza.aftersale.bean.InstallPayMethod
import com.cyroza.aftersale.bean.MeasureAndPartBean
import com.cyroza.aftersale.bean.MeasureAndPartSum
import com.cyroza.aftersale.bean.MeasureInfoPage
import com.cyroza.aftersale.bean.MeasurePartBean
import com.cyroza.aftersale.bean.MethodInfo
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.bean.PartsInfoPage
import com.cyroza.aftersale.bean.ReceiptCollectionInfo
import com.cyroza.aftersale.bean.ReceiptInfo
import com.cyroza.aftersale.bean.TenFreeServiceDetailBean
import com.cyroza.aftersale.bean.UploadMeasureAndParts
import com.cyroza.aftersale.bean.WatermarkBean
import com.cyroza.aftersale.iviewcall.IReceiptView
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.aftersale.presenter.ReceiptPresenter
import com.cyroza.aftersale.ui.adapter.PartAndMeasureAdapter
import com.cyroza.aftersale.ui.view.ReceiptDialog
import com.cyroza.aftersale.ui.view.ReceiptItemView
import com.cyroza.aftersale.utils.AppUtil
import com.cyroza.aftersale.utils.WatermarkUtil
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.utils.BaseUtil
import com.cyroza.core.utils.FileUtil
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.NumberUtil
import com.cyroza.core.utils.PreferenceUtil
import com.cyroza.core.utils.TimeUtil
import com.cyroza.core.utils.helper.DialogHelper
import com.cyroza.core.utils.helper.UIHelper
import com.cyroza.imagepicker.GalleryActivity
import com.cyroza.imagepicker.bean.RequestConfig
import com.fennotix.volley.utils.GsonUtil

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_receipt.*

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * The activity is its own click listener for the views registered at the end of initView, and the
 * request codes in the companion object decide which branch of onActivityResult handles each child
 * screen's result.
 */
class ReceiptActivity : ReceiptBaseActivity<ReceiptPresenter>(), IReceiptView, View.OnClickListener {

    /**
     * Extra keys and request codes shared by launch, initView, onClick and onActivityResult; the
     * order id and service id are stored under the literals older_id and service_id instead of
     * constants, so renaming one means changing every literal use.
     */
    companion object {
        private const val KEY_PARAMS_CODE = "goodCateCode"
        private const val PARTS = "parts"
        private const val KEY_GOOD_SPEC_CODE = "goodCharacterCode1"
        private const val KEY_GOOD_SPEC_TWO_CODE = "goodCharacterCode2"
        const val METHOD = 2
        const val MATCHNET_RESULT = 3
        /**
         * The fixed request codes (2, 3 and 100 to 104) all stay below 902, the base used for
         * photo-slot request codes, so onActivityResult can tell the two kinds apart by range.
         */
        private const val REQUEST_CODE_INTERNAL = 100
        private const val REQUEST_CODE_EXTERNAL = 101
        const val SIGN_REQUEST_CODE = 102
        private const val KEY_END_TIME = "end_time"
        /**
         * Remark limit: the counter under the remark field shows MAX_INPUT minus the filtered
         * length, and isCanUpload rejects any remark longer than this.
         */
        private const val MAX_INPUT = 80
        private const val KEY_IS_HAIER = "isHaierOrder"
        private const val KEY_CUST_NAME = "customer_name"
        private const val KEY_CUST_PHONE = "customer_phone"
        private const val KEY_CUST_ADDR = "custAddr"

        //操作类型
        const val KEY_ORDER_TYPE = "orderType"
        const val KEY_ORIGIN = "origin"
        const val KEY_MEASURE = "measure"
        private const val KEY_OPEN_ONLINE = "isOpenPayOnline"
        private const val REQUEST_CODE_MEASURE = 103
        private const val REQUEST_CODE_PARTS = 104
        private const val KEY_GOME_RUN = "gomeRun"
        private const val KEY_FAACTORY_cODE = "manufacturerCode"


        /**
         * Packs every order input into extras for a new ReceiptActivity and starts it from the
         * given context. Null strings are stored as null extras and read back as null. The parts
         * list is written only when non-null, so with no list initView hides the whole accessory
         * section.
         */
        fun launch(parts: ArrayList<GoodsParts>?, olderId: String?, context: Context,
                   goodCateCode: String?, isShowMatchNetState: Boolean, serviceId: String?,
                   tenFreeEndTime: String?, measure: InstallMeasure?,
                   origin: OrderInfoItem.OriginBean?, manufacturerCode: String?,
                   goodCharacterCode1: String?, goodCharacterCode2: String?, isHaierOrder: Boolean,
                   cusName: String?, cusPhone: String?, custAddress: String?, orderType: String?, isOpenPayOnline: Boolean, gomeRun: Boolean) {
            val intent = Intent(context, ReceiptActivity::class.java)
            intent.run {
                if (parts != null) {
                    putParcelableArrayListExtra(PARTS, parts)
                }
                putExtra(KEY_PARAMS_CODE, goodCateCode)
                putExtra("older_id", olderId)
                putExtra(KEY_GOME_RUN, gomeRun)
                putExtra("is_show_match_net_state", isShowMatchNetState)
                putExtra(KEY_END_TIME, tenFreeEndTime)
                putExtra("service_id", serviceId)
                // The casts select the Serializable overload of putExtra; initView, onClick and
                // the submit steps read these back with getSerializableExtra and cast to the same
                // types.
                putExtra(KEY_MEASURE, measure as Serializable?)
                putExtra(KEY_ORIGIN, origin as Serializable?)
                putExtra(KEY_FAACTORY_cODE, manufacturerCode)
                putExtra(KEY_GOOD_SPEC_CODE, goodCharacterCode1)
                putExtra(KEY_ORDER_TYPE, orderType)
                putExtra(KEY_GOOD_SPEC_TWO_CODE, goodCharacterCode2)
                putExtra(KEY_IS_HAIER, isHaierOrder)
                putExtra(KEY_CUST_NAME, cusName)
                putExtra(KEY_CUST_PHONE, cusPhone)
                putExtra(KEY_CUST_ADDR, custAddress)
                // initView reads this with a default of true, but launch always writes it, so the
                // default only matters for intents built elsewhere.
                putExtra(KEY_OPEN_ONLINE, isOpenPayOnline)
            }
            context.startActivity(intent)
        }
    }


    /**
     * Created on the first tap of sample_img and reused for every later tap.
     */
    private var mDialog: ReceiptDialog? = null
    /**
     * Cached in initView for refreshDifficult and the good-code screen; the submit steps read the
     * older_id extra again instead.
     */
    private var mOrderId: String? = null
    /**
     * Result of the SIGN_REQUEST_CODE screen. When set, it satisfies the good-code check in
     * isCanUpload, and writeOffNext sends it as the signed image URL with manuallyType 2 if no
     * code was typed.
     */
    private var mExternalSign: String? = null
    /**
     * Address used only in the watermark text built by addHairData; initView fills it from
     * preferences first and falls back to the customer address extra.
     */
    private var mAddress: String? = null
    /**
     * Counter colours for the remark field, loaded in initView before the text watcher can fire.
     */
    private var mNormalColor = 0
    private var mErrorColor = 0
    /**
     * Replaced in full each time the measure picker returns, keeping only count and id per entry;
     * both addMeasurePart and writeOffNext send this same list.
     */
    private val mMeaures = arrayListOf<MeasurePartBean>()//提交的措施
    private val mParts = arrayListOf<MeasurePartBean>()//提交的配件
    private var mPartdapter: PartAndMeasureAdapter?=null
    private var mMeasureAdapter: PartAndMeasureAdapter?=null
    /**
     * Set to true once the presenter reports a non-empty list and never reset; when false, the
     * select buttons in onClick show a not-configured toast instead of opening a picker.
     */
    private var hasMeasure = false
    private var hasPart = false

    override fun getContentView(): Int {
        return R.layout.activity_receipt
    }

    /**
     * Both scan hooks of the base class answer false for this screen.
     */
    override fun getIsScan(): Boolean {
        return false
    }

    override fun isScan(): Boolean {
        return false
    }

    /**
     * Adds one inflated row per part to receipt_accessories_details (MATCH_PARENT width,
     * WRAP_CONTENT height) and shows the sum of price times count, formatted to two decimals with
     * a ￥ prefix.
     */
    private fun addAccessoriesDetails(parts: ArrayList<GoodsParts>) {
        var totalPrice = 0.0
        for (it in parts) {
            val view = View.inflate(this, R.layout.layout_receipt_accessory, null)
            view.layoutParams = LinearLayout.LayoutParams(-1, -2)
            val partName = it.brandName
            // partPrice and partNum are asserted non-null, so a part that lacks either one throws
            // here.
            val price = it.partPrice!!
            val count = it.partNum!!
            view.findViewById<TextView>(R.id.receipt_name).text = partName
            view.findViewById<TextView>(R.id.receipt_price).text = price.toString()
            view.findViewById<TextView>(R.id.receipt_count).text = "x" + count
            receipt_accessories_details.addView(view)
            // Two parts at 30.0 x2 and 15.5 x1 give 60.0 + 15.5 = 75.5 for the total line.
            totalPrice += (price * count)
        }
        detail_total_price.text = "￥${NumberUtil.format2Double(totalPrice)}"
    }

    /**
     * Opens the gallery for photo slot pos and allows up to max - pos images; for example, max 9
     * at pos 2 allows 7. The request code is pos + 902, and onActivityResult subtracts 902 to get
     * the slot back. The low-space toast is only a warning, and the gallery opens anyway.
     */
    override fun clickToSelectPhoto(max: Int, pos: Int) {
        if (!FileUtil.hasEnoughSpace()) {
            UIHelper.shortToast("空间不足，可能导致回执失败，请清理存储空间")
        }
        val config = RequestConfig()
        config.maxSelectCount = max - pos
        config.useCamera = true
        GalleryActivity.openActivity(this,
                pos + 902,
                config)
    }

    /**
     * Fills the screen from the intent and starts the presenter's loads. setIView has to run
     * before any presenter call so that the callbacks reach this activity.
     */
    override fun initView() {
        mPresenter.setIView(this)
        mToolbarLayout.setTitle(R.string.install_receipt)
        mInstallCardCoding.setInputType(InputType.TYPE_CLASS_NUMBER)
        mReceiptRecyclerAdapter.setListener(this)
        // Loads the adapter's default slot list before any photo request code can be issued,
        // because onActivityResult checks codes against the adapter's item count.
        mReceiptRecyclerAdapter.setData(mReceiptRecyclerAdapter.getRepairAndInstallPhotoBean())
        mReceiptRecyclerAdapter.notifyDataSetChanged()
        val serviceId = intent.getStringExtra("service_id")
        // The ten-free service row is shown only when a service id was passed; processToWriteOff
        // also needs that id before it queries ten-free data.
        if (TextUtils.isEmpty(serviceId)) {
            findViewById<RelativeLayout>(R.id.service_ten_free_container).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.service_ten_free_container).visibility = View.VISIBLE
        }
        val parts = intent.getParcelableArrayListExtra<GoodsParts>(PARTS)
        // A null or empty parts list hides all four accessory views, so addAccessoriesDetails runs
        // only when there is at least one part.
        if (parts != null && parts.size > 0) {
            findViewById<TextView>(R.id.receipt_accessories_title).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.receipt_accessories_details).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.detail_total_price_container).visibility = View.VISIBLE
            findViewById<TextView>(R.id.service_programme_title).visibility = View.VISIBLE
            addAccessoriesDetails(parts)
        } else {
            findViewById<TextView>(R.id.receipt_accessories_title).visibility = View.GONE
            findViewById<LinearLayout>(R.id.receipt_accessories_details).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.detail_total_price_container).visibility = View.GONE
            findViewById<TextView>(R.id.service_programme_title).visibility = View.GONE
        }
        mOrderId = intent.getStringExtra("older_id")
        // Starts loading the difficulty info for the order; in this class that data is used
        // through onDifficultComplete and mPresenter.difficultInfo.
        mPresenter.refreshDifficult(mOrderId)

        // Each scanner is launched with its own request code, and onActivityResult puts the
        // returned result extra into the matching code field.
        mInternalCode.setRightImgClickListener {
            ScanActivity.launch(this, REQUEST_CODE_INTERNAL)
        }
        mExternalCode.setRightImgClickListener {
            ScanActivity.launch(this, REQUEST_CODE_EXTERNAL)
        }
        tv_customer_no_good_code.setOnClickListener {
            GetGoodeCodeActivity.launch(this, mOrderId, mExternalSign)
        }
        local_person.setCenterText(intent.getStringExtra(KEY_CUST_NAME), true)
        local_phone.setCenterText(intent.getStringExtra(KEY_CUST_PHONE), true)

        mNormalColor = ContextCompat.getColor(this, R.color.color_99)
        mErrorColor = ContextCompat.getColor(this, R.color.error_red)

        et_remark.addTextChangedListener(object : TextWatcher {
            // When the filter changes the input, setText fires this watcher again with the
            // filtered text. setSelection puts the cursor back at the end, because replacing the
            // text moves it.
            override fun afterTextChanged(s: Editable) {
                val input = et_remark.text.toString()
                val filterInput = AppUtil.remarkFilter(input)
                if (input != filterInput) {
                    et_remark.setText(filterInput)
                    et_remark.setSelection(filterInput.length)
                }
                // With 85 filtered characters this gives -5, shown in mErrorColor, and isCanUpload
                // then blocks upload until the remark is shortened.
                val allowInputNum = MAX_INPUT - filterInput.length

                tv_rest_num.setTextColor(if (allowInputNum < 0) mErrorColor else mNormalColor)
                tv_rest_num.text = allowInputNum.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        mPresenter.getInfoByType("INSTALL")
        // The network-setup result row is styled and shown only in this case, and isCanUpload
        // requires a choice on it only while it is visible.
        if (isShowMatchNetState) {
            findViewById<ReceiptItemView>(R.id.receipt_install_matchnet_state).visibility = View.VISIBLE
            val drawable = resources.getDrawable(R.drawable.ic_matchnet)
            findViewById<ReceiptItemView>(R.id.receipt_install_matchnet_state).leftText?.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
                    null, null)
            findViewById<ReceiptItemView>(R.id.receipt_install_matchnet_state).leftText?.setTextColor(-0xb8b8b9)
            findViewById<ReceiptItemView>(R.id.receipt_install_matchnet_state).leftText?.typeface = Typeface.DEFAULT_BOLD
            findViewById<ReceiptItemView>(R.id.receipt_install_matchnet_state).leftText?.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.common_padding_8)

        }
        // The measure container and adapter are set up before getMeasure, so the section exists
        // whatever the presenter returns.
        showMeasureConatiner()
        val isOpenPayOnline = intent.getBooleanExtra(KEY_OPEN_ONLINE, true)
        val measure = intent.getSerializableExtra(KEY_MEASURE) as InstallMeasure?
        val orign = intent.getSerializableExtra(KEY_ORIGIN) as OrderInfoItem.OriginBean?
        val manufacturerCode = intent.getStringExtra(KEY_FAACTORY_cODE)
        val orderType = intent.getStringExtra(KEY_ORDER_TYPE)

        mPresenter.getMeasure(orign, measure, manufacturerCode, orderType)//措施
        val isGomeRun: Boolean = intent.getBooleanExtra(KEY_GOME_RUN, false)
        // Parts are shown and queried when the run flag is true or online pay is open. Otherwise
        // mPartdapter stays null and hasPart stays false, so tapping please_select_parts only
        // shows the not-configured toast.
        if (isGomeRun || !isGomeRun && isOpenPayOnline) {//如果开启调用更换配件
            showPartsContainer()
            val goodCharacterCode1 = intent.getStringExtra(KEY_GOOD_SPEC_CODE)
            val goodCharacterCode2 = intent.getStringExtra(KEY_GOOD_SPEC_TWO_CODE)
            mPresenter.getParts(orign, manufacturerCode, goodCharacterCode1, goodCharacterCode2, measure, orderType)//配件
        }
        // Preference address first; the customer address extra is used only when the preference
        // value is empty.
        mAddress = PreferenceUtil.getString("address")
        if (TextUtils.isEmpty(mAddress)) {
            mAddress = intent.getStringExtra(KEY_CUST_ADDR)
        }
        receipt_upload_btn.setOnClickListener(this)
        sample_img.setOnClickListener(this)
        receipt_scan_object.setOnClickListener(this)
        please_select_measures.setOnClickListener(this)
        please_select_parts.setOnClickListener(this)
        receipt_install_method.setOnClickListener(this)
        receipt_install_matchnet_state.setOnClickListener(this)
    }


    /**
     * Routes taps on the views registered in initView. Picker screens are started for a result
     * with the request codes that onActivityResult checks.
     */
    override fun onClick(v: View) {
        val intent = getIntent()
        val orderType = intent.getStringExtra(KEY_ORDER_TYPE)

        when (v.id) {
            R.id.please_select_measures -> {
                // The picker gets the same measure, origin, manufacturer and order type that
                // initView passed to getMeasure, so it can query matching data.
                if (hasMeasure) {
                    val measure = intent.getSerializableExtra(KEY_MEASURE) as InstallMeasure?
                    val manufacturerCode = intent.getStringExtra(KEY_FAACTORY_cODE)
                    val orign = intent.getSerializableExtra(KEY_ORIGIN) as OrderInfoItem.OriginBean?
                    SelectServiceMeasureActivity.launch(this, measure, orign, manufacturerCode, orderType, REQUEST_CODE_MEASURE)
                } else {
                    UIHelper.shortToast("未配置措施数据请联系业务维护")
                }
            }
            R.id.please_select_parts -> {
                if (hasPart) {
                    val measure = intent.getSerializableExtra(KEY_MEASURE) as InstallMeasure?
                    val orign = intent.getSerializableExtra(KEY_ORIGIN) as OrderInfoItem.OriginBean?
                    val manufacturerCode = intent.getStringExtra(KEY_FAACTORY_cODE)
                    val goodCharacterCode1 = intent.getStringExtra(KEY_GOOD_SPEC_CODE)
                    val goodCharacterCode2 = intent.getStringExtra(KEY_GOOD_SPEC_TWO_CODE)
                    SelectAccessoriesActivity.launch(this, measure, orign, manufacturerCode, goodCharacterCode1, goodCharacterCode2, orderType, REQUEST_CODE_PARTS)
                } else {
                    UIHelper.shortToast("未配置配件数据请联系业务维护")
                }

            }
            R.id.receipt_scan_object -> {
                SelectServiceActivity.launch(this,
                        intent.getStringExtra("service_id"),
                        intent.getStringExtra("older_id"),
                        0)
            }
            // Upload first runs the checks, then shows the progress dialog and starts the submit
            // chain at addMeasurePart. Later steps dismiss the dialog in their callbacks.
            R.id.receipt_upload_btn -> {
                if (!isCanUpload()) {
                    return
                }
                showProgressDialog(R.string.loading_txt)
                addMeasurePart()

            }
            R.id.sample_img -> {
                if (mDialog == null) {
                    mDialog = ReceiptDialog()
                }
                mDialog!!.show(supportFragmentManager, "ReceiptDialog")
            }
            // The current choice travels in mInstallMethod.tag, and the options come from the
            // presenter's difficulty info. If that info has not loaded, MethodActivity gets no
            // methods extra.
            R.id.receipt_install_method -> {
                val i = Intent(this, MethodActivity::class.java)
                i.putExtra("method", mInstallMethod.tag as MethodInfo?)
                val info = mPresenter.difficultInfo
                if (info != null) {
                    i.putParcelableArrayListExtra("methods", info.methods)
                }

                startActivityForResult(i, METHOD)
            }
            R.id.receipt_install_matchnet_state -> {
                val intent = Intent(this, MethodActivity::class.java)
                intent.putExtra("method", findViewById<ReceiptItemView>(R.id.receipt_install_matchnet_state).tag as MethodInfo?)
                intent.putExtra("title", "安装配网情况")
                // Two fixed options whose names are the strings true and false; writeOffNext turns
                // the chosen name back into 1 or 0 for the IoT result field.
                val methods = ArrayList<MethodInfo>()
                methods.add(MethodInfo("true", "成功"))
                methods.add(MethodInfo("false", "失败"))
                intent.putParcelableArrayListExtra("methods", methods)
                startActivityForResult(intent, MATCHNET_RESULT)
            }
        }
    }

    /**
     * First submit step. It sends the current mMeaures and mParts for the order even when both are
     * empty, and the presenter's answer arrives in addMeasureAndPartNext.
     */
    private fun addMeasurePart() {
        val orderType = intent.getStringExtra(KEY_ORDER_TYPE)
        val iMeasureParts = UploadMeasureAndParts()
        iMeasureParts.insOrderId = intent.getStringExtra("older_id")
        iMeasureParts.measures = mMeaures
        iMeasureParts.partsPrices = mParts
        val orign = intent.getSerializableExtra(KEY_ORIGIN) as OrderInfoItem.OriginBean?

        mPresenter.addMeasurePart(orign, iMeasureParts, orderType)
    }


    /**
     * Checks the inputs in a fixed order and stops at the first failure with a toast, so the user
     * sees one problem at a time.
     */
    private fun isCanUpload(): Boolean {
        val info = mPresenter.difficultInfo
        // The install method is required only when the difficulty info has loaded and its tv flag
        // is set; the check is skipped while that info is null.
        if (info != null && info.tv) {
            if (TextUtils.isEmpty(mInstallMethod.getRightString())) {
                UIHelper.shortToast(R.string.please_select_install_method)
                return false
            }
        }
        // The network-setup result is required only while its row is visible, and that happens
        // only when initView saw isShowMatchNetState.
        if (findViewById<ReceiptItemView>(R.id.receipt_install_matchnet_state).visibility == View.VISIBLE
                && TextUtils.isEmpty(
                        findViewById<ReceiptItemView>(R.id.receipt_install_matchnet_state)
                                .getRightString())) {
            UIHelper.shortToast("请选择配网结果")

            return false
        }
        val goodCateCode = intent.getStringExtra(KEY_PARAMS_CODE)
        val intString = mInternalCode.getEditText()
        val outString = mExternalCode.getEditText()
        // The inner machine code is always required. The outer code is also required only when the
        // category code starts with R03, and a null or empty category takes the first branch.
        if (TextUtils.isEmpty(goodCateCode) || !goodCateCode.startsWith("R03")) {
            if (TextUtils.isEmpty(intString)) {
                UIHelper.shortToast(R.string.please_input_inner)
                return false
            }
        } else {
            if (TextUtils.isEmpty(intString)) {
                UIHelper.shortToast(R.string.please_input_inner)
                return false
            }
            if (TextUtils.isEmpty(outString)) {
                UIHelper.shortToast(R.string.please_input_outer)
                return false
            }
        }
        // The on-site person's name and phone are required only when the order flag that also
        // selects addHairData is set.
        if (intent.getBooleanExtra(KEY_IS_HAIER, false)) {
            if (TextUtils.isEmpty(local_person.getCenterText())) {
                UIHelper.shortToast("请填写在场人姓名")
                return false
            }
            if (TextUtils.isEmpty(local_phone.getCenterText())) {
                UIHelper.shortToast("请填写在场人电话")
                return false
            }
        }
        // 错误信息提示
        val hintText = mReceiptRecyclerAdapter.getHasToHintText()
        // The adapter reports a photo problem as text; any non-empty text blocks upload and is
        // shown as is.
        if (!TextUtils.isEmpty(hintText)) {
            UIHelper.shortToast(hintText)
            return false
        }
        // While the good-code row is visible, either a returned signature or a typed code is
        // enough; with neither, upload is blocked.
        if (ll_good_code.visibility == View.VISIBLE && TextUtils.isEmpty(mExternalSign) && TextUtils.isEmpty(et_input_good_code.text.toString())) {
            UIHelper.shortToast(R.string.please_input_good_code_note)
            return false
        }
        //判断回执备注
        if (et_remark.text.toString().length > MAX_INPUT) {
            UIHelper.shortToast(R.string.please_input_correct_remark)
            return false
        }
        return true
    }

    /**
     * ll_good_code is only ever made visible here and never hidden again, while mInstallMethod
     * follows tv both ways. isCanUpload reads the resulting visibility and the tv flag.
     */
    override fun onDifficultComplete(info: DifficultAndMethodInfo) {
        if (info.verification) {
            ll_good_code.visibility = View.VISIBLE
        }
        if (info.tv) {
            mInstallMethod.visibility = View.VISIBLE
        } else {
            mInstallMethod.visibility = View.GONE
        }
    }

    /**
     * Last callback of a successful submit. It posts the refresh and completion events, opens the
     * payment selection when payment is needed, and closes this screen in every case.
     */
    override fun onUploadSuccess(method: InstallPayMethod?, orderId: String?) {
        dismissProgressDialog()
        RxBusManager.post("order_refresh", 3)
        // A null order id is posted as an empty string, so subscribers always get a non-null
        // value.
        RxBusManager.post("receipt_complete", orderId ?: "")
        if (method != null && method.needPay) {
            val orign = intent.getSerializableExtra(KEY_ORIGIN) as OrderInfoItem.OriginBean?
            val orderType: String = intent.getStringExtra(KEY_ORDER_TYPE) ?: ""
            InstallPaySelectActivity.launch(
                    this,
                    method,
                    method.payMoney,
                    0,
                    orderId,
                    orign,
                    orderType,
                    "")
        }
        finish()
    }

    /**
     * A null or empty list hides the label title and view, and nothing here shows them again.
     * Otherwise each label shows its collectionName, and writeOffNext reads back the selected
     * ones.
     */
    override fun updateCollectionTag(collectionInfos: List<ReceiptCollectionInfo>?) {
        if (collectionInfos == null || collectionInfos.isEmpty()) {
            mLableTitle.visibility = View.GONE
            mLabelView.visibility = View.GONE
        } else {
            mLabelView.setLabels(collectionInfos
            ) { view, index, collectionInfo -> collectionInfo.collectionName }
        }
    }

    /**
     * Final submit step. It builds ReceiptInfo from the input fields, view tags, preferences and
     * adapter, then uploads it by one of two presenter calls.
     */
    override fun writeOffNext(seviceId: String?) {
        val info = ReceiptInfo()
        info.insOrderId = intent.getStringExtra("older_id")
        info.insCardCode = mInstallCardCoding.getEditText()
        info.outMachineCode = mExternalCode.getEditText()
        info.innerMachineCode = mInternalCode.getEditText()
        info.bootVerifiCode = mPowerVerificationCode.getEditText()
        info.measures = mMeaures
        info.partsPrices = mParts
        // Coordinates are taken as stored strings from preferences, not from a location request
        // made here.
        info.latitude = PreferenceUtil.getString("lat")
        info.longitude = PreferenceUtil.getString("lon")
        info.attendeeName = local_person.getCenterText()
        info.attendeePhone = local_phone.getCenterText()
        // A typed code wins: with text present the code is sent with manuallyType 1; otherwise
        // mExternalSign is sent with manuallyType 2, even if it is null.
        if (TextUtils.isEmpty(et_input_good_code.text.toString())) {
            info.manuallySignedImageUrl = mExternalSign
            info.manuallyType = 2
        } else {
            info.manuallySignCode = et_input_good_code.text.toString()
            info.manuallyType = 1
        }
        // Selected labels are copied to CollectionInfo objects keeping only name and id, then sent
        // as one JSON string; with no selection communityInfo is not set.
        val array = mLabelView.selectLabelDatas as List<ReceiptCollectionInfo>
        array?.run {
            if (size > 0) {
                val collectionInfos = ArrayList<CollectionInfo>()
                for (i in array.indices) {
                    val collectionInfo = CollectionInfo()
                    collectionInfo.collectionName = array[i].collectionName
                    collectionInfo.id = array[i].id
                    collectionInfos.add(collectionInfo)
                }
                info.communityInfo = GsonUtil.toJson(collectionInfos)
            }
        }

        info.receiptRemark = et_remark.text.toString()
        info.difficultyType = "NORMAL_DIFFICULT"
        // Install type and network-setup result are sent only when their screens returned a
        // choice, since both come from view tags set in onActivityResult.
        val installType = mInstallMethod.tag as MethodInfo?
        if (installType != null) {
            info.installType = installType.name
        }
        val tag = receipt_install_matchnet_state.tag as MethodInfo?
        tag?.run {
            info.gomeIotResult = if (name.toBoolean()) 1 else 0
        }
        val isHaierOrder = intent.getBooleanExtra(KEY_IS_HAIER, false)
        val path = mReceiptRecyclerAdapter.getFilePaths()
        // With the order flag set, the path list goes to uploadImageReceipt. Otherwise the paths
        // are joined with commas, so [a, b, c] becomes a,b,c, and a null or empty list becomes the
        // empty string.
        if (isHaierOrder) {
            mPresenter.uploadImageReceipt(info, path)
        } else {
            val stringBuilder = StringBuilder()
            if (path != null) {
                val len = path.size
                if (len > 0) {
                    var s = 0
                    // Appends a comma after every path except the last one, and stops once s
                    // reaches the list length.
                    while (true) {
                        stringBuilder.append(path[s])
                        if (s != path.size - 1) {
                            stringBuilder.append(",")
                        }
                        s++
                        if (s >= len) {
                            break
                        }
                    }
                }
            }
            mPresenter.uploadReceipt(info, stringBuilder.toString())
        }

    }

    /**
     * Dismisses the progress dialog and marks measures as available only for a non-empty list; an
     * empty or null answer leaves hasMeasure as it was.
     */
    override fun getMeasureNext(measures: List<MeasureInfoPage.MeasureInfo>?) {
        dismissProgressDialog()
        if (measures != null && !measures.isEmpty()) {

            hasMeasure = true
        }
    }

    /**
     * Shows the measure section with its empty hint and a fresh adapter. The list itself is filled
     * only when the measure picker returns in onActivityResult.
     */
    private fun showMeasureConatiner() {
        findViewById<RelativeLayout>(R.id.service_measures_container).visibility = View.VISIBLE
        findViewById<TextView>(R.id.no_measure).visibility=View.VISIBLE
        mMeasureAdapter = PartAndMeasureAdapter()
        val orign = intent.getSerializableExtra(KEY_ORIGIN) as OrderInfoItem.OriginBean?
        val orderType = intent.getStringExtra(KEY_ORDER_TYPE)
        var isChannel = false
        if (orign != null) {
            // Image display in the measure list depends on the origin name and order type, and is
            // off when no origin was passed.
            isChannel = AppUtil.isChannel(orign.name, orderType)
        }
        mMeasureAdapter?.showImg(isChannel)

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.measures_recycler).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.measures_recycler).adapter = mMeasureAdapter
    }


    /**
     * Dismisses the progress dialog and marks parts as available only for a non-empty list.
     */
    override fun getPartsNext(parts: List<PartsInfoPage>?) {
        dismissProgressDialog()
        if (parts != null && !parts.isEmpty()) {
            hasPart = true
        }
    }

    /**
     * Shows the parts section with its empty hint and a fresh adapter. Unlike the measure adapter,
     * showImg is not called on it.
     */
    private fun showPartsContainer() {
        findViewById<RelativeLayout>(R.id.service_parts_container).visibility = View.VISIBLE
        findViewById<TextView>(R.id.no_parts).visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.parts_recycler).layoutManager = layoutManager
        mPartdapter = PartAndMeasureAdapter()
        findViewById<RecyclerView>(R.id.parts_recycler).adapter = mPartdapter
    }

    /**
     * When online pay is open and payMoney is 0 or less, for example 0, the user must confirm a
     * no-charge receipt first. A null result or any other case goes straight to processToWriteOff.
     */
    override fun addMeasureAndPartNext(result: AddPartsMeasureResult?) {
        dismissProgressDialog()
        if (result != null && (result.isOpenPayOnline && result!!.payMoney <= 0)) {
            showNoPartAndMeasureDialog()
        } else {
            processToWriteOff()
        }
    }

    /**
     * If any project item is marked used, the presenter's writeOff runs. With no used items, an
     * empty or missing list, or an error, the receipt goes straight to writeOffNext with an empty
     * service id.
     */
    override fun getTenFreeList(detail: TenFreeServiceDetailBean?, orderId: String?, serviceId: String?) {
        if (detail != null && detail.projectContentList != null && detail.projectContentList.size > 0) {
            var isServiced = false
            detail.projectContentList.forEach {
                if (it.isUsed) {
                    isServiced = true
                    return@forEach
                }
            }
            if (isServiced) {
                mPresenter.writeOff(orderId, serviceId)
            } else {
                writeOffNext("")
            }
        } else {
            writeOffNext("")
        }
    }

    override fun getTenFreeListError(throwable: Throwable?) {
        writeOffNext("")
    }

    /**
     * Handles only RESULT_OK with data. Codes from 902 up to 902 plus the slot count are photo
     * slots, and every other code is matched against the companion constants.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && data != null) {
            // For example, code 904 with 6 slots maps to slot 2. The order flag picks the
            // watermarking path: addHairData or addData.
            if (requestCode >= 902 && requestCode < 902 + mReceiptRecyclerAdapter.getItemCount()) {
                val isHaierOrder = intent.getBooleanExtra(KEY_IS_HAIER, false)
                if (isHaierOrder) {
                    addHairData(requestCode - 902, data)
                } else {
                    addData(requestCode - 902, data)
                }
            } else if (requestCode == METHOD) {
                // The chosen method's desc is shown, and the whole object is kept in the tag for
                // writeOffNext and for the next MethodActivity launch.
                val method = data.getParcelableExtra<MethodInfo>("method")
                if (method != null) {
                    mInstallMethod.setRightText(method.desc)
                    mInstallMethod.tag = method
                }
            } else if (requestCode == MATCHNET_RESULT) {
                val method = data.getParcelableExtra<MethodInfo>("method")
                if (method != null) {
                    findViewById<ReceiptItemView>(R.id.receipt_install_matchnet_state).setRightText(method.desc)
                    findViewById<ReceiptItemView>(R.id.receipt_install_matchnet_state).tag = method
                }
            } else if (requestCode == REQUEST_CODE_INTERNAL) {
                val result = data.getStringExtra("result")
                mInternalCode.setCenterText(result, true)

            } else if (requestCode == REQUEST_CODE_EXTERNAL) {
                val result = data.getStringExtra("result")
                mExternalCode.setCenterText(result, true)
            } else if (requestCode == SIGN_REQUEST_CODE) {
                // An empty result leaves the hint unchanged but still replaces mExternalSign.
                mExternalSign = data.getStringExtra("result")
                if (!TextUtils.isEmpty(mExternalSign)) {
                    et_input_good_code.setHint(R.string.sign_confirm)
                }
            } else if (requestCode == REQUEST_CODE_MEASURE) {
                // mMeaures is cleared first, so an empty or missing selection removes all earlier
                // measures and shows the empty hint again.
                val selects = data.getSerializableExtra("selects") as List<MeasureAndPartBean>?
                mMeaures.clear()
                if (selects != null && !selects.isEmpty()) {
                    findViewById<RecyclerView>(R.id.measures_recycler).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.no_measure).visibility = View.GONE
                    var totalPrice: Long = 0
                    selects.forEach {
                        it.type = 2
                        mMeaures.add(MeasurePartBean(it.no, it.id))
                        // Each line adds price x count, truncated to Long; prices 1250 x2 and 300
                        // x1 sum to 2800, and the sum row shows 2800 / 100 = 28.00.
                        totalPrice += (it.price * it.no).toLong()
                    }
                    val selectedMeasures = arrayListOf<BaseMeasureAndPart>()
                    selectedMeasures.addAll(selects)
                    // The sum row is appended after the selected items, so the adapter's last item
                    // is always the total.
                    selectedMeasures.add(MeasureAndPartSum(NumberUtil.format2Double(totalPrice * 1.0 / 100)))
                    mMeasureAdapter?.setData(selectedMeasures)
                    mMeasureAdapter?.notifyDataSetChanged()
                    findViewById<TextView>(R.id.please_select_measures).setText(R.string.edit)
                } else {
                    findViewById<RecyclerView>(R.id.measures_recycler).visibility = View.GONE
                    findViewById<TextView>(R.id.no_measure).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.please_select_measures).setText(R.string.please_select)
                }

            } else if (requestCode == REQUEST_CODE_PARTS) {
                // Same flow as measures, but items are typed 1 and stored in mParts.
                val selects = data.getSerializableExtra("selects") as List<MeasureAndPartBean>?
                mParts.clear()
                if (selects != null && !selects.isEmpty()) {
                    findViewById<RecyclerView>(R.id.parts_recycler).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.no_parts).visibility = View.GONE
                    var totalPrice: Long = 0
                    selects.forEach {
                        it.type = 1
                        mParts.add(MeasurePartBean(it.no, it.id))
                        totalPrice += (it.price * it.no).toLong()
                    }
                    val selectedParts = arrayListOf<BaseMeasureAndPart>()
                    selectedParts.addAll(selects)
                    selectedParts.add(MeasureAndPartSum(NumberUtil.format2Double(totalPrice * 1.0 / 100)))
                    mPartdapter?.setData(selectedParts)
                    mPartdapter?.notifyDataSetChanged()

                    findViewById<TextView>(R.id.please_select_parts).setText(R.string.edit)
                } else {
                    findViewById<RecyclerView>(R.id.parts_recycler).visibility = View.GONE
                    findViewById<TextView>(R.id.no_parts).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.please_select_parts).setText(R.string.please_select)

                }
            }
        }


    }

    /**
     * Slots 0 to 2 get labelled watermarks, and later slots are uploaded as they are. For example,
     * pos 1 with 4 paths gives end = min(2, 4) = 2. Paths 0 and 1 get the labels for slots 1 and
     * 2, and paths 2 and 3 are added with empty labels because 4 + 1 > 3.
     */
    private fun addData(pos: Int, data: Intent) {
        val path = data.getStringArrayListExtra("data") ?: return
        judgeNoEnoughSpace()
        showProgressDialog(R.string.loading_txt)
        if (pos < 3) {
            val array = ArrayList<WatermarkBean>()
            var i = 0
            val hasPhotos = pos
            val len = path.size
            // end is how many picked paths still fall into the three labelled slots, capped by the
            // number picked.
            val end = Math.min(3 - hasPhotos, len)
            while (i < end) {
                val tag: String
                val watermarkBean: WatermarkBean
                when (i + hasPhotos) {
                    0 -> tag = getString(R.string.tool_show)
                    1 -> tag = getString(R.string.service_measure_photo)
                    2 -> tag = getString(R.string.tool_combine)
                    else -> tag = ""
                }
                watermarkBean = WatermarkBean(path[i], tag, "")
                array.add(watermarkBean)
                i++
            }
            // When every picked photo fits in slots 0 to 2, the array already holds them all;
            // otherwise the rest are appended unlabelled so the order of the paths is kept.
            if (path.size + pos <= 0x03) {
                mPresenter.watermarkThenUploadReceiptImage(pos, array)
            } else {
                val unWatermarkPhotoUrls = path.subList(end, path.size)
                unWatermarkPhotoUrls
                        .mapTo(array) { WatermarkBean(it, "", "") }
                mPresenter.watermarkThenUploadReceiptImage(pos, array)
            }
        } else {
            // From slot 3 on, the picked paths are uploaded without a watermark step.
            mPresenter.uploadReceiptImage(pos, path)
        }
    }

    /**
     * 加水印
     */
    private fun addHairData(pos: Int, data: Intent) {
        // Every picked photo gets the same watermark text, and only the first three slots also get
        // a label. The stamped paths are placed into the adapter locally instead of being uploaded
        // here.
        val path = data.getStringArrayListExtra("data") ?: return
        val stringBuilder = StringBuilder()
        val loginUser = LoginManager.getInstance().loginUser
        // Text is address, time, then employee code and name with no separator between the last
        // two; a null user adds the text null for each missing part.
        stringBuilder.append(mAddress)
                .append(",")
                .append(TimeUtil.getCurrentTimeStr())
                .append(",")
                .append(loginUser?.employeeCode)
                .append(loginUser?.employeeName)

        val array = ArrayList<WatermarkBean>()
        for (i in path.indices) {
            val tag: String
            when (i + pos) {
                0 -> tag = getString(R.string.tool_show)
                1 -> tag = getString(R.string.service_measure_photo)
                2 -> tag = getString(R.string.tool_combine)
                else -> tag = ""
            }
            array.add(WatermarkBean(path[i], tag, stringBuilder.toString()))
        }
        toWatermarkImg(array, pos)
    }

    private fun toWatermarkImg(watermarkBeans: List<WatermarkBean>, pos: Int) {
        // The watermark result is handled on the main thread. The progress dialog closes on both
        // success and error; on error it is logged and toasted, and no slot changes.
        BaseUtil.makeObservable { WatermarkUtil.getWatermarkImg(watermarkBeans) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { dismissProgressDialog() }
                .subscribe({
                    judgeNoEnoughSpace()
                    // Stamped paths are placed starting at slot pos, in the same order as the
                    // input beans.
                    addPaths(pos, it)
                }, Action1 {
                    Logger.e(it)
                    UIHelper.shortToast(it.message)
                })
    }

    private fun judgeNoEnoughSpace() {
        if (!FileUtil.hasEnoughSpace()) {
            UIHelper.shortToast("空间不足，可能导致回执失败，请清理存储空间")
        }
    }

    /**
     * Upload results are placed starting at slot pos before the progress dialog is dismissed.
     */
    override fun uploadReceiptImgNext(pos: Int, photoUrls: ArrayList<String>) {
        addPaths(pos, photoUrls)
        dismissProgressDialog()
    }

    /**
     * Slot indexes run on from hasPhoto, so hasPhoto 2 with three URLs fills slots 2, 3 and 4.
     */
    private fun addPaths(hasPhoto: Int, photoUrls: List<String>) {
        for (i in photoUrls.indices) {
            mReceiptRecyclerAdapter.addData(i + hasPhoto, photoUrls[i])
        }
    }


    /**
     * Cancel only closes the dialog and leaves the progress state as addMeasureAndPartNext left
     * it. OK continues to processToWriteOff.
     */
    private fun showNoPartAndMeasureDialog() {
        val title = getString(R.string.dialog_title)
        DialogHelper.create(1)
                .title(title)
                .content("本单未发生收费项目\n请确认不收费?")
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .leftButton(getString(R.string.cancel), ContextCompat.getColor(this, R.color.color_33))
                .leftBtnClickListener { dialog, which -> dialog.dismiss() }
                .rightButton(getString(R.string.ok), ContextCompat.getColor(this, R.color.colorPrimary))
                .rightBtnClickListener { dialog, which ->
                    dialog.dismiss()
                    // Stops here if the activity is already finishing, so no write-off starts for
                    // a closing screen.
                    if (isFinishing) {
                        return@rightBtnClickListener
                    }
                    processToWriteOff()
                }
                .show()
    }


    /**
     * Shows the commit progress dialog, then decides whether ten-free data must be checked before
     * writeOffNext.
     */
    private fun processToWriteOff() {
        showProgressDialog(R.string.commit_now_pls_wait)
        //十次免费的结束时间
        val tenFreeEndTime = intent.getStringExtra(KEY_END_TIME)
        //选择的服务项目id
        val serviceId = intent.getStringExtra("service_id")
        // The ten-free lookup runs only when TimeUtil.compareDate returns false for the end time
        // and a service id was passed; otherwise the receipt goes straight to writeOffNext.
        val hasTenFree = !TimeUtil.compareDate(tenFreeEndTime) && !TextUtils.isEmpty(serviceId)
        if (hasTenFree) {
            mPresenter.requestTenFreeList(intent.getStringExtra("older_id"), serviceId)
        } else {
            writeOffNext("")
        }
    }

}
