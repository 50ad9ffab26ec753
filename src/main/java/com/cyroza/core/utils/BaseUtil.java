/*
 * Wraps a blocking call so that it runs on the io scheduler when subscribed, and any exception it
 * throws arrives as onError.
 */
package com.cyroza.core.utils;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 通用工具
 */
public class BaseUtil {

    /**
     * 在 io 线程执行耗时调用，结果以 Observable 发出
     */
    public static <T> Observable<T> makeObservable(Callable<T> callable) {
        return Observable.fromCallable(callable).subscribeOn(Schedulers.io());
    }
}
