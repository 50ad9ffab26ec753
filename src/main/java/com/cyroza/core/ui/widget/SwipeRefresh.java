/*
 * Turns a vertical drag past a threshold on the first child into a refresh (pulling down from the
 * top) or a pull-up load (pulling up from the bottom), and shows a spinner in the matching header
 * or footer. onInterceptTouchEvent locks a drag direction once movement exceeds the touch slop and
 * canPull allows it, taking the gesture from the child. onTouchEvent then fires the listener on
 * release if the drag went far enough. The refreshing flags block new pulls until the caller
 * clears them with setRefreshing(false) or setPullUpRefreshing(false).
 */
package com.cyroza.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cyroza.core.R;

/**
 * 下拉刷新 / 上拉加载容器：包裹一个可滚动的子 View，拖动超过阈值后回调监听
 */
public class SwipeRefresh extends FrameLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH, DISABLED
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnPullUpRefreshListener {
        void onPullUpRefresh();
    }

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener mOnRefreshListener;
    private OnPullUpRefreshListener mOnPullUpRefreshListener;
    private boolean mRefreshing;
    private boolean mPullUpRefreshing;

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    /**
     * 0 while no pull is locked, 1 for a pull downward from the top, -1 for a pull upward from the
     * bottom.
     */
    private int mDragDirection;
    private View mHeaderView;
    private View mFooterView;

    public SwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = getResources().getDimensionPixelSize(R.dimen.core_refresh_trigger);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only after inflation from XML, so the spinners are added after the layout's own
        // children; a container built in code keeps them null, which setRefreshing and
        // setPullUpRefreshing tolerate.
        int size = getResources().getDimensionPixelSize(R.dimen.core_refresh_indicator);
        mHeaderView = new MaterialDesignProgressBar(getContext());
        mFooterView = new MaterialDesignProgressBar(getContext());
        addView(mHeaderView, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(mFooterView, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mHeaderView.setVisibility(GONE);
        mFooterView.setVisibility(GONE);
    }

    private View getTarget() {
        // Child 0 is the first child from the layout, because the spinners are appended after it.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPull(int direction) {
        View target = getTarget();
        if (!isEnabled() || target == null || mRefreshing || mPullUpRefreshing) {
            return false;
        }
        if (direction > 0) {
            // canScrollVertically(-1) being false means the target is already at its top, so
            // pulling down cannot be a normal scroll.
            return (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH) && !target.canScrollVertically(-1);
        }
        // Mode.DISABLED matches neither branch, so it never allows a pull.
        return (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH) && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDragDirection == 0 && Math.abs(dy) > mTouchSlop && canPull(dy > 0 ? 1 : -1)) {
                    mDragDirection = dy > 0 ? 1 : -1;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, which receives a cancel;
        // later events go to onTouchEvent with mDownY kept from the down event.
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDragDirection == 0 && Math.abs(dy) > mTouchSlop && canPull(dy > 0 ? 1 : -1)) {
                    mDragDirection = dy > 0 ? 1 : -1;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Projects the drag onto the locked direction; with a 120px trigger distance, a
                // down at 100 and an up at 260 after a downward lock give 160 and refresh, while
                // an up at 150 gives 50 and does nothing.
                float distance = (ev.getY() - mDownY) * mDragDirection;
                int direction = mDragDirection;
                mDragDirection = 0;
                if (direction != 0 && distance > mTriggerDistance) {
                    if (direction > 0) {
                        // The flag is set before the listener runs, so canPull already refuses new
                        // pulls while the listener starts its work.
                        setRefreshing(true);
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh();
                        }
                    } else {
                        setPullUpRefreshing(true);
                        if (mOnPullUpRefreshListener != null) {
                            mOnPullUpRefreshListener.onPullUpRefresh();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    public boolean isPullUpRefreshing() {
        return mPullUpRefreshing;
    }

    public void setPullUpRefreshing(boolean refreshing) {
        mPullUpRefreshing = refreshing;
        if (mFooterView != null) {
            mFooterView.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    public OnRefreshListener getOnRefreshListener() {
        return mOnRefreshListener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public OnPullUpRefreshListener getOnPullUpRefreshListener() {
        return mOnPullUpRefreshListener;
    }

    public void setOnPullUpRefreshListener(OnPullUpRefreshListener listener) {
        mOnPullUpRefreshListener = listener;
    }
}
