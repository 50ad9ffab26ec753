/*
 * Shows the outcome of a face liveness capture next to the front ID card image, and submits the
 * real-name certification. The card paths and the parsed front and back card info arrive as intent
 * extras and are copied into the SafetyCertificationModel. The captured face arrives separately,
 * as a Base64 string under the "bestface" preference key. Tapping the face image starts the
 * liveness activity. Its front callback writes that preference, and its result callback relaunches
 * this screen with the same extras while the current instance finishes. The commit button checks
 * the face and card data and submits. If the reply parses, it logs the user out and returns to
 * login.
 */
package com.cyroza.aftersale.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cloudwalk.libproject.Builder;
import cn.cloudwalk.libproject.LiveActivity;
import cn.cloudwalk.libproject.callback.FrontLiveCallback;
import cn.cloudwalk.libproject.callback.ResultCallBack;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.bean.CerttifyBean;
import com.cyroza.aftersale.bean.IdCardBackInfo;
import com.cyroza.aftersale.bean.IdCardInfo;
import com.cyroza.aftersale.bean.User;
import com.cyroza.aftersale.model.ConfigManager;
import com.cyroza.aftersale.model.LoginManager;
import com.cyroza.aftersale.model.SafetyCertificationModel;
import com.cyroza.core.data.manager.RxBusManager;
import com.cyroza.core.ui.BaseActivity;
import com.cyroza.core.utils.Logger;
import com.cyroza.core.utils.PreferenceUtil;
import com.cyroza.core.utils.helper.UIHelper;
import com.cyroza.core.utils.helper.ViewUtils;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：人脸识别结果显示页面
 */
public class VerifiedResultActivity extends BaseActivity<SafetyCertificationModel> {

  private static final String FRONT_ID_CARD = "frontIdCard";
  private static final String BACK_ID_CARD = "backIdCard";
  private static final String IDCARD_INFO = "idCardInfo";
  private static final String IDCARD_BACK_INFO = "idCardBackInfo";

  /**
   * Puts the card paths, both card info objects and needToMain into extras. FLAG_ACTIVITY_NEW_TASK
   * is set because the liveness result callback calls this with the application context, which has
   * no task of its own.
   */
  public static void launch(Context context, String frontIdCard, String backIdCard, IdCardInfo idCardInfo,
      IdCardBackInfo idCardBackInfo, boolean needToMain) {
    Intent intent = new Intent(context, VerifiedResultActivity.class);
    intent.putExtra(FRONT_ID_CARD, frontIdCard);
    intent.putExtra(BACK_ID_CARD, backIdCard);
    intent.putExtra(IDCARD_INFO, idCardInfo);
    intent.putExtra(IDCARD_BACK_INFO, idCardBackInfo);
    intent.putExtra("needToMain", needToMain);

    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public ImageView mCard;
  public ImageView mFace;
  /**
   * Chooses where a successful face collection leads: true opens MainActivity, false posts the
   * collect_face event and closes. It defaults to true when the extra is absent.
   */
  private boolean needToMain = true;

  public TextView mFaceResult;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_verified_result);
    mCard = (ImageView) findViewById(R.id.iv_id_card);
    mFace = (ImageView) findViewById(R.id.iv_face);
    mFaceResult = (TextView) findViewById(R.id.face_result);

    findViewById(R.id.btn_commit).setOnClickListener(this::onClick);
    mFace.setOnClickListener(this::onClick);
    mToolbarLayout.setTitle(R.string.real_name_certification);

    needToMain = getIntent().getBooleanExtra("needToMain", true);

    String frontIdCardPath = getIntent().getStringExtra(FRONT_ID_CARD);
    String backIdCardPath = getIntent().getStringExtra(BACK_ID_CARD);

    IdCardInfo idCardInfo = getIntent().getParcelableExtra(IDCARD_INFO);
    IdCardBackInfo idCardBackInfo = getIntent().getParcelableExtra(IDCARD_BACK_INFO);

    // The model keeps these values so faceClick can forward them unchanged when it relaunches this
    // screen after a capture.
    mViewModel.mIdCardInfo = idCardInfo;
    mViewModel.mIdCardFrontPath = frontIdCardPath;
    mViewModel.mIdCardBackPath = backIdCardPath;

    mViewModel.mIdCardBackInfo = idCardBackInfo;

    //加载人脸
    String faceData = PreferenceUtil.getString("bestface");
    Drawable drawable;
    // A non-empty preference means the liveness callback stored a face. It is removed at once, so
    // a later open without a new capture shows the failure state. The decoded bytes go to the
    // model for the commit check and are also shown as a bitmap.
    if (!TextUtils.isEmpty(faceData)) {
      PreferenceUtil.remove("bestface");
      byte[] faces = Base64.decode(faceData, Base64.DEFAULT);
      ByteArrayInputStream isBm = new ByteArrayInputStream(faces);
      Bitmap bitmap = BitmapFactory.decodeStream(isBm);
      mViewModel.setFaceData(faces);
      mFace.setImageBitmap(bitmap);
      mFaceResult.setText(R.string.face_success);
      drawable = getResources().getDrawable(R.drawable.ic_recongnize_success);
    } else {
      drawable = getResources().getDrawable(R.drawable.ic_clean_card_error);
      mFaceResult.setText(R.string.face_fail);
      mFace.setImageBitmap(null);
      mFace.setBackgroundResource(R.drawable.img_id_identification);
    }

    // setCompoundDrawables draws nothing without bounds, so the icon is sized to its own minimum
    // width and height before it is placed left of the result text.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    mFaceResult.setCompoundDrawables(drawable, null, null, null);

    ViewUtils.showImage(this, mCard, "file://" + frontIdCardPath, new ColorDrawable(0xFFF0F0F0));
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_face:
        faceClick();
        break;
      case R.id.btn_commit:

        // The face check runs first so that its failure gets its own message. A false isDataValid
        // ends the click with no message shown here.
        if (!mViewModel.isFaceDataValid()) {
          UIHelper.shortToast("人脸采集数据不能为空，请重新采集");
          return;
        }

        if (mViewModel.isDataValid()) {
          showProgressDialog(R.string.commit_now_pls_wait);
          // The progress dialog closes on either completion or error. The reply string goes to
          // onNext and failures go to onError.
          addSubscription(
              mViewModel.commit().doOnTerminate(this::dismissProgressDialog).subscribe(this::onNext, this::onError));
        }
        break;
    }
  }

  private void faceClick() {

    // These are the action codes handed to setLives. The count passed is lives.size(), so all four
    // are in the pool, with random selection turned on.
    List<Integer> lives = new ArrayList<>();
    lives.add(1005);
    lives.add(1000);
    lives.add(1001);
    lives.add(1004);

    Builder builder = new Builder();

    // mLiveType is static on Builder, so this value applies to every Builder, not only the one
    // created above.
    Builder.mLiveType = 1;

    //接参方式
    final String frontIdCardPath = mViewModel.mIdCardFrontPath;
    // These are copied into finals so the anonymous result callback can relaunch this screen with
    // the same arguments after this instance has finished.
    final String backIdCardPath = mViewModel.mIdCardBackPath;
    final IdCardInfo idCardInfo = mViewModel.mIdCardInfo;
    final IdCardBackInfo idCardBackInfo = mViewModel.mIdCardBackInfo;

    builder.setLicence("YOUR_LICENCE_KEY").setFrontLiveFace(new FrontLiveCallback() {
      @Override
      public void onFrontLivessFinished(final byte[] bestface, final String bestInfo, final byte[] nextface,
          final String nextInfo, final byte[] clipedBestface, final boolean isLive) {
        // The face is saved only when bestface, bestInfo, nextface and nextInfo are all present.
        // Otherwise no preference is written, and the relaunched screen shows the failure state.
        if (bestface != null) {
          if (bestInfo != null && !TextUtils.isEmpty(bestInfo)) {
            if (nextface != null) {
              if (nextInfo != null && !TextUtils.isEmpty(nextInfo)) {
                String data = Base64.encodeToString(bestface, Base64.DEFAULT);
                PreferenceUtil.putString("bestface", new String(data));
              }
            }
          }
        }
      }
    }).setResultCallBack(new ResultCallBack() {
      @Override
      public void result(final boolean isLivePass, final boolean isVerfyPass, final String faceSessionId,
          final double face_score, int resultType, final byte[] bestFaceImgData, final byte[] clipedBestFaceImgData,
          final HashMap<Integer, byte[]> liveImgDatas) {
        // Every result relaunches this screen, whether or not liveness or verification passed. The
        // shown outcome is decided there from the stored preference.
        launch(getApplicationContext(), frontIdCardPath, backIdCardPath, idCardInfo, idCardBackInfo, needToMain);
      }
    }).isServerLive(true)
        .isFrontHack(false)
        .isResultPage(true)
        .setLives(lives, lives.size(), true, false, 2) //第一个参数：动作活体列表；第二个参数：动作活体个数；第三个参数：是否随机筛选动作活体；第四个参数：是否关闭眨眼活体；第五个参数，开始关闭眨眼活体校验的学习次数
        .setLiveTime(8) //活体检测超时时间
        .startActivity(this, LiveActivity.class);
    // This instance closes as soon as the liveness activity starts, so the relaunch above creates
    // a fresh one.
    finish();
  }

  /**
   * If the reply parses, its mess text is shown and the server logout runs. The local login and
   * config are then cleared, and LoginActivity starts with CLEAR_TASK, removing every open screen.
   * A parse exception, or a null bean that makes the mess access throw, leads to the catch branch
   * instead.
   */
  private void onNext(String data) {
    Gson gson = new Gson();
    try {
      CerttifyBean certtifyBean = gson.fromJson(data, CerttifyBean.class);
      UIHelper.shortToast(certtifyBean.mess);
      showProgressDialog(R.string.commit_now_pls_wait);
      addSubscription(mViewModel.logout()
          .doOnTerminate(this::dismissProgressDialog)
          .subscribe(isSuccess -> {

            LoginManager.Companion.getInstance().logout();
            ConfigManager.getInstance().release();

            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getApplicationContext().startActivity(intent);
          }, Logger::e));
    } catch (Exception e) {
      // Records face collection on the stored user. It then opens MainActivity, or, when
      // needToMain is false, posts collect_face for listeners and closes.
      User user = LoginManager.Companion.getInstance().getLoginUser();
      user.setCollectFlag(true);
      user.setFaceRecognition(true);
      LoginManager.Companion.getInstance().saveUser(user);
        if (needToMain) {
            MainActivity.launch(this);
        } else {
            RxBusManager.post("collect_face", "");
            UIHelper.shortToast("人脸采集成功！");
            finish();
        }
    }
  }

  private void onError(Throwable throwable) {
    Logger.e(throwable);
    UIHelper.shortToast(throwable.getMessage());
  }
}
