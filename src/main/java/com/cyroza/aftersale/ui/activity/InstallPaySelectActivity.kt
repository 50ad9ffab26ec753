/*
 * Lets a worker choose how an installation order is paid and then carries out that choice. The
 * launch helper packs amounts in cents, the order id, the allowed methods and the order origin
 * into the intent. initView reads them back, shows the amounts and only the enabled payment rows,
 * and records the chosen type in the view model's payType. Confirming first loads the selected
 * measures and parts unless a pay-state name was passed, and a non-empty list goes through a
 * confirmation dialog whose clickNext callback continues into toPay. toPay either starts a WeChat
 * app payment directly or saves the pay type, which may open a QR-code payment screen.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.BaseMeasureAndPart
import com.cyroza.aftersale.bean.InstallPayMethod
import com.cyroza.aftersale.bean.MeasureAndPartSum
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.bean.SelectMeasureAndPart
import com.cyroza.aftersale.model.InstallPayModel
import com.cyroza.aftersale.ui.dialog.InstallSureMeasureAndPartDialog
import com.cyroza.aftersale.utils.AppUtil
import com.cyroza.aftersale.wxapi.WeixinPay
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.NumberUtil
import com.cyroza.core.utils.helper.UIHelper
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.act_pay.*
import rx.android.schedulers.AndroidSchedulers

class InstallPaySelectActivity :
        BaseActivity<InstallPayModel>(),
        InstallSureMeasureAndPartDialog.IInstallSureListener {
    /**
     * Assigned in onCreate after initView, and used only once a worker-assisted WeChat payment
     * request is sent, so the listeners set up in initView can exist before it does.
     */
    private lateinit var mApi: IWXAPI
    /**
     * Amount to collect in hundredths of the currency unit, read from the PARAMS_PAY extra and
     * shared by the display, savePayType and toPay.
     */
    private var mPayMoney = 0

    companion object {
        private const val KEY_PARAMS_ID = "id"
        private const val KEY_METHOD = "method"
        private const val PARAMS_PAY = "pay"
        private const val PARAMS_PRE_PAY = "pre_pay"
        private const val KEY_PAY_STATE_NAME = "gomePayStateName"
        /**
         * Amounts are passed as integer cents. initView casts the method extra with a plain as, so
         * the method must always be supplied.
         */
        fun launch(context: Context, method: InstallPayMethod, payMoney: Int, prePayMonney: Int, id: String?, origin: OrderInfoItem.OriginBean?, orderType: String, gomePayStateName:String?) {
            val i = Intent(context, InstallPaySelectActivity::class.java)
            i.putExtra(PARAMS_PAY, payMoney)
            i.putExtra(PARAMS_PRE_PAY, prePayMonney)
            i.putExtra(KEY_PARAMS_ID, id)
            i.putExtra(KEY_METHOD, method)
            i.putExtra("origin", origin)
            i.putExtra("orderType", orderType)
            // Written under a literal key equal to KEY_PAY_STATE_NAME. A non-empty value skips the
            // parts confirmation and keeps this screen open after WeChat payments.
            i.putExtra("gomePayStateName", gomePayStateName)
            context.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_pay)
        initView()
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
    }

    private fun initView() {
        val prePay = intent.getIntExtra(PARAMS_PRE_PAY, 0)
        mPayMoney = intent.getIntExtra(PARAMS_PAY, 0)
        // With a prepayment, the already-paid and remaining rows replace the single total row.
        // Values are divided by 100 before formatting, so prePay 5000 and mPayMoney 12345 show as
        // 50 and 123.45.
        if (prePay > 0) {
            rl_already_pay.visibility = View.VISIBLE
            line_already.visibility = View.VISIBLE
            rl_will_pay.visibility = View.VISIBLE
            ll_pay.visibility = View.GONE
            tv_already_money.text = "￥" + NumberUtil.formatDouble(prePay * 1.0 / 100, 2)
            tv_pay_money.text = "￥" + NumberUtil.formatDouble(mPayMoney * 1.0 / 100, 2)
        } else {
            rl_already_pay.visibility = View.GONE
            line_already.visibility = View.GONE
            rl_will_pay.visibility = View.GONE
            ll_pay.visibility = View.VISIBLE
            tv_total_money.text = "￥" + NumberUtil.formatDouble(mPayMoney * 1.0 / 100, 2)
        }
        val method = intent.getSerializableExtra(KEY_METHOD) as InstallPayMethod

        // Each payment row is visible only when the method enables it. No row starts selected, so
        // confirm rejects the empty payType until a row is tapped.
        vw_pay_user.visibility = if (method.openWechatPayByWorker) View.VISIBLE else View.GONE
        vw_pay_money.visibility = if (method.openCashPay) View.VISIBLE else View.GONE
        vw_pay_wx.visibility = if (method.openWechatPay) View.VISIBLE else View.GONE

        vw_free.visibility = if (method.openFreePay) View.VISIBLE else View.GONE

        mToolbarLayout.setTitleTxt(R.string.receive_money)
        mViewModel.repOrderId = intent.getStringExtra(KEY_PARAMS_ID)
        // Any pay_success event on the bus closes this screen, whichever flow posted it.
        RxBusManager.register(this, "pay_success", String::class.java)
                .subscribe({
                    finish()
                }, { e -> Logger.e(e) })
        // Each row writes its code into the view model's payType, which toPay and savePayType
        // later read, and leaves exactly one of the four check marks selected.
        vw_pay_money.setOnClickListener({
            mViewModel.payType = "CASH_PAY"
            iv_pay_wx_selected.isSelected = false
            iv_pay_user_selected.isSelected = false
            iv_free.isSelected = false
            iv_pay_money_selected.isSelected = true
        }
        )
        vw_pay_wx.setOnClickListener({
            mViewModel.payType = "WECHAT_PAY"
            iv_pay_wx_selected.isSelected = true
            iv_pay_user_selected.isSelected = false
            iv_free.isSelected = false
            iv_pay_money_selected.isSelected = false
        }
        )
        vw_pay_user.setOnClickListener({
            mViewModel.payType = "WECHAT_PAY_BY_WORKER"
            iv_pay_user_selected.isSelected = true
            iv_pay_wx_selected.isSelected = false
            iv_free.isSelected = false
            iv_pay_money_selected.isSelected = false

        }
        )

        vw_free.setOnClickListener({
            mViewModel.payType = "NONE_PAY"
            iv_pay_user_selected.isSelected = false
            iv_pay_wx_selected.isSelected = false
            iv_free.isSelected = true
            iv_pay_money_selected.isSelected = false
        }
        )

        tv_confirm.setOnClickListener {
            if (TextUtils.isEmpty(mViewModel.payType)) {
                UIHelper.shortToast("请选择支付方式")
                return@setOnClickListener
            }
            // gomePayStateName 不为空时，跳过配件确认对话框
            val gomePayStateName = intent.getStringExtra("gomePayStateName")
            // Without a pay-state name, the selected measures and parts are fetched first. A
            // non-empty list goes through the confirmation dialog, and an empty or null result
            // goes straight to toPay.
            if (TextUtils.isEmpty(gomePayStateName)) {
                val selectMeasureAndPartSubscription = mViewModel.selectMeasurePart
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ objs ->
                            //发送刷新数据的事件
                            RxBusManager.post("order_refresh", 3)
                            if (null != objs && objs.size > 0) {
                                showSureDialog(objs)
                            } else {
                                toPay()
                            }
                        }, {
                            // A failed fetch ends with a toast showing the exception message.
                            dismissProgressDialog()
                            UIHelper.shortToast(it?.message)
                        })
                addSubscription(selectMeasureAndPartSubscription)
            } else {
                toPay()
            }
        }
    }

    /**
     * Builds the confirmation list from every fetched item, followed by one MeasureAndPartSum
     * total row.
     */
    private fun showSureDialog(objs: List<SelectMeasureAndPart>) {
        // 确认弹框
        val origin = intent.getSerializableExtra("origin") as? OrderInfoItem.OriginBean
        val dialog = InstallSureMeasureAndPartDialog()
        val orderType = intent.getStringExtra("orderType")
        dialog.setShowCompanyAndUser(if (origin == null) false else AppUtil.isChannel(origin.name, orderType))
        dialog.setListener(this)

        val baseMeasures = ArrayList<BaseMeasureAndPart>()
        baseMeasures.addAll(objs)
        val selectParts = ArrayList<SelectMeasureAndPart>()
        val companyInstallFees = ArrayList<SelectMeasureAndPart>()
        var sumCompanyMoney = 0L
        var sumUserMoney: Long = 0
        for (baseMeasure in objs) {
            // Items of type 1 are company install fees and always count toward the total. Other
            // items are parts, and they count only when measureType isn't 1 and AppUtil.isChannel
            // is false for the order.
            if (baseMeasure.type != null && baseMeasure.type == 1) {
                companyInstallFees.add(baseMeasure)
                // Price times quantity in cents; for example, price 500 with no 2 adds 1000.
                sumCompanyMoney += baseMeasure.price * baseMeasure.no.toLong()
            } else {
                selectParts.add(baseMeasure)
                if ((baseMeasure.measureType == null || baseMeasure.measureType != 1)
                        && !AppUtil.isChannel(origin?.name, orderType)) {
                    sumUserMoney += baseMeasure.price * baseMeasure.no.toLong()
                }
            }
        }
        // For example, a company sum of 1000 plus a user sum of 2500 gives 3500 cents, which is
        // passed on as 35.0.
        val all = sumCompanyMoney + sumUserMoney
        val allMoney = NumberUtil.format2Double(all * 1.0 / 100)
        // The total row is appended last, so the dialog receives it after every item.
        baseMeasures.add(MeasureAndPartSum(allMoney))
        dialog.setData(baseMeasures)
        dialog.show(supportFragmentManager, "InstallSureMeasureAndPartDialog")
    }

    /**
     * 保存支付方式
     */
    private fun savePayType() {
        showProgressDialog(R.string.save_pay_type_now)
        // Sends the chosen type with the amount and receives a serial number. doOnTerminate hides
        // the progress dialog on both success and error.
        val payType = mViewModel.savePayType(mPayMoney)
                .doOnTerminate { dismissProgressDialog() }
                .subscribe({ serialNo ->
                    //发送刷新数据的事件
                    RxBusManager.post("order_refresh", 3)
                    // For WECHAT_PAY, the QR-code screen takes over with the serial number, and
                    // this screen closes only when no pay-state name was given. Every other type
                    // closes this screen at once.
                    if (mViewModel.payType == "WECHAT_PAY") {
                        WxQrCodePayActivity.launch(this@InstallPaySelectActivity, mViewModel.repOrderId, mPayMoney, serialNo, null, InstallPayModel.TYPE_INSTALL)
                        if (TextUtils.isEmpty(intent.getStringExtra(KEY_PAY_STATE_NAME)))
                            finish()
                    } else {
                        finish()
                    }
                }, {
                    onError(it)
                })
        addSubscription(payType)
    }

    /**
     * Shared error path that hides the progress dialog and toasts the message.
     */
    private fun onError(e: Throwable) {
        dismissProgressDialog()
        UIHelper.shortToast(e.message)
    }

    /**
     * 跳转微信支付
     */
    private fun toPay() {
        // Only worker-assisted WeChat payment goes through the WeChat app from here. Every other
        // payType is saved through savePayType instead.
        if ("WECHAT_PAY_BY_WORKER" == mViewModel.payType) {
            showProgressDialog(R.string.loading_txt)
            // gomePayStateName 为空时，支付回调后关闭页面
            val gomePayStateName = intent.getStringExtra("gomePayStateName")
            val subscription = mViewModel
                    .getWeixinPay(mPayMoney)
                    .doOnTerminate { dismissProgressDialog() }
                    .subscribe({
                        if (it == null) {
                            UIHelper.shortToast("数据获取为空")
                            return@subscribe
                        }

                        // 微信支付
                        val req = PayReq()
                        req.appId = it.appId
                        req.partnerId = it.partnerid
                        req.prepayId = it.prepayid
                        req.packageValue = "Sign=WXPay"
                        req.nonceStr = it.noncestr
                        req.timeStamp = it.timestamp
                        req.sign = it.paySign
                        mApi.sendReq(req)

                        // The listener is set after sendReq. Result code 0 counts as success and
                        // opens PayResultActivity with the amount in whole units, for example
                        // 12345 becomes 123.45. The screen closes on any result when no pay-state
                        // name was given.
                        WeixinPay.getIntance().setPayListener {
                            if (it == 0) {
                                val payMoney = NumberUtil.formatDouble(mPayMoney * 1.0 / 100, 2)
                                PayResultActivity.launch(this, payMoney)
                            }
                            if (TextUtils.isEmpty(gomePayStateName)) {
                                finish()
                            }
                        }
                    }, {
                        onError(it)
                    })
            addSubscription(subscription)
        } else {
            savePayType()
        }
    }

    /**
     * Called by the confirmation dialog when the worker accepts the listed items, and it resumes
     * the same payment flow as the empty-list case.
     */
    override fun clickNext() {
        toPay()
    }
}
