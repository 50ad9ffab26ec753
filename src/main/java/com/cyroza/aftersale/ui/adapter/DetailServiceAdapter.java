/*
 * Binds each measure entry of an order detail to a row with its name, code, price and count,
 * converting the stored amount into a display price.
 */
package com.cyroza.aftersale.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.bean.EOrderDetail;
import com.cyroza.core.ui.adapter.AbsRecycleAdapter;
import com.vilyever.resource.Resource;

public class DetailServiceAdapter extends AbsRecycleAdapter<EOrderDetail.EorderMeasureListBean, DetailServiceAdapter.ViewHolder> {


    @Override
    public DetailServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_order_detail_service, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailServiceAdapter.ViewHolder holder, int position) {
        EOrderDetail.EorderMeasureListBean measureListBean = mData.get(position);

        holder.mMeasureName.setText(measureListBean.measureName);
        holder.mMeasureCode.setText(measureListBean.measureCode);
        // measureMoney is divided by 100 as a double and turned into a string before formatting,
        // so 1999 gives "19.99" and 1000 gives "10.0"; that string is passed into rmb_format.
        holder.mMeasurePrice.setText(Resource.getString(R.string.rmb_format, measureListBean.measureMoney * 1.0/100 + ""));

        // Appending "" turns the number into text; passing the int straight to setText would be
        // read as a string resource id.
        holder.mMeasureNum.setText(measureListBean.measureNum + "");
        // The count row is made visible on every bind, whatever the layout's default is.
        holder.mMeasureNumContainer.setVisibility(View.VISIBLE);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mMeasureName;
        TextView mMeasureCode;
        TextView mMeasurePrice;
        TextView mMeasureNum;
        View mMeasureNumContainer;
        public ViewHolder(View itemView) {
            super(itemView);
            mMeasureName = itemView.findViewById(R.id.tv_measures_name);
            mMeasureCode = itemView.findViewById(R.id.tv_measures_no);
            mMeasurePrice = itemView.findViewById(R.id.tv_measures_price);
            mMeasureNum = itemView.findViewById(R.id.tv_measures_num);
            mMeasureNumContainer = itemView.findViewById(R.id.vw_measure_num);
        }
    }
}
