/*
 * Base screen for receipt forms. It binds a shared set of receipt item views, a label view and a
 * three-column photo upload grid, then leaves the layout, scan mode and further setup to
 * subclasses. Subclasses must override getContentView with a layout that holds these ids. The
 * class also receives both the receipt view callbacks and the photo adapter callbacks.
 */
package com.cyroza.aftersale.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.cyroza.aftersale.R;
import com.cyroza.aftersale.iviewcall.IReceiptBaseView;
import com.cyroza.aftersale.presenter.ReceiptBasePresenter;
import com.cyroza.aftersale.ui.adapter.ReceiptRecyclerAdapter;
import com.cyroza.aftersale.ui.view.ReceiptItemView;
import com.cyroza.aftersale.ui.view.divider.GridSpacingItemDecoration;
import com.cyroza.core.utils.helper.UIHelper;

public class ReceiptBaseActivity<T extends ReceiptBasePresenter>extends StatisticsActivity<T> implements
        IReceiptBaseView, ReceiptRecyclerAdapter.IReceiptListener {
    RecyclerView mUploadRecycler;
    ReceiptItemView mInstallMethod;
    ReceiptItemView mInternalCode;
    ReceiptItemView mExternalCode;
    ReceiptItemView mInstallCardCoding;
    View mLableTitle;
    LabelsView mLabelView;

    ReceiptRecyclerAdapter mReceiptRecyclerAdapter;
    ReceiptItemView mPowerVerificationCode;

    protected static final String NORMAL_DIFFICULT="NORMAL_DIFFICULT";
    public static final String ORDER_ID = "older_id";
    /**
     * Read once in onCreate, defaulting to false, before initView runs, so subclasses can rely on
     * it there.
     */
    public static final String INTENT_KEY_MATCHNET_STATE ="is_show_match_net_state";
    protected boolean isShowMatchNetState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        mUploadRecycler = findViewById(R.id.label_receipt_upload_recycler);
        mInstallMethod = findViewById(R.id.receipt_install_method);
        mInternalCode = findViewById(R.id.receipt_internal_code);
        mExternalCode = findViewById(R.id.receipt_external_code);
        mInstallCardCoding = findViewById(R.id.receipt_install_card_coding);
        mLableTitle =findViewById(R.id.information_collection_title);
        mLabelView = findViewById(R.id.information_collection_label_view);
        mPowerVerificationCode = findViewById(R.id.receipt_power_verification_code);
        // isScan is called from onCreate before initView, so an override must not depend on fields
        // that initView sets.
        mReceiptRecyclerAdapter = new ReceiptRecyclerAdapter(this,isScan());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mUploadRecycler.setLayoutManager(gridLayoutManager);
        mUploadRecycler.setAdapter(mReceiptRecyclerAdapter);
        mUploadRecycler.addItemDecoration(new GridSpacingItemDecoration(3, 16, false));
        // With nested scrolling off, the grid scrolls with its parent instead of on its own.
        mUploadRecycler.setNestedScrollingEnabled(false);
        isShowMatchNetState=getIntent().getBooleanExtra(INTENT_KEY_MATCHNET_STATE, false);
        initView();
    }


    /**
     * Adapter callback with the current photo count and the limit; it does nothing in this class.
     */
    @Override
    public void clickToSelectPhoto(int curPictureNum, int maxSelectNum) {

    }

    /**
     * Closes any open progress dialog before showing the error message.
     */
    @Override
    public void onLoadError(String msg) {
        dismissProgressDialog();
        UIHelper.shortToast(msg);
    }

    protected void initView() {

    }

    protected boolean isScan() {
        return false;
    }

    /**
     * The value returned here goes straight to setContentView, so subclasses must return a real
     * layout in place of 0.
     */
    protected int getContentView() {
        return 0;
    }


    protected boolean getIsScan() {
        return false;
    }

}
