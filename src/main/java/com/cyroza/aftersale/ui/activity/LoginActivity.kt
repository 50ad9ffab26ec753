/*
 * Login screen that collects a phone number and password, can remember them in preferences, and
 * routes the user after a successful login. Text watchers keep mPhone and mPassword trimmed and
 * enable the login button only when both are non-empty. A login click first checks the GPS config
 * through checkLocationEnable, then delegates to LoginPresenter, which reports back through
 * loginSuccess, loginFail and the progress callbacks. On success the user goes to face
 * verification, face collection or MainActivity, depending on the logged-in user's flags. At start
 * it also requests location and camera permissions and closes if they are refused while the GPS
 * config is switched on.
 */
package com.cyroza.aftersale.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.core.content.ContextCompat

import cn.cloudwalk.libproject.Builder

import com.cyroza.aftersale.R
import com.cyroza.aftersale.helper.MapHelper
import com.cyroza.aftersale.iviewcall.ILoginView
import com.cyroza.aftersale.model.ConfigManager
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.aftersale.presenter.LoginPresenter
import com.cyroza.aftersale.ui.view.LoginFailDialog
import com.cyroza.core.AppContextManager
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.PreferenceUtil
import com.cyroza.core.utils.SystemUtil
import com.cyroza.core.utils.helper.DialogHelper
import com.tbruyelle.rxpermissions.RxPermissions

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_login.*

import rx.android.schedulers.AndroidSchedulers

class LoginActivity : StatisticsActivity<LoginPresenter>(), ILoginView {
    /**
     * Trimmed field contents; each stays null until restored from preferences or typed.
     */
    private var mPassword: String? = null
    private var mPhone: String? = null

    override fun isToolbarEnable(): Boolean {
        return false
    }

    override fun isEnableWatermark(): Boolean {
        return false
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // The presenter needs this view before any login call so its callbacks reach this
        // activity.
        mPresenter.setIView(this)

        init()
        initClick()
        checkLocationPermission()
    }

    private fun initClick() {
        //登录
        loginBtn.setOnClickListener {
            if (checkLocationEnable()) {
                // The non-null assertions rely on enableLogin, which enables the button only when
                // both values are non-empty.
                mPresenter.login(this@LoginActivity, mPhone!!, mPassword!!)
            }
        }

        //忘记密码
        forgetTv.setOnClickListener {
            // SignUpActivity receives a mode string, here FORGET_PASSWORD, and the login screen is
            // closed.
            SignUpActivity.launch(this@LoginActivity, "FORGET_PASSWORD")
            finish()
        }

        //激活
        bottom_activation.setOnClickListener {
            SignUpActivity.launch(this@LoginActivity, "LOGIN")
            finish()
        }

        //记住登录信息
        rememberTv.setOnClickListener {
            // Flips the selection and saves the new value at once; loginSuccess and the next init
            // read it back.
            val isSelect = rememberTv.isSelected
            rememberTv.isSelected = !isSelect
            PreferenceUtil.putBoolean("remember_password", !isSelect)
        }
    }

    private fun init() {
        // Any stored card_num is removed each time this screen is created.
        PreferenceUtil.remove("card_num")

        //记住登录信息
        val isRemember = PreferenceUtil.getBoolean("remember_password", false)
        rememberTv.isSelected = isRemember
        if (isRemember) {
            //手机号
            mPhone = PreferenceUtil.getString("phone")
            phoneEt.setText(mPhone)
            //密码
            mPassword = PreferenceUtil.getString("password")
            passwordEt.setText(mPassword)
        }
        // Needed because the watchers are attached below, after the fields are filled, so the
        // setText calls above do not reach them.
        enableLogin()

        //手机号
        phoneEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Trims spaces and control characters from both ends, so " 123 " becomes "123".
                mPhone = s.toString().trim { it <= ' ' }
                enableLogin()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        //密码
        passwordEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                mPassword = s.toString().trim { it <= ' ' }
                enableLogin()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun enableLogin() {
        // Both values must be non-null and non-empty; whitespace-only input is trimmed to empty
        // and keeps the button disabled.
        loginBtn.isEnabled = !TextUtils.isEmpty(mPhone) && !TextUtils.isEmpty(mPassword)
    }

    override fun showProgress() {
        showProgressDialog(R.string.loading_txt)
    }

    override fun hideProgress() {
        dismissProgressDialog()
    }

    override fun loginSuccess() {
        val isRemember = PreferenceUtil.getBoolean("remember_password", false)
        // When remember is off, the stored phone and password are overwritten with empty strings,
        // so earlier saved credentials do not persist.
        PreferenceUtil.putString("phone", if (isRemember) mPhone else "")
        PreferenceUtil.putString("password", if (isRemember) mPassword else "")
        val user = LoginManager.getInstance().loginUser
        // A null user, or one without enableFacePunch, goes to MainActivity; otherwise collectFlag
        // picks live verification (true) or face collection (false). Only the MainActivity branch
        // finishes this screen.
        if (user?.enableFacePunch == true) {
            if (user.collectFlag) {
                //人脸识别
                startLive()
            } else {
                //人脸采集
                FaceCollectSelectActivity.launch(this)
            }
        } else {
            MainActivity.launch(this@LoginActivity)
            this@LoginActivity.finish()
        }
    }

    override fun loginFail(error: String) {
        // Shows the error text from the presenter in a dialog and leaves the screen open for
        // another try.
        LoginFailDialog(this)
                .setContent(error)
                .show()
    }

    private fun checkLocationPermission() {
        // Asks for coarse location, fine location and camera together; the subscriber gets a
        // single boolean that is true only if all were granted.
        RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ aBoolean ->
                    val gpsConfig = ConfigManager.getInstance().loadGpsConfig()
                    //判断Gps开关
                    if (!aBoolean && gpsConfig?.opened == true) {
                        // Refusal closes the screen only when a GPS config exists with opened set;
                        // with no config, or opened false, refusal is tolerated.
                        finish()
                    }
                }, { throwable -> Logger.e(throwable) })
    }

    /**
     * 检查地图定位开关
     */
    private fun checkLocationEnable(): Boolean {
        // Returns true when there is no GPS config, it is switched off, or location services are
        // on. Otherwise it shows a dialog that cannot be dismissed by back or an outside tap and
        // returns false, so no login starts.
        val gpsConfig = ConfigManager.getInstance().loadGpsConfig()
        //判断Gps开关
        if (gpsConfig?.opened == true) {
            val isLocServiceEnable = MapHelper.isLocServiceEnable(this)
            if (!isLocServiceEnable) {
                DialogHelper.create(1)
                        .title(getString(R.string.location_close))
                        .content(getString(R.string.location_hint))
                        .leftButton(getString(R.string.dialog_cancel), 0x89000000.toInt())
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .rightButton(getString(R.string.settings), ContextCompat.getColor(AppContextManager.gContext, R.color.colorPrimary))
                        .leftBtnClickListener { dialog, which ->
                            dialog.dismiss()
                            // Cancel closes the login screen entirely.
                            finish()
                        }
                        .rightBtnClickListener { dialog, which ->
                            SystemUtil.toLocationSetting(this@LoginActivity)
                            // Settings leaves this screen open, so the user can tap login again
                            // after turning location on.
                            dialog.dismiss()
                        }
                        .show()
                return false
            }
        }
        return true
    }


    /**
     * 人脸识别 开始活体检测
     */
    private fun startLive() {
        // Builds the liveness options for the face SDK Builder and runs the check in
        // LiveVerifyActivity; the list holds the single action code shown, and its size is passed
        // as the action count.
        val lives = ArrayList<Int>()
        lives.add(1004)
        Builder()
                .setLicence("YOUR_CLOUDWALK_LICENCE")//设置licence
                .setResultCallBack(null)//设置回调
                .isServerLive(true)
                .isFrontHack(false) //false关闭软件内防hack
                .isResultPage(true)
                .setLives(lives, lives.size, true, false, 2)
                .setLiveTime(8) //设置检测时间8s
                .setLiveType(2)
                .startActivity(this, LiveVerifyActivity::class.java)//设置启动intent
    }

    companion object {

        /**
         * Plain entry point; no extras are needed.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }
}
