/*
 * Defines an empty model class with no requests or state of its own.
 */
package com.cyroza.aftersale.model

import com.cyroza.core.ui.mvpbase.BaseModel

class SplashModel : BaseModel() {

}
