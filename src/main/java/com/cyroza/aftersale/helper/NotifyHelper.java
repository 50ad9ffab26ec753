/*
 * Shows or updates one download-progress notification with a percentage text and a progress bar.
 */
package com.cyroza.aftersale.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.cyroza.aftersale.R;
import com.cyroza.core.utils.helper.ResHelper;

public class NotifyHelper {
    /**
     * 消息通知提示进度
     */
    public static void notifyProgress(Context context, float current, float sum) {
        String progress = ResHelper.getString(R.string.download_progress);
        if (sum > 0) {
            // The percent is current/sum rounded, e.g. 512 of 2048 gives 25 and the text "25%".
            // That text is passed to the resource as a String, so the resource's format specifier
            // must accept a String. A sum of zero or less shows the finished text instead.
            progress = String.format(progress, Math.round(current/sum * 100) + "%");
        } else {
            progress = ResHelper.getString(R.string.download_finish);
        }
        Notification noti = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentText(progress)
                .setContentTitle(ResHelper.getString(R.string.main_version_update))
                .setLargeIcon(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setProgress((int) sum, (int) current, false).build();
        NotificationManager nManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each call replace the previous notification rather than add a new
        // one.
        nManager.notify(0, noti);
    }
}
