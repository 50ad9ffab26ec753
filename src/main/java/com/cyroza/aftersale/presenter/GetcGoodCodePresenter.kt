/*
 * Requests a goods code for an install order and reports success or failure to IGetGoodCodeIView.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.iviewcall.IGetGoodCodeIView
import com.cyroza.aftersale.model.GetcGoodCodeModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import com.fennotix.volley.core.exception.NetworkError

class GetcGoodCodePresenter:BasePresenter<GetcGoodCodeModel,IGetGoodCodeIView>(){

    fun getCode(insOrderId:String?) {
        addSubscription(mModel.getGoodCode(insOrderId)
                .subscribe({
                    mView.getCodeSuccess()
                },{
                    // Only a NetworkError passes its own code and message through, and any other
                    // error reaches the view as code "-1" with no message text.
                    if (it is NetworkError){
                        mView.getCodeFail(it.errorCode,it.message)
                    }else{
                        mView.getCodeFail("-1","")
                    }
                }))
    }

}
