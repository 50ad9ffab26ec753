package com.cyroza.aftersale.wxapi;

/**
 * 支付的异步接口
 * 
 *
 */
public interface IPayListener {
	
	/**
	 * 支付回调
	 * @param param
	 */
	abstract public void onPay(int param);
}
