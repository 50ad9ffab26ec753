/*
 * Shows a hint screen before face liveness capture, laid out from sizes the caller passes to
 * launch. onCreate sizes the bottom panel and the background image from those extras and shows a
 * one-time Base64 face image from preferences as the background. The top image is sized once the
 * root has been measured. The next button configures the liveness Builder, starts
 * LiveVerifyActivity through it and finishes this screen.
 */
package com.cyroza.aftersale.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cloudwalk.libproject.Builder;

import com.cyroza.aftersale.R;
import com.cyroza.core.ui.BaseActivity;
import com.cyroza.core.utils.PreferenceUtil;
import com.cyroza.core.utils.helper.ResHelper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * describe: 活体采集提示
 */

public class CollectHintActivity extends BaseActivity {
    ImageView mBg;
    View mBottomView;
    ImageView mTop;
    View mRootContainer;

    /**
     * width and height size the bottom panel, and previewW and previewHeight size the background
     * image; onCreate uses a default for any missing extra.
     */
    public static void launch(Context context, int width, int height, int previewW, int previewHeight) {
        Intent intent = new Intent(context, CollectHintActivity.class);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("previewW", previewW);
        intent.putExtra("previewHeight", previewHeight);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_hint);
        mBg = (ImageView) findViewById(R.id.collect_bg);
        mBottomView = findViewById(R.id.rl_bottom);
        mRootContainer = findViewById(R.id.root_container);
        mTop = (ImageView) findViewById(R.id.iv_top);
        findViewById(R.id.tv_next).setOnClickListener(this::onClick);
        mToolbarLayout.setTitle(R.string.face_recognition);

        // Without extras, the panel is 100 dp tall and screen-wide, and the background fills the
        // screen.
        int bottomHeight = getIntent().getIntExtra("height", ResHelper.dip2px(100));
        RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(getIntent().getIntExtra("width", ResHelper.getScreenWidth()), bottomHeight);
        bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mBottomView.setLayoutParams(bottomLp);

        //设置背景
        RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(getIntent().getIntExtra("previewW", ResHelper.getScreenWidth()), getIntent().getIntExtra("previewHeight", ResHelper.getScreenHeight()));
        bgLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mBg.setLayoutParams(bgLp);

        // The stored value is decoded as Base64 image bytes. It is removed right after reading, so
        // the image appears only on this launch.
        String storagePath = PreferenceUtil.getString("bestface");
        if (!TextUtils.isEmpty(storagePath)) {
            PreferenceUtil.remove("bestface");
            byte[] bitmapArray = Base64.decode(storagePath, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bitmapArray));
            mBg.setBackground(new BitmapDrawable(bitmap));
        }

        // The listener stays registered and runs on every layout pass. It makes mTop a
        // horizontally centred square whose side is the root's measured height minus the bottom
        // panel height: for example, a 1600 px root with a 300 px panel gives 1300 x 1300.
        mRootContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = mRootContainer.getMeasuredHeight() - bottomHeight;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mTop.setLayoutParams(layoutParams);

            }
        });
    }

    public void onClick(View view) {
        startLive();
    }

    private void startLive() {
        //配置liveType
        ArrayList<Integer> liveList = new ArrayList<>();
        // These four action codes go to setLives together with the list size, which is 4.
        liveList.add(1005);
        liveList.add(1000);
        liveList.add(1001);
        liveList.add(1004);
        Builder build = new Builder();
        build.setLicence("YOUR_CLOUDWALK_LICENCE")
                //设置前端活体检测分数回调
                .setFrontLiveFace(null)
                //设置结果回调
                .setResultCallBack(null)
                //设置是否启动后台活体检测
                .isServerLive(true)
                //设置前端hack
                .isFrontHack(false)
                .isResultPage(true)
                //设置随机动作
                .setLives(liveList, liveList.size(), true, false, 2)
                //设置采集超时时间
                .setLiveTime(8);

        // Finishing right after starting the capture takes this hint screen off the back stack.
        build.startActivity(this, LiveVerifyActivity.class);
        finish();
    }

}
