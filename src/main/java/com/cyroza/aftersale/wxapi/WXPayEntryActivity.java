/*
 * Receives WeChat pay results through an API instance created in onCreate. Pay responses hand
 * their raw error code to the listener held by WeixinPay, and the activity finishes after any
 * response.
 */
package com.cyroza.aftersale.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyroza.aftersale.BuildConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页：把结果码交给 WeixinPay 的监听后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds its own API instance from the build's app id instead of using a shared one.
        mApi = WXAPIFactory.createWXAPI(this, BuildConfig.WECHAT_APP_ID);
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Handles intents delivered to an existing instance, after setIntent keeps getIntent
        // current.
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are forwarded; other types just close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // If WeixinPay holds no listener, the result is dropped.
            IPayListener listener = WeixinPay.getIntance().getListener();
            if (listener != null) {
                listener.onPay(resp.errCode);
            }
        }
        finish();
    }
}
