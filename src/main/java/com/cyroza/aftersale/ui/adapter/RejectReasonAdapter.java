/*
 * Lists RejectReason items with a tick on the one the user last tapped. getReason returns that
 * reason's text to the caller.
 */
package com.cyroza.aftersale.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.bean.RejectReason;
import com.cyroza.core.ui.adapter.AbsRecycleAdapter;

/**
 * 单选的客户拒绝原因列表
 */
public class RejectReasonAdapter extends AbsRecycleAdapter<RejectReason, RejectReasonAdapter.ViewHolder> {
    /**
     * Tracked by object reference, not by index or value. After new data objects are set, no row
     * shows the old choice, though getReason still returns it.
     */
    private RejectReason mSelect;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_delay_reason_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RejectReason reason = mData.get(position);
        holder.mTitle.setText(reason.reason);
        // Compares by identity, so an equal but different RejectReason instance is shown as
        // unselected.
        holder.mSelect.setImageResource(reason == mSelect ? R.drawable.ic_selected : R.drawable.ic_unselected);
        // Tapping a row selects it, and there is no way to deselect. notifyDataSetChanged rebinds
        // every row so the previous tick clears.
        holder.itemView.setOnClickListener(v -> {
            mSelect = reason;
            notifyDataSetChanged();
        });
    }

    /**
     * 选中的拒绝原因，未选择时为 null
     */
    public String getReason() {
        return mSelect == null ? null : mSelect.reason;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        ImageView mSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            // The title id comes from the core module's R and the select id from this module's R.
            mTitle = (TextView) itemView.findViewById(com.cyroza.core.R.id.title);
            mSelect = (ImageView) itemView.findViewById(R.id.select);
        }
    }
}
