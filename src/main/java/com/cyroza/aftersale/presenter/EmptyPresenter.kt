/*
 * A presenter that adds nothing to BasePresenter, typed on the base model and view.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.core.ui.mvpbase.BaseModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import com.cyroza.core.ui.mvpbase.IBaseView

class EmptyPresenter:BasePresenter<BaseModel,IBaseView>(){
}
