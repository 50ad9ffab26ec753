/*
 * Lists orders as cards showing number, state, goods, station, amount, customer and creation time,
 * and tapping a card opens the order's detail screen. Only orders whose state name is RECEIVE get
 * a bottom bar with a cancel button that opens the cancel screen and a collect-payment button that
 * opens the QR payment screen with the order's id, amount and pay type; other orders hide the bar.
 * Strings and colours come from the global context held by AppContextManager.
 */
package com.cyroza.aftersale.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.bean.EOrderInfo;
import com.cyroza.aftersale.helper.EOrderUtil;
import com.cyroza.aftersale.ui.activity.EOrderCancelActivity;
import com.cyroza.aftersale.ui.activity.EOrderDetailActivity;
import com.cyroza.aftersale.ui.activity.EOrderQrCodePayActivity;
import com.cyroza.aftersale.ui.view.OrderItemLayout;
import com.cyroza.core.AppContextManager;
import com.cyroza.core.ui.adapter.AbsRecycleAdapter;

public class EOrderListAdapter extends AbsRecycleAdapter<EOrderInfo, EOrderListAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vw_e_rebate_order_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EOrderInfo info = mData.get(position);
        holder.mOrderNumTv.setText(AppContextManager.gContext.getString(R.string.e_order_num, info.eorderId));
        // The header state text is derived from the state's desc through EOrderUtil, while the
        // pay-type row below shows that desc unchanged.
        holder.mOrderStateTv.setText(EOrderUtil.getState(AppContextManager.gContext, info.orderState.desc));
        holder.mGoodsNameItemView.setContent(R.string.goods_name, info.goodName);
        holder.mPayTypeItemView.setContent(R.string.order_state, info.orderState.desc);
        holder.mDotCodeItemView.setContent(R.string.dot_code, info.stationCode);
        holder.mDotNameItemView.setContent(R.string.station_name, info.stationName);
        // payMoney is divided by 100 as a double, so 2550 shows as "25.5" followed by the fixed
        // suffix and 3000 shows as "30.0".
        holder.mAccountItemView.setContent(R.string.account, String.valueOf(info.payMoney * 1.0 / 100) + "元");
        holder.mNameItemView.setContent(R.string.customer_nam, info.customerName);
        holder.mPhoneItemView.setContent(R.string.customer_tel, info.customerPhone);
        holder.mTimeItemView.setContent(R.string.create_time, info.createTime);

        // Button styles are reset on every bind because the holder may be recycled from another
        // order.
        holder.mLeftBtn.setBackgroundResource(R.drawable.shape_rec_gray_15dp);
        holder.mRightBtn.setBackgroundResource(R.drawable.shape_rec_blue_15dp);
        holder.mLeftBtn.setTextColor(AppContextManager.gContext.getResources().getColor(R.color.black_40));
        holder.mRightBtn.setTextColor(AppContextManager.gContext.getResources().getColor(R.color.colorPrimary));
        holder.mBottomView.setVisibility(View.VISIBLE);

        // The detail screen is launched from the global context, not from the item view's own
        // context.
        holder.itemView.setOnClickListener(v-> EOrderDetailActivity.launch(AppContextManager.gContext, info.eorderId));

        // The check uses orderState.name while the texts above use orderState.desc; orderState
        // must be non-null for both.
        if ("RECEIVE".equals(info.orderState.name)){
            holder.mBottomView.setVisibility(View.VISIBLE);
            holder.mLeftBtn.setVisibility(View.VISIBLE);
            holder.mRightBtn.setVisibility(View.VISIBLE);
            holder.mLeftBtn.setText(R.string.cancel);
            holder.mRightBtn.setText(R.string.receive_money_now);
            holder.mRightBtn.setOnClickListener(v-> {
                // A missing pay type falls back to WECHAT_PAY before the payment screen is opened.
                String payType = info.payType == null ? "WECHAT_PAY" : info.payType.name;
                EOrderQrCodePayActivity.launch(v.getContext(), info.eorderId, info.payMoney, payType);
            });
            holder.mLeftBtn.setOnClickListener(v-> EOrderCancelActivity.launch(v.getContext(), info.eorderId));
        } else {
            holder.mBottomView.setVisibility(View.GONE);
            holder.mLeftBtn.setVisibility(View.GONE);
            holder.mRightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views of one card, looked up once when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mOrderStateTv;
        TextView mOrderNumTv;
        OrderItemLayout mGoodsNameItemView;
        OrderItemLayout mPayTypeItemView;
        OrderItemLayout mDotCodeItemView;
        OrderItemLayout mDotNameItemView;
        OrderItemLayout mAccountItemView;
        OrderItemLayout mNameItemView;
        OrderItemLayout mPhoneItemView;
        OrderItemLayout mTimeItemView;

        TextView mRightBtn;
        TextView mLeftBtn;
        View mBottomView;
        public ViewHolder(View itemView) {
            super(itemView);
            mOrderStateTv = itemView.findViewById(R.id.order_state);
            mOrderNumTv = itemView.findViewById(R.id.order_num);
            mGoodsNameItemView = itemView.findViewById(R.id.item_goods_name);
            mPayTypeItemView = itemView.findViewById(R.id.item_pay_type);
            mDotCodeItemView = itemView.findViewById(R.id.item_dot_code);
            mDotNameItemView = itemView.findViewById(R.id.item_dot_name);
            mAccountItemView = itemView.findViewById(R.id.item_account);
            mNameItemView = itemView.findViewById(R.id.item_name);
            mPhoneItemView = itemView.findViewById(R.id.item_phone);
            mTimeItemView = itemView.findViewById(R.id.item_time);
            mRightBtn = itemView.findViewById(R.id.right_btn);
            mLeftBtn = itemView.findViewById(R.id.left_btn);
            mBottomView = itemView.findViewById(R.id.bottom_view);
        }
    }
}
