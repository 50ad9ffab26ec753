/*
 * Shows a QR code for an id passed in the intent, either for a user evaluation or for a customer
 * confirmation. initView picks the title and the presenter request from the type extra. The
 * presenter answers through onSuccess with the text to encode or through onFail with an error
 * message, and the screen switches to content or error to match.
 */
package com.cyroza.aftersale.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.iviewcall.IQrCodeView;
import com.cyroza.aftersale.presenter.QrCodePresenter;
import com.cyroza.core.utils.Logger;
import com.cyroza.core.utils.helper.UIHelper;
import com.cyroza.scancode.encoding.EncodingHandler;
import com.google.zxing.WriterException;

public class QrCodeInfoActivity extends StatisticsActivity<QrCodePresenter> implements IQrCodeView {


    ImageView mIvQrCode;

    /**
     * Values of the "type" extra. A missing extra defaults to TYPE_EVALUATE; any other value sets
     * neither a title nor a request.
     */
    public static final int TYPE_EVALUATE = 0;//用户评价
    public static final int TYPE_CUSTOMER_CONFIRM = 1;//客户确认


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_qr_code_info);
        mIvQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        initView();
    }

    private void initView() {

        // The view is attached before either request so the presenter's callbacks reach this
        // activity.
        mPresenter.setIView(this);
        mToolbarLayout.setToolBarTextColor(Color.parseColor("#000000"));

        int type = getIntent().getIntExtra("type", TYPE_EVALUATE);
        if (type == TYPE_EVALUATE) {
            mToolbarLayout.setTitle(getString(R.string.comment_qr_title));
            mPresenter.getQrCode(getIntent().getStringExtra("id"));
        } else if (type == TYPE_CUSTOMER_CONFIRM) {
            mToolbarLayout.setTitle(getString(R.string.customer_confirm_qr_title));
            mPresenter.getQrCodePart(getIntent().getStringExtra("id"));
        }
    }


    public static void launch(Context context, String id, int type) {
        Intent intent = new Intent(context, QrCodeInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getProgressBg() {
        return R.color.bg_main;
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }

    @Override
    public void onSuccess(String content) {
        Logger.e("-onSuccess--------------:" + content);
        showContentView();
        try {
            // Encodes the presenter's string into a QR bitmap with size argument 600. If encoding
            // throws, the image stays empty although the content view is already shown.
            Bitmap bitmap = EncodingHandler.createQRCode(content, 600);
            mIvQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFail(int code, String message) {
        showErrorView();
        UIHelper.shortToast(message);
    }
}
