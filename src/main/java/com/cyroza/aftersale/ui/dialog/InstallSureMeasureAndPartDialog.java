/*
 * Shows a confirmation dialog that lists measure and part items and reports a tap on the confirm
 * button to an optional listener. onCreateView reads the list from setData and the flag from
 * setShowCompanyAndUser once, when it builds the adapter, so both setters belong before the dialog
 * is shown. The confirm button calls the listener and then dismisses. Cancel and taps on the root
 * view only dismiss.
 */
package com.cyroza.aftersale.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.bean.BaseMeasureAndPart;
import com.cyroza.aftersale.ui.adapter.PartAndMeasureAdapter;
import com.cyroza.core.ui.fragment.BaseDialogFragment;
import com.cyroza.core.utils.helper.ResHelper;

import java.util.ArrayList;
import java.util.List;

public class InstallSureMeasureAndPartDialog extends BaseDialogFragment {

    RecyclerView mRecycler;
    TextView mCancel;
    TextView mSure;

    /**
     * setData refills this same list instance, so the list handed to the adapter in onCreateView
     * is always this object.
     */
    private List<BaseMeasureAndPart> mSelectData = new ArrayList<>();
    private PartAndMeasureAdapter mAdapter;
    private IInstallSureListener mListener;

    public interface IInstallSureListener {
        void clickNext();
    }

    /**
     * False unless set; it is read only in onCreateView and passed to the adapter's showImg.
     */
    private boolean showCompanyAndUser = false;

    public void setShowCompanyAndUser(boolean showCompanyAndUser) {
        this.showCompanyAndUser = showCompanyAndUser;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_sure_measure_part, container, false);

        mRecycler = (RecyclerView) root.findViewById(R.id.recycler);
        mCancel = (TextView) root.findViewById(R.id.cancel);
        mSure = (TextView) root.findViewById(R.id.sure);

        root.setOnClickListener(v -> dismissAllowingStateLoss());
        // The listener is optional, and the dialog closes whether or not one is set;
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host's
        // state has been saved.
        mSure.setOnClickListener(V -> {
            if (mListener != null) {
                mListener.clickNext();
            }
            dismissAllowingStateLoss();
        });
        mCancel.setOnClickListener(v -> dismissAllowingStateLoss());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecycler.setLayoutManager(mLayoutManager);
        mAdapter = new PartAndMeasureAdapter();
        mAdapter.showImg(showCompanyAndUser);
        mRecycler.setAdapter(mAdapter);
        mAdapter.setData(mSelectData);
        mAdapter.notifyDataSetChanged();
        return root;
    }

    /**
     * Replaces the contents instead of appending to them, so calling it twice keeps only the
     * second list; a null list throws from addAll.
     */
    public void setData(List<BaseMeasureAndPart> list) {
        mSelectData.clear();
        mSelectData.addAll(list);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width is 60 less than the screen width ResHelper reports, so 1080 gives 1020; the
        // height keeps the window's current value.
        int screenWidth = ResHelper.getScreenWidth() - 60;
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(screenWidth, getDialog().getWindow().getAttributes().height);
        }
    }

    public void setListener(IInstallSureListener listener) {
        mListener = listener;
    }
}
