/*
 * Runs one shared 60-second countdown that ticks each second, through a lazily created singleton,
 * and forwards each tick and the finish to whichever listener is set at that moment.
 */
package com.cyroza.core.utils;

import android.os.CountDownTimer;

public class CountDownTimerUtil {

    private final long millisInFuture = 60000;//最长60秒
    private final long countDownInterval = 1000;//间隔1秒
    private static volatile CountDownTimerUtil sInstance;
    private OnCountDownListener listener;

    /**
     * Callbacks read the listener field each time, so setListener or removeListener takes effect
     * on a countdown that is already running.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
        public void onTick(long millisUntilFinished) {
            if (listener != null) {
                listener.onTick(millisUntilFinished);
            }
        }

        public void onFinish() {
            if (listener != null) {
                listener.onFinish();
            }
        }
    };

    //单例方法
    public static CountDownTimerUtil getInstance() {
        if (sInstance == null) {
            synchronized (CountDownTimerUtil.class) {
                // The second null check under the lock keeps two threads that both saw null from
                // creating two instances.
                if (sInstance == null) {
                    sInstance = new CountDownTimerUtil();
                }
            }
        }
        return sInstance;
    }

    private CountDownTimerUtil() {

    }

    public void start() {
        // Cancelling first makes a repeat start begin again from the full 60 seconds.
        mCountDownTimer.cancel();
        mCountDownTimer.start();
    }

    public void cancel() {
        mCountDownTimer.cancel();
    }

    public void setListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    public interface OnCountDownListener {
        void onTick(long millisUntilFinished);//millisUntilFinished:剩余时间

        void onFinish();
    }
}
