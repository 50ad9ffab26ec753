/*
 * A generic presenter base that ties the model to ReceiptBaseModel and the view to
 * IReceiptBaseView.
 */
package com.cyroza.aftersale.presenter;

import com.cyroza.aftersale.iviewcall.IReceiptBaseView;
import com.cyroza.aftersale.model.ReceiptBaseModel;
import com.cyroza.core.ui.mvpbase.BasePresenter;

public class ReceiptBasePresenter<R extends ReceiptBaseModel, V extends IReceiptBaseView> extends BasePresenter<R, V> {

}
