/*
 * Holds a user's profile. Most fields are nullable vals, but gomeMemberCode, collectFlag and
 * isFaceRecognition are vars that can change after construction.
 */
package com.cyroza.aftersale.bean

/**
 * When omitted, employeeLevel defaults to "0", limitMoney to 0 and the Boolean flags to false.
 * tipImg is the only non-null String without a default, so every caller must pass it.
 */
data class User(
    val token: String?,
    val mobile: String?,
    //员工姓名
    val employeeName: String?,
    //员工编号
    val employeeCode: String?,

    val employeeAttr: Type?,
    val employeeStatus: Type?,
    val employeeType: Type?,
    //员工等级
    val employeeLevel: String = "0",
    val tipImg: String,
    val limitMoney: Int = 0,
    val stationLevel: String?,
    val stationCode: String?,
    val stationName: String?,
    //头像
    val pictureUrl: String?,
    val address: String?,
    val policyNumber: String?,
    val bankCardNo: String?,
    val bankName: String?,
    var gomeMemberCode: String?,
    var collectFlag: Boolean = false,
    //是否启用检脸打卡 true 启用 false 未启用
    val enableFacePunch: Boolean = false,
    //true：已人脸识别 false：未人脸识别
    var isFaceRecognition: Boolean = false,
    val idnumber: String?,
    val tags: String?,

    )
