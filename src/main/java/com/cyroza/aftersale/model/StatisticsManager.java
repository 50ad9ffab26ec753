/*
 * Reports app events to the server, tagged with the logged-in user's station and employee codes,
 * and forwards page resume, pause and crash capture to the MobclickAgent analytics SDK. onEvent
 * fires one request per call and only logs its outcome.
 */
package com.cyroza.aftersale.model;

import android.content.Context;

import com.cyroza.aftersale.bean.User;
import com.cyroza.core.data.pool.RequestPool;
import com.cyroza.core.utils.Logger;
import com.fennotix.volley.core.request.HttpGsonRequest;
import com.fennotix.volley.core.request.Request;
import com.fennotix.volley.core.request.RequestBuilder;
import com.fennotix.volley.core.response.HttpResponse;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;

public class StatisticsManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile StatisticsManager mInstance;

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        if (mInstance == null) {
            synchronized (StatisticsManager.class) {
                if (mInstance == null) {
                    mInstance = new StatisticsManager();
                }
            }
        }
        return mInstance;
    }

    public void onEvent(String event) {
        // When no user is logged in, all three user fields are sent as empty strings.
        User user = LoginManager.Companion.getInstance().getLoginUser();
        HttpGsonRequest<String> request = RequestBuilder.create(String.class)
                .requestMethod(Request.Method.GET)
                .url("https://service.example/app/install/count/receive")
                .put("stationCode", user != null ? user.getStationCode() : "")
                .put("stationName", user != null ? user.getStationName() : "")
                .put("employeeCode", user != null ? user.getEmployeeCode() : "")
                .put("operateType", event)
                .build();

        // Subscribed here so the request runs without a caller; the result and any error both go
        // only to Logger.e.
        RequestPool.gRequestPool.request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(HttpResponse::getData)
                .subscribe(Logger::e, Logger::e);

    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void setCatchUncaughtExceptions() {
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    /**
     * Values passed to onEvent as operateType.
     */
    public interface Event {
        String EVENT_ACCEPT_ORDER = "appAcceptOrder";
        String EVENT_FINISH = "appFinish";
        String EVENT_RECEIPT = "appReceipt";
        String EVENT_GRAB = "appGrab";
        String EVENT_LOGIN = "appLogin";
        String EVENT_REGISTER = "appActive";
    }

}
