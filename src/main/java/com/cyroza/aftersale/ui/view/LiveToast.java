/*
 * Shows a short toast centred on screen, with an icon to the left of the text, built by hand as a
 * padded row. The resource-id overload resolves the string and delegates to the text overload.
 */
package com.cyroza.aftersale.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 人脸识别结果提示：带图标的 Toast
 */
public class LiveToast {

    public static void show(Context context, int resId, int iconRes) {
        show(context, context.getString(resId), iconRes);
    }

    public static void show(Context context, String text, int iconRes) {
        // Every view is built on the application context, so none of them references the calling
        // activity.
        Context app = context.getApplicationContext();
        // This is 16 dp in pixels. At density 3 it is 48, which gives 48 px sides, 24 px top and
        // bottom, and a 24 px gap between icon and text.
        int padding = (int) (16 * app.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(app);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        layout.setBackgroundColor(0xcc000000);
        TextView textView = new TextView(app);
        textView.setTextColor(0xffffffff);
        textView.setText(text);
        textView.setCompoundDrawablePadding(padding / 2);
        // An iconRes of 0 shows no icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        layout.addView(textView);
        Toast toast = new Toast(app);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
