// Stand-in for the JPush SDK: no push service here; init hands the app the registration id set in system property stub.jpush.regid, if any.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

public class JPushInterface {

    public static void init(Context context) {
        String regId = System.getProperty("stub.jpush.regid");
        if (regId != null) {
            context.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION")
                    .setPackage(context.getPackageName())
                    .putExtra("cn.jpush.android.REGISTRATION_ID", regId));
        }
    }

    public static void setDebugMode(boolean debug) {
    }

    /** The push service that would keep the tags is not here. */
    public static void addTags(Context context, int sequence, Set<String> tags) {
    }
}
