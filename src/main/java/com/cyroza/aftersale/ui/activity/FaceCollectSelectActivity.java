/*
 * Lets the user choose between collecting a face and skipping it. On create it registers itself
 * with the presenter, shows a progress dialog and requests the remaining value. getRemainTime puts
 * that value into the skip label and disables skipping when it is below 1. Skipping goes through
 * the presenter and, on success, opens MainActivity and finishes. Back and the toolbar's left
 * button open LoginActivity after the default handling.
 */
package com.cyroza.aftersale.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.iviewcall.IFaceCollectSelectView;
import com.cyroza.aftersale.presenter.FaceCollectSelectPresenter;
import com.cyroza.core.utils.helper.UIHelper;

/**
 * describe: 人脸采集
 */

public class FaceCollectSelectActivity extends StatisticsActivity<FaceCollectSelectPresenter> implements IFaceCollectSelectView {

    Button mCollect;
    Button mSkip;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FaceCollectSelectActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_collect_select);
        mToolbarLayout.setTitle(R.string.face_collect);
        mCollect = (Button) findViewById(R.id.collect_btn);
        mSkip = (Button) findViewById(R.id.skip_collect_btn);
        mCollect.setOnClickListener(this::onClick);
        mSkip.setOnClickListener(this::onClick);
        mPresenter.setIView(this);

        showProgressDialog(R.string.loading_txt);
        mPresenter.getRemainTime();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collect_btn:
                // Collecting leaves this screen open; only a successful skip finishes it.
                VerifiedActivity.launch(this, true);
                break;
            case R.id.skip_collect_btn:
                // The dialog is dismissed in skip on success, or in doOnTerminate.
                showProgressDialog(R.string.loading_txt);
                mPresenter.skip();
                break;
        }
    }

    @Override
    public void onToolbarLeftClick(View view) {
        super.onToolbarLeftClick(view);
        LoginActivity.Companion.launch(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LoginActivity.Companion.launch(this);
    }

    @Override
    public void skip(Integer data) {
        dismissProgressDialog();
        MainActivity.launch(this);
        finish();
    }

    @Override
    public void doOnTerminate() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable error) {
        // An error without a message shows no toast.
        if (!TextUtils.isEmpty(error.getMessage())) {
            UIHelper.shortToast(error.getMessage());
        }
    }

    @Override
    public void getRemainTime(Integer data) {
        dismissProgressDialog();
        // For example, 0 disables the skip button but the label still shows 0, while 3 leaves the
        // button enabled and shows 3.
        if (data < 1) {
            mSkip.setEnabled(false);
        }
        mSkip.setText(getString(R.string.skip_collect, "" + data));
    }
}
