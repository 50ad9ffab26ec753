/*
 * Decides whether to ask the user to turn on app notifications and shows that request as a dialog.
 * isShowNotification says yes only while notifications are off and a stored display counter is at
 * most 2. processNotifycation increments that counter and shows the dialog. The dialog's buttons
 * report back through the callback from setCallback, so setCallback must come first for
 * closeNotify to be heard.
 */
package com.cyroza.aftersale.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.cyroza.aftersale.R
import com.cyroza.aftersale.iviewcall.listener.NotifyCallback
import com.cyroza.core.AppContextManager.gContext
import com.cyroza.core.utils.PreferenceUtil
import com.cyroza.core.utils.helper.DialogHelper

class NotifyCationManager private constructor()
{
    companion object
    {
        val instance = NotifyCationManager()
        // JvmName stops this function from clashing on the JVM with the getInstance getter
        // generated for the instance property.
        @JvmName("getInstanceKt") fun getInstance() = instance
    }

    private var mNotifyCallback: NotifyCallback? = null

    fun isShowNotification(): Boolean
    {
        val showTimes = PreferenceUtil.getInt("sp_show_notifycation_time")
        return if (isNotificationEnabled(gContext))
        {
            //开启通知，不提醒
            false
        }
        else
        {
            showTimes <= 2
        }
    }

    fun setCallback(notifyCallback: NotifyCallback?)
    {
        mNotifyCallback = notifyCallback
    }

    fun processNotifycation()
    {
        // The counter rises when the dialog is shown, not when it is answered, so every display
        // uses up one allowed prompt whichever button is pressed.
        PreferenceUtil.putInt("sp_show_notifycation_time", PreferenceUtil.getInt("sp_show_notifycation_time") + 1)
        DialogHelper.create(1)
                .title(gContext.getString(R.string.dialog_title))
                .content(gContext.getString(R.string.dlg_open_notifycation))
                .leftButton(gContext.getString(R.string.dialog_cancel), 0x89000000.toInt())
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .rightButton(gContext.getString(R.string.ok), ContextCompat.getColor(gContext, R.color.colorPrimary))
                .leftBtnClickListener { dialog, _ ->
                    mNotifyCallback?.closeNotify()
                    dialog.dismiss()
                }
                .rightBtnClickListener { dialog, _ ->
                    mNotifyCallback?.closeNotify()
                    dialog.dismiss()
                    val intent =  Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    // gContext is not shown to be an Activity, and starting an activity from any
                    // other context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.data = Uri.fromParts("package", gContext.packageName, null)
                    gContext.startActivity(intent)
                }
                .show()
    }

    private fun isNotificationEnabled(context: Context): Boolean
    {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
