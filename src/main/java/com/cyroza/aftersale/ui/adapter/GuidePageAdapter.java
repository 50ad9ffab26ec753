/*
 * Supplies a fixed three-page guide to a ViewPager. Each page is inflated from one layout on first
 * request, filled with the image and texts for its position, and kept in a list so later requests
 * reuse the same view. Only the last page shows a button, which forwards taps to the optional
 * listener.
 */
package com.cyroza.aftersale.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.cyroza.aftersale.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePageAdapter extends PagerAdapter{
    /**
     * Page count; every position past 1 gets the last-page content.
     */
    public static final int SUM_PAGE_GUIDE = 3;
    private Context mContext;
    private List<View> mViewList = new ArrayList<>();
    private IGuideListener mListener;

    public interface IGuideListener{
        void onBtnClick();
    }

    public GuidePageAdapter(Context context) {
        this.mContext = context;
    }

    public void setGuideListener(IGuideListener guideListener) {
        this.mListener = guideListener;
    }

    @Override
    public int getCount() {
        return SUM_PAGE_GUIDE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their view, since instantiateItem returns the view itself.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // A page is inflated only when the cache holds fewer views than position + 1; otherwise
        // the view stored at that index is reused.
        if(mViewList.size() <= position) {
            // Inflated without a parent because the view is attached by addView below.
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_guide, null);
            ImageView guideImg = view.findViewById(R.id.guide_img);
            TextView guideTitle = view.findViewById(R.id.guide_title);
            TextView guideCity = view.findViewById(R.id.guide_content);
            View guideBtn = view.findViewById(R.id.guide_btn);

            if(position == 0) {
                guideImg.setImageResource(R.drawable.img_new_version);
                guideTitle.setText("新版本");
                guideCity.setText("V4.0全新改版升级");
                guideBtn.setVisibility(View.GONE);
            } else if(position == 1) {
                guideImg.setImageResource(R.drawable.img_new_business);
                guideTitle.setText("新业务");
                guideCity.setText("以旧换新、主数据统一、延保销售");
                guideBtn.setVisibility(View.GONE);
            } else {
                guideImg.setImageResource(R.drawable.img_new_experience);
                guideTitle.setText("新体验");
                guideCity.setText("师傅体验标准化、轨迹可视化、智能奖惩");
                guideBtn.setVisibility(View.VISIBLE);
                guideBtn.setOnClickListener((v) -> {
                    // The listener may be unset, so taps do nothing until setGuideListener is
                    // called.
                    if(mListener != null)
                        mListener.onBtnClick();
                });
            }
            mViewList.add(view);
        } else {
            view = mViewList.get(position);
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view from the pager but keeps it in the list for reuse.
        container.removeView(mViewList.get(position));
    }
}
