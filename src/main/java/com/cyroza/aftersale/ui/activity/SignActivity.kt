/*
 * Captures a customer's signature as an image, uploads it and returns the resulting URL to the
 * caller. The confirm button stops while the drawing's current step is a clear step. Otherwise it
 * renders the container view to a bitmap, saves it asynchronously and hands the saved path to
 * upload. upload sends that one photo through PhotoWorkThread. Its callbacks switch to the UI
 * thread and either finish with RESULT_OK and the URL under "data" or show the error. The progress
 * dialog opened before saving stays up until one of those callbacks or the save error handler
 * dismisses it.
 */
package com.cyroza.aftersale.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.Photo
import com.cyroza.aftersale.model.PhotoWorkThread
import com.cyroza.aftersale.presenter.EmptyPresenter
import com.cyroza.core.utils.BitmapUtil
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.helper.UIHelper
import com.cyroza.core.utils.helper.ViewUtils
import java.util.ArrayList
import kotlinx.android.synthetic.main.act_sign.*
import rx.android.schedulers.AndroidSchedulers

/**
 * 功能描述：客户签字
 */
class SignActivity : StatisticsActivity<EmptyPresenter>() {

    //------------------------常量区------------------------

    companion object {
        fun launch(context: Activity, requestCode: Int) {
            // requestCode identifies this screen's result in the caller's onActivityResult.
            context.startActivityForResult(Intent(context, SignActivity::class.java), requestCode)
        }
    }

    //------------------------override函数区------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_sign)
        initView()
    }

    //------------------------自定义成员函数区------------------------
    private fun initView() {
        mToolbarLayout.setTitle(R.string.customer_sign)
        //重置
        tv_reset.setOnClickListener {
            drawingView.clear()
        }

        //确定
        tv_confirm.setOnClickListener {
            // When the drawing's current step is a clear step, confirmation stops with a toast
            // asking that the customer sign first.
            if (drawingView.currentDrawingStep.isClearStep) {
                UIHelper.shortToast("请先通知用户签字确认")
                return@setOnClickListener
            }
            val container = vw_container
            // The whole vw_container is rendered, not only drawingView, so anything else inside
            // that container also ends up in the image.
            viewSaveToImage(container, it)
        }
    }


    fun viewSaveToImage(content: View, v: View) {
        showProgressDialog(R.string.upload_now_pls_wait)
        // Besides the delayed-clickable call, the button stays disabled until the save terminates,
        // so repeated taps cannot start a second save.
        ViewUtils.setDelayedClickable(v, 600)
        v.isEnabled = false

        // getBitmap runs on the calling thread before the Observable exists; only the save is
        // asynchronous, and its results are observed on the main thread.
        BitmapUtil.saveBitmapAsync(BitmapUtil.getBitmap(content))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate ({ v.isEnabled = true }).subscribe({
                    // On success the dialog stays open because the upload continues under it; only
                    // the error branch dismisses it here.
                    upload(it)
                }, { Logger.e(it); dismissProgressDialog(); UIHelper.shortToast(it.message) })
    }

    private fun upload(it: String) {
        PhotoWorkThread.newInstance()
                .addPhoto(it)
                .setCallback(object : PhotoWorkThread.Callback{
                    override fun onSuccess(photos: ArrayList<Photo>) {
                        runOnUiThread{
                            dismissProgressDialog()
                            // Only one path was added, so the first photo's url becomes the "data"
                            // result extra.
                            val photo = photos[0]
                            val data = Intent()
                            data.putExtra("data", photo.url)
                            setResult(Activity.RESULT_OK, data)
                            finish()
                        }
                    }
                    override fun onFailed(e: Throwable) {
                        // The callbacks may arrive off the main thread, so UI work is wrapped in
                        // runOnUiThread; on failure the screen stays open for another attempt.
                        runOnUiThread {
                            dismissProgressDialog()
                            UIHelper.shortToast(e.message)
                        }
                    }
                }).start()
    }
}
