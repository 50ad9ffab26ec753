/*
 * Shows a sharing panel at the bottom of the screen with three targets. A tap on one target passes
 * that view's resource id to the OnClickItem callback and then dismisses. A tap on the root view
 * dismisses without any callback. onStart sets the window to the full screen width and keeps its
 * current height.
 */
package com.cyroza.aftersale.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cyroza.aftersale.R;
import com.cyroza.core.ui.fragment.BaseDialogFragment;
import com.cyroza.core.utils.helper.ResHelper;

public class ShareDialog extends BaseDialogFragment {

    /**
     * Optional callback; while it is null, a tap on a target only closes the panel.
     */
    private OnClickItem mOnClickItem;

    public interface OnClickItem {
        /**
         * action is the tapped view's id, one of R.id.share_weixin, R.id.share_friend or
         * R.id.share_copy_url, so a receiver compares it against those ids.
         */
        void onClick(int action);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.diaolog_share, container, false);
        root.setOnClickListener(v -> dismissAllowingStateLoss());
        root.findViewById(R.id.share_weixin).setOnClickListener(this::onClick);
        root.findViewById(R.id.share_friend).setOnClickListener(this::onClick);
        root.findViewById(R.id.share_copy_url).setOnClickListener(this::onClick);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        int screenWidth = ResHelper.getScreenWidth();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            // The gravity anchors the panel to the bottom edge, and setLayout then stretches it
            // across the screen.
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setLayout(screenWidth, getDialog().getWindow().getAttributes().height);
        }
    }

    /**
     * Each of the three targets forwards its own id and dismisses; any other id falls through, and
     * the panel stays open.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_weixin: {
                if (mOnClickItem != null) {
                    mOnClickItem.onClick(R.id.share_weixin);
                }
                dismissAllowingStateLoss();
                break;
            }
            case R.id.share_friend: {
                if (mOnClickItem != null) {
                    mOnClickItem.onClick(R.id.share_friend);
                }
                dismissAllowingStateLoss();
                break;
            }
            case R.id.share_copy_url: {
                if (mOnClickItem != null) {
                    mOnClickItem.onClick(R.id.share_copy_url);
                }
                dismissAllowingStateLoss();
                break;
            }
        }
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.mOnClickItem = onClickItem;
    }
}
