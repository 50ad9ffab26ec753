/*
 * Declares one callback that reports a load failure by its error code string.
 */
package com.cyroza.aftersale.iviewcall;

import com.cyroza.core.ui.mvpbase.IBaseView;

public interface IReceiptBaseView extends IBaseView {

    void onLoadError(String errorCode);

}
