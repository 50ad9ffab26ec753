/*
 * Requests an SMS consumption code for an order and collects a signature image, then hands the
 * signature back to the caller. launch starts this screen for a result with the order id and an
 * optional existing signature. Tapping the sign row opens SignActivity, and onActivityResult
 * stores the value it returns in mExternalSign and shows it. The get-code button disables itself,
 * asks GetcGoodCodePresenter for a code and runs a 60-second countdown on its label; getCodeFail
 * stops the countdown and enables the button again.
 */
package com.cyroza.aftersale.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import com.cyroza.aftersale.R
import com.cyroza.aftersale.iviewcall.IGetGoodCodeIView
import com.cyroza.aftersale.presenter.GetcGoodCodePresenter
import com.cyroza.core.utils.helper.UIHelper
import com.cyroza.core.utils.helper.ViewUtils
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.act_get_good_code.*
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 获取消费码
 */
class GetGoodeCodeActivity : StatisticsActivity<GetcGoodCodePresenter>(),IGetGoodCodeIView {

    /**
     * The running countdown; it is cancelled on failure and in onDestroy so that its ticks stop
     * touching the button.
     */
    private var mSubscription: Subscription? = null

    private var mOrderId : String? = null
    //签名
    private var mExternalSign : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_get_good_code)
        initView()
        // Through this view, the presenter reports back with getCodeSuccess or getCodeFail.
        mPresenter.setIView(this)
    }

    private fun initView(){
        mToolbarLayout.setTitle(R.string.get_good_code_title)
        findViewById<LinearLayout>(R.id.ll_sign). setOnClickListener {
            // Reuses request code 102; onActivityResult accepts only results with this code.
            SignActivity.launch(this,SIGN_REQUEST_CODE)
        }
        mOrderId = intent.getStringExtra(KEY_PARAMS_ORDER_ID)
        mExternalSign = intent.getStringExtra(KEY_PARAMS_SIGN)
        if( !TextUtils.isEmpty(mExternalSign)){
            ViewUtils.showImage(this,iv_sign_pic,mExternalSign)
        }
        tv_get_code.setOnClickListener{
            tv_get_code.isEnabled = false
            mPresenter.getCode(mOrderId)
             // The button stays disabled until the countdown reaches 0 or the request fails, so
             // only one countdown runs at a time.
             mSubscription =  countdown(60)
                .subscribe ( {
                    // The countdown emits 60 down to 0; only the final 0 restores the button.
                    if( it > 0) {
                        tv_get_code.text = String.format("短信已发送（%dS后再次发送）",it)
                    }else{
                        tv_get_code.isEnabled = true
                        tv_get_code.setText(R.string.get_sms_good_code)
                    }
                })
        }
    }

    override fun finish() {
        val intent = Intent()
        // With no signature, setResult is never called, so the caller receives the default
        // RESULT_CANCELED.
        if( !TextUtils.isEmpty(mExternalSign)) {
            intent.putExtra(KEY_PARAMS_SIGN_RESULT, mExternalSign)
            setResult(Activity.RESULT_OK, intent)
        }
        super.finish()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        if( resultCode == RESULT_OK && data !== null &&  requestCode == SIGN_REQUEST_CODE) {
            // SignActivity returns the signature in the "data" extra.
            mExternalSign = data.getStringExtra("data")
            if( !TextUtils.isEmpty(mExternalSign)) {
                ViewUtils.showImage( this , iv_sign_pic , mExternalSign)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun getCodeSuccess() {
        UIHelper.shortToast(R.string.get_good_code_success)
    }

    override fun onDestroy() {
        mSubscription?.unsubscribe()
        super.onDestroy()
    }

    override fun getCodeFail(errorCode: String? , message: String?) {
        mSubscription?.unsubscribe()
        if( tv_get_code != null) {
            tv_get_code.isEnabled = true
            tv_get_code.setText(R.string.get_sms_good_code)
        }
        // Error code "-1" shows a fixed message; any other code shows the message that came with
        // the failure.
        if( "-1" == errorCode) {
            UIHelper.shortToast(R.string.get_good_code_fail)
        }else {
            UIHelper.shortToast(message)
        }
    }

    companion object{

        private const val SIGN_REQUEST_CODE = 102
        private const val KEY_PARAMS_SIGN = "sign"

        private const val KEY_PARAMS_SIGN_RESULT = "result"

        private const val KEY_PARAMS_ORDER_ID = "orderId"

        /**
         * Emits the seconds left on the main thread. For example, 60 gives 61 values from 60 down
         * to 0: the first at once and the last after 60 seconds.
         */
        fun countdown(time: Int): Observable<Int> {
            // Negative input is clamped to 0, which gives a single 0.
            val time = if (time < 0) 0 else time
            // interval counts 0, 1, 2 and so on, map turns that into time, time - 1 and so on, and
            // take(time + 1) stops after 0.
            return Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map { i -> time - i.toInt() }
                .take(time + 1)
        }

        fun launch(context: Activity , orderId : String? , sign : String? ) {
            val intent = Intent( context, GetGoodeCodeActivity::class.java)
            intent.putExtra(KEY_PARAMS_ORDER_ID,orderId)
            if( !TextUtils.isEmpty(sign)) {
                intent.putExtra(KEY_PARAMS_SIGN, sign)
            }
            // Started for a result so that finish can return the signature under "result".
            context.startActivityForResult(intent, SIGN_REQUEST_CODE)
        }
    }
}
