/*
 * Shows a paged list of orders for one order state and gets its data from the EOrderModel view
 * model. newInstance stores the state and a tab index in the arguments, and initView reads both
 * back. A pull-down refresh clears the adapter and reloads it, and a pull-up appends the next
 * page. Each load resets both refresh indicators when it ends. An "order_refresh" bus event whose
 * Integer equals this fragment's index forces a refresh. onNext and onError choose between the
 * empty, error and content views from the adapter's row count.
 */
package com.cyroza.aftersale.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.bean.EOrderInfo;
import com.cyroza.aftersale.model.EOrderModel;
import com.cyroza.aftersale.ui.adapter.EOrderListAdapter;
import com.cyroza.aftersale.ui.view.divider.LinearLayoutManagerDivider;
import com.cyroza.core.data.manager.RxBusManager;
import com.cyroza.core.ui.fragment.BaseFragment;
import com.cyroza.core.ui.widget.SwipeRefresh;
import com.cyroza.core.ui.widget.SwipeRefreshLayout;
import com.cyroza.core.utils.PixelUtil;
import com.cyroza.core.utils.helper.UIHelper;
import com.fennotix.volley.utils.NetworkUtil;

import java.util.List;

public class EOrderListFragment extends BaseFragment<EOrderModel> {

    private static final String PARAMS_INDEX = "current_index";
    private static final String KEY_PARAMS = "order_state";
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private EOrderListAdapter mAdapter;
    /**
     * Matched against "order_refresh" payloads so that a poster can reload one list instance and
     * leave the others alone.
     */
    private int mCurrentIndex;

    public static EOrderListFragment newInstance(String orderState, int order) {
        EOrderListFragment fragment = new EOrderListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PARAMS, orderState);
        args.putInt(PARAMS_INDEX, order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_order_list, container, false);
    }

    @Override
    public void initView(View root) {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh);
        // getArguments() is non-null only when the fragment came from newInstance; otherwise this
        // line throws.
        mCurrentIndex = getArguments().getInt(PARAMS_INDEX);
        mViewModel.setOrderState(getArguments().getString(KEY_PARAMS));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new LinearLayoutManagerDivider(0, 0, 0, (int) PixelUtil.dp2px(10)));
        mAdapter = new EOrderListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // BOTH turns on pull-down, which calls refresh, and pull-up, which calls loadMore.
        mSwipeRefreshLayout.setMode(SwipeRefresh.Mode.BOTH);
        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);
        mSwipeRefreshLayout.setOnPullUpRefreshListener(this::loadMore);

        // The Integer is unboxed for the comparison, so posting 2 reloads only the fragment
        // created with order 2. The spinner is switched on first so that a reload from code is
        // visible; doOnTerminate in refresh switches it off again.
        RxBusManager.register(this, "order_refresh", Integer.class).subscribe((n) -> {
            if (n == mCurrentIndex) {
                mSwipeRefreshLayout.setRefreshing(true);
                refresh();
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        refresh();
    }

    @Override
    public void onClickRetry() {
        // With a connection it shows the progress view and reloads; without one it only shows a
        // toast, and the error view stays.
        if (NetworkUtil.isConnected(getContext())) {
            showProgressView();
            refresh();
        } else {
            UIHelper.shortToast(R.string.network_error);
        }
    }


    @Override
    public void onClickEmpty() {
        if (NetworkUtil.isConnected(getContext())) {
            showProgressView();
            refresh();
        } else {
            UIHelper.shortToast(R.string.network_error);
        }
    }


    /**
     * onNext always appends, so new results replace the old rows only because the callback given
     * to the model clears the adapter.
     */
    private void refresh() {
        addSubscription(mViewModel.refresh(() -> {
            mAdapter.clear();
        }).doOnTerminate(() -> {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setPullUpRefreshing(false);
        }).subscribe((orders -> {
            onNext(orders);
        }), throwable -> {
            onError(throwable);
        }));
    }

    /**
     * Nothing is cleared here, so the next page's rows are appended after the existing ones.
     */
    private void loadMore() {
        addSubscription(mViewModel.loadMore().doOnTerminate(() -> {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setPullUpRefreshing(false);
        }).subscribe(orders -> {
            onNext(orders);
        }, this::onError));
    }


    /**
     * An empty page after rows already exist keeps the content view; the empty view shows only
     * when the adapter holds no rows at all.
     */
    private void onNext(List<EOrderInfo> list) {
        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getItemCount() <= 0) {
            showEmptyView();
        } else {
            showContentView();
        }
    }

    /**
     * If rows are already shown, a failure only shows a toast and keeps them; with no rows, the
     * full error view appears, and its retry goes to onClickRetry.
     */
    private void onError(Throwable throwable) {
        if (mAdapter.getItemCount() <= 0) {
            showErrorView();
        } else {
            UIHelper.shortToast(R.string.network_error);
        }
    }


    @Override
    protected int getProgressBg() {
        return R.color.bg_main;
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }
}
