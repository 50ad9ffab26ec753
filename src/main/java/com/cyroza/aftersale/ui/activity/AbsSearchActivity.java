/*
 * Base for list search screens: initView binds the shared views and wires two ways to run the
 * abstract search, plus pull-up paging through loadMore. Pressing the keyboard's search action
 * searches at once behind a progress dialog. Typing searches once the text has stayed unchanged
 * for 600 ms, behind an in-layout progress view. Subclasses implement search and loadMore and must
 * call initView after setting a layout that contains these view IDs, because every field is null
 * until then.
 */
package com.cyroza.aftersale.ui.activity;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.cyroza.aftersale.R;
import com.cyroza.core.ui.mvpbase.BasePresenter;
import com.cyroza.core.ui.widget.ClearEditText;
import com.cyroza.core.ui.widget.SwipeRefresh;
import com.cyroza.core.ui.widget.SwipeRefreshLayout;
import com.cyroza.core.utils.Logger;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * describe: 抽象订单搜索页面
 */

public abstract class AbsSearchActivity<TPresenter extends BasePresenter> extends StatisticsActivity<TPresenter> {
    SwipeRefreshLayout mSwipeRefreshLayout;
    View mProgressView;
    View mContentView;
    RecyclerView mRecyclerView;
    ClearEditText mClearEditText;
    private InputMethodManager mInputMethodManager;
    
    protected void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swr);
        mProgressView = findViewById(R.id.vw_progress);
        mContentView = findViewById(R.id.content);
        mRecyclerView = (RecyclerView) findViewById(R.id.rcv);
        mClearEditText = (ClearEditText) findViewById(R.id.et_clear);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mClearEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        mClearEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = mClearEditText.getText().toString();
                showProgressDialog(R.string.searching_pls_wait);
                search(keyword);
                // Returning true consumes the search action so the IME does not handle it further;
                // other actions return false and keep their default behaviour.
                return true;
            }
            return false;
        });

        //600ms输入间隔
        addSubscription(RxTextView.textChanges(mClearEditText)
                .debounce(600, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(keyword -> {
                    // RxBinding's textChanges emits the current text on subscribe, so 600 ms after
                    // initView a search also runs with the field's initial text. Debounce delivers
                    // on a background scheduler, which is why observeOn moves work to the main
                    // thread before views are touched.
                    showSearchProgressView();
                    search(keyword);
                }, Logger::e));

        mRecyclerView.setOnTouchListener((v, event) -> {
            hideSoftInput();
            // Returning false leaves the touch unconsumed, so the list still scrolls while the
            // keyboard is hidden.
            return false;
        });

        mSwipeRefreshLayout.setMode(SwipeRefresh.Mode.PULL_FROM_END);
        mSwipeRefreshLayout.setOnPullUpRefreshListener(this::loadMore);
    }

    protected void showSearchProgressView() {
        mProgressView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
    }

    protected void closeProgressView() {
        mProgressView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
    }

    public void hideSoftInput() {
        mInputMethodManager.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);
    }

    protected abstract void search(String key);

    protected abstract void loadMore();
}
