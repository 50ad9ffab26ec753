package com.cyroza.core.ui.mvpbase;

import rx.Observable;

/**
 * MVP 中的 Model 基类，由 BasePresenter / BaseActivity 反射创建，需保留无参构造
 */
public class BaseModel {

    /**
     * 把本地数据包装成 Observable，value 可以为 null
     */
    protected <T> Observable<T> makeObject(T value) {
        return Observable.just(value);
    }
}
