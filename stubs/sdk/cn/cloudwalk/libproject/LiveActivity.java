// Stand-in for the cloudwalk face liveness screen: no camera or face engine here; its licence check refuses every licence, so a session ends at that refusal.
package cn.cloudwalk.libproject;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cloudwalk.libproject.callback.ResultCallBack;

import com.cyroza.core.ui.BaseActivity;

public class LiveActivity extends BaseActivity<Object> {
    protected RelativeLayout mRl_bottom;
    protected View mPreview;
    private LinearLayout mSteps;
    private TextView mTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        resetLive();
    }

    /** Builds the preview area and the bottom panel (tip and action steps). */
    protected void initView() {
        RelativeLayout root = new RelativeLayout(this);
        mRl_bottom = new RelativeLayout(this);
        mRl_bottom.setId(View.generateViewId());
        mRl_bottom.setBackgroundColor(0xFFFFFFFF);
        RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp(160));
        bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(mRl_bottom, bottomLp);
        mPreview = new View(this);
        mPreview.setBackgroundColor(0xFF303030);
        RelativeLayout.LayoutParams previewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        previewLp.addRule(RelativeLayout.ABOVE, mRl_bottom.getId());
        root.addView(mPreview, previewLp);
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        mTip = new TextView(this);
        mTip.setTextColor(0xFF333333);
        panel.addView(mTip);
        mSteps = new LinearLayout(this);
        mSteps.setPadding(0, dp(12), 0, 0);
        panel.addView(mSteps);
        mRl_bottom.addView(panel, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        mToolbarLayout.setTitle("活体检测");
        initStepViews();
    }

    /** One numbered mark for each action of the session (Builder lives). */
    public void initStepViews() {
        mSteps.removeAllViews();
        for (int i = 0; i < Builder.sLives.size(); i++) {
            TextView step = new TextView(this);
            step.setText(String.valueOf(i + 1));
            step.setGravity(Gravity.CENTER);
            step.setTextColor(0xFFFFFFFF);
            step.setBackgroundColor(0xFF9E9E9E);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(24), dp(24));
            lp.setMargins(dp(6), 0, dp(6), 0);
            mSteps.addView(step, lp);
        }
    }

    /** Starts the live check again; it ends at the licence check, reported to the result callback if one is set. */
    public void resetLive() {
        if (!Licence.isValid(Builder.sLicence)) {
            mTip.setText(Licence.REFUSED);
            Toast.makeText(this, Licence.REFUSED, Toast.LENGTH_SHORT).show();
            ResultCallBack callBack = Builder.sResultCallBack;
            if (callBack != null) {
                callBack.result(false, false, null, 0, -1, null, null, null);
                finish();
            }
        }
    }

    /** Called with the best face once a re-collection passes. */
    public void onReLiveResult(byte[] bestFace) {
    }

    /** Called with the best face once the live check passes. */
    public void onVerifySuccess(byte[] bestFace) {
    }

    /** Whether a failed check may be tried again. */
    public boolean onVerifyRetry() {
        return false;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
