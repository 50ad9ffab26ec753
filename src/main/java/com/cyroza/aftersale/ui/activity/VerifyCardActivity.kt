/*
 * Verifies the logged-in user by SMS and returns the outcome to the activity that started it with
 * launchForActivity. The phone field is filled from LoginManager's current user, the send button
 * asks the presenter for a login SMS, and commit passes the typed code with mType to
 * checkIDSmsCode. On success the result is RESULT_OK with the presenter's data under "data". While
 * the countdown runs, its ticks keep the send button disabled.
 */
package com.cyroza.aftersale.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.cyroza.aftersale.R
import com.cyroza.aftersale.iviewcall.ISignUpView
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.aftersale.presenter.SignUpPresenter
import com.cyroza.core.utils.CountDownTimerUtil
import com.cyroza.core.utils.helper.UIHelper

class VerifyCardActivity : StatisticsActivity<SignUpPresenter>(), ISignUpView, CountDownTimerUtil.OnCountDownListener,
        View.OnClickListener {

    private lateinit var mType: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_card)
        mToolbarLayout.setTitle(R.string.verify)

        mType = intent.getStringExtra("type")
        // Registered before any send can start the countdown; it is removed in onDestroy together
        // with cancelling the timer.
        CountDownTimerUtil.getInstance().setListener(this)
        mPresenter.setIView(this)

        // If no user is logged in, mobile is null and the phone field is left empty.
        val mobile= LoginManager.getInstance().loginUser?.mobile
        findViewById<EditText>(R.id.phone_et).setText(mobile)

        findViewById<Button>(R.id.send_btn).setOnClickListener(this)
        findViewById<Button>(R.id.committ_btn).setOnClickListener (this)
    }

    companion object {
        const val VERIFY_PHONE = "ID_NUM_CHECK"

        fun launchForActivity(context: Activity, type: String, requestCode: Int) {
            val intent = Intent(context, VerifyCardActivity::class.java)
                    .putExtra("type", type)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun showProgress() {
        showProgressDialog(R.string.loading_txt)
    }

    override fun hideProgress() {
        dismissProgressDialog()
    }

    override fun onCheckSuccess(data:String?) {
        // setResult keeps this Intent object, so the extra added on the next line still reaches
        // the caller.
        val intent = Intent()
        setResult(Activity.RESULT_OK,intent)
        intent.putExtra("data",data)
        finish()
    }


    override fun sendSmsSuccess() {
        CountDownTimerUtil.getInstance().start()
    }

    override fun onCompleteActive() {

    }

    override fun showToast(error: String?) {
        UIHelper.shortToast(error)
    }

    override fun onDestroy() {
        super.onDestroy()
        CountDownTimerUtil.getInstance().removeListener()
        CountDownTimerUtil.getInstance().cancel()
    }

    override fun onTick(millisUntilFinished: Long) {
        findViewById<Button>(R.id.send_btn).isEnabled = false
        // Seconds shown are rounded down, so 4999 ms displays as 4.
        findViewById<Button>(R.id.send_btn).text = String.format(getString(R.string.re_send_s), millisUntilFinished / 1000)
    }

    override fun onFinish() {
        findViewById<Button>(R.id.send_btn).isEnabled = true
        findViewById<Button>(R.id.send_btn).setText(R.string.re_send)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.send_btn -> {
                mPresenter.sendLoginSms(mType)
            }
            R.id.committ_btn->{
                // The code is read straight from the field at click time and sent untrimmed,
                // unlike the watcher-based fields in SignUpActivity.
                mPresenter.checkIDSmsCode(this,findViewById<EditText>(R.id.sms_et).text.toString(),mType)
            }
            else -> {
            }
        }
    }
}
