/*
 * Confirmation dialog for grabbing an order. onCreate fills the layout's text views from the
 * OrderInfoItem. Cancel just closes the dialog; confirm closes it and then hands the same item to
 * the listener, if one is set.
 */
package com.cyroza.aftersale.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.bean.OrderInfoItem;

/**
 * 抢单确认弹窗
 */
public class GrabOrderDialog extends Dialog {

    public interface OnGrabListener {
        void onGrab(OrderInfoItem item);
    }

    private final OrderInfoItem mItem;
    /**
     * Optional, and read at click time, so it can be set any time before the confirm button is
     * pressed.
     */
    private OnGrabListener mListener;

    public GrabOrderDialog(Context context, OrderInfoItem item) {
        super(context);
        mItem = item;
    }

    public void setOnGrabListener(OnGrabListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Booking time is shown as the day, the start time, a tilde and the end time, joined from
        // three item fields.
        setContentView(R.layout.dialog_grab_order);
        ((TextView) findViewById(R.id.grab_order_id)).setText(mItem.insOrderId);
        ((TextView) findViewById(R.id.grab_good_name)).setText(mItem.goodName);
        ((TextView) findViewById(R.id.grab_address)).setText(mItem.customerAddr);
        ((TextView) findViewById(R.id.grab_book_time)).setText(
                String.format("%s %s~%s", mItem.bookDayStart, mItem.bookTimeStart, mItem.bookTimeEnd));
        findViewById(R.id.grab_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.grab_sure).setOnClickListener(v -> {
            // The dialog closes first, so it is gone whether or not a listener is set.
            dismiss();
            if (mListener != null) {
                mListener.onGrab(mItem);
            }
        });
    }
}
