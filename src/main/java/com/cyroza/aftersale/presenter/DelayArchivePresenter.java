/*
 * A presenter that submits delay requests. It first uploads local photos on a PhotoWorkThread,
 * then sends the resulting URLs to DelayArchiveModel, and it also loads the main order message.
 * Both commit methods follow the same order of calls: show progress, upload photos, join their
 * URLs, call the model, then report to the view on the main thread. Progress is hidden on every
 * exit path: when the model request terminates, or inside the posted failure handler.
 */
package com.cyroza.aftersale.presenter;

import android.os.Handler;
import android.os.Looper;

import com.cyroza.aftersale.bean.Photo;
import com.cyroza.aftersale.iviewcall.IDelayArchiveView;
import com.cyroza.aftersale.model.DelayArchiveModel;
import com.cyroza.aftersale.model.PhotoWorkThread;
import com.cyroza.core.ui.mvpbase.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DelayArchivePresenter extends BasePresenter<DelayArchiveModel, IDelayArchiveView> {


    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * calls the upload callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Progress is hidden on both success and error through doOnTerminate. Errors are reduced to
     * their message for showMainError.
     */
    public void getMainMessage(String orderId) {
        addSubscription(mModel.getMainMessage(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> mView.hideProgress())
                .subscribe(info -> mView.getMainSucess(info),
                        e -> mView.showMainError(e.getMessage())));
    }

    /**
     * 提交延期
     */
    public void commitDelay(String innerCode,
                            String outerCode,
                            String snCode,
                            String imeCode,
                            List<String> paths,
                            String extInsureGoodCode,
                            String insExtOrderId,
                            String receiptRemark,
                            String signWord,
                            String categoryCode,
                            String brandCode,
                            String goodMode) {
        // Progress is shown before the photo upload starts. It is hidden when the commit
        // request terminates or the photo upload fails.
        mView.showProgress();
        // The chain is configured and then start() is called; the callback is set before start so
        // that no result can arrive without a listener.
        PhotoWorkThread.newInstance().addPhotos(paths).setCallback(new PhotoWorkThread.Callback() {
            @Override
            public void onSuccess(ArrayList<Photo> photos) {
                // The uploaded URLs are joined with commas and no trailing separator. For example,
                // three photos with URLs a, b and c give "a,b,c", one photo gives just its URL,
                // and an empty list gives an empty string.
                StringBuilder stringBuilder = new StringBuilder();
                int size = photos.size();
                for (int i = 0 ; i < size ; i ++){
                    stringBuilder.append(photos.get(i).getUrl());
                    if(i != size - 1){
                        stringBuilder.append(",");
                    }
                }
                // The model request is built only after the upload succeeds, so it always carries
                // URLs of photos that were actually uploaded. Its subscription is registered from
                // inside the callback.
                Subscription subscription = mModel.commitDelay(innerCode, outerCode, snCode, imeCode, stringBuilder.toString(), extInsureGoodCode, insExtOrderId, receiptRemark, signWord, categoryCode, brandCode, goodMode)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(() -> mView.hideProgress())
                        .subscribe(s -> mView.commitDelaySuccess(),
                                e -> mView.showError(e.getMessage()));
                addSubscription(subscription);
            }

            @Override
            public void onFailed(Throwable throwable) {
                // The view calls are posted to the main looper because this callback is not moved
                // onto the UI thread by any scheduler. The upload error message is followed by a
                // fixed message on its own line.
                handler.post(() -> {
                    mView.hideProgress();
                    mView.showError(throwable.getMessage() + "\n图片上传失败，请稍后再试");
                });
            }
        }).start();
    }

    /**
     * 服转延 提交延期
     */
    public void commitInstallDelay(String innerCode,
                                   String outerCode,
                                   List<String> paths,
                                   String extInsureGoodCode,
                                   String receiptRemark,
                                   String signWord,
                                   String customerName,
                                   String customerPhone,
                                   String insOrderId) {
        // This works the same way as commitDelay: show progress, upload the photos, then commit.
        // Only the model call and its parameters differ, which include customer name, phone and an
        // insurance order id.
        mView.showProgress();
        PhotoWorkThread.newInstance().addPhotos(paths).setCallback(new PhotoWorkThread.Callback() {
            @Override
            public void onSuccess(ArrayList<Photo> photos) {
                StringBuilder stringBuilder = new StringBuilder();
                int size = photos.size();
                // The same comma join as in commitDelay. For example, two URLs x and y give "x,y".
                for (int i = 0 ; i < size ; i ++){
                    stringBuilder.append(photos.get(i).getUrl());
                    if(i != size - 1){
                        stringBuilder.append(",");
                    }
                }
                Subscription subscription = mModel.commitInstallDelay(innerCode, outerCode, stringBuilder.toString(), extInsureGoodCode, receiptRemark, signWord, customerName, customerPhone, insOrderId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(() -> mView.hideProgress())
                        .subscribe(s -> mView.commitDelaySuccess(),
                                e -> mView.showError(e.getMessage()));
                addSubscription(subscription);
            }

            @Override
            public void onFailed(Throwable throwable) {
                // Hides progress and shows the error on the UI thread, since the upload failure
                // stops the flow before any model request is made.
                handler.post(() -> {
                    mView.hideProgress();
                    mView.showError(throwable.getMessage() + "\n图片上传失败，请稍后再试");
                });
            }
        }).start();
    }
}
