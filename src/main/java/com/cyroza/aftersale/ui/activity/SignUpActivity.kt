/*
 * Runs a two-step flow for the type passed in the "type" extra. Step one collects a phone number
 * and SMS code, and step two collects a password and its confirmation, with the presenter
 * reporting back through the ISignUpView callbacks. Text watchers copy trimmed input into the
 * nullable fields, and button clicks hand those fields to SignUpPresenter. onCheckSuccess swaps
 * step one for step two, and onCompleteActive shows a toast chosen by mType and moves to
 * LoginActivity. The resend button follows the CountDownTimerUtil instance, which starts after an
 * SMS is sent and is cancelled on completion, back press and destroy.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import com.cyroza.aftersale.R
import com.cyroza.aftersale.iviewcall.ISignUpView
import com.cyroza.aftersale.presenter.SignUpPresenter
import com.cyroza.core.utils.CountDownTimerUtil
import com.cyroza.core.utils.helper.UIHelper

class SignUpActivity : StatisticsActivity<SignUpPresenter>(), View.OnClickListener, CountDownTimerUtil.OnCountDownListener,
    ISignUpView {

    /**
     * Set once in onCreate from the "type" extra and passed to the presenter with every SMS
     * request; onCompleteActive compares it with LOGIN and FORGET_PASSWORD to pick the toast.
     */
    private lateinit var mType: String

    private lateinit var step1View: View

    /**
     * Each input field stays null until its watcher first fires, so the presenter can receive null
     * for a field the user never touched.
     */
    private var mPhone: String? = null
    private var mSms: String? = null
    private var mPassword: String? = null
    private var mConfirmPwd: String? = null
    companion object {
        const val FORGET_PASSWORD = "FORGET_PASSWORD"
        const val LOGIN = "LOGIN"

        /**
         * Callers should pass LOGIN or FORGET_PASSWORD; any other value still runs the flow, but
         * onCompleteActive then shows no toast.
         */
        fun launch(context: Context, type: String) {
            val intent = Intent(context, SignUpActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        // Registers the view before any click can reach the presenter, so its callbacks have a
        // target.
        mPresenter.setIView(this)
        mType = intent.getStringExtra("type")

        findViewById<LinearLayout>(R.id.login_layout).setOnClickListener(this)

        inflateStep1()
    }

    /**
     * 第一步
     */
    private fun inflateStep1(){
        // Kept so inflateStep2 can hide step one; inflating the ViewStub replaces it in the
        // layout, so the send and next buttons only exist after this call.
        step1View = findViewById<ViewStub>(R.id.step1).inflate()

        findViewById<Button>(R.id.send_btn).setOnClickListener(this)
        findViewById<Button>(R.id.next_btn).setOnClickListener(this)
        findViewById<EditText>(R.id.phone_et).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // The predicate strips every leading and trailing character whose code is at or
                // below a space, control characters included.
                mPhone = s.toString().trim { it <= ' ' }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<EditText>(R.id.sms_et).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable) {
                mSms = s.toString().trim { it <= ' ' }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        // From here timer ticks update the send button; the listener is removed again in
        // onDestroy.
        CountDownTimerUtil.getInstance().setListener(this)
    }

    /**
     * 第二部
     */
    private fun inflateStep2(){
        // Hiding rather than removing step one keeps the entered phone in mPhone, where
        // setPassword still reads it.
        step1View.visibility = View.GONE
        findViewById<ViewStub>(R.id.step2).inflate()
        findViewById<Button>(R.id.complete_btn).setOnClickListener(this)
        findViewById<EditText>(R.id.password_et).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable) {
                mPassword = s.toString().trim { it <= ' ' }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<EditText>(R.id.password_confirm_et).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable) {
                mConfirmPwd = s.toString().trim { it <= ' ' }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
    }

    override fun showProgress() {
        showProgressDialog(R.string.loading_txt)
    }

    override fun hideProgress() {
        dismissProgressDialog()
    }

    override fun onCheckSuccess(type: String?) {
        inflateStep2()
    }


    override fun sendSmsSuccess() {
        CountDownTimerUtil.getInstance().start()
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.send_btn->{
                mPresenter.sendSms(this, mPhone, mType)
            }
            R.id.next_btn->{
                mPresenter.checkSms(this, mPhone, mSms, mType)
            }
            R.id.complete_btn->{
                mPresenter.setPassword(this, mPhone, mPassword, mConfirmPwd)
            }
            R.id.login_layout->{
                LoginActivity.launch(this)
                finish()
            }
            else->{}
        }
    }

    override fun showToast(error: String?) {
        UIHelper.shortToast(error)
    }

    override fun onCompleteActive() {
        if (mType == LOGIN) {
            UIHelper.shortToast(getString(R.string.active_success))
        } else if (mType == FORGET_PASSWORD) {
            UIHelper.shortToast(getString(R.string.password_modify_success))
        }
        LoginActivity.launch(this)
        finish()
        CountDownTimerUtil.getInstance().cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        CountDownTimerUtil.getInstance().removeListener()
        CountDownTimerUtil.getInstance().cancel()
    }

    override fun onTick(millisUntilFinished: Long) {
        findViewById<Button>(R.id.send_btn).isEnabled = false
        // Shows whole seconds left, rounded down, so 59500 ms displays as 59.
        findViewById<Button>(R.id.send_btn).text = String.format(getString(R.string.re_send_s), millisUntilFinished / 1000)
    }

    override fun onFinish() {
        findViewById<Button>(R.id.send_btn).isEnabled = true
        findViewById<Button>(R.id.send_btn).setText(R.string.re_send)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        CountDownTimerUtil.getInstance().cancel()
    }

    override fun isToolbarEnable(): Boolean {
        return false
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun isEnableWatermark(): Boolean {
        return false
    }
}
