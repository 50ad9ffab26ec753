/*
 * A presenter that requests QR code data for a sale order, either whole or for parts, and reports
 * the result through onSuccess or onFail. Both failure paths pass code 0.
 */
package com.cyroza.aftersale.presenter;

import com.cyroza.aftersale.iviewcall.IQrCodeView;
import com.cyroza.aftersale.model.QrCodeModel;
import com.cyroza.core.ui.mvpbase.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;

public class QrCodePresenter extends BasePresenter<QrCodeModel, IQrCodeView> {
    public void getQrCode(String saleOrderId) {
        QrCodeModel workModel = mModel;
        // On failure the view gets the throwable's message; the parts variant below sends an empty
        // string instead.
        workModel.getQrCode(saleOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(qrCodeResp -> mView.onSuccess(qrCodeResp),
                        throwable -> mView.onFail(0,throwable.getMessage()));
    }

    public void getQrCodePart(String saleOrderId) {
        addSubscription(mModel.getQrCodePart(saleOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(qrCodeResp -> mView.onSuccess(qrCodeResp),
                        throwable -> mView.onFail(0,"")));
    }
}
