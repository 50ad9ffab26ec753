/*
 * Mutable holder of nine string fields, each starting blank and set individually after
 * construction.
 */
package com.cyroza.aftersale.bean

class WeixinBean {
    var appId: String = ""

    var mweb: String = ""

    var noncestr: String = ""

    var partnerid: String = ""
    var payAddress: String = ""
    var paySign: String = ""
    var prepayid: String = ""
    var signType: String = ""
    var timestamp: String = ""
}
