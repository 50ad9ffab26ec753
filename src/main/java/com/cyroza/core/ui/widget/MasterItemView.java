/*
 * A list row built from an inflated layout. When inflation finishes, it looks up its child views
 * by id. Clicks on the row, its title, its right text and its arrow all go to one handler, which
 * passes the row to a single registered listener. Setters change the children's text, icon and
 * visibility. Those fields are only assigned in onFinishInflate, so the setters must be called
 * after inflation completes.
 */
package com.cyroza.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyroza.core.R;
import com.cyroza.core.utils.helper.ViewUtils;

public class MasterItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Null until setOnMasterItemClickListener is called; while null, clicks are throttled but not
     * reported.
     */
    private OnMasterItemClickListener mItemClickListener;

    private TextView mLeftTitleTextView;
    private TextView mLeftSubjectTextView;
    private TextView mRightTextView;
    private ImageButton mRightArrow;
    private View mLine;
    private ImageView mLeftImage;

    public MasterItemView(Context context) {
        this(context, null);
    }

    public MasterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MasterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each id must exist in the inflated layout, and the casts assume that the layout declares
        // matching view types.
        mLeftImage = (ImageView) findViewById(R.id.left_icon);
        mLeftTitleTextView = (TextView) findViewById(R.id.left_title);
        mLeftSubjectTextView = (TextView) findViewById(R.id.left_subject);
        mRightTextView = (TextView) findViewById(R.id.master_item_right_text_view);
        mRightArrow = (ImageButton) findViewById(R.id.master_item_right_arrow_view);
        mLine = findViewById(R.id.master_item_line);

        setOnClickListener(this);
        mRightTextView.setOnClickListener(this);
        mLeftTitleTextView.setOnClickListener(this);
        mRightArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Throttling applies to v, the child that was tapped, but the listener always receives
        // this row, so it cannot tell which child was hit.
        ViewUtils.setDelayedClickable(v, 500);
        if (mItemClickListener != null) {
            mItemClickListener.onMasterItemClick(this);
        }
    }

    public void setLeftIcon(int resId){
        mLeftImage.setImageResource(resId);
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE, as do the other visibility setters.
     */
    public void setLineVisible(int visible) {
        mLine.setVisibility(visible);
    }

    /**
     * The int overload treats its argument as a string resource id.
     */
    public void setLeftTitle(int text) {
        mLeftTitleTextView.setText(text);
    }

    public void setLeftTitle(String text) {
        mLeftTitleTextView.setText(text);
    }

    public void setLeftSubject(int text) {
        // Nothing in this class hides the subject again once a subject is set.
        mLeftSubjectTextView.setVisibility(VISIBLE);
        mLeftSubjectTextView.setText(text);
    }

    public void setLeftSubject(String text) {
        mLeftSubjectTextView.setVisibility(VISIBLE);
        mLeftSubjectTextView.setText(text);
    }

    public void setRightTextViewVisible(int visible) {
        mRightTextView.setVisibility(visible);
    }

    public void setRightArrowVisible(int visible) {
        mRightArrow.setVisibility(visible);
    }

    public void setRightText(String text) {
        mRightTextView.setVisibility(VISIBLE);
        mRightTextView.setText(text);
    }

    public void setOnMasterItemClickListener(OnMasterItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnMasterItemClickListener {
        public void onMasterItemClick(View itemOrTextView);
    }
}
