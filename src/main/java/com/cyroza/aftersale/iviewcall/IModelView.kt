/*
 * Declares no members of its own; it only extends IBaseView.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.core.ui.mvpbase.IBaseView

interface IModelView:IBaseView {
}
