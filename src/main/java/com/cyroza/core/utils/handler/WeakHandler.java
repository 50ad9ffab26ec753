/*
 * Wraps a main-looper Handler whose internal callback reaches the caller's Callback only through a
 * weak reference. This object also keeps a strong reference, so the Callback lives as long as this
 * WeakHandler does, and queued messages alone never keep it alive. Runnables given to post are
 * held by the queue until they run.
 */
package com.cyroza.core.utils.handler;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler：消息队列只弱引用 Callback，Callback 随持有本对象的页面一起释放
 */
public class WeakHandler {

    /**
     * Strong reference that ties the Callback's lifetime to this object; without it an inline
     * lambda's only reference would be weak and could be collected at once.
     */
    private final Handler.Callback mCallback;
    private final Handler mHandler;

    public WeakHandler(Handler.Callback callback) {
        mCallback = callback;
        WeakReference<Handler.Callback> ref = new WeakReference<>(callback);
        mHandler = new Handler(Looper.getMainLooper(), msg -> {
            Handler.Callback cb = ref.get();
            // When the Callback is gone, false passes the message to Handler's default handling.
            return cb != null && cb.handleMessage(msg);
        });
    }

    public boolean sendEmptyMessage(int what) {
        return mHandler.sendEmptyMessage(what);
    }

    public boolean post(Runnable runnable) {
        return mHandler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }
}
