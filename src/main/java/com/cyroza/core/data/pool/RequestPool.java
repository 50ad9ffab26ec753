/*
 * Runs HTTP requests off the caller's thread. The singleton gRequestPool needs init once to create
 * its four-thread scheduler. request then wraps a blocking send-and-parse in an Observable on that
 * scheduler, posts session_invalid on status 401, and turns failures into NetworkError when the
 * request asks for that.
 */
package com.cyroza.core.data.pool;

import com.cyroza.core.data.manager.RxBusManager;
import com.fennotix.volley.TinyVolley;
import com.fennotix.volley.core.exception.NetworkError;
import com.fennotix.volley.core.network.NetworkExecutor;
import com.fennotix.volley.core.request.HttpGsonRequest;
import com.fennotix.volley.core.response.HttpResponse;

import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 在工作线程执行请求，结果也在工作线程发出（调用方自行 observeOn）
 */
public class RequestPool {

    private static final int THREAD_COUNT = 4;

    public static final RequestPool gRequestPool = new RequestPool();

    private Scheduler mScheduler;

    private RequestPool() {
    }

    /**
     * Later calls keep the existing scheduler, so only the first call creates threads.
     */
    public void init() {
        if (mScheduler == null) {
            mScheduler = Schedulers.from(Executors.newFixedThreadPool(THREAD_COUNT));
        }
    }

    /**
     * 失败的 status 转成带 status 与 message 的 NetworkError（setProcessError(false) 的请求除外），
     * status 为 401 时发出 session_invalid 事件
     */
    public <T, R extends HttpGsonRequest<T>> Observable<HttpResponse<T>> request(final R request) {
        // Lazy: nothing is sent until subscription, and each new subscription sends the request
        // again. Any exception from sending or parsing reaches onError.
        return Observable.fromCallable(() -> {
            HttpResponse<T> response = request.parseNetworkResponse(
                    new NetworkExecutor(TinyVolley.sHttpStack).performRequest(request));
            if (!response.isSuccess()) {
                // Posted before the error check, so it fires even for requests that handle their
                // own errors.
                if ("401".equals(response.status)) {
                    RxBusManager.post("session_invalid", response.getMessage());
                }
                // Otherwise the failed response is emitted as a normal value for the caller to
                // inspect.
                if (request.isProcessError()) {
                    NetworkError error = new NetworkError();
                    error.setErrorCode(response.status);
                    error.setMessage(response.getMessage());
                    throw error;
                }
            }
            return response;
        }).subscribeOn(mScheduler);
    }
}
