/*
 * Base fragment that builds its view model from its first type argument, lets subclasses supply
 * and set up a view, can wrap that view in a BaseLayout state container, and runs onLazyLoad once
 * per view. onActivityCreated and setUserVisibleHint both call lazyLoad, which fires only when the
 * view exists and the fragment is marked visible; onDestroyView resets both flags so a recreated
 * view loads again. The loading dialog, Rx subscriptions and the RxBusManager registration are
 * released in onDestroy.
 */
package com.cyroza.core.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.cyroza.core.R;
import com.cyroza.core.data.manager.RxBusManager;
import com.cyroza.core.ui.widget.BaseLayout;
import com.cyroza.core.ui.widget.LoadingDialog;
import com.cyroza.core.utils.GenericUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment 基类：懒加载、状态布局、加载框、Rx 订阅管理；mViewModel 按泛型参数创建
 */
public abstract class BaseFragment<VM> extends Fragment {

    protected VM mViewModel;
    protected Context mContext;
    /**
     * 当前视图是否已经执行过 onLazyLoad
     */
    protected boolean mIsInitialized;

    private boolean mIsViewCreated;
    private BaseLayout mBaseLayout;
    private LoadingDialog mProgressDialog;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public BaseFragment() {
        // mViewModel is assigned in the constructor, before onAttach and every other lifecycle
        // callback.
        mViewModel = GenericUtil.newTypeArgument(this, BaseFragment.class, 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        // initView runs on the view from createView before it is wrapped.
        initView(view);
        if (hasBaseLayout()) {
            // The wrapper starts on its progress view, so a subclass returning true from
            // hasBaseLayout must call showContentView, showEmptyView or showErrorView to reveal
            // anything else.
            mBaseLayout = getLayoutBuilder().build(view, getProgressBg(), v -> onClickEmpty(), v -> onClickRetry());
            return mBaseLayout;
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIsViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        // setUserVisibleHint can run before the view exists, and onActivityCreated can run while
        // the fragment is hidden; whichever of the two comes last triggers the load. The visible
        // hint defaults to true, so a fragment that is never given a hint loads in
        // onActivityCreated.
        if (mIsViewCreated && getUserVisibleHint() && !mIsInitialized) {
            mIsInitialized = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        mIsViewCreated = false;
        mIsInitialized = false;
        // Dropping the wrapper turns the show*View methods into no-ops until a new view is
        // created.
        mBaseLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        // Once unsubscribed, the composite also unsubscribes any subscription added later, so
        // addSubscription after onDestroy does not keep work alive.
        mSubscriptions.unsubscribe();
        RxBusManager.unregister(this);
        super.onDestroy();
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void initView(View root) {
    }

    /**
     * 第一次对用户可见且视图已创建时调用一次
     */
    protected void onLazyLoad() {
    }

    protected boolean hasBaseLayout() {
        return false;
    }

    /**
     * A colour resource id that BaseLayout uses as the progress view background; returning 0 keeps
     * the inflated background.
     */
    protected int getProgressBg() {
        return R.color.core_bg;
    }

    protected BaseLayout.Builder getLayoutBuilder() {
        return new BaseLayout.Builder(getContext());
    }

    public void onClickEmpty() {
    }

    public void onClickRetry() {
    }

    public void showProgressView() {
        if (mBaseLayout != null) {
            mBaseLayout.showProgressView();
        }
    }

    public void showContentView() {
        if (mBaseLayout != null) {
            mBaseLayout.showContentView();
        }
    }

    public void showEmptyView() {
        if (mBaseLayout != null) {
            mBaseLayout.showEmptyView();
        }
    }

    public void showErrorView() {
        if (mBaseLayout != null) {
            mBaseLayout.showErrorView();
        }
    }

    public void showProgressDialog(@StringRes int resId) {
        // Only one loading dialog exists at a time; any earlier one is dismissed first.
        dismissProgressDialog();
        mProgressDialog = new LoadingDialog(getActivity(), getString(resId));
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    public void addSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }
}
