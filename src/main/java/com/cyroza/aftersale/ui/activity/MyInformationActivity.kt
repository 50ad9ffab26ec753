/*
 * Shows the logged-in employee's profile, which the presenter fills in through updateUI, and
 * handles two actions. Clicking gomeBindVipTv shows a progress dialog and calls bindVip. On
 * success, bindSucess stores the returned code on the saved login user and disables the button; on
 * failure, onError shows the message in a dialog. Clicking the card row opens VerifyCardActivity
 * with request code 100, but only while no "card_num" preference is stored; the returned "data"
 * string is then saved under that key and shown without the arrow icon. setIView must be called
 * before init.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.User
import com.cyroza.aftersale.iviewcall.IMyInformationView
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.aftersale.presenter.MyInformationPresenter
import com.cyroza.core.ui.mvpbase.BaseAppActivity
import com.cyroza.core.utils.PixelUtil
import com.cyroza.core.utils.PreferenceUtil
import com.cyroza.core.utils.helper.DialogHelper
import com.cyroza.core.utils.helper.ViewUtils
import kotlinx.android.synthetic.main.activity_my_information.*

/**
 * 个人信息页面
 */
class MyInformationActivity : BaseAppActivity<MyInformationPresenter>(), IMyInformationView, View.OnClickListener {

    // The toolbar is disabled; the layout's own back view is handled in onClick.
    override fun isToolbarEnable(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code onClick uses when it launches VerifyCardActivity.
        if (resultCode == RESULT_OK && requestCode == 100) {
            val result = data?.getStringExtra("data")
            // An empty result is ignored, so nothing is stored and the row keeps its arrow and
            // stays clickable.
            if (!TextUtils.isEmpty(result)) {
                PreferenceUtil.putString("card_num", result)
                idNumTv.text = result
                setRightDrawable(0, idNumTv)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_information)
        back.setOnClickListener(this@MyInformationActivity)
        card_container.setOnClickListener(this@MyInformationActivity)
        gomeBindVipTv.setOnClickListener(this@MyInformationActivity)
        mPresenter.setIView(this@MyInformationActivity)
        mPresenter.init()
    }

    // res 0 removes every compound drawable; otherwise the bounds must be set here, because
    // setCompoundDrawables does not size the drawable.
    private fun setRightDrawable(res: Int, view: TextView) {
        if (res == 0) {
            view.setCompoundDrawables(null, null, null, null)
        } else {
            val drawable = resources.getDrawable(res)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view.setCompoundDrawables(null, null, drawable, null)
        }
    }

    private fun showDialog(content: String?) {
        DialogHelper.create(1)
                .title(getString(R.string.dialog_title))
                .content(content)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .bottomButton(getString(R.string.ok), ContextCompat.getColor(this, R.color.colorPrimary))
                .bottomBtnClickListener { dialog, _ -> dialog.dismiss() }.show()
    }

    override fun updateUI(user: User) {
        ViewUtils.showRingAvatar(this, avatarIv, user.pictureUrl, PixelUtil.dp2px(2f), 0f, 0x4DFFFFFF)
        phoneTv.text = user.mobile
        nameTv.text = user.employeeName
        user_name.text = user.employeeName
        starTv.text = String.format(getString(R.string.level_tip), user.employeeLevel)
        rating_bar.rating = java.lang.Float.valueOf(user.employeeLevel)
        styleTv.text = user.employeeAttr?.desc
        personStyleTv.text = user.employeeType?.desc
        ViewUtils.showRingAvatar(this, avatarIv, user.pictureUrl, PixelUtil.dp2px(2f), 0f, 0x4DFFFFFF)
        numberTv.text = user.employeeCode
        policyTv.text = user.policyNumber
        // The limit amount is shown after the currency string.
        limitTv.text = getString(R.string.rmb) + user.limitMoney.toString()
        websiteTv.text = user.stationName
        addressTv.setText(user.address ?: "")
        val bankName = user.bankName
        // A locally stored card number takes priority over the server's idnumber. The arrow shows
        // only when none is stored, which matches the check in onClick.
        val localCardNum = PreferenceUtil.getString("card_num")
        if (TextUtils.isEmpty(localCardNum)) {
            idNumTv.text = user.idnumber
            setRightDrawable(R.drawable.ic_right, idNumTv)
        } else {
            idNumTv.text = localCardNum
            setRightDrawable(0, idNumTv)
        }
        bankTv.text = if (TextUtils.isEmpty(bankName)) getString(R.string.no_data) else bankName
        val bankCardNo = user.bankCardNo
        cardTv.text = if (TextUtils.isEmpty(bankCardNo)) getString(R.string.no_data) else bankCardNo

        val gomeMemberCode: CharSequence? = user.gomeMemberCode

        // The bind button stays enabled only while the user has no member code.
        if (TextUtils.isEmpty(gomeMemberCode)) {
            gomeBindVipTv.isEnabled = true
        } else {
            gomeBindVipTv.isEnabled = false
            gomeVipTv.text = gomeMemberCode
        }
    }

    override fun bindSucess(code: String?) {
        dismissProgressDialog()
        // Without a login user the code is neither saved nor shown, but the button is still
        // disabled.
        val loginUser = LoginManager.instance.loginUser
        if (loginUser != null) {
            loginUser.gomeMemberCode = code
            LoginManager.instance.saveUser(loginUser)
            gomeVipTv.text = code
        }
        gomeBindVipTv.isEnabled = false
    }

    override fun onError(throwable: Throwable?) {
        dismissProgressDialog()
        showDialog(throwable?.message)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> finish()
            R.id.gomeBindVipTv -> {
                // The progress dialog is dismissed in bindSucess or onError.
                showProgressDialog(R.string.doing_edit)
                mPresenter.bindVip()
            }
            R.id.card_container -> {
                // Nothing happens when the ID field is empty or when a card number is already
                // stored.
                if (TextUtils.isEmpty(idNumTv.text)) return
                if (TextUtils.isEmpty(PreferenceUtil.getString("card_num"))) {
                    VerifyCardActivity.launchForActivity(this, "ID_NUM_CHECK", 100)
                }
            }
        }
    }


    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, MyInformationActivity::class.java))
        }
    }
}
