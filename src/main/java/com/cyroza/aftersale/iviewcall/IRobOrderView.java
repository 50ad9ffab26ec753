/*
 * Declares callbacks for an order submission result or error, a list of map coordinates, generic
 * errors and stream termination.
 */
package com.cyroza.aftersale.iviewcall;

import com.baidu.mapapi.model.LatLng;
import com.cyroza.core.ui.mvpbase.IBaseView;

import java.util.List;

public interface IRobOrderView extends IBaseView {

    void onSubmitOrderError(Throwable throwable);

    void onSubmitOrderNext(String result);

    void onNext(List<LatLng> exposureData);

    void onError(Throwable t);

    void doOnTerminate();

}
