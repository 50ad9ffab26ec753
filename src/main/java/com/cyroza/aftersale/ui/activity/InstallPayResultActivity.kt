/*
 * Shows the fixed install payment result layout and has no logic of its own.
 */
package com.cyroza.aftersale.ui.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.cyroza.aftersale.R

class InstallPayResultActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_install_pay_result)
    }
}
