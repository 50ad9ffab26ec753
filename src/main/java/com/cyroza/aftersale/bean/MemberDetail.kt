package com.cyroza.aftersale.bean

/**
 * 会员注册时间、会员名称，会员电话
 **/
data class MemberDetail(var registerTime: String?, var userName: String?, var userPhone: String?)
