/*
 * Lays its children out as equal square cells in rows of mColumns, with mSpacing between cells.
 * setData copies the list and rebuilds every child through onCreateItemView and onBindItemView.
 * onMeasure derives the cell size from the available width, and onLayout places each child by its
 * index.
 */
package com.cyroza.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 方形格子网格（默认 3 列），每个数据一个格子；子类负责把数据绑定到格子
 */
public abstract class AbsGridLayout<T> extends ViewGroup {

    public interface OnGridItemClickListener<T> {
        void onImageClick(int position, View view, T t);
    }

    protected List<T> mData = new ArrayList<>();
    protected int mColumns = 3;
    protected int mSpacing;
    private OnGridItemClickListener<T> mClickListener;

    public AbsGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp converted to pixels, e.g. 24px at density 3.
        mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setClickListener(OnGridItemClickListener<T> listener) {
        mClickListener = listener;
    }

    public void setData(List<T> data) {
        mData = data != null ? new ArrayList<>(data) : new ArrayList<>();
        removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            final int position = i;
            final T item = mData.get(i);
            View view = onCreateItemView();
            onBindItemView(view, position, item);
            // position and item are captured per cell, but the listener is read at click time, so
            // setClickListener may be called before or after setData.
            view.setOnClickListener(v -> {
                if (mClickListener != null) {
                    mClickListener.onImageClick(position, v, item);
                }
            });
            addView(view);
        }
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * 创建一个格子，默认是居中裁剪的 ImageView
     */
    protected View onCreateItemView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    protected abstract void onBindItemView(View itemView, int position, T item);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width left after padding and the gaps between columns is split evenly and clamped at
        // 0; e.g. 1080px wide, no padding, 24px spacing and 3 columns give (1080 - 48) / 3 =
        // 344px.
        int cell = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - (mColumns - 1) * mSpacing) / mColumns);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Ceiling division: 7 children in 3 columns give 3 rows, so the height is 3 * 344 + 2 * 24
        // = 1080 plus padding, which resolveSize then reconciles with the parent's spec.
        int rows = (getChildCount() + mColumns - 1) / mColumns;
        int height = rows * cell + Math.max(0, rows - 1) * mSpacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = child.getMeasuredWidth();
            // Index 4 with 3 columns lands in column 1, row 1.
            int left = getPaddingLeft() + (i % mColumns) * (cell + mSpacing);
            int top = getPaddingTop() + (i / mColumns) * (cell + mSpacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
