/*
 * Declares the single callback through which a screen receives a loaded delay order detail.
 */
package com.cyroza.aftersale.iviewcall;

import com.cyroza.aftersale.bean.DelayDetailInfo;
import com.cyroza.core.ui.mvpbase.IBaseView;

public interface IDelayOrderDetailView extends IBaseView {

    void loadComplete(DelayDetailInfo detail);

}
