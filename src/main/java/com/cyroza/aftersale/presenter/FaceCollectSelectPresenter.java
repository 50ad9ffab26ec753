/*
 * A presenter for the face-collection choice screen: it fetches the remaining time or performs a
 * skip through the model. In both cases the view's doOnTerminate is called once the request ends,
 * whether it succeeded or failed.
 */
package com.cyroza.aftersale.presenter;

import com.cyroza.aftersale.iviewcall.IFaceCollectSelectView;
import com.cyroza.aftersale.model.FaceCollectSelectModel;
import com.cyroza.core.ui.mvpbase.BasePresenter;

import rx.Subscription;

public class FaceCollectSelectPresenter extends BasePresenter<FaceCollectSelectModel, IFaceCollectSelectView> {
    public void getRemainTime() {
        Subscription subscription = mModel.getRemainTime()
                .doOnTerminate(mView::doOnTerminate)
                .subscribe(mView::getRemainTime, mView::onError);
        addSubscription(subscription);
    }

    public void skip() {
        Subscription subscription = mModel.skip()
                .doOnTerminate(mView::doOnTerminate)
                .subscribe(mView::skip, mView::onError);
        addSubscription(subscription);
    }
}
