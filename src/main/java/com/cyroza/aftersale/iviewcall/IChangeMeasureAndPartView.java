/*
 * Declares the callbacks a screen implements to receive the measure-and-part list, the result of
 * adding one, payment-method and payment-type results tied to a repair order id, and errors.
 */
package com.cyroza.aftersale.iviewcall;

import com.cyroza.aftersale.bean.AddPartsMeasureResult;
import com.cyroza.aftersale.bean.InstallPayMethod;
import com.cyroza.aftersale.bean.SelectMeasureAndPart;
import com.cyroza.core.ui.mvpbase.IBaseView;

import java.util.List;

public interface IChangeMeasureAndPartView extends IBaseView {

    void getDataNext(List<SelectMeasureAndPart> data);

    void addMeasureAndPartNext(AddPartsMeasureResult data);

    void onError(Throwable t);

    void onRequestPayNext(InstallPayMethod installPayMethod, String repairOrderId);

    void savePayTypeNext(String repairOrderId);

}
