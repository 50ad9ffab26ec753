/*
 * Extends IReceiptBaseView with one callback for a nullable InstallOrderReceipt.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.InstallOrderReceipt

interface IReceiptScanView : IReceiptBaseView {

    fun onReceiptGetSuccess(receipt: InstallOrderReceipt?)

}
