/*
 * A presenter for the order-grabbing screen: it loads the order list, submits a grab for one
 * order, reads list items by position and reports the device location. Each request is registered
 * through addSubscription.
 */
package com.cyroza.aftersale.presenter;

import com.cyroza.aftersale.bean.OrderInfoItem;
import com.cyroza.aftersale.iviewcall.IRobOrderView;
import com.cyroza.aftersale.model.RobModel;
import com.cyroza.aftersale.model.StatisticsManager;
import com.cyroza.core.ui.mvpbase.BasePresenter;
import com.cyroza.core.utils.Logger;

import rx.Subscription;

public class RobOrderPresenter extends BasePresenter<RobModel, IRobOrderView> {
    public void requestOrderList() {
        Subscription subscription = mModel.requestOrderList()
                .subscribe(mView::onNext, mView::onError);
        addSubscription(subscription);
    }

    public void submitOrder(String inSaleOrderId) {
        Subscription subscription = mModel.submitOrder(inSaleOrderId)
                .doOnTerminate(mView::doOnTerminate)
                .subscribe(submitOrderResponse -> {
                    mView.onSubmitOrderNext("");
                    StatisticsManager.getInstance().onEvent("appGrab");
                }, mView::onSubmitOrderError);
        addSubscription(subscription);
    }

    /**
     * Delegates to the model, so the position must match the model's current list.
     */
    public OrderInfoItem getOrderInfoItem(int position) {
        return mModel.getOrderInfoItem(position);
    }

    /**
     * Longitude comes before latitude. Both the result and any error are only written to the log,
     * and the view is never told.
     */
    public void reportLocation(double longitude, double latitude) {
        Subscription subscription = mModel.reportLocation(longitude, latitude)
                .subscribe(Logger::e, Logger::e);
        addSubscription(subscription);
    }
}
