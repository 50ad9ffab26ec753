/*
 * Holds one shared WeixinPay that keeps a single payment listener; setPayListener replaces it, and
 * getListener hands it to code in the same package or to subclasses.
 */
package com.cyroza.aftersale.wxapi;

/**
 * 微信支付回调监听的单例持有者
 *
 */
public class WeixinPay{

    /**
     * 单例的WeixinPay
     */
	private static WeixinPay mWeixinPay;

    /**
     * 支付回调的监听
     */
    private IPayListener mListener;

    /**
     * 私有化构造方法
     */
	private WeixinPay(){
		super();
	}
	
	/**
	 * 获取WeixinPay的实例，Double Check Lock单例模式 
	 * @return
	 */
	public static WeixinPay getIntance(){
		if(mWeixinPay == null){
			// The outer null test skips the lock once the instance exists, and the inner test
			// stops two threads that both saw null from each creating one.
			synchronized (WeixinPay.class) {
				if(mWeixinPay == null)
					mWeixinPay = new WeixinPay();
			}
		}
		return mWeixinPay;
	}

    /**
     * 设置支付回调的监听
     * @param iPayListener
     */
    public void setPayListener(IPayListener iPayListener){
        mListener = iPayListener;
    }

    /**
     * 获取支付回调的监听
     * @return IPayListener 支付回调的监听
     */
    protected IPayListener getListener(){
        return mListener;
    }

}
