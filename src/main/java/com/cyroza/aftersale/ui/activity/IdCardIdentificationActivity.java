/*
 * Lets the user photograph both sides of an identity card through an OCR camera activity, submit
 * the front image for recognition, correct the recognised card number and return the result to the
 * caller. Each image click launches the camera with its own request code, and onActivityResult
 * stores the returned file path on the view model and previews it. The edit-done button submits
 * the stored front path and, on success, shows the editable number field. The toolbar save item
 * copies the edited number into the view model's card info and finishes with it, but only if the
 * view model already holds card info.
 */
package com.cyroza.aftersale.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cloudwalk.libproject.OcrCameraActivity;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.model.SafetyCertificationModel;
import com.cyroza.aftersale.ui.view.DynamicHeightImageView;
import com.cyroza.core.ui.BaseActivity;
import com.cyroza.core.utils.Logger;
import com.cyroza.core.utils.ValidateUtil;
import com.cyroza.core.utils.helper.UIHelper;
import com.cyroza.core.utils.helper.ViewUtils;

/**
 * 描述：扫描身份证
 */

public class IdCardIdentificationActivity extends BaseActivity<SafetyCertificationModel> {
    /**
     * Request codes for the two camera launches; onActivityResult tells front and back results
     * apart by them, so they must stay distinct.
     */
    private final static int REQUEST_CODE_ID_CARD_FRONT = 1001;
    private final static int REQUEST_CODE_ID_CARD_BACK = 1002;

    /**
     * Started for a result: when the user saves, the caller gets RESULT_OK with the card info
     * under the "data" extra.
     */
    public static void launch(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, IdCardIdentificationActivity.class), requestCode);
    }

    DynamicHeightImageView mFrontIv;
    DynamicHeightImageView mBackIv;
    FrameLayout mFrontContainerView;
    FrameLayout mBackContainerView;
    ImageView mIdCardNumIv;
    LinearLayout mEditLayout;
    EditText mEditText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_id_card_identification);
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Binds the views and routes clicks from the front image, the number crop image, the back
     * image and the done button to the same onClick. Both card images get the same 0.653 ratio, so
     * front and back keep matching shapes.
     */
    private void initView() {
        mToolbarLayout.setTitle(R.string.safety_certification);
        mFrontContainerView = (FrameLayout) findViewById(R.id.vw_id_card_front_container);
        mBackContainerView = (FrameLayout) findViewById(R.id.vw_id_card_back_container);
        mFrontIv = (DynamicHeightImageView) findViewById(R.id.iv_id_card_front);
        mBackIv = (DynamicHeightImageView) findViewById(R.id.iv_id_card_back);
        mIdCardNumIv = (ImageView) findViewById(R.id.iv_id_card_num);
        mEditLayout = (LinearLayout) findViewById(R.id.layout_edit);
        mEditText = (EditText) findViewById(R.id.vw_edit);
        mFrontIv.setOnClickListener(this::onClick);
        mIdCardNumIv.setOnClickListener(this::onClick);
        mBackIv.setOnClickListener(this::onClick);
        mFrontIv.setHeightRatio(0.653f);
        mBackIv.setHeightRatio(0.653f);
        // The save item inflated here triggers onToolbarMenuItemClick.
        mToolbarLayout.inflateMenu(R.menu.save);
        findViewById(R.id.vw_edit_done).setOnClickListener(this::onClick);
    }

    /**
     * The number in the edit field overwrites the card number before the info is returned, so
     * manual corrections reach the caller.
     */
    @Override
    public void onToolbarMenuItemClick(MenuItem item) {
        if(mViewModel.mIdCardInfo!=null){
            mViewModel.mIdCardInfo.cardno = mEditText.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("data",mViewModel.mIdCardInfo);
            setResult(RESULT_OK,intent);
            finish();
        }else {
            UIHelper.shortToast(R.string.pls_scan_id_card);
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The front image and the number crop both relaunch the camera with the front request
            // code, so a rescan replaces the front path. Apart from the request code, the only
            // difference from the back launch is the third argument, 1 here and 0 there.
            case R.id.iv_id_card_front:
            case R.id.iv_id_card_num:
                OcrCameraActivity.launch(this,
                        "NDAzMTE5bm9kZXZpY2Vjd2F1dGhvcml6Zbbn5+Xl5ubq/+bg5efm4ub75uXl4Obg5Yjm5uvl5ubrkeXm5uvl5uai6+Xm5uvl5uTm6+Xm5uDm1Ofr5+vn6+er4Ofr5+vn6//n5ubm4uTm",
                        1, REQUEST_CODE_ID_CARD_FRONT);
                break;
            case R.id.iv_id_card_back:
                OcrCameraActivity.launch(this,
                        "NDAzMTE5bm9kZXZpY2Vjd2F1dGhvcml6Zbbn5+Xl5ubq/+bg5efm4ub75uXl4Obg5Yjm5uvl5ubrkeXm5uvl5uai6+Xm5uvl5uTm6+Xm5uDm1Ofr5+vn6+er4Ofr5+vn6//n5ubm4uTm",
                        0, REQUEST_CODE_ID_CARD_BACK);
                break;
            // Only the front path is checked before submitting. Two separate subscriptions then
            // run: submitImage fills the number field and hides the front image, and cropBitmap
            // puts a bitmap into the number view. A failure in either goes to onError.
            case R.id.vw_edit_done:
                if (ValidateUtil.isValidate(mViewModel.mIdCardFrontPath)) {
                    showProgressDialog(R.string.commit_now_pls_wait);
                    // doOnTerminate closes the progress dialog whether the submission succeeds or
                    // fails.
                    addSubscription(mViewModel.submitImage()
                            .doOnTerminate(this::dismissProgressDialog)
                            .subscribe(idCardInfo -> {
                                        mEditLayout.setVisibility(View.VISIBLE);
                                        mEditText.setText(idCardInfo.cardno);
                                        mFrontIv.setVisibility(View.GONE);
                                    },
                                    this::onError));
                    addSubscription(mViewModel.cropBitmap()
                            .subscribe(bitmap -> mIdCardNumIv.setImageBitmap(bitmap),
                                    this::onError));
                } else {
                    UIHelper.shortToast(R.string.pls_scan_id_card);
                }

                break;
        }
    }

    /**
     * Shared error handler for both submit streams: it logs the throwable and toasts its message.
     */
    private void onError(Throwable throwable) {
        Logger.e(throwable);
        UIHelper.shortToast(throwable.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String path = data.getStringExtra(OcrCameraActivity.FILEPATH_KEY);
            if (requestCode == REQUEST_CODE_ID_CARD_FRONT) {
                mViewModel.mIdCardFrontPath = path;
                // Swaps the container background once this side has an image.
                mFrontContainerView.setBackgroundResource(R.drawable.img_auth_frame);
                ViewUtils.showImage(this, mFrontIv, "file://" + path, new ColorDrawable(0xfff0f0f0));
            } else if (requestCode == REQUEST_CODE_ID_CARD_BACK) {
                mViewModel.mIdCardBackPath = path;
                mBackContainerView.setBackgroundResource(R.drawable.img_auth_frame);
                ViewUtils.showImage(this, mBackIv, "file://" + path, new ColorDrawable(0xfff0f0f0));
            }

        }
    }
}
