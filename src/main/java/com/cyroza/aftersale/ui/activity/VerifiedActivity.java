/*
 * Collects the ID card images and then starts liveness capture. Tapping the front image opens
 * IdCardIdentificationActivity, and tapping the back image opens OcrCameraActivity.
 * onActivityResult stores each result in the SafetyCertificationModel and submits the back image
 * right away. The next button checks the model and validates the employee, then startLive
 * configures the liveness Builder and closes this screen. The Builder's result callback carries
 * the card data kept in the model on to VerifiedResultActivity.
 */
package com.cyroza.aftersale.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import cn.cloudwalk.libproject.Builder;
import cn.cloudwalk.libproject.LiveActivity;
import cn.cloudwalk.libproject.OcrCameraActivity;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.bean.IdCardInfo;
import com.cyroza.aftersale.model.SafetyCertificationModel;
import com.cyroza.core.ui.BaseActivity;
import com.cyroza.core.utils.Logger;
import com.cyroza.core.utils.PreferenceUtil;
import com.cyroza.core.utils.helper.UIHelper;
import com.cyroza.core.utils.helper.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证入口：扫描身份证正反面，校验员工信息后进行活体采集，结果在 VerifiedResultActivity 提交
 */
public class VerifiedActivity extends BaseActivity<SafetyCertificationModel> {
    /**
     * Request codes that onActivityResult uses to tell front and back scans apart.
     */
    private static final int REQUEST_CODE_FRONT = 1001;
    private static final int REQUEST_CODE_BACK = 1002;

    public static void launch(Context context, boolean needToMain) {
        Intent intent = new Intent(context, VerifiedActivity.class);
        // startLive reads needToMain back (default true) and hands it on to
        // VerifiedResultActivity.
        intent.putExtra("needToMain", needToMain);
        context.startActivity(intent);
    }

    private ImageView mFrontIv;
    private ImageView mBackIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verified);
        mToolbarLayout.setTitle(R.string.real_name_certification);
        mFrontIv = (ImageView) findViewById(R.id.iv_verified_front);
        mBackIv = (ImageView) findViewById(R.id.iv_verified_back);
        mFrontIv.setOnClickListener(v -> IdCardIdentificationActivity.launch(this, REQUEST_CODE_FRONT));
        mBackIv.setOnClickListener(v -> OcrCameraActivity.launch(this, "YOUR_LICENCE_KEY", 0, REQUEST_CODE_BACK));
        findViewById(R.id.btn_verified_next).setOnClickListener(v -> {
            // Stops before any network call while the model lacks the scanned card data.
            if (!mViewModel.isDataValid()) {
                UIHelper.shortToast(R.string.pls_scan_id_card);
                return;
            }
            showProgressDialog(R.string.commit_now_pls_wait);
            addSubscription(mViewModel.validEmployeeInfo()
                    .doOnTerminate(this::dismissProgressDialog)
                    .subscribe(s -> startLive(), this::onError));
        });
    }

    private void startLive() {
        // This list of codes is handed unchanged to setLives, together with its size.
        List<Integer> lives = new ArrayList<>();
        lives.add(1005);
        lives.add(1000);
        lives.add(1001);
        lives.add(1004);
        // mLiveType is a static field on Builder, so this value is shared by every Builder in the
        // process.
        Builder.mLiveType = 1;
        // The model and flag are captured into locals, so the callbacks read them without going
        // through this activity after finish().
        final SafetyCertificationModel model = mViewModel;
        final boolean needToMain = getIntent().getBooleanExtra("needToMain", true);
        // The front-face callback saves the best face. The result callback ignores every value it
        // receives, including the pass flags, and opens VerifiedResultActivity with the card paths
        // and info from the captured model. It uses the application context because this activity
        // has already finished by then.
        new Builder().setLicence("YOUR_LICENCE_KEY")
                .setFrontLiveFace((bestface, bestInfo, nextface, nextInfo, clipedBestface, isLive) -> {
                    // The best face is stored only when both images and both info strings are
                    // present. It goes to preferences as Base64 under "bestface".
                    if (bestface != null && !TextUtils.isEmpty(bestInfo) && nextface != null && !TextUtils.isEmpty(nextInfo)) {
                        PreferenceUtil.putString("bestface", Base64.encodeToString(bestface, Base64.DEFAULT));
                    }
                })
                .setResultCallBack((isLivePass, isVerfyPass, faceSessionId, faceScore, resultType, bestFaceImgData,
                                    clipedBestFaceImgData, liveImgDatas) ->
                        VerifiedResultActivity.launch(getApplicationContext(), model.mIdCardFrontPath,
                                model.mIdCardBackPath, model.mIdCardInfo, model.mIdCardBackInfo, needToMain))
                .isServerLive(true)
                .isFrontHack(false)
                .isResultPage(true)
                .setLives(lives, lives.size(), true, false, 2)
                .setLiveTime(8)
                .startActivity(this, LiveActivity.class);
        // Finishes right after starting LiveActivity, so returning from capture does not come back
        // to this screen.
        finish();
    }

    private void onError(Throwable throwable) {
        Logger.e(throwable);
        UIHelper.shortToast(throwable.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave the current images and model data untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_FRONT) {
            IdCardInfo info = data.getParcelableExtra("data");
            mViewModel.mIdCardInfo = info;
            // A missing IdCardInfo also clears the stored front path.
            mViewModel.mIdCardFrontPath = info == null ? null : info.localPath;
            ViewUtils.showImage(this, mFrontIv, "file://" + mViewModel.mIdCardFrontPath, new ColorDrawable(0xfff0f0f0));
        } else if (requestCode == REQUEST_CODE_BACK) {
            // The back path comes from the OCR activity's FILEPATH_KEY extra.
            mViewModel.mIdCardBackPath = data.getStringExtra(OcrCameraActivity.FILEPATH_KEY);
            ViewUtils.showImage(this, mBackIv, "file://" + mViewModel.mIdCardBackPath, new ColorDrawable(0xfff0f0f0));
            showProgressDialog(R.string.commit_now_pls_wait);
            // The back image is submitted as soon as it is captured. Success has no effect on the
            // UI; only failures are shown.
            addSubscription(mViewModel.submitBackImage()
                    .doOnTerminate(this::dismissProgressDialog)
                    .subscribe(info -> {
                    }, this::onError));
        }
    }
}
