/*
 * Shows a QR code for a WeChat scan payment of an order and lets the user confirm whether it was
 * paid. onCreate first copies the order id and pay type from the intent into mViewModel, then asks
 * it for the code URL, which onNext draws as a QR bitmap. Tapping the confirm button polls
 * queryEPayResult and retries once a second on error. Any answer other than "false" posts
 * "pay_success" on RxBusManager, the event EOrderListActivity listens for, and the screen closes
 * after any answer.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.model.PayModel
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.helper.UIHelper
import com.cyroza.scancode.encoding.EncodingHandler
import com.google.zxing.WriterException
import java.util.concurrent.TimeUnit
import rx.Observable

/**
 * 微信扫码支付
 */
class EOrderQrCodePayActivity : BaseWxQrCodePayActivity<PayModel>(){

    companion object {
        private const val KEY_PARAMS_ID = "id"
        private const val KEY_PARAMS_PAY_TYPE = "payType"
        private const val KEY_PARAMS_MONEY = "money"

        @JvmStatic
        fun launch(context: Context, repOrderId : String? ,payMoney :Int,payType :String?) {
            val intent = Intent(context, EOrderQrCodePayActivity::class.java)
            intent.putExtra(KEY_PARAMS_ID, repOrderId)
            intent.putExtra(KEY_PARAMS_MONEY, payMoney)
            intent.putExtra(KEY_PARAMS_PAY_TYPE, payType)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first so that the view model has the order id and pay type when the
        // code is requested.
        initView()
        getqRCode()
    }

    private fun initView(){
        mToolbarLayout.setTitleTxt(R.string.wx_pay)
        mViewModel.setRepOrderId(intent.getStringExtra(KEY_PARAMS_ID))
        mViewModel.setPayType(intent.getStringExtra(KEY_PARAMS_PAY_TYPE))

        val payMoney = intent.getIntExtra(KEY_PARAMS_MONEY,0)
        // The amount arrives in hundredths; for example, 1250 is shown as "12.5".
        mAccountTv.text = (( payMoney * 1.0)/100).toString()

        findViewById<TextView>(R.id.tv_confirm_pay_result).setOnClickListener {
            showProgressDialog(R.string.query_pay_result_now)
            addSubscription(mViewModel.queryEPayResult()
                // 每秒重试一次，最多30次
                .retryWhen { observable ->
                    observable.zipWith(Observable.range(1,30),
                        { throwable, integer -> integer }).flatMap {
                        Logger.e("当前重试次数= $it")
                        if( it >= 30){
                            throw  IllegalArgumentException("付款失败")
                        }
                        Observable.timer(1,TimeUnit.SECONDS)
                    }
                }
                .subscribe({
                    dismissProgressDialog()
                    // The comparison ignores case; any other value, including null, is taken as
                    // paid.
                    if( "false".equals(it,true)){
                        UIHelper.shortToast("付款失败")}
                    else{
                        RxBusManager.post("pay_success","")
                    }

                    // Runs after either outcome, so a "false" answer closes the screen too.
                    finish()
                },{
                    // The error path does not call finish, so the user can tap again.
                    dismissProgressDialog()
                    onError(it)
                }))
        }
    }

    private fun getqRCode(){
        showProgressDialog(R.string.get_qr_code_url)
        addSubscription(mViewModel.getQRCode()
            .doOnTerminate { dismissProgressDialog() }
            .subscribe({
                onNext(it)
            },{
                onError(it)
            }))
    }

    private fun onNext(url : String?){
        // A null or empty URL leaves the image blank and shows no message.
        if( TextUtils.isEmpty(url)) return
        try {
            val qrCodeBitmap = EncodingHandler.createQRCode(url, 600)
            mQrcodeIv.setImageBitmap(qrCodeBitmap)
        } catch ( e: WriterException) {
            e.printStackTrace()
        }
    }

    private fun onError(e : Throwable?){
        Logger.e(e)
        UIHelper.shortToast(e?.message)
    }
}
