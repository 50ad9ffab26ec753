/*
 * Extends the library's live face-detection activity to send captured faces to the server. A
 * verification capture goes to faceLogin; on success it marks the saved user as face-verified and
 * opens the main screen. A re-live capture goes to reFaceLive. The shared static Builder.mLiveType
 * sets the toolbar title and decides whether back navigation returns to login, and this code
 * changes it when switching flows. Failed verifications with server code 500 are counted; at
 * three, the Builder is reconfigured with four action modes and type 4, and control passes to
 * CollectHintActivity.
 */
package com.cyroza.aftersale.ui.activity;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

import cn.cloudwalk.libproject.Builder;
import cn.cloudwalk.libproject.LiveActivity;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.bean.CerttifyBean;
import com.cyroza.aftersale.bean.User;
import com.cyroza.aftersale.model.ConfigManager;
import com.cyroza.aftersale.model.LoginManager;
import com.cyroza.aftersale.model.SafetyCertificationModel;
import com.cyroza.aftersale.ui.view.LiveToast;
import com.cyroza.core.utils.Logger;
import com.cyroza.core.utils.PreferenceUtil;
import com.cyroza.core.utils.helper.UIHelper;
import com.google.gson.Gson;
import com.fennotix.volley.core.exception.NetworkError;

import java.util.ArrayList;

public class LiveVerifyActivity extends LiveActivity {

    /**
     * Counts verification failures whose network error code is "500". Reaching 3 stops library
     * retries (see onVerifyRetry) and triggers the collection fallback, which resets the count to
     * 0.
     */
    private int mErrorCount;
    private SafetyCertificationModel mViewModel;
    private int mLiveErrorCount;

    @Override
    protected void initView() {
        super.initView();
        // mLiveType 2 shows the login title; any other value shows the face recognition title.
        int title = Builder.mLiveType == 2 ? R.string.login : R.string.face_recognition;
        mToolbarLayout.setTitle(title);
        mViewModel = new SafetyCertificationModel();
    }


    /**
     * Base64 DEFAULT wraps the encoded face with line breaks; the text is sent to reFaceLive under
     * a progress dialog that closes on either outcome.
     */
    @Override
    public void onReLiveResult(byte[] info) {
        String baseFace64 = Base64.encodeToString(info, Base64.DEFAULT);
        showProgressDialog(R.string.commit_now_pls_wait);
        addSubscription(
                mViewModel.reFaceLive(baseFace64)
                        .doOnTerminate(this::dismissProgressDialog)
                        .subscribe(this::onReLiveNext, this::onReLiveError)
        );
    }




    /**
     * Unlike the re-live path, the raw bytes are also passed to the error handler, so a failed
     * attempt can store them.
     */
    @Override
    public void onVerifySuccess(byte[] info) {
        byte[] resultBytes = info;
        String baseFace64 = Base64.encodeToString(resultBytes, Base64.DEFAULT);
        showProgressDialog(R.string.commit_now_pls_wait);
        addSubscription(
                mViewModel.faceLogin(baseFace64)
                        .doOnTerminate(this::dismissProgressDialog)
                        .subscribe(this::onVerifyNext, e -> onVerifyError(e,info))
        );
    }

    private void onVerifyNext(String res) {
        LiveToast.show(this, R.string.face_verify_success, R.drawable.ic_success);
        User user = LoginManager.Companion.getInstance().getLoginUser();
        user.setFaceRecognition(true);
        LoginManager.Companion.getInstance().saveUser(user);
        MainActivity.launch(this);
        Builder.release();
        finish();

    }

    /**
     * The face is saved as Base64 under the "bestface" preference on every failure, before the
     * count is checked. Only a NetworkError with code "500" increments the counter; other errors
     * just show their message and restart capture. Example: three 500 responses take mErrorCount
     * to 1, 2, then 3, and the third goes to the else branch.
     */
    private void onVerifyError(Throwable e,byte[] info) {

        PreferenceUtil.putString("bestface",
                new String(Base64.encodeToString(info, Base64.DEFAULT)));
        if (e instanceof NetworkError) {

                NetworkError networkError = (NetworkError) e;
                String errorCode = networkError.getErrorCode();
                if ("500".equals(errorCode)) {
                    mErrorCount++;
                }
        }
        if(mErrorCount<3){
            LiveToast.show(this, e.getMessage(), R.drawable.ic_failed);
            resetLive();
        }else{
            mErrorCount = 0;
            mToolbarLayout.setTitle(R.string.face_recognition);
            LiveToast.show(this, R.string.face_failed_three, R.drawable.ic_failed);
            ArrayList<Integer> modeTypes=new ArrayList<>();
            modeTypes.add(1005);
            modeTypes.add(1000);
            modeTypes.add(1001);
            modeTypes.add(1004);
            // Loads the four listed modes into the shared Builder and sets mLiveType to 4, which
            // the toolbar and back handlers treat as a login-related mode.
            Builder.resetLives(modeTypes,modeTypes.size(), true, false,2);
            Builder.mLiveType=4;
            resetLive();
            // Passes the measured sizes of the bottom panel and the preview to the collection hint
            // screen before this activity finishes.
            CollectHintActivity.launch(this,mRl_bottom.getMeasuredWidth(),mRl_bottom.getMeasuredHeight(),mPreview.getMeasuredWidth(),mPreview.getMeasuredHeight());
            finish();
        }
    }

    /**
     * Lets the library retry while fewer than three 500 errors have been counted.
     */
    @Override
    public boolean onVerifyRetry() {
        return mErrorCount < 3;
    }

    /**
     * Parses the response as JSON into CerttifyBean. If parsing succeeds, the mess text is shown
     * and a server logout runs, after which local login and config state are cleared and login
     * restarts. If parsing throws, the flow switches to a single-mode login capture with mLiveType
     * 2 and rebuilds the step views before restarting capture.
     */
    private void onReLiveNext(String res) {
        Gson gson = new Gson();
        try {
            CerttifyBean certttifyBean = gson.fromJson(res, CerttifyBean.class);
            UIHelper.shortToast(certttifyBean.mess);
            showProgressDialog(R.string.commit_now_pls_wait);
            addSubscription(
                    mViewModel.logout()
                            .doOnTerminate(this::dismissProgressDialog)
                            .subscribe(status -> {
                                LoginManager.Companion.getInstance().logout();
                                ConfigManager.getInstance().release();
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                // NEW_TASK is required because the activity is started from the
                                // application context; CLEAR_TASK drops the existing back stack.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                (getApplicationContext()).startActivity(intent);
                            }, Logger::e));
        } catch (Exception ex) {
            mToolbarLayout.setTitle(R.string.login);
            LiveToast.show(this, R.string.face_scan_success_re_login, R.drawable.ic_success);
            ArrayList<Integer> modes=new ArrayList<>();
            modes.add(1004);
            Builder.resetLives(modes,1, true, false,2);
            Builder.mLiveType =2;
            initStepViews();
            resetLive();

        }
    }


    /**
     * Shows the error and restarts capture; re-live failures are not counted.
     */
    private void onReLiveError(Throwable throwable) {
        LiveToast.show(this, throwable.getMessage(), R.drawable.ic_failed);
        resetLive();
    }


    /**
     * In modes 2 and 4, leaving this screen also opens the login screen after the default
     * handling.
     */
    @Override
    public void onToolbarLeftClick(View v) {
        super.onToolbarLeftClick(v);
        if (Builder.mLiveType==2||Builder.mLiveType==4)
            LoginActivity.Companion.launch(this);

    }

    /**
     * Same rule as the toolbar back button: modes 2 and 4 reopen login.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Builder.mLiveType==2||Builder.mLiveType==4)
            LoginActivity.Companion.launch(this);
    }
}
