/*
 * Shows a list of methods as single-choice radio rows and remembers the chosen MethodInfo.
 * Checking a row stores the item tagged on its button and rebinds all rows, so only the row whose
 * item equals the choice stays checked. Callers can read or preset the choice.
 */
package com.cyroza.aftersale.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.bean.MethodInfo;
import com.cyroza.core.ui.adapter.AbsRecycleAdapter;

public class MethodRecyclerAdapter extends AbsRecycleAdapter<MethodInfo, MethodRecyclerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Matched with equals, so a preset object counts as chosen when it equals a list item.
     */
    private MethodInfo mSelectMethod = null;

    public MethodRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MethodRecyclerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_method_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MethodInfo methodInfo = mData.get(position);
        holder.mTextView.setText(methodInfo.desc);
        // Detaching the listener first keeps the setChecked calls below from firing the previous
        // bind's listener and changing the choice.
        holder.mRadioButton.setOnCheckedChangeListener(null);
        if(methodInfo.equals(mSelectMethod)) {
            holder.mRadioButton.setChecked(true);
        } else {
            holder.mRadioButton.setChecked(false);
        }

        holder.mRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                // the tag holds the item currently bound to this button
                mSelectMethod = (MethodInfo) buttonView.getTag();
                notifyDataSetChanged();
            }
        });

        // Set on each bind so a recycled button reports its current item.
        holder.mRadioButton.setTag(methodInfo);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        RadioButton mRadioButton;
        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.method_text);
            mRadioButton = (RadioButton) itemView.findViewById(R.id.method_radio);
        }
    }

    public MethodInfo getSelectMethod() {
        return mSelectMethod;
    }

    public void setSelectMethod(MethodInfo methodInfo) {
        // Does not rebind rows; the new choice shows only after the next bind.
        mSelectMethod = methodInfo;
    }
}
