/*
 * Handles JPush broadcast intents and dispatches on the intent action in onReceive. A registration
 * broadcast stores the registration ID in preferences, and a custom message goes to
 * processCustomMessage. The notification, rich-push and connection actions are only logged.
 * processCustomMessage reads the message's JSON extra; for voice messages it maps the voice type
 * to a bundled raw audio resource and starts MusicService with it, and that service queues and
 * plays the clip.
 */
package com.cyroza.aftersale.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.push.service.MusicService;
import com.cyroza.core.utils.Logger;
import com.cyroza.core.utils.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JPReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Value of news_type that marks a voice message; only messages with this value lead to audio
     * playback.
     */
    private static final String VOICE_MSG = "3";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                // The ID under sp_jpush_regid is the only state this receiver writes, and each
                // registration broadcast overwrites it.
                PreferenceUtil.putString("sp_jpush_regid", regId);
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent, so a missing flag is logged as
                // disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        try {
            JSONObject jsonObject = new JSONObject(extras);
            // optString returns an empty string for a missing news_type, so messages without that
            // field skip the voice branch.
            String news_type = jsonObject.optString("news_type");
            //如果为语音消息
            if (VOICE_MSG.equals(news_type)) {
                String voice_type = jsonObject.optString("voice_type");
                // 0 marks "no match", because Android never assigns 0 as a resource ID. An unknown
                // voice_type such as "4" leaves it at 0 and no service is started. For example,
                // {"news_type":"3","voice_type":"delivered"} selects R.raw.delivered.
                int voicePath = 0;
                if ("1".equals(voice_type)) {
                    voicePath = R.raw.receipt;
                } else if ("2".equals(voice_type)) {
                    voicePath = R.raw.process_install;
                } else if ("3".equals(voice_type)) {
                    voicePath = R.raw.visit_time;
                } else if ("delivered".equals(voice_type)) {
                    voicePath = R.raw.delivered;
                } else if ("prebookChange".equals(voice_type)) {
                    voicePath = R.raw.prebook_change;
                }

                if (voicePath != 0) {
                    Intent intent = new Intent(context, MusicService.class);
                    intent.putExtra("voicePath", voicePath);
                    // Each message starts the service with one clip, and MusicService adds it to
                    // the end of its queue rather than interrupting a clip that is already
                    // playing.
                    context.startService(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
