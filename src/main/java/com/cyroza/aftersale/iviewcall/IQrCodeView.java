/*
 * Declares success and failure callbacks, where failure carries a numeric code and a message.
 */
package com.cyroza.aftersale.iviewcall;

import com.cyroza.core.ui.mvpbase.IBaseView;

public interface IQrCodeView extends IBaseView {

    void onFail(int errorCode, String errorMsg);

    void onSuccess(String result);

}
