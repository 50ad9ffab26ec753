/*
 * Hosts a web page in a WebView whose JavaScript can ask the app to save or share a picture by
 * URL. Page scripts call a BeautyJSHook registered as "client", and the hook forwards to
 * mListener, which starts a new background task for each request. SaveAsync downloads the bytes
 * into a timestamped JPEG under the public DCIM Camera folder and asks the media scanner to index
 * it. ShareAsync decodes the download into a Bitmap and hands it to WXShareManager. Both tasks
 * hold the activity weakly, show a progress dialog before running and dismiss it afterwards, and
 * skip UI work if the activity is gone.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.webkit.WebView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.helper.WXShareManager
import com.cyroza.aftersale.iviewcall.BeautyJSHook
import com.cyroza.core.AppContextManager
import com.cyroza.core.ui.mvpbase.BaseModel
import com.cyroza.core.utils.BitmapUtil
import com.cyroza.core.utils.helper.UIHelper

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

class LittleBeautyWebActivity : X5WebActivity<BaseModel>() {

    /**
     * Bridge callbacks create a fresh task per call, since an AsyncTask instance can be executed
     * only once.
     */
    private val mListener = object : BeautyJSHook.IJSListener {
        override fun savePhotoToLocal(url: String) {
            SaveAsync(this@LittleBeautyWebActivity).execute(url)
        }

        override fun sharePhotoToWechat(url: String, isTimeline: Boolean) {
            ShareAsync(this@LittleBeautyWebActivity, isTimeline).execute(url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.initWebView()
    }

    protected fun initWebView() {
        findViewById<WebView>(R.id.webView).webChromeClient = mWebChromeClient
        findViewById<WebView>(R.id.webView).webViewClient = mWebViewClient
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        // Scripts reach the bridge as window.client; it is added before loadUrl so the interface
        // exists when the page first runs.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(BeautyJSHook(mListener), "client")
        findViewById<WebView>(R.id.webView).settings.javaScriptCanOpenWindowsAutomatically = true
        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // The page address is the url property of the base activity; launch supplies it in the
        // "url" intent extra.
        findViewById<WebView>(R.id.webView).loadUrl(this.url)
    }

    private class SaveAsync internal constructor(activity: LittleBeautyWebActivity) : AsyncTask<String, Void, String>() {

        /**
         * Held weakly so a slow download does not keep a closed activity alive.
         */
        internal var webActivityWeakReference: WeakReference<LittleBeautyWebActivity>

        init {
            this.webActivityWeakReference = WeakReference(activity)
        }

        /**
         * Returns the saved path on success and an empty string on any exception, which
         * onPostExecute treats as failure.
         */
        override fun doInBackground(vararg strings: String): String {
            //准备文件
            val filePath: String
            try {
                val cameraFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separator + "Camera"
                // The name is the current time in milliseconds, so a call at 1700000000000 gives
                // 1700000000000.jpg.
                filePath = cameraFile + "/" + System.currentTimeMillis() + ".jpg"
                val file = File(filePath)
                file.createNewFile()


                //获取网络图片
                val url = URL(strings[0])
                val con = url.openConnection() as HttpURLConnection
                // The whole response is read into memory in chunks of up to 1024 bytes, and the
                // connection is disconnected whether or not reading throws.
                val bs = try {
                    con.requestMethod = "GET"
                    con.connectTimeout = 5000
                    //获取连接成功的InputStream对象
                    val `is` = con.inputStream
                    `is`.use {
                        //通过InputStream对象得到一个byte[]数组
                        val baos = ByteArrayOutputStream()
                        val b = ByteArray(1024)

                        var i: Int = `is`.read(b)
                        while (i != -1) {
                            baos.write(b, 0, i)
                            i = `is`.read(b)
                        }
                        baos.close()
                        baos.toByteArray()//图片的字节数组
                    }
                } finally {
                    con.disconnect()
                }

                //保存本地
                FileOutputStream(file).use { it.write(bs) }

                //通知系统更新系统相册
                MediaScannerConnection.scanFile(AppContextManager.gContext, arrayOf(filePath), arrayOf("image/jpeg"), null)
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }

            return filePath
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Returns early if the activity has been garbage-collected; onPostExecute does the
            // same check.
            val activity = webActivityWeakReference.get() ?: return
            activity.showProgressDialog(R.string.doing_edit)
        }

        override fun onPostExecute(s: String) {
            super.onPostExecute(s)
            val activity = webActivityWeakReference.get() ?: return
            activity.dismissProgressDialog()
            // A non-empty path means every step succeeded.
            if (!TextUtils.isEmpty(s)) {
                UIHelper.shortToast("保存成功")
            } else {
                UIHelper.shortToast("保存失败")
            }
        }
    }

    private class ShareAsync internal constructor(activity: LittleBeautyWebActivity, val mIsTimeline: Boolean) : AsyncTask<String, Void, Bitmap>() {

        internal var webActivityWeakReference: WeakReference<LittleBeautyWebActivity>

        init {
            this.webActivityWeakReference = WeakReference(activity)
        }

        /**
         * Returns null when any step throws or decodeStream cannot decode the data; onPostExecute
         * treats null as failure.
         */
        override fun doInBackground(vararg strings: String): Bitmap? {
            try {
                val url = URL(strings[0])
                val conn = url.openConnection() as HttpURLConnection
                try {
                    conn.doInput = true
                    conn.connect()
                    return conn.inputStream.use { BitmapFactory.decodeStream(it) }
                } finally {
                    conn.disconnect()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }


        override fun onPreExecute() {
            super.onPreExecute()
            val activity = webActivityWeakReference.get() ?: return
            activity.showProgressDialog(R.string.doing_edit)
        }

        override fun onPostExecute(bitmap: Bitmap?) {
            super.onPostExecute(bitmap)
            val activity = webActivityWeakReference.get() ?: return
            activity.dismissProgressDialog()
            if (bitmap != null) {
                // The bitmap is converted to bytes for the share call, and mIsTimeline from the
                // JavaScript request is passed through unchanged.
                val picture = BitmapUtil.bmpToByteArray(bitmap, false)
                WXShareManager.getInstance(activity).sharePictureToWX(picture, "1", mIsTimeline)
            } else {
                UIHelper.shortToast("获取图片失败")
            }
        }
    }

    companion object {

        /**
         * Entry point; url is the page the activity loads.
         */
        fun launch(context: Context, url: String) {
            val intent = Intent(context, LittleBeautyWebActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
