/*
 * Wraps two parameterless GET calls about face collection, each returning the server's integer
 * payload as an observable delivered on the main thread.
 */
package com.cyroza.aftersale.model;

import com.cyroza.core.data.pool.RequestPool;
import com.cyroza.core.ui.mvpbase.BaseModel;
import com.fennotix.volley.core.request.HttpGsonRequest;
import com.fennotix.volley.core.request.Request;
import com.fennotix.volley.core.request.RequestBuilder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class FaceCollectSelectModel extends BaseModel {

    /**
     * Reads the integer from the skip-times endpoint; the cast relies on the response data having
     * been parsed as Integer, as the builder type asks.
     */
    public Observable<Integer> getRemainTime() {
        HttpGsonRequest<Integer> request = RequestBuilder.create(Integer.class)
                .requestMethod(Request.Method.GET)
                .url("https://service.example/app/shark/manager/getSkipFaceTimes")
                .build();

        return RequestPool.gRequestPool
                .request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> (Integer) response.getData());
    }

    /**
     * Sends the skip request and hands back the integer the server returns; the two methods share
     * no state, so they can be called in any order.
     */
    public Observable<Integer> skip() {
        HttpGsonRequest<Integer> request = RequestBuilder.create(Integer.class)
                .requestMethod(Request.Method.GET)
                .url("https://service.example/app/shark/manager/skipFaceCollect")
                .build();

        return RequestPool.gRequestPool
                .request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> (Integer) response.getData());
    }
}
