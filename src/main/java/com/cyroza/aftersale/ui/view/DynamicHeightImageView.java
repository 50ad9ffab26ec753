/*
 * An image view measured as width times mHeightRatio while the ratio is positive, and by the
 * normal image measurement otherwise. setHeightRatio triggers a new layout when the ratio changes.
 */
package com.cyroza.aftersale.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 高度按宽度的比例计算的 ImageView
 */
public class DynamicHeightImageView extends AppCompatImageView {
    /**
     * Zero until set, which keeps the default measurement.
     */
    private float mHeightRatio;

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRatio(float ratio) {
        // Skips requestLayout when the ratio is unchanged, so repeated binds with the same ratio
        // cost no layout pass.
        if (ratio != mHeightRatio) {
            mHeightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeightRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height ignores heightMeasureSpec. For example, width 300 and ratio 0.75 give
            // 225, truncated toward zero.
            setMeasuredDimension(width, (int) (width * mHeightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
