/*
 * Single-method callback that implementers answer when closeNotify is invoked.
 */
package com.cyroza.aftersale.iviewcall.listener

interface NotifyCallback {

    fun closeNotify()
}
