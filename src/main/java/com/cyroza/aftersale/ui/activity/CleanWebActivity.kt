/*
 * Hosts a web page in a WebView and lets the page's JavaScript drive native screens through a
 * bridge object registered as "client". launch passes the page address and a flag as extras, and
 * onCreate sets up the WebView, which then loads url. Page scripts call the methods of mListener.
 * These open the clean-order detail screen, hand signing, navigation and punch-in to the base
 * activity, close the screen, or log out. Logout sends a GET with the current token and runs the
 * local logout once the request ends.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.iviewcall.JSCleanHook
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.aftersale.presenter.SettingPresenter
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.utils.Logger
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.android.schedulers.AndroidSchedulers

class CleanWebActivity : BaseWebActivity() {
    companion object {
        /**
         * Puts the page address under "url" and the flag under "shouldNet"; these keys must match
         * wherever the extras are read.
         */
        fun launch(context: Context, url: String, shouldNet: Boolean) {
            val intent = Intent(context, CleanWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("shouldNet", shouldNet)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This activity never sets a content view itself, so initWebView can only find
        // R.id.webView after super.onCreate has built the view hierarchy.
        initWebView()
        mSelectUseCamera = false
    }

    private fun initWebView() {
        val webView = findViewById<WebView>(R.id.webView)
        webView.setWebChromeClient(mWebChromeClient)
        webView.setWebViewClient(mWebViewClient)
        webView.getSettings().setJavaScriptEnabled(true)
        // Page scripts reach the bridge under the name "client", which works only because
        // JavaScript is enabled on the line above.
        webView.addJavascriptInterface(JSCleanHook(mListener), "client")
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        webView.getSettings().setDomStorageEnabled(true)
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        webView.loadUrl(url)
    }

    /**
     * mListener is a property initializer, so it already exists when the object is built, before
     * onCreate hands it to JSCleanHook.
     */
    private val mListener = object:JSCleanHook.IJSListener {
        override fun goToCleanOrderDetail(repOrderId:String?) {
            CleanOrderDetailActivity.launch(this@CleanWebActivity, repOrderId)
        }

        override fun goToCustomerSignUI() {
            super@CleanWebActivity.goToCustomerSignUI()
        }

        override fun navigateToAddress(addrPosition: String?, city: String?, address: String?) {
            // The WebView calls bridge methods on a background thread, so the base-class work is
            // posted to mHandler instead of being run inline.
            mHandler.post({ super@CleanWebActivity.navigateToAddress(addrPosition , address, city) })
        }

        override fun arrivedAndPunchCard(addrPosition: String?, address: String?, city: String?) {
            mHandler.post({ super@CleanWebActivity.arrivedAndPunchCard(addrPosition, address, city) })
        }

        override fun goBack() {
            finish()
        }

        override fun logout() {
            mHandler.post({
                showProgressDialog(R.string.loading_txt)
                val request = RequestBuilder.create().requestMethod(Request.Method.GET)
                        .url("https://api.service.example/app/shark/manager/loginOut")
                        .put("token", LoginManager.getInstance().token)
                        .build()
                // The success handler is empty, so the response body is ignored, and errors are
                // only logged.
                addSubscription(RequestPool.gRequestPool.request(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate {
                            // observeOn comes before this block, so it runs on the main thread.
                            // doOnTerminate fires on success and on error alike, so the local
                            // logout still happens when the server call fails.
                            dismissProgressDialog()
                            SettingPresenter.processLogout(applicationContext)
                        }.subscribe({}, { Logger.e(it?.toString()) })
                )
            })
        }
    }
}
