/*
 * A presenter for the delay order detail screen. It loads the detail through DelayOrderDetailModel
 * and offers helpers for number formatting and phone input checks. getOrderDetailInfo reads back
 * whatever the model currently holds.
 */
package com.cyroza.aftersale.presenter;

import android.text.TextUtils;

import com.cyroza.aftersale.bean.DelayDetailInfo;
import com.cyroza.aftersale.iviewcall.IDelayOrderDetailView;
import com.cyroza.aftersale.model.DelayOrderDetailModel;
import com.cyroza.core.ui.mvpbase.BasePresenter;
import com.cyroza.core.utils.Logger;

import java.text.DecimalFormat;

import rx.android.schedulers.AndroidSchedulers;

public class DelayOrderDetailPresenter extends BasePresenter<DelayOrderDetailModel, IDelayOrderDetailView> {


    /**
     * On error the view is not notified; the throwable is only logged.
     */
    public void getOrderDetail(String orderDetailId) {
        addSubscription(mModel.getOrderDetail(orderDetailId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(delayDetailInfo -> mView.loadComplete(delayDetailInfo),
                        Logger::e));
    }



    /**
     * The pattern keeps exactly one decimal digit and allows the integer part to be empty. For
     * example, 3.14159 gives "3.1" and 0.5 gives ".5".
     */
    public String format(double data) {
        String s = new DecimalFormat("#.0").format(data);
        return s;
    }


    /**
     * A phone number passes only if it is non-empty and made entirely of ASCII digits, of any
     * length. For example, "13800000000" passes, while "138-0000" and null fail.
     */
    public boolean isPhoneValid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            return phone.matches("[0-9]+");
        }
    }

    public DelayDetailInfo getOrderDetailInfo() {
        return mModel.getOrderDetailInfo();
    }
}
