/*
 * Exposes the object BaseActivity holds in mViewModel as mPresenter once super.onCreate returns,
 * and calls the presenter's onDestroy before the activity's own teardown.
 */
package com.cyroza.core.ui.mvpbase;

import android.os.Bundle;

import com.cyroza.core.ui.BaseActivity;

/**
 * MVP 的 Activity 基类：按泛型参数创建 Presenter（即 BaseActivity 的 mViewModel）
 */
public class BaseAppActivity<P extends BasePresenter> extends BaseActivity<P> {

    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = mViewModel;
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
