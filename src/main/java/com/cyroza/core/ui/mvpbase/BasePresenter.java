/*
 * Base presenter that creates its model from the first type argument, keeps a view set through
 * setIView, and collects Rx subscriptions and main-thread posts so that onDestroy can cancel both
 * together.
 */
package com.cyroza.core.ui.mvpbase;

import android.os.Handler;
import android.os.Looper;

import com.cyroza.core.utils.GenericUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * MVP 中的 Presenter 基类：按泛型参数创建 Model，持有 View，统一管理订阅
 */
public abstract class BasePresenter<M extends BaseModel, V extends IBaseView> {

    protected M mModel;
    protected V mView;

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Bound to the main looper, so postMainUI and postDelayMainUI run their tasks on the UI thread
     * whichever thread calls them.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BasePresenter() {
        mModel = GenericUtil.newTypeArgument(this, BasePresenter.class, 0);
    }

    public void setIView(V view) {
        mView = view;
    }

    public V getIView() {
        return mView;
    }

    protected void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    protected void postMainUI(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    protected void postDelayMainUI(Runnable runnable, int delayMillis) {
        mMainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 页面销毁时调用：取消全部订阅和未执行的主线程任务
     */
    public void onDestroy() {
        mSubscriptions.unsubscribe();
        // A null token removes every pending callback and message on this handler.
        mMainHandler.removeCallbacksAndMessages(null);
    }
}
