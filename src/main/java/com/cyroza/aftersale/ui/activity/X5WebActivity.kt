/*
 * Hosts a web page whose address arrives in the launching intent, and exposes a WebChromeClient
 * and a WebViewClient as fields; the activity itself reaches its WebView only by the id webView,
 * for lifecycle, back navigation, reload and cleanup. The view client sends tel: and mailto: links
 * to other apps and loads ordinary URLs itself while tracking mCurrentUrl. It also lets subclasses
 * block requests through shouldIntercept, which answers blocked requests with an empty body. The
 * chrome client drives the progress bar, shows JavaScript alert, confirm and prompt as native UI,
 * and answers file choosers with a camera shot or an image picker. The waiting chooser callback
 * stays in a field until onActivityResult or a camera-permission refusal resolves it, and work
 * that arrives off the main thread is passed back through mHandler messages.
 */
package com.cyroza.aftersale.ui.activity

import android.Manifest
import android.annotation.TargetApi
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.MailTo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.FileProvider

import com.baidu.mapapi.NetworkUtil
import com.cyroza.aftersale.R
import com.cyroza.aftersale.utils.HtmlUtil
import com.cyroza.aftersale.utils.IntentUtil
import com.cyroza.aftersale.utils.UrlUtils
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.utils.FileUtil
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.PictureUtil
import com.cyroza.core.utils.handler.WeakHandler
import com.cyroza.core.utils.helper.DialogHelper
import com.cyroza.core.utils.helper.UIHelper
import com.google.android.material.snackbar.Snackbar
import com.tbruyelle.rxpermissions.RxPermissions

import java.io.ByteArrayInputStream
import java.io.File

open class X5WebActivity<ViewModel> : BaseActivity<ViewModel>(), View.OnClickListener {

    /**
     * The WHAT_ codes are the message kinds handled in init; the request codes let
     * onActivityResult tell a picker result from a camera result and ignore any other request.
     */
    companion object {
        const val WHAT_HIDE_PROGRESS = 0x01
        const val WHAT_GO_BACK = 0x02
        const val WHAT_TAKE_PHOTO = 0x03
        private const val REQUEST_CODE_ALBUM = 1
        private const val REQUEST_CODE_CAMERA = 2
    }

    /**
     * Path of the photo the camera is writing right now; takePhoto sets it before launching the
     * camera, and onActivityResult turns it into the result Uri.
     */
    private var mCurrentPhotoPath: String? = null
    /**
     * The single-Uri chooser callback; the array form below is used instead by onShowFileChooser.
     * Each is cleared once it has been given a value, so that it is answered at most once.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * The previous capture; uploadPicture deletes this file before taking a new photo, so at most
     * one earlier capture is kept.
     */
    private var mLastPhotoPath: String? = null
    protected var url: String? = null
    protected var mHtmlContent: String? = null
    /**
     * Chooses the chooser path: true takes a photo with the camera, false opens an image picker.
     */
    var mSelectUseCamera = true

    init {
        // The callback runs only when a message arrives, so it can look up views that do not exist
        // yet while init runs. Returning true marks a message as handled; WHAT_TAKE_PHOTO and the
        // codes passed to onChildHandleMessage return false.
        mHandler = WeakHandler(Handler.Callback { msg ->
            when (msg.what) {
                WHAT_HIDE_PROGRESS -> findViewById<ProgressBar>(R.id.progress_bar).visibility = View.INVISIBLE
                // Back navigation by message: it steps back in WebView history, and finishes the
                // activity once there is nothing left to go back to.
                WHAT_GO_BACK -> if (findViewById<WebView>(R.id.webView) != null) {
                    if (findViewById<WebView>(R.id.webView).canGoBack()) {
                        findViewById<WebView>(R.id.webView).goBack()
                    } else {
                        finish()
                    }
                }
                WHAT_TAKE_PHOTO -> {
                    openCamera()
                    return@Callback false
                }
                else -> {
                    onChildHandleMessage(msg)
                    return@Callback false
                }
            }
            true
        })
    }

    /**
     * The page being shown: it starts empty and is updated on navigation and on page start;
     * shouldInterceptRequest compares requests against it.
     */
    protected var mCurrentUrl = ""

    protected open fun showToDetailDialog(item: String?) {}

    /**
     * View changes must run on the main thread. shouldInterceptRequest, for example, can call this
     * from a WebView worker thread, and in that case the hide is posted as WHAT_HIDE_PROGRESS
     * instead.
     */
    protected open fun hideProgressView() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.INVISIBLE
        } else {
            mHandler.sendEmptyMessage(WHAT_HIDE_PROGRESS)
        }
    }

    /**
     * Hook for subclasses that returns true for URLs to block; the base class blocks nothing.
     */
    protected open fun shouldIntercept(url: String?) = false

    /**
     * Shows the play button only for URLs that UrlUtils counts as video, and routes its click to
     * the onPlayClick hook; for every other URL the button is removed from the layout.
     */
    private fun updatePlayBtn(url: String?) {
        if (UrlUtils.isVideoURL(url)) {
            findViewById<TextView>(R.id.play).visibility = View.VISIBLE
            findViewById<TextView>(R.id.play).setOnClickListener {
                Logger.e("TBActivity", "点击事件")
                onPlayClick()
            }
        } else {
            findViewById<TextView>(R.id.play).visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate. shouldNet asks for a network check: if it is
        // set and no network is available, a dismissable notice is shown, but loading still goes
        // on.
        val shouldNet: Boolean
        if (intent != null) {
            url = intent.getStringExtra("url")
            shouldNet = intent.getBooleanExtra("shouldNet", false)
        } else {
            shouldNet = false
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_x5_web)
        if (shouldNet && !NetworkUtil.isNetworkAvailable(this)) {
            DialogHelper.create(1)
                    .cancelable(true)
                    .canceledOnTouchOutside(false)
                    .title(getString(R.string.notice))
                    .content(getString(R.string.network_error))
                    .bottomButton(getString(R.string.sure), resources.getColor(R.color.black_87))
                    .bottomBtnClickListener { dialog, `in` -> dialog.dismiss() }
                    .show()
        }

        // The bar starts at 10 out of 100 so that some progress is visible before the page reports
        // any.
        findViewById<ProgressBar>(R.id.progress_bar).max = 100
        findViewById<ProgressBar>(R.id.progress_bar).progress = 10
        updatePlayBtn(url)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        findViewById<ImageView>(R.id.web_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.web_finish).setOnClickListener(this)
        findViewById<ImageView>(R.id.web_refresh).setOnClickListener(this)
    }

    /**
     * Receives every message code that init does not handle itself; the base version ignores it.
     */
    protected open fun onChildHandleMessage(message: Message?) = false

    override fun showProgressView() {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
    }

    /**
     * The hardware back key first walks back through WebView history; only when there is no
     * history left does the default handling, which can close the activity, take over.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<WebView>(R.id.webView) != null && findViewById<WebView>(R.id.webView).canGoBack()) {
                findViewById<WebView>(R.id.webView).goBack()
                true
            } else {
                super.onKeyDown(keyCode,event)
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    protected open fun onPlayClick() {}

    /**
     * One dialog at a time: each confirm or prompt first closes any dialog still showing, and each
     * button closes the dialog before it answers the page.
     */
    var mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        private var mDialog: Dialog? = null

        private fun checkDialog() {
            if (mDialog?.isShowing == true) {
                mDialog?.dismiss()
                mDialog = null
            }
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Values below 10 are raised to 10; for example, a report of 4 still shows 10. Once
            // progress reaches 95, the bar is hidden 200 ms later, so it briefly shows as nearly
            // full.
            findViewById<ProgressBar>(R.id.progress_bar).progress = if (newProgress < 10) 10 else newProgress
            if (newProgress >= 95) {
                mHandler.postDelayed({ hideProgressView() }, 200L)
            }
        }

        // The alert appears as a long Snackbar, and its OK action confirms the JsResult; the
        // return value still comes from the default handler.
        override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult?): Boolean {
            Snackbar.make(view, message ?: "", Snackbar.LENGTH_LONG)
                    .setAction(android.R.string.ok) {
                        result?.confirm()
                    }
                    .show()
            return super.onJsAlert(view, url, message, result)
        }

        // Returning true tells the WebView that the app will answer; the page waits until cancel
        // or confirm is called from one of the buttons.
        override fun onJsConfirm(view: WebView, url: String?, message: String?, result: JsResult?): Boolean {
            checkDialog()
            mDialog = DialogHelper.create(1).content(message)
                    .leftButton(resources.getString(R.string.dialog_cancel), 0x89000000.toInt())
                    .leftBtnClickListener { p0, p1 ->
                        checkDialog()
                        result?.cancel()
                    }
                    .rightButton(resources.getString(R.string.dialog_confirm), resources.getColor(R.color.colorPrimary))
                    .rightBtnClickListener { p0, p1 ->
                        checkDialog()
                        result?.confirm()
                    }
                    .show()
            return true
        }

        override fun onJsPrompt(view: WebView, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
            checkDialog()
            // The prompt's default text fills the dialog's edit field, and confirming sends back
            // whatever is in that field when the button is pressed.
            mDialog = DialogHelper.create(1).content(message).editText(defaultValue)
                    .leftButton(resources.getString(R.string.dialog_cancel), resources.getColor(R.color.black_54))
                    .leftBtnClickListener { p0, p1 ->
                        checkDialog()
                        result?.cancel()
                    }
                    .rightButton(resources.getString(R.string.dialog_confirm), resources.getColor(R.color.colorPrimary))
                    .rightBtnClickListener { p0, p1 ->
                        checkDialog()
                        result?.confirm(p0.findViewById<EditText>(R.id.dialog_edittext).text.toString())
                    }
                    .show()
            return true
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            Logger.e(consoleMessage?.message())
            return super.onConsoleMessage(consoleMessage)
        }

        // Called when the geolocation prompt is to be hidden, and closes any dialog this client is
        // showing.
        override fun onGeolocationPermissionsHidePrompt() {
            checkDialog()
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
            uploadMessageAboveL = filePathCallback
            if (mSelectUseCamera) {
                uploadPicture()
            } else {
                getImage()
            }
            return true
        }

        // Legacy file chooser callback
        override fun openFileChooser(valueCallback: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
            // Same flow as onShowFileChooser, but for the single-Uri callback.
            uploadMessage = valueCallback
            if (mSelectUseCamera) {
                uploadPicture()
            } else {
                getImage()
            }
        }
    }
    /**
     * Both branches pick an image and report back under REQUEST_CODE_ALBUM: older systems use
     * GET_CONTENT, and KitKat and later use OPEN_DOCUMENT restricted to openable items.
     */
    private fun getImage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            val i = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            startActivityForResult(i, REQUEST_CODE_ALBUM)
        } else {
            val i = Intent(Intent.ACTION_OPEN_DOCUMENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "image/*"
            startActivityForResult(i, REQUEST_CODE_ALBUM)
        }
    }

    /**
     * When an earlier capture exists, it is deleted on a worker thread, and the camera is then
     * opened through a WHAT_TAKE_PHOTO message on the handler rather than from the worker thread.
     */
    private fun uploadPicture() {
        if (!TextUtils.isEmpty(mLastPhotoPath)) {
            Thread{
                val file = File(mLastPhotoPath!!)
                if (file.exists())
                    file.delete()
                mHandler.sendEmptyMessage(WHAT_TAKE_PHOTO)
            }.start()
        } else {
            openCamera()
        }
    }

    private fun openCamera() {
        // If the camera permission is refused, both chooser callbacks get null and are cleared, so
        // the page is not left waiting. A stream error is only logged and leaves the callbacks
        // pending.
        RxPermissions(this@X5WebActivity).request(Manifest.permission.CAMERA).subscribe({
            if (it) {
                takePhoto()
            } else {
                UIHelper.shortToast(R.string.camera_no_permission_content)
                uploadMessage?.onReceiveValue(null)
                uploadMessage = null
                uploadMessageAboveL?.onReceiveValue(null)
                uploadMessageAboveL = null
            }
        }, {
            Logger.e(it)
        })
    }

    /**
     * The file is named after the current time in milliseconds, inside the directory FileUtil
     * gives for type 3, and that directory is created if needed. The chosen Uri is stored in
     * PictureUtil.imageUri and passed to the camera as its output.
     */
    protected open fun takePhoto() {
        //创建目录
        val photoFile = File(FileUtil.getPathByType(3), "/" + System.currentTimeMillis() + ".jpg")
        if (!photoFile.parentFile.exists()) {
            photoFile.parentFile.mkdirs()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, the camera must get a content Uri; getUriForFile needs a
            // FileProvider declared with exactly this authority, or it throws.
            PictureUtil.imageUri = FileProvider.getUriForFile(this, "com.cyroza.aftersale.fileprovider", photoFile)
        } else {
            // Before N, a MediaStore row is inserted for the file path, with a modified time in
            // seconds (milliseconds / 1000), and its Uri becomes the output target.
            val contentValues = ContentValues(2)
            contentValues.put(MediaStore.Images.Media.DATA, photoFile.absolutePath)
            contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
            PictureUtil.imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        }

        mCurrentPhotoPath = photoFile.absolutePath
        val cameraIntent = Intent()
        cameraIntent.action = MediaStore.ACTION_IMAGE_CAPTURE
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PictureUtil.imageUri)
        startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA)
    }

    /**
     * The checks run in order: ignore unrelated request codes, then ignore results with no waiting
     * callback. On cancel or failure, every waiting callback gets null. On success, the result Uri
     * is built and given to whichever callback is waiting.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!(requestCode == REQUEST_CODE_ALBUM || requestCode == REQUEST_CODE_CAMERA)) {
            return
        }

        if (uploadMessage == null && uploadMessageAboveL == null) {
            return
        }

        if (resultCode != RESULT_OK) {
            if (uploadMessage != null) {
                uploadMessage?.onReceiveValue(null)
                uploadMessage = null
            }
            uploadMessageAboveL?.onReceiveValue(null)
            uploadMessageAboveL = null
            return
        }

        var result: Uri? = null
        when (requestCode) {

            // A picker result with no data intent leaves result null, and the callback then gets
            // null.
            REQUEST_CODE_ALBUM -> if (data != null) {
                result = data.data
            }
            REQUEST_CODE_CAMERA -> {
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    // The page gets a file Uri built from mCurrentPhotoPath, not the Uri handed to
                    // the camera. The scan broadcast makes the new photo visible in the gallery,
                    // and recording the path lets the next uploadPicture delete it.
                    val file = File(mCurrentPhotoPath)
                    //通知相册更新
                    val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val contentUri = Uri.fromFile(file)
                    scanIntent.data = contentUri
                    sendBroadcast(scanIntent)
                    result = Uri.fromFile(file)
                    mLastPhotoPath = mCurrentPhotoPath
                }
            }
        }

        if (uploadMessage != null) {
            uploadMessage?.onReceiveValue(result)
            uploadMessage = null
        }
        if (uploadMessageAboveL != null) {
            // The array-style callback receives a one-element array, or null when there is no
            // result.
            uploadMessageAboveL?.onReceiveValue(if (result != null) arrayOf(result) else null)
            uploadMessageAboveL = null
        }
    }

    var mWebViewClient: WebViewClient = object : WebViewClient() {
        // tel: links go to an ACTION_VIEW intent. mailto: links go to an email intent, and the
        // current page is reloaded. Anything HtmlUtil does not call a URL gets default handling;
        // if that check throws, the error is printed and the URL is loaded anyway. Otherwise the
        // WebView loads the URL itself unless shouldIntercept blocks it, and true is returned so
        // the WebView does not also navigate.
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            if (url?.startsWith("tel:") == true) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
                return true
            }
            if (url?.startsWith("mailto:") == true) {
                val emailIntent = IntentUtil.getEmailIntent(MailTo.parse(url))
                startActivity(emailIntent)
                view.reload()
                return true
            }

            try {
                if (!HtmlUtil.isURL(url)) {
                    return super.shouldOverrideUrlLoading(view, url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            showProgressView()
            mCurrentUrl = url ?: ""
            if (!shouldIntercept(mCurrentUrl)) {
                view.loadUrl(url)
            } else {
                hideProgressView()
            }
            return true
        }

        // Every certificate error cancels the load; there is no path here that calls proceed.
        override fun onReceivedSslError(webView: WebView, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
            sslErrorHandler?.cancel()
        }

        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            var url: String? = request?.url?.toString()
            if (request?.url == null || TextUtils.isEmpty(url)) {
                return true
            } else if (url!!.startsWith("mailto:")) {
                val emailIntent = IntentUtil.getEmailIntent(MailTo.parse(url))
                startActivity(emailIntent)
                view.reload()
                return true
            }

            try {
                if (!HtmlUtil.isURL(url)) {
                    return super.shouldOverrideUrlLoading(view, request)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            showProgressView()
            mCurrentUrl = url!!
            if (!shouldIntercept(mCurrentUrl)) {
                view.loadUrl(url)
            } else {
                hideProgressView()
            }
            return true
        }

        override fun shouldInterceptRequest(view: WebView, url: String?): WebResourceResponse? {
            try {
                if (mCurrentUrl.trim { it <= ' ' } == url?.trim { it <= ' ' }) {
                    return super.shouldInterceptRequest(view, url)
                } else if (shouldIntercept(url)) {
                    hideProgressView()
                    return WebResourceResponse("text/plain", "UTF-8", ByteArrayInputStream("".toByteArray()))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return super.shouldInterceptRequest(view, url)
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest?): WebResourceResponse? {
            // Here the block check runs before the current-page check, so even a request for
            // mCurrentUrl gets the empty response when shouldIntercept matches it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    var url = request?.url?.toString()
                    if (shouldIntercept(url)) {
                        hideProgressView()
                        return WebResourceResponse("text/plain", "UTF-8", ByteArrayInputStream("".toByteArray()))
                    } else if (mCurrentUrl.trim { it <= ' ' } == url?.trim { it <= ' ' }) {
                        return super.shouldInterceptRequest(view, request)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return super.shouldInterceptRequest(view, request)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            try {
                hideProgressView()
                // Turns automatic image loading back on when the page finishes, in case it was
                // switched off; an exception is logged and does not stop anything.
                if (!view.settings.loadsImagesAutomatically) {
                    view.settings.loadsImagesAutomatically = true
                }
            } catch (e: Exception) {
                Logger.e(e)
                e.printStackTrace()
            }

        }

        // Records the actual starting URL, which also covers loads that did not pass through
        // shouldOverrideUrlLoading, and refreshes the play button for it.
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            mCurrentUrl = url ?: ""
            showProgressView()
            updatePlayBtn(mCurrentUrl)
        }
    }


    /**
     * The WebView is paused and resumed together with the activity; the null check covers a layout
     * that has no view with id webView.
     */
    override fun onResume() {
        super.onResume()
        if (findViewById<WebView>(R.id.webView) != null) {
            findViewById<WebView>(R.id.webView).onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (findViewById<WebView>(R.id.webView) != null) {
            findViewById<WebView>(R.id.webView).onPause()
        }
    }

    override fun onDestroy() {
        // The named JavaScript bridges are removed before destroy is called on the WebView, and
        // only after that does the base activity's destroy run.
        if (findViewById<WebView>(R.id.webView) != null) {
            findViewById<WebView>(R.id.webView).removeJavascriptInterface("local_obj")
            findViewById<WebView>(R.id.webView).removeJavascriptInterface("zteAdb")
            findViewById<WebView>(R.id.webView).removeJavascriptInterface("mappag_cart")
            findViewById<WebView>(R.id.webView).destroy()
        }
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The toolbar back button walks back through history like the back key does, but when
            // there is no history it finishes directly instead of using the default key handling.
            R.id.web_back -> {
                if (findViewById<WebView>(R.id.webView) != null && findViewById<WebView>(R.id.webView).canGoBack()) {
                    findViewById<WebView>(R.id.webView).goBack()
                } else {
                    finish()
                }
            }
            R.id.web_finish -> finish()
            R.id.web_refresh -> {
                if (findViewById<WebView>(R.id.webView) != null) {
                    findViewById<WebView>(R.id.webView).reload()
                } else return
            }
            else -> return
        }
    }

    override fun isSwipeBackEnabled() = false

    override fun isToolbarEnable() = false
}
