/*
 * A presenter for changing an order's measures and parts: it forwards the view's requests to
 * ReceiptModel and sends each result or error back to the matching view callback. Every request is
 * handed to addSubscription. Only getData moves delivery onto the Android main thread. The other
 * three methods attach no scheduler, so their callbacks run on whatever thread the model's
 * observable emits on.
 */
package com.cyroza.aftersale.presenter;

import com.cyroza.aftersale.bean.OrderInfoItem;
import com.cyroza.aftersale.bean.UploadMeasureAndParts;
import com.cyroza.aftersale.iviewcall.IChangeMeasureAndPartView;
import com.cyroza.aftersale.model.ReceiptModel;
import com.cyroza.core.ui.mvpbase.BasePresenter;
import com.cyroza.core.utils.Logger;

import rx.android.schedulers.AndroidSchedulers;

public class ChangeMeasureAndPartPresenter extends BasePresenter<ReceiptModel, IChangeMeasureAndPartView> {


    public void getData(String orderId){
        addSubscription(mModel.getSelectMeasurePart(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mView::getDataNext,
                        mView::onError));
    }


    /**
     * Errors are logged through Logger before they reach the view. The add and save paths both do
     * this, while getData and requestPay pass errors straight to onError.
     */
    public void addMeasurePart(OrderInfoItem.OriginBean originBean, UploadMeasureAndParts uploadMeasureAndParts, String type){
        addSubscription(mModel.addMeasurePart(originBean, uploadMeasureAndParts, type)
                .subscribe(mView::addMeasureAndPartNext,
                        throwable -> {
                            Logger.e(throwable);
                            mView.onError(throwable);
                        }));
    }

    public void savePayType(String orderId) {
        addSubscription(mModel.savePayType(orderId).subscribe(mView::savePayTypeNext,
                throwable -> {
                    Logger.e(throwable);
                    mView.onError(throwable);
                }));
    }

    /**
     * The sale order id is passed to the view together with the payment response, so the callback
     * knows which order the response is for.
     */
    public void requestPay(String saleOrderId) {
        addSubscription(mModel.requestPay(saleOrderId).subscribe(s -> mView.onRequestPayNext(s, saleOrderId), mView::onError));
    }
}
