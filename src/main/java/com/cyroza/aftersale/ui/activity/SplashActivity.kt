/*
 * Shows the splash screen, asks for storage and camera permissions on every start, and runs the
 * update check once they are granted. When AppUpdateManager reports no update through
 * processNoUpdata, JPush is initialised and the presenter receives the time still owed to the
 * two-second splash. The presenter then picks a destination through the ISplashView callbacks,
 * each of which launches the next screen and finishes this one.
 */
package com.cyroza.aftersale.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle

import cn.cloudwalk.libproject.Builder
import cn.jpush.android.api.JPushInterface

import com.cyroza.aftersale.R
import com.cyroza.aftersale.iviewcall.ISplashView
import com.cyroza.aftersale.model.AppUpdateManager
import com.cyroza.aftersale.presenter.SplashPresenter
import com.cyroza.core.utils.PreferenceUtil
import com.cyroza.core.utils.helper.UIHelper
import com.tbruyelle.rxpermissions.RxPermissions

/**
 * 闪屏延迟时间
 */
private const val DELAY_TIME = 2000

class SplashActivity : StatisticsActivity<SplashPresenter>(), ISplashView, AppUpdateManager.IUpdateCallback {

    private var mStartTime: Long = 0
    private var mAppUpdateManager: AppUpdateManager? = null

    private lateinit var mPermissions: RxPermissions
    override fun isEnableWatermark(): Boolean {
        return false
    }

    override fun isToolbarEnable(): Boolean {
        return false
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_splash)

        // A launch that only brings an existing task to the front closes the splash at once,
        // skipping the presenter setup and permission request.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT > 0) {
            finish()
            return
        }
        mPresenter.setIView(this)

        mPermissions = RxPermissions(this)
    }

    override fun onStart() {
        super.onStart()

        // The subscription is kept through addSubscription; the request emits true only when all
        // three permissions are granted, otherwise a toast asks the user to grant them.
        addSubscription(mPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .subscribe({ t ->
                if (t!!) {
                    checkUpdate()
                } else {
                    UIHelper.shortToast("请打开读写及相机权限")
                }
            }, { e ->
                UIHelper.shortToast(e.message)
            })
        )
    }

    /**
     * 检测更新
     */
    private fun checkUpdate() {
        // Timing starts here so the time spent on the update check counts toward the splash delay.
        mStartTime = System.currentTimeMillis()
        if (mAppUpdateManager == null)
            mAppUpdateManager = AppUpdateManager.newInstance(this)
        mAppUpdateManager!!.checkUpdate(false, false, this)
    }

    override fun toFaceLive() {
        FaceCollectSelectActivity.launch(this)
        finish()
    }

    override fun toGuide() {
        GuideActivity.launch(this)
        finish()
    }

    override fun toLogin() {
        // The flag defaults to true, so the guide is shown until something stores false under
        // showGuide.
        if (PreferenceUtil.getBoolean("showGuide", true)){
            GuideActivity.launch(this)
        }else{
            LoginActivity.launch(this)
        }
        finish()
    }

    override fun toMain() {
        MainActivity.launch(this)
        finish()
    }

    override fun processNoUpdata() {
        JPushInterface.init(applicationContext)
        JPushInterface.setDebugMode(false)
        // Remaining splash time: a check that took 500 ms leaves 1500 ms, and one that took 2500
        // ms leaves 0.
        var runTime = (System.currentTimeMillis() - mStartTime).toInt()
        if (runTime > DELAY_TIME) {
            runTime = 0
        } else {
            runTime = DELAY_TIME - runTime
        }
        mPresenter.init(runTime)

    }

    override fun toFaceLogin() {
        // Configures the live-check builder with a single entry in the lives list and starts
        // LiveVerifyActivity with it, then closes the splash.
        var lives : ArrayList<Int> = arrayListOf(1004)
        var builder = Builder().setLicence("YOUR_CLOUDWALK_LICENCE")
            .setResultCallBack(null)                                    // 设置回调
            .isServerLive(true)                                         // 设置是否需要进行服务器端活体校验
            .isFrontHack(false)                                          // 设置是否需要进行前端抗攻击校验
            .isResultPage(true)                            // 设置结果界面是否显示回调结果
            .setLives(lives,lives.size,true,false,2)                               // 设置活体检测（可传多个）
            .setLiveTime(8)                                // 设置检测总时长
            .setLiveType(2)                                // 设置活体检测类型
        builder.startActivity(this, LiveVerifyActivity::class.java)
        finish()
    }
}
