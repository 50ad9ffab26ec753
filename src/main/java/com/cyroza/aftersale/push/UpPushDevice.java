/*
 * Uploads a device's push identifiers with the logged-in user's token to a backend endpoint as a
 * fire-and-forget POST, logging failures only.
 */
package com.cyroza.aftersale.push;

import com.cyroza.aftersale.model.LoginManager;
import com.cyroza.core.data.pool.RequestPool;
import com.cyroza.core.utils.Logger;
import com.fennotix.volley.core.request.HttpGsonRequest;
import com.fennotix.volley.core.request.Request;
import com.fennotix.volley.core.request.RequestBuilder;
import com.fennotix.volley.core.response.HttpResponse;

public class UpPushDevice {
    /**
     * The login token is read when this is called, so it is only as current as the login state at
     * that moment.
     */
    public static void uploadJPush(String deviceToken,String regID) {
        HttpGsonRequest<String> request = RequestBuilder.create(String.class)
                // 1 = POST
                .requestMethod(Request.Method.POST)
                //上传deviceToken
                .url("https://api.vendor.example/app/shark/pushToken/addJiGuang")
                .put("deviceToken", deviceToken)
                //上传regId
                .put("registrationId", regID)
                .put("token", LoginManager.Companion.getInstance().getToken())
                .build();
        // Subscribing starts the request at once; the mapped response data goes to an empty
        // handler and is dropped.
        RequestPool.gRequestPool
                .request(request)
                .map(HttpResponse::getData)
                .subscribe(res -> {
                }, e -> {
                    // Errors are logged under the tag "deviceUp" and not retried or rethrown.
                    Logger.e("deviceUp", e);
                });
    }
}
