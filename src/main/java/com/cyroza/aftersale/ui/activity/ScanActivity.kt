/*
 * Returns one scanned code to the launching activity. launch asks for the camera permission and
 * starts this screen for a result only if it is granted. The hosted CaptureFragment then reports
 * back through onScanResult, which puts the text under "result" with RESULT_OK and finishes,
 * matching what the callers' onActivityResult reads.
 */
package com.cyroza.aftersale.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.cyroza.aftersale.R
import com.cyroza.aftersale.presenter.EmptyPresenter
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.helper.UIHelper
import com.cyroza.scancode.ui.CaptureFragment
import com.tbruyelle.rxpermissions.RxPermissions

import rx.android.schedulers.AndroidSchedulers

class ScanActivity : StatisticsActivity<EmptyPresenter>(), CaptureFragment.OnScanCallback {

    companion object {
        fun launch(context: Activity, requestCode: Int) {
            // A denial and an error from the permission request both show the same toast and leave
            // the screen unstarted, so the caller's onActivityResult is never reached.
            RxPermissions(context).request(Manifest.permission.CAMERA)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ granted: Boolean ->
                        if (granted) {
                            context.startActivityForResult(Intent(context, ScanActivity::class.java), requestCode)
                        } else {
                            UIHelper.shortToast(context.getString(R.string.permission_camera_error))
                        }
                    }) {
                        UIHelper.shortToast(context.getString(R.string.permission_camera_error))
                    }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)
        mToolbarLayout.setTitle(getString(R.string.scan))
        val captureFragment: CaptureFragment = CaptureFragment.getInstance(R.layout.frag_scanner)
        captureFragment.setOnScanCallback(this)
        supportFragmentManager.beginTransaction().replace(R.id.fl_qr_container, captureFragment).commit()
    }

    /**
     * The activity is not finished here, so the scanner stays on screen after an error.
     */
    override fun onScanError() {
        UIHelper.shortToast(getString(R.string.scan_error))
    }

    /**
     * The result string may be null, and it is passed on to the caller unchanged.
     */
    override fun onScanResult(result: String?) {
        Logger.i("Scan", "扫描结果 -> $result")
        val intent: Intent = Intent()
        intent.putExtra("result", result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun isEnableWatermark(): Boolean {
        return false
    }
}
