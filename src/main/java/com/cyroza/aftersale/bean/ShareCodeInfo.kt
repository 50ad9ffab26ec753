/*
 * A mutable data holder for an employee's sharing details, where every field is nullable and may
 * be left unset.
 */
package com.cyroza.aftersale.bean

data class ShareCodeInfo(
    var employeeCode: String?,
    var employeeGomeCode: String?,
    var employeeName: String?,
    var qrCodebase64: String?,
    var shareQRCodeUrl: String?,
    var branchName: String?,
    var headerUrl: String?
)
