/*
 * Shows a list of reasons, each with a title and a selection icon, and keeps a single choice as
 * the chosen reason's id. Tapping an icon records that id, rebinds every row so only the matching
 * row shows the selected image, and tells the registered listener whether id 0 was picked. Callers
 * read the choice through getSelect.
 */
package com.cyroza.aftersale.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.bean.CancelBean;
import com.cyroza.core.ui.adapter.AbsRecycleAdapter;

public class DelayDenyReasonAdapter extends AbsRecycleAdapter<CancelBean, DelayDenyReasonAdapter.ViewHolder> {
    /**
     * Id of the chosen reason, not its position; it stays -1 until an icon is tapped, so getSelect
     * returns -1 when nothing was picked.
     */
    private int mSelectItem = -1;

    public interface OperationListener {
        void showOtherReason(boolean is);
    }

    private OperationListener mOrderOperationListener;

    public void setOperationListener(OperationListener listener) {
        this.mOrderOperationListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_delay_reason_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CancelBean cancelBean = mData.get(position);
        holder.mTitle.setText(cancelBean.name);
        if(cancelBean.id == mSelectItem) {
            holder.mSelect.setImageResource(R.drawable.ic_selected);
        }else {
            holder.mSelect.setImageResource(R.drawable.ic_unselected);
        }
        // Only the icon takes taps; notifyDataSetChanged rebinds all rows so the previously
        // selected icon switches back to the unselected image.
        holder.mSelect.setOnClickListener(v -> {
            mSelectItem = cancelBean.id;
            notifyDataSetChanged();
            // id 0 stands for the "other" reason, which needs extra input
            mOrderOperationListener.showOtherReason(cancelBean.id == 0);
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        ImageView mSelect;
        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(com.cyroza.core.R.id.title);
            mSelect = (ImageView) itemView.findViewById(R.id.select);
        }
    }

    public int getSelect() {
        return mSelectItem;
    }
}
