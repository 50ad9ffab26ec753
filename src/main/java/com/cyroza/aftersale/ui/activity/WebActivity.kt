/*
 * Hosts a web page in a WebView and lets that page trigger native actions. onCreate sets up the
 * WebView with the base activity's clients, enables JavaScript and DOM storage, registers a JSHook
 * around mListener, then loads url. Through that hook the page can close the activity or start a
 * logout that calls the server and then runs the app's logout handling. The companion launch
 * overloads put the address and optional flags into the Intent, and isToolbarEnable reads the
 * toolbar flag back.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.iviewcall.JSHook
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.aftersale.presenter.SettingPresenter
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.cyroza.core.utils.Logger
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder

import rx.android.schedulers.AndroidSchedulers

class WebActivity : X5WebActivity<BaseModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWebView()
    }

    private fun initWebView() {
        val webView = findViewById<WebView>(R.id.webView)
        webView.webChromeClient = mWebChromeClient
        webView.webViewClient = mWebViewClient
        webView.settings.javaScriptEnabled = true
        // Script on the loaded page reaches mListener through a global object named "client"; it
        // depends on JavaScript being enabled on the line above.
        webView.addJavascriptInterface(JSHook(mListener), "client")
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.domStorageEnabled = true //打开h5webview的dom storage
        webView.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY)
        webView.loadUrl(url)
    }

    // Callbacks invoked by the page through the "client" JavaScript interface
    private val mListener = object : JSHook.IJSListener {
        // mListener is a property initializer, so it already exists when onCreate passes it to
        // JSHook.
        override fun logout() {
            showProgressDialog(R.string.loading_txt)
            val request = RequestBuilder.create()
                    .requestMethod(Request.Method.GET)
                    .url("https://service.example/app/shark/manager/loginOut")
                    .put("token", LoginManager.instance.getToken())
                    .build()
            // The response body is ignored; doOnTerminate runs on the main thread after success or
            // error, so the dialog closes and SettingPresenter.processLogout runs even if the
            // server call fails.
            val subscription = RequestPool.gRequestPool.request(request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate {
                        dismissProgressDialog()
                        SettingPresenter.processLogout(applicationContext)
                    }
                    .subscribe({ response ->

                    }, { throwable ->
                        Logger.e(throwable?.toString())
                    })
            addSubscription(subscription)
        }

        override fun goBack() {
            finish()
        }
    }

    companion object {
        fun launch(context: Context, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }

        fun launch(context: Context, showToolbar: Boolean, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            // The "showToolBar" key must match the one read in isToolbarEnable; only this overload
            // sets it, so the other launches get no toolbar.
            intent.putExtra("showToolBar", showToolbar)
            context.startActivity(intent)
        }

        fun launch(context: Context, url: String, shouldNet: Boolean) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("shouldNet", shouldNet)
            context.startActivity(intent)
        }
    }

    override fun isToolbarEnable(): Boolean {
        return intent.getBooleanExtra("showToolBar", false)
    }

}
