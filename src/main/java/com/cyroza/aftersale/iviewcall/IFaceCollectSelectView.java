/*
 * Declares callbacks a screen receives for a remaining time value, a skip, errors and stream
 * termination.
 */
package com.cyroza.aftersale.iviewcall;

import com.cyroza.core.ui.mvpbase.IBaseView;

public interface IFaceCollectSelectView extends IBaseView {

    void getRemainTime(Integer time);

    void skip(Integer time);

    void onError(Throwable t);

    void doOnTerminate();

}
