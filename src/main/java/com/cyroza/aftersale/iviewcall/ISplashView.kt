/*
 * Five parameterless navigation callbacks: login, main, face live, face login and guide.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.core.ui.mvpbase.IBaseView

interface ISplashView: IBaseView {
   fun toLogin()
   fun toMain()
   fun toFaceLive()
   fun toFaceLogin()
   fun toGuide()
}
