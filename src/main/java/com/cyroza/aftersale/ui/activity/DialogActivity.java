/*
 * Hosts a non-cancelable dialog telling the user that location is off. Cancel closes it, and
 * Settings opens the system location settings screen and also closes it. However the activity
 * ends, onDestroy posts location_dialog_dismiss on the RxBus, which tells other screens that the
 * dialog is gone.
 */
package com.cyroza.aftersale.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.cyroza.aftersale.R;
import com.cyroza.core.AppContextManager;
import com.cyroza.core.data.manager.RxBusManager;
import com.cyroza.core.utils.helper.DialogHelper;

/**
 * An activity that shows a dialog asking to enable location.
 */
public class DialogActivity extends StatisticsActivity  {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DialogActivity.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        DialogHelper.create(1)
                .title(getString(R.string.location_close))
                .content(getString(R.string.location_hint))
                .leftButton(getString(R.string.dialog_cancel), 0x89000000)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .rightButton(getString(R.string.settings), ContextCompat.getColor(AppContextManager.gContext, R.color.colorPrimary))
                .leftBtnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .rightBtnClickListener((dialog, which) -> {
                    // The settings screen is started before finish, so it opens on top while this
                    // activity goes away.
                    startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 887);
                    dialog.dismiss();
                    finish();
                }).show();

    }

    @Override
    protected void onDestroy() {
        // Runs on every exit path, whether a button or the back key, and sends the event name with
        // an empty string payload.
        RxBusManager.post("location_dialog_dismiss", "");
        super.onDestroy();
    }

    @Override
    protected boolean isToolbarEnable() {
        return false;
    }
}
