/*
 * Inflates the QR code payment layout in onCreate and binds its account, QR image, description and
 * confirm views. It attaches no listeners or content, so subclasses fill and wire these views
 * after super.onCreate.
 */
package com.cyroza.aftersale.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.aftersale.R;
import com.cyroza.core.ui.BaseActivity;

/**
 * describe: 微信二维码支付
 */

public class BaseWxQrCodePayActivity<ViewModel> extends BaseActivity<ViewModel> {
    TextView mConfirmTv;
    ImageView mQrcodeIv;
    TextView mDescTv;
    TextView mAccountTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wx_pay);

        mAccountTv = (TextView) findViewById(R.id.tv_account);
        mQrcodeIv = (ImageView) findViewById(R.id.iv_qr_code);
        mDescTv = (TextView) findViewById(R.id.tv_desc);
        mConfirmTv = (TextView) findViewById(R.id.tv_confirm);
    }
}
