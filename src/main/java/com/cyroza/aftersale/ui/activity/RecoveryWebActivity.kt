/*
 * Hosts the recycle-order H5 page in a WebView and exposes a JavaScript bridge named "client".
 * Through the bridge the page can open native screens, start navigation or check-in, close the
 * screen and log out. launch passes the page URL and a shouldNet flag as extras, and onCreate
 * loads url from the base activity. Page-triggered calls that touch the UI are posted through
 * mHandler.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.iviewcall.JSRecoveryHook
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.aftersale.presenter.SettingPresenter
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.utils.Logger
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.android.schedulers.AndroidSchedulers

/**
 * 回收工单 H5 页面
 */
class RecoveryWebActivity : BaseWebActivity() {
    companion object {
        fun launch(context: Context, url: String, shouldNet: Boolean) {
            val intent = Intent(context, RecoveryWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("shouldNet", shouldNet)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = findViewById<WebView>(R.id.webView)
        // Both clients come from the base activity and are in place before loadUrl starts the
        // first load.
        webView.webChromeClient = mWebChromeClient
        webView.webViewClient = mWebViewClient
        webView.settings.javaScriptEnabled = true
        // JavaScript must be enabled for the page to call the JSRecoveryHook bridge, which the
        // page reaches as window.client.
        webView.addJavascriptInterface(JSRecoveryHook(mListener), "client")
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.loadUrl(url)
        mSelectUseCamera = false
    }

    /**
     * Receives the page's bridge calls and maps each one to a native action. Screen launches run
     * directly, while navigation, check-in and logout are posted to mHandler.
     */
    private val mListener = object : JSRecoveryHook.IJSListener {
        override fun goToRecycleOrderDetail(repOrderId: String?) {
            RecoveryOrderDetailActivity.launch(this@RecoveryWebActivity, repOrderId)
        }

        override fun goToCustomerSignUI() {
            // Delegates to the base activity's customer-signature flow without posting to
            // mHandler.
            super@RecoveryWebActivity.goToCustomerSignUI()
        }

        override fun navigateToAddress(addrPosition: String?, city: String?, address: String?) {
            // The base method takes address before city, the reverse of this callback's parameter
            // order.
            mHandler.post { super@RecoveryWebActivity.navigateToAddress(addrPosition, address, city) }
        }

        override fun arrivedAndPunchCard(addrPosition: String?, address: String?, city: String?) {
            mHandler.post { super@RecoveryWebActivity.arrivedAndPunchCard(addrPosition, address, city) }
        }

        override fun goToRecycleQuotationUI(recOrderId: String?, brand: String?, combineGoodName: String?, remarks: String?) {
            // brand goes into the deviceId parameter of RecyclingModelActivity.launch and
            // combineGoodName becomes the goods name. remarks is not forwarded.
            RecyclingModelActivity.launch(this@RecoveryWebActivity, recOrderId, brand, combineGoodName)
        }

        override fun goBack() {
            finish()
        }

        override fun logout() {
            mHandler.post {
                showProgressDialog(R.string.loading_txt)
                // Sends the current token to the logout endpoint as a GET parameter.
                val request = RequestBuilder.create().requestMethod(Request.Method.GET)
                    .url("https://api.service.example/app/shark/manager/loginOut")
                    .put("token", LoginManager.getInstance().token)
                    .build()
                addSubscription(RequestPool.gRequestPool.request(request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate {
                        dismissProgressDialog()
                        SettingPresenter.processLogout(applicationContext)
                    }.subscribe({}, { Logger.e(it?.toString()) })
                )
            }
        }
    }
}
