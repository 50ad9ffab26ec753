/*
 * Starting screen for reporting that an order cannot be installed or recovered. Each of its two
 * options starts a follow-up activity and passes the order id and the service type. The type extra
 * sets the toolbar title; a TYPE_CLEAN value keeps the default title. The screen also subscribes
 * to the "cannot_service" event, so it closes when a follow-up flow reports the order.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.cyroza.aftersale.R
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.utils.Logger
import kotlinx.android.synthetic.main.act_cannot_install.*

class CannotInstallActivity : BaseActivity<Any>(), View.OnClickListener {

    private var mType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_cannot_install)
        // Falls back to TYPE_INSTALL when the extra is missing.
        mType = intent.getIntExtra(PARAMS_TYPE, TYPE_INSTALL)
        if (mType == TYPE_INSTALL) {
            mToolbarLayout.setTitle(R.string.cannot_install)
        } else if (mType == TYPE_RECOVERY) {
            mToolbarLayout.setTitle(R.string.can_not_recovery)
        }
        vw_customer_reject.setOnClickListener(this)
        vw_conditional_restriction.setOnClickListener(this)

        // Close this screen once the order has been reported as not serviceable
        RxBusManager.register(this, "cannot_service", String::class.java).subscribe({
            finish()
        }, { Logger.e(it) })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.vw_customer_reject -> CustomerRejectActivity.launch(this,
                    intent.getStringExtra(PARAMS_ID),
                    mType)
            R.id.vw_conditional_restriction -> {
                // This is true only if the caller put "IN_INSURE" under PARAMS_REPAIR_TYPE.
                // Neither launch method below sets that extra, so it is false for screens they
                // start.
                val isInInsure = "IN_INSURE" == intent.getStringExtra(PARAMS_REPAIR_TYPE)
                InstallDifficultyActivity.launch(this,
                        intent.getStringExtra(PARAMS_ID),
                        mType,
                        isInInsure)
            }
        }
    }

    companion object {

        private const val PARAMS_ID = "oid"

        const val PARAMS_TYPE = "type"

        const val PARAMS_REPAIR_TYPE = "repair_type"

        /**
         * The type constants are distinct single-bit values, but this screen compares them only
         * with ==.
         */
        const val TYPE_INSTALL = 0x02

        const val TYPE_CLEAN = 0x20

        const val TYPE_RECOVERY = 0x10

        /**
         * Shortcut that always starts the screen in install mode.
         */
        fun launch(context: Context, oid: String?) {
            val intent = Intent(context, CannotInstallActivity::class.java)
            intent.putExtra(PARAMS_ID, oid)
            intent.putExtra(PARAMS_TYPE, TYPE_INSTALL)
            context.startActivity(intent)
        }

        fun launch(context: Context, oid: String?, type: Int) {
            val intent = Intent(context, CannotInstallActivity::class.java)
            intent.putExtra(PARAMS_ID, oid)
            intent.putExtra(PARAMS_TYPE, type)
            context.startActivity(intent)
        }
    }
}
