/*
 * Password change screen that reads three text fields when the save menu item is tapped and hands
 * them to SettingPresenter.updatePassword. The activity serves as the presenter's ISettingView, so
 * iView must be assigned in onCreate before any presenter call. The presenter then drives the
 * loading dialog and messages through showProgress, hideProgress and showToast.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.cyroza.aftersale.R
import com.cyroza.aftersale.iviewcall.ISettingView
import com.cyroza.aftersale.presenter.SettingPresenter
import com.cyroza.core.utils.helper.UIHelper

import kotlinx.android.synthetic.main.activity_pwd_modify.*

/**
 * 密码修改
 */
class PwdModifyActivity : StatisticsActivity<SettingPresenter>(), ISettingView {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pwd_modify)
        mPresenter.iView = this
        mToolbarLayout.setTitle(R.string.settings)
        setSupportActionBar(mToolbarLayout.toolBar)
        // Blanks the activity title once the toolbar becomes the action bar, leaving the title set
        // on mToolbarLayout.
        title = ""
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.save, menu)
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.save -> {
                // The trim predicate strips leading and trailing spaces and control characters
                // (anything up to ' '), so " abc\n" becomes "abc".
                val oldpwd = old_pwd_et.text.toString().trim { it <= ' ' }
                val newpwd = new_pwd_et.text.toString().trim { it <= ' ' }
                val newagian = new_pwd_again_et.text.toString().trim { it <= ' ' }
                mPresenter.updatePassword(this,oldpwd, newpwd,newagian)
            }
        }

        // The superclass result is returned even when save was handled here.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, PwdModifyActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun showProgress() {
        showProgressDialog(R.string.loading_txt)
    }

    override fun hideProgress() {
        dismissProgressDialog()
    }

    override fun showToast(error: String?) {
        UIHelper.shortToast(error)
    }


}
