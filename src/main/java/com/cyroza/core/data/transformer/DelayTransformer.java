/*
 * Applied through compose: every emission waits DELAY_MILLIS and is then observed on the Android
 * main thread.
 */
package com.cyroza.core.data.transformer;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 延迟发射结果并切回主线程，避免加载提示一闪而过
 */
public class DelayTransformer<T> implements Observable.Transformer<T, T> {

    private static final long DELAY_MILLIS = 300;

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.delay(DELAY_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
