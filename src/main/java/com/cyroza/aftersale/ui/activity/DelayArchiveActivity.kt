/*
 * Lets a worker fill in and submit a service receipt for either an extended-warranty order or an
 * install order, chosen by the integer type passed to launch. onCreate reads the intent extras and
 * reshapes the form for that type. When an id is given, it asks the presenter for existing order
 * data, which comes back through getMainSucess or showMainError. Scans, the signature, photo picks
 * and product selections return through onActivityResult, which writes them into the views, the
 * view tags and mSignUrl. On submit, isCanUpload checks that state, a confirmation dialog calls
 * the presenter's commit method for the type, and commitDelaySuccess posts refresh events and
 * closes the screen.
 */
package com.cyroza.aftersale.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.DelayBrandBean
import com.cyroza.aftersale.bean.DelayCategoryBean
import com.cyroza.aftersale.bean.DelayGoodBean
import com.cyroza.aftersale.bean.DelayMainBean
import com.cyroza.aftersale.bean.SelectBean
import com.cyroza.aftersale.iviewcall.IDelayArchiveView
import com.cyroza.aftersale.presenter.DelayArchivePresenter
import com.cyroza.aftersale.ui.adapter.ReceiptRecyclerAdapter
import com.cyroza.aftersale.ui.view.ReceiptDialog
import com.cyroza.aftersale.ui.view.divider.GridSpacingItemDecoration
import com.cyroza.aftersale.utils.AppUtil
import com.cyroza.aftersale.utils.WatermarkUtil
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.mvpbase.BaseAppActivity
import com.cyroza.core.utils.BaseUtil
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.NumberUtil
import com.cyroza.core.utils.helper.DialogHelper
import com.cyroza.core.utils.helper.UIHelper
import com.cyroza.core.utils.helper.ViewUtils
import com.cyroza.imagepicker.GalleryActivity
import com.cyroza.imagepicker.bean.RequestConfig
import kotlinx.android.synthetic.main.activity_delay_archive.*
import rx.android.schedulers.AndroidSchedulers

/**
 * Serves as the presenter's view, the photo adapter's listener and the click handler for every
 * control wired in initOnClick, so all replies come back into this one instance.
 */
class DelayArchiveActivity : BaseAppActivity<DelayArchivePresenter>(), ReceiptRecyclerAdapter.IReceiptListener,
    IDelayArchiveView, View.OnClickListener {
    
    /**
     * These request codes keep each activity reply apart in onActivityResult. Photo picks use a
     * separate range starting at 902, so these values must stay below that range.
     */
    companion object {
        /**
         * TYPE_DELAY is also the fallback when no type extra is present, because onCreate reads
         * the extra with a default of 0. Any value other than TYPE_DELAY takes the install path in
         * onCreate.
         */
        const val TYPE_DELAY = 0
        const val TYPE_INSTALL_DELAY = 1

        const val REQUEST_BRAND = 106
        const val REQUEST_CATEGORY = 107
        const val REQUEST_GOOD_CODE = 105
        private const val CODE_SIGN = 104
        private const val REQUEST_CODE_SIN = 102
        private const val REQUEST_CODE_IME = 103
        private const val REQUEST_CODE_EXTERNAL = 101
        private const val REQUEST_CODE_INTERNAL = 100
        /**
         * Maximum remark length. The counter turns red past it, and isCanUpload refuses a longer
         * remark.
         */
        private const val MAX_INPUT = 80
        
        private const val PARAMS_ID = "oid"
        private const val PARAMS_EXT_ID = "ext_id"
        private const val PARAMS_CATEGORY_CODE = "category_code"

        private const val PARAMS_FROM = "from"
        
        private const val PARAMS_OUTER_CODE = "outer_code"
        private const val PARAMS_INNER_CODE = "inner_code"
        private const val PARAMS_NAME = "name"
        private const val PARAMS_PHONE = "phone"

        /**
         * A warranty order reads only id, extId and categoryCode. An install order reads id plus
         * the outer and inner codes, name and phone, which fill read-only fields.
         */
        fun launch(context: Context, id: String?, extId: String?, categoryCode: String?, type: Int,
                   outerCode: String? = null, innerCode: String? = null, name: String? = null, phone: String? = null) {
            val intent = Intent(context, DelayArchiveActivity::class.java).apply {
                putExtra(PARAMS_ID, id)
                putExtra(PARAMS_EXT_ID, extId)
                putExtra(PARAMS_CATEGORY_CODE, categoryCode)
                putExtra(PARAMS_FROM, type)
                putExtra(PARAMS_OUTER_CODE, outerCode)
                putExtra(PARAMS_INNER_CODE, innerCode)
                putExtra(PARAMS_NAME, name)
                putExtra(PARAMS_PHONE, phone)
            }
            context.startActivity(intent)
        }
    }
    
    /**
     * Order type taken from the intent. Every type-dependent branch below compares it with
     * TYPE_DELAY or TYPE_INSTALL_DELAY.
     */
    private var mFrom = 0
    /**
     * Signature image location returned by SignActivity. It stays empty until the user signs, and
     * isCanUpload blocks submission while it is empty.
     */
    private var mSignUrl = ""
    /**
     * Created in onCreate before any callback can use it. It holds the receipt photos and supplies
     * filePaths to both commit calls.
     */
    private lateinit var mReceiptRecyclerAdapter: ReceiptRecyclerAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delay_archive)
        //设置标题
        mToolbarLayout.setTitle(R.string.receipt_service)
        mPresenter.setIView(this)
        mFrom = intent.getIntExtra(PARAMS_FROM, 0)
        mReceiptRecyclerAdapter = ReceiptRecyclerAdapter(this, false)
        mReceiptRecyclerAdapter.setListener(this)

        // Three-column photo grid. Nested scrolling is turned off on the grid itself.
        val manager = GridLayoutManager(this, 3)
        receipt_upload_recycler.layoutManager = manager
        receipt_upload_recycler.adapter = mReceiptRecyclerAdapter
        receipt_upload_recycler.addItemDecoration(GridSpacingItemDecoration(3, 16, false))
        receipt_upload_recycler.isNestedScrollingEnabled = false

        // Starts the grid with the adapter's initial photo beans. For an install order,
        // getMainSucess may replace them later.
        mReceiptRecyclerAdapter.setData(mReceiptRecyclerAdapter.initPhotoBean)
        mReceiptRecyclerAdapter.notifyDataSetChanged()

        // Each scan button uses its own request code, so onActivityResult knows which field
        // receives the scanned text.
        receipt_internal_code.setRightImgClickListener { ScanActivity.launch(this, REQUEST_CODE_INTERNAL) }
        receipt_external_code.setRightImgClickListener { ScanActivity.launch(this, REQUEST_CODE_EXTERNAL) }
        receipt_sn.setRightImgClickListener { ScanActivity.launch(this, REQUEST_CODE_SIN) }
        receipt_ime.setRightImgClickListener { ScanActivity.launch(this, REQUEST_CODE_IME) }
        val id = intent.getStringExtra(PARAMS_ID)
        // Warranty orders hide the order id row and the customer fields and show the extension
        // number in the header. Scanning stays available for all four codes.
        if (mFrom == TYPE_DELAY) {
            receipt_id.visibility = View.GONE
            val extensionActionCode = intent.getStringExtra(PARAMS_EXT_ID)
            tv_order_num.text = "延保单号:$extensionActionCode"

            receipt_customer_information.visibility = View.GONE
            receipt_customer_name.visibility = View.GONE
            receipt_customer_phone.visibility = View.GONE
            receipt_order_information.setText(R.string.delay_information)
        } else {
            receipt_external_code.setRightImage(0)
            receipt_internal_code.setRightImage(0)
            receipt_sn.setRightImage(0)
            receipt_ime.setRightImage(0)

            receipt_id.setCenterText(id, false)
            receipt_external_code.setCenterText(intent.getStringExtra(PARAMS_OUTER_CODE), false)
            receipt_internal_code.setCenterText(intent.getStringExtra(PARAMS_INNER_CODE), false)

            receipt_sn.visibility = View.GONE
            receipt_ime.visibility = View.GONE

            receipt_customer_name.setCenterText(intent.getStringExtra(PARAMS_NAME), false)
            receipt_customer_phone.setCenterText(intent.getStringExtra(PARAMS_PHONE), false)

            title_container.visibility = View.GONE
            receipt_order_information.setText(R.string.install_order_information)

            receipt_main_good_brand.visibility = View.GONE
            receipt_main_good_category.visibility = View.GONE
            receipt_type_container.visibility = View.GONE
            receipt_main_title.visibility = View.GONE
        }
        // Order data is fetched only when an id was passed. The loading dialog opened here is
        // closed by getMainSucess or showMainError.
        if (!TextUtils.isEmpty(id)) {
            showProgressDialog(R.string.loading_txt)
            mPresenter.getMainMessage(id)
        }

        val normalColor = ContextCompat.getColor(this, R.color.color_99)
        val redColor = ContextCompat.getColor(this, R.color.error_red)

        // Filters the remark as it is typed and shows how many characters are left. setText
        // re-enters this watcher, and the old != s check lets that second pass stop once nothing
        // changes. Example: 85 characters give -5 in red, and isCanUpload then refuses the remark.
        et_remark.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val old = et_remark.text.toString()
                val s = AppUtil.remarkFilter(old)
                if (old != s) {
                    et_remark.setText(s)
                    // Moves the cursor back to the end of the filtered text after setText.
                    et_remark.setSelection(s.length)
                }
                val last = MAX_INPUT - s.length
                tv_rest_num.setTextColor(if (last < 0) redColor else normalColor)
                tv_rest_num.text = last.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        initOnClick()
    }

    /**
     * Registers this activity for every clickable control, so onClick can switch on the view id.
     */
    private fun initOnClick() {
        select_good.setOnClickListener(this)
        sign.setOnClickListener(this)
        sample_img.setOnClickListener(this)
        receipt_upload_btn.setOnClickListener(this)
        receipt_main_good_category.setOnClickListener(this)
        receipt_main_good_brand.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.select_good -> {
                // Goods are listed for the category code from the intent, and the choice comes
                // back under REQUEST_GOOD_CODE.
                SelectDelayGoodActivity.launch(this, intent.getStringExtra(PARAMS_CATEGORY_CODE), REQUEST_GOOD_CODE)
            }
            R.id.sign -> {
                SignActivity.launch(this, CODE_SIGN)
            }
            R.id.sample_img ->
                ReceiptDialog().show(supportFragmentManager, "ReceiptDialog")
            R.id.receipt_upload_btn -> {
                // Validation runs before the dialog, so an incomplete form never reaches the
                // confirmation step.
                if (!isCanUpload()) {
                    return
                }
                // The shared builder holds the cancel button and title. Each branch adds its own
                // message and confirm action.
                val builder = DialogHelper.create(1)
                    .leftButton(getString(R.string.dialog_cancel), 0x89000000.toInt())
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .title("提示")
                    .rightButton(getString(R.string.sure), ContextCompat.getColor(this, R.color.colorPrimary))
                    .leftBtnClickListener { dialog, _ -> dialog.dismiss() }
                if (mFrom == TYPE_DELAY) {
                    builder.content("请确认回执内容已填写正确!")
                        .leftButton(getString(R.string.dialog_cancel), 0x89000000.toInt())
                        .rightBtnClickListener { dialog, _ ->
                            dialog.dismiss()
                            // Values are passed by position: the internal code, external code, SN
                            // and IME fill the presenter's first four parameters in that order.
                            // Category and brand are read from the view tags set by
                            // onActivityResult or getMainSucess, and isCanUpload has already
                            // rejected null tags for this type.
                            val imeNo = receipt_internal_code.editText
                            val imsi = receipt_external_code.editText
                            val iccid = receipt_sn.editText
                            val sn = receipt_ime.editText
                            mPresenter.commitDelay(imeNo, imsi, iccid, sn,
                                mReceiptRecyclerAdapter.filePaths ,
                                receipt_good_code.rightString ,
                                intent.getStringExtra(PARAMS_EXT_ID),
                                et_remark.text.toString() ,
                                 mSignUrl  ,
                                 receipt_main_good_category.tag.toString() ,
                                 receipt_main_good_brand.tag.toString() ,
                                receipt_main_type.text.toString())
                        }.show()
                } else {
                    builder.content("请确认内容已填写正确!")
                        .leftButton(getString(R.string.dialog_cancel), 0x89000000.toInt())
                        .rightBtnClickListener { dialog, _ ->
                            dialog.dismiss()
                            val imeNo = receipt_internal_code.editText
                            val imsi = receipt_external_code.editText
                            // The install commit sends no SN, IME, category, brand or model. The
                            // order id comes from the intent.
                            mPresenter.commitInstallDelay(imeNo, imsi, mReceiptRecyclerAdapter.filePaths,
                                  receipt_good_code.rightString,
                                 et_remark.text.toString() ,  mSignUrl  ,
                                         receipt_customer_name.editText, receipt_customer_phone.editText,
                                         intent.getStringExtra(PARAMS_ID))
                        }.show()
                }
            }
            // Brand and category picks return under their own request codes and end up in the view
            // tags read at submit.
            R.id.receipt_main_good_category -> {
                SelectDelayGoodActivity.launch(this, REQUEST_CATEGORY)
            }
            R.id.receipt_main_good_brand -> {
                SelectDelayGoodActivity.launch(this, REQUEST_BRAND)
            }
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first gap with a toast, so the user sees one
     * message at a time. The main-product and code checks run only for warranty orders. The
     * warranty good, signature, required photos and remark length are checked for both types.
     */
    private fun isCanUpload(): Boolean {
        if (mFrom == TYPE_DELAY) {
            if (TextUtils.isEmpty(receipt_internal_code.editText)) {
                UIHelper.shortToast(R.string.please_input_inner)
                return false
            }
            if (TextUtils.isEmpty(receipt_external_code.editText)) {
                UIHelper.shortToast(R.string.please_input_outer)
                return false
            }
            if (TextUtils.isEmpty(receipt_sn.editText)) {
                UIHelper.shortToast(R.string.please_input_sn)
                return false
            }
            if (TextUtils.isEmpty(receipt_ime.editText)) {
                UIHelper.shortToast(R.string.please_input_ime)
                return false
            }
            if (TextUtils.isEmpty(receipt_main_type.text)) {
                UIHelper.shortToast("请填写主商品型号")
                return false
            }
            if (receipt_main_good_category.tag == null) {
                UIHelper.shortToast("请选择主商品类")
                return false
            }
            if (receipt_main_good_brand.tag == null) {
                UIHelper.shortToast("请选择主商品品牌")
                return false
            }
        }
        // The good container becomes visible only when a good is picked in onActivityResult, so
        // its visibility marks whether a good has been selected.
        if (delay_good_container.visibility != View.VISIBLE) {
            UIHelper.shortToast("请选择延保商品")
            return false
        }
        if (TextUtils.isEmpty(mSignUrl)) {
            UIHelper.shortToast(R.string.please_sign)
            return false
        }
        // A non-empty text from the adapter means a photo requirement is not met, and that text is
        // shown as the toast.
        val hasToHintText = mReceiptRecyclerAdapter.getHasToHintText()
        if (!TextUtils.isEmpty(hasToHintText)) {
            UIHelper.shortToast(hasToHintText)
            return false
        }
        if (et_remark.text.toString().length > MAX_INPUT) {
            UIHelper.shortToast(R.string.please_input_correct_remark)
            return false
        }
        return true
    }

    /**
     * Limits the pick to the slots left after the tapped position. With max 9 and pos 2, up to 7
     * photos can be chosen, and the reply returns under request code 904.
     */
    override fun clickToSelectPhoto(max: Int, pos: Int) {
        val requestConfig = RequestConfig()
        requestConfig.maxSelectCount = max - pos
        requestConfig.useCamera = true
        // Gallery request codes carry the photo position as an offset from 902
        GalleryActivity.openActivity(this, 902 + pos, requestConfig)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled replies, or replies without data, change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        // These locals are reset on every call. Each stays null unless the reply carries the
        // expected bean type, so a reply of another type changes nothing.
        var mSelectBrand: DelayBrandBean? = null
        var mSelectGood: DelayGoodBean? = null
        var mSelectCategory: DelayCategoryBean? = null
        // Photo replies are matched first by range. With 4 adapter items, codes 902 to 905 are
        // accepted, and the slot is the code minus 902.
        if (requestCode in 902 until (902 + mReceiptRecyclerAdapter.itemCount)) {
            addData(requestCode - 902, data)
            return
        } else if (requestCode == REQUEST_CODE_INTERNAL) { //内部型号
            // Scanner replies carry their text under the "result" key.
            val innerCode = data.getStringExtra("result")
            receipt_internal_code.setCenterText(innerCode, true)
        } else if (requestCode == REQUEST_CODE_EXTERNAL) { //外部型号
            val outerCode = data.getStringExtra("result")
            receipt_external_code.setCenterText(outerCode, true)
        } else if (requestCode == REQUEST_CODE_SIN) { //sn号
            val sn = data.getStringExtra("result")
            receipt_sn.setCenterText(sn, true)
        } else if (requestCode == REQUEST_CODE_IME) { //ime号
            val ime = data.getStringExtra("result")
            receipt_ime.setCenterText(ime, true)
        } else if (requestCode == CODE_SIGN) {
            // Signature replies use the "data" key. The stored location is what isCanUpload and
            // both commit calls read.
            mSignUrl = data.getStringExtra("data")
            ViewUtils.showImage(this, iv_sign, mSignUrl)
        } else if (requestCode == REQUEST_GOOD_CODE) {
            val extra = data.getSerializableExtra("select")
            if (extra is DelayGoodBean) {
                mSelectGood = extra
            }
            mSelectGood?.let {
                delay_good_container.visibility = View.VISIBLE
                receipt_good_code.setRightText(it.extensionGoodCode )
                receipt_good_name.setRightText(it.extensionGoodName )
                // goodMoney is divided by 100 before formatting, so 12999 becomes 129.99 and is
                // shown after the currency sign.
                val price=it.goodMoney *1.0/ 100
                receipt_sale_price.setRightText("￥" + NumberUtil.format2Double(price))
            }
        } else if (requestCode == REQUEST_BRAND) {
            val extra = data.getSerializableExtra("select")
            if (extra is DelayBrandBean) {
                mSelectBrand = extra
            }
            mSelectBrand?.let {
                receipt_main_good_brand.setRightText(it.brandName )
                // The code kept in the tag, not the displayed name, is what commitDelay sends.
                receipt_main_good_brand.tag = it.brandCode
            }
        } else if (requestCode == REQUEST_CATEGORY) {
            val extra = data.getSerializableExtra("select")
            if (extra is DelayCategoryBean) {
                mSelectCategory = extra
            }
            mSelectCategory?.let {
                receipt_main_good_category.setRightText(it.categoryName4 )
                receipt_main_good_category.tag =it.categoryCode4
            }
        }
    }

    /**
     * Photos landing in the first three slots are watermarked with a label chosen by their slot
     * index, and photos at slot 3 or later are added as picked. Example: at position 1 with four
     * paths, paths 0 and 1 are watermarked as slots 1 and 2. Paths 2 and 3 are then appended
     * unchanged, and addPaths places all four at slots 1 to 4.
     */
    private fun addData(position: Int, data: Intent) {
        // A reply without the path list is ignored.
        val data1 = data.getStringArrayListExtra("data") ?: return
        if (position < 3) {
            showProgressDialog(R.string.loading_txt)
            val files = arrayListOf<String>()
            val texts = arrayListOf<String>()
            // At most 3 - position photos are watermarked, or fewer if fewer were picked.
            for (i in 0 until (3 - position).coerceAtMost(data1.size)) {
                files.add(data1[i])
                when (i+position) {
                    0 -> texts.add(getString(R.string.tool_show))
                    1 -> texts.add(getString(R.string.service_measure_photo))
                    2 -> texts.add(getString(R.string.tool_combine))
                }
            }
            // Watermarking runs inside the observable built by BaseUtil, and the results are
            // handled on the main thread. The progress dialog closes on both success and error.
            BaseUtil.makeObservable {
                    WatermarkUtil.getWatermarkImg(files, texts)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { dismissProgressDialog() }
                .subscribe({
                    // Paths past the third slot were not watermarked. They are appended after the
                    // processed ones so the picked order is kept.
                    if (position+data1.size>3){
                        data1.subList(3-position, data1.size).let {
                            it1 -> it.addAll(it1)
                        }
                    }
                    addPaths(position, it)
                }, {
                    // On error nothing is added to the adapter, and the selected photos are
                    // dropped after logging and a toast.
                    Logger.e(it)
                    UIHelper.shortToast(it.message)
                })
        } else {
            addPaths(position, data1)
        }
    }

    /**
     * Inserts each path into consecutive adapter slots, starting at position.
     */
    private fun addPaths(position: Int, paths: List<String>) {
        for (i in 0..paths.size-1) {
            mReceiptRecyclerAdapter.addData(i+position, paths[i])
        }
    }

    /**
     * Called through IDelayArchiveView around the commit, with a different message from the
     * initial loading dialog.
     */
    override fun showProgress() {
        showProgressDialog(R.string.commit_now_pls_wait)
    }

    override fun hideProgress() {
        dismissProgressDialog()
    }

    override fun showError(message: String?) {
        UIHelper.shortToast(message)
    }

    /**
     * Posts refresh events on "order_refresh" for subscribers: the values 1 and 2 for a warranty
     * order, or 4 for an install order. Then it closes the screen.
     */
    override fun commitDelaySuccess() {
        if (mFrom == TYPE_DELAY) {
            RxBusManager.post("order_refresh", 1 )
            RxBusManager.post("order_refresh", 2 )
        } else {
            RxBusManager.post("order_refresh", 4 )
        }
        finish()
    }

    /**
     * First closes the loading dialog opened in onCreate. It then returns early when the data is
     * null or lacks the part this type needs.
     */
    override fun getMainSucess(data: DelayMainBean?) {
        dismissProgressDialog()
        if (data == null) return
        if ((mFrom == TYPE_DELAY && data.good == null) || (mFrom == TYPE_INSTALL_DELAY && data.receipt == null)) return
        // Each main-product field is filled and locked only when its fetched code is present. A
        // locked view is disabled and loses its arrow, so the user can no longer change it. Fields
        // with no fetched code stay editable.
        if (mFrom == TYPE_DELAY) {
            if (!TextUtils.isEmpty(data.good?.brandCode)) {
                receipt_main_good_brand.setRightText(data.good!!.brandName )
                receipt_main_good_brand.tag = data.good!!.brandCode
                receipt_main_good_brand.setRightImage(0)
                receipt_main_good_brand.isEnabled = false
            }

            if (!TextUtils.isEmpty(data.good?.goodCate)) {
                receipt_main_good_category.setRightText(data.good!!.cateName )
                receipt_main_good_category.tag = data.good!!.goodCate
                receipt_main_good_category.setRightImage(0)
                receipt_main_good_category.isEnabled = false
            }

            if (!TextUtils.isEmpty(data.good?.goodSpecTyp)) {
                receipt_main_type.setText(data.good!!.goodSpecTyp)
                receipt_main_type.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                receipt_main_type.isEnabled = false
            }
        }
        // Install orders show the saved completion images, split on commas, so "a.jpg,b.jpg" gives
        // two beans. The adapter then switches to scan mode and the sample button is hidden.
        if (mFrom == TYPE_INSTALL_DELAY) {
            val images = data.receipt?.completeImg?.split(Regex(","))?.toTypedArray()
            if (images.isNullOrEmpty()) {return}

            val datas = arrayListOf<SelectBean>()
            for (i in images.indices) {
                val selectBean = SelectBean()
                selectBean.fileName = images[i]
                datas.add(selectBean)
            }
            mReceiptRecyclerAdapter.setIsScan(true)
            mReceiptRecyclerAdapter.setData(datas)
            mReceiptRecyclerAdapter.notifyDataSetChanged()
            sample_img.visibility = View.GONE
        }
    }

    /**
     * On a fetch failure, closes the loading dialog and shows the message. No field is locked, so
     * the form stays editable.
     */
    override fun showMainError(message: String?) {
        dismissProgressDialog()
        UIHelper.shortToast(message)
    }
}
