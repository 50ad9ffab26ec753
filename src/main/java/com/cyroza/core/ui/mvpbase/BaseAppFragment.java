/*
 * Field initializers run after BaseFragment's constructor, so mPresenter receives the view model
 * already created there; onDestroy releases the presenter first.
 */
package com.cyroza.core.ui.mvpbase;

import com.cyroza.core.ui.fragment.BaseFragment;

/**
 * MVP 的 Fragment 基类：按泛型参数创建 Presenter（即 BaseFragment 的 mViewModel）
 */
public abstract class BaseAppFragment<P extends BasePresenter> extends BaseFragment<P> {

    protected P mPresenter = mViewModel;

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
