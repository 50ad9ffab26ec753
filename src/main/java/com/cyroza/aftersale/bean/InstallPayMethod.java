/*
 * Flags whether payment is needed and which of four pay routes are open, plus the amount due.
 */
package com.cyroza.aftersale.bean;

import java.io.Serializable;

/**
 * 支付方式
 */
public class InstallPayMethod implements Serializable {

    public boolean needPay;         //是否需要付款

    public boolean openCashPay;         //开启现金支付
    public boolean openFreePay;         //免费支付
    public boolean openWechatPay;         //付款码微信支付;
    public boolean openWechatPayByWorker;         //生成微信二维码支付

    public int payMoney;                 //待支付金额
}
