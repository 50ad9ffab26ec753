/*
 * Holds adapter rows in one owned ArrayList that setData and addData fill by copying elements,
 * while getItem and getItemCount read from it; clear is the only method here that notifies
 * RecyclerView itself.
 */
package com.cyroza.core.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据的 RecyclerView.Adapter 基类；setData/addData 后由调用方 notify，clear 自行刷新
 */
public abstract class AbsRecycleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mData = new ArrayList<>();

    /**
     * 替换数据，null 视为空列表
     */
    public void setData(List<T> data) {
        // Passing the adapter's own list back would be emptied by the clear below before it could
        // be copied, so that case leaves the rows unchanged.
        if (data == mData) {
            return;
        }
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * 追加数据，null 不追加
     */
    public void addData(List<T> data) {
        if (data != null && data != mData) {
            mData.addAll(data);
        }
    }

    public void addData(T item) {
        mData.add(item);
    }

    /**
     * 清空数据并刷新列表，不留下可点的旧行
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
