/*
 * Lets the search list side hide the keyboard and close the progress overlay.
 */
package com.cyroza.aftersale.ui.activity

interface OrderSearchCallback {
    fun hideSoftInput()
    fun closeProgressView()
}
