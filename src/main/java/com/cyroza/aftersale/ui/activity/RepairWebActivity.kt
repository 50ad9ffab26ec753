/*
 * Hosts a web page in a WebView and lets its script call into the app through a JSRepairHook
 * registered as "client", whose listener handles logout, order details, code scanning, navigation,
 * punch-in, signing and closing the screen. Scanning is a round trip: scanCode picks a request
 * code from the type string and starts ScanActivity, and onActivityResult maps that code back to a
 * type name and hands the scanned text to the page's interMethod.getCode. The four request-code
 * constants are shared by both ends, so the two when blocks must stay in step with each other.
 */
package com.cyroza.aftersale.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.WebView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.iviewcall.JSRepairHook
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.aftersale.presenter.SettingPresenter
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.utils.Logger
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder

import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers

class RepairWebActivity : BaseWebActivity() {

    companion object {

        /**
         * Packs the page address as "url" and the shouldNet flag into the intent extras; this
         * class itself never reads them, and loadUrl uses the inherited url property.
         */
        fun launch(context: Context, url: String, shouldNet: Boolean) {
            val intent: Intent = Intent(context, RepairWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("shouldNet", shouldNet)
            context.startActivity(intent)
        }
        /**
         * Request codes for ScanActivity; each value also decides which type name is sent back to
         * the page in onActivityResult.
         */
        private const val OUT_MACHINE_CODE: Int = 101
        private const val SIN: Int = 102
        private const val IME: Int = 103
        private const val INNER_MACHINE_CODE: Int = 104
    }

    private val mListener: JSRepairHook.IJSListener = object : JSRepairHook.IJSListener {
        override fun logout() {
            // The dialog and request work is posted through mHandler rather than run on the thread
            // that invoked the bridge method.
            mHandler.post {
                this@RepairWebActivity.showProgressDialog(R.string.loading_txt)
                val request = RequestBuilder.create()
                        .requestMethod(Request.Method.GET)
                        .url("https://gsc.example/app/shark/manager/loginOut")
                        .put("token", LoginManager.getInstance().getToken())
                        .build()
                // doOnTerminate runs on success and on error alike, so the dialog is closed and
                // local logout processing happens even if the server call fails; the subscriber
                // itself only logs errors.
                this@RepairWebActivity.addSubscription(RequestPool.gRequestPool.request(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate {
                            this@RepairWebActivity.dismissProgressDialog()
                            SettingPresenter.processLogout(this@RepairWebActivity.applicationContext)
                        }
                        .subscribe({

                        }) { o ->
                            Logger.e(o?.toString())
                        })
            }
        }

        override fun goToRepairOrderDetail(repOrderId: String?) {
            RepairOrderDetailActivity.launch(this@RepairWebActivity, repOrderId)
        }

        override fun scanCode(type: String) {
            // Any type other than the three listed, including a misspelled one, falls to IME, so
            // its result comes back to the page tagged "ime" rather than the name the page sent.
            val code: Int = when (type) {
                "outMachineCode" -> OUT_MACHINE_CODE
                "sin" -> SIN
                "innerMachineCode" -> INNER_MACHINE_CODE
                else -> IME
            }
            ScanActivity.launch(this@RepairWebActivity, code)
        }

        override fun arrivedAndPunchCard(addrPosition: String?, address: String?, city: String?) {
            mHandler.post {
                super@RepairWebActivity.arrivedAndPunchCard(addrPosition, address, city)
            }
        }

        override fun navigateToAddress(addrPosition: String?, city: String?, address: String?) {
            mHandler.post {
                // Arguments go to the base method in the order addrPosition, address, city, which
                // differs from this override's own parameter order.
                super@RepairWebActivity.navigateToAddress(addrPosition, address, city)
            }
        }

        override fun goToCustomerSignUI() {
            super@RepairWebActivity.goToCustomerSignUI()
        }

        override fun goBack() {
            this@RepairWebActivity.finish()
        }

    }

    override fun showToDetailDialog(item: String?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // addJavascriptInterface only takes effect for pages loaded afterwards, so the clients,
        // settings and "client" bridge are all set up before loadUrl.
        findViewById<WebView>(R.id.webView).webChromeClient = mWebChromeClient
        findViewById<WebView>(R.id.webView).webViewClient = mWebViewClient
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).addJavascriptInterface(JSRepairHook(mListener), "client")
        findViewById<WebView>(R.id.webView).settings.javaScriptCanOpenWindowsAutomatically = true
        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        findViewById<WebView>(R.id.webView).loadUrl(url)
        mSelectUseCamera = false
    }

    override fun shouldIntercept(url: String?): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan or a missing result intent sends nothing to the page, so the page gets
        // no callback in that case.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getStringExtra("result")
            // Quoted and escaped so scanned text cannot break out of the JS string literal
            val quotedResult = JSONObject.quote(result ?: "null")
            // For example, requestCode 102 with result ab"c calls interMethod.getCode("sin",
            // "ab\"c"); a null result is sent as the string "null", and request codes outside the
            // four are ignored.
            when (requestCode) {
                OUT_MACHINE_CODE -> findViewById<WebView>(R.id.webView).loadUrl("javascript:interMethod.getCode(\"outMachineCode\", $quotedResult)")
                SIN -> findViewById<WebView>(R.id.webView).loadUrl("javascript:interMethod.getCode(\"sin\", $quotedResult)")
                IME -> findViewById<WebView>(R.id.webView).loadUrl("javascript:interMethod.getCode(\"ime\", $quotedResult)")
                INNER_MACHINE_CODE -> findViewById<WebView>(R.id.webView).loadUrl("javascript:interMethod.getCode(\"innerMachineCode\", $quotedResult)")
            }
        }

    }

    override fun onChildHandleMessage(msg: Message?): Boolean {
        return false
    }
}
