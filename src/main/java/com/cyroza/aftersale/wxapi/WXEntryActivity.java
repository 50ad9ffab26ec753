/*
 * Receives share results from the WeChat SDK. The shared API from WXShareManager parses the
 * launching intent and calls onResp, which shows a toast for success, cancel or any other code and
 * then finishes.
 */
package com.cyroza.aftersale.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.helper.WXShareManager;
import com.cyroza.core.utils.helper.UIHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信分享结果回调页：提示分享结果后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK hands the parsed result back to this activity as the event handler.
        WXShareManager.getInstance(getApplicationContext()).api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receives the newer intent here; setIntent keeps getIntent in step with
        // it.
        setIntent(intent);
        WXShareManager.getInstance(getApplicationContext()).api.handleIntent(intent, this);
    }

    /**
     * Requests are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every code other than success or user cancel is reported as a failure.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                UIHelper.shortToast(R.string.wx_share_success);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                UIHelper.shortToast(R.string.wx_share_cancel);
                break;
            default:
                UIHelper.shortToast(R.string.wx_share_failed);
                break;
        }
        // Finishes after every response so the activity does not linger.
        finish();
    }
}
