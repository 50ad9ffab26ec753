/*
 * Uploads a batch of photos one after another on a background thread. Each photo is decoded to a
 * bitmap bounded by 600 by 600 and sent with its watermark text. Callers queue items with addPhoto
 * or addPhotos, set the callback and then start the thread. run drains the queue with a
 * non-blocking poll, collects each returned Photo and passes the whole list to onSuccess once the
 * queue is empty. With a callback set, the first failure goes to onFailed instead and ends the
 * loop, so at most one of the two callbacks is called.
 */
package com.cyroza.aftersale.model;

import android.graphics.Bitmap;

import com.cyroza.aftersale.bean.Photo;
import com.cyroza.aftersale.bean.WatermarkBean;
import com.cyroza.core.utils.BitmapUtil;
import com.cyroza.core.utils.Logger;
import com.cyroza.core.utils.ValidateUtil;
import com.cyroza.core.utils.helper.UIHelper;
import com.fennotix.volley.core.exception.NetworkError;
import com.fennotix.volley.core.network.NetworkExecutor;
import com.fennotix.volley.core.request.HttpGsonRequest;
import com.fennotix.volley.core.request.Request;
import com.fennotix.volley.core.request.RequestBuilder;
import com.fennotix.volley.core.response.HttpResponse;
import com.fennotix.volley.core.stack.HttpUrlStack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * <p>
 * 压缩图片并带水印文字上传的线程
 */

public class PhotoWatermarkAndUploadThread extends Thread {

    /**
     * run polls this queue without waiting, which is why items must be queued before start;
     * anything added after the queue has been drained is never uploaded.
     */
    private BlockingQueue<WatermarkBean> mQueue = new LinkedBlockingQueue();
    private boolean isFinish = false;
    private Callback mCallBack;
    private NetworkExecutor mNetwork;


    public PhotoWatermarkAndUploadThread() {
        // Each thread owns its own executor over an HttpUrlStack, so uploads run synchronously on
        // this thread rather than through the shared request pool.
        HttpUrlStack stack = new HttpUrlStack();
        mNetwork = new NetworkExecutor(stack);
    }

    public static PhotoWatermarkAndUploadThread newInstance() {
        return new PhotoWatermarkAndUploadThread();
    }

    /**
     * 需要在线程开启前添加
     *
     * @param bean 图片
     * @return instance
     */
    public PhotoWatermarkAndUploadThread addPhoto(WatermarkBean bean) {
        mQueue.offer(bean);
        return this;
    }

    /**
     * 需要在线程开启前添加
     *
     * @param strings 图片
     * @return instance
     */
    public PhotoWatermarkAndUploadThread addPhotos(List<WatermarkBean> strings) {
        // An empty or invalid list only shows a toast and queues nothing; if nothing else was
        // queued, run then reports onSuccess with an empty list.
        if (!ValidateUtil.isValidate(strings)) {
            UIHelper.shortToast("数据为空，请重新选择");
            return this;
        }
        for (WatermarkBean bean : strings) {
            mQueue.offer(bean);
        }
        return this;
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     * @return instance
     */
    public PhotoWatermarkAndUploadThread setCallback(Callback callback) {
        mCallBack = callback;
        return this;
    }

    @Override
    public void run() {
        ArrayList<Photo> list = new ArrayList<>();
        while (!isFinish) {
            // A null result means the batch is done, so the collected photos are delivered and the
            // loop ends.
            WatermarkBean bean = mQueue.poll();
            if (bean == null) {
                isFinish = true;
                if (mCallBack != null) {
                    mCallBack.onSuccess(list);
                }
                continue;
            }

            try {
                Bitmap bitmap = BitmapUtil.decodeBitmap(bean.getPath(), 600, 600);
                String text = bean.getAllText();
                HttpGsonRequest request = RequestBuilder.create(Photo.class)
                        .requestMethod(Request.Method.POST)
                        .url("https://service.example/app/shark/file/appUploadimg")
                        .put("img", bitmap)
                        .put("logoText", text)
                        .build();
                HttpResponse response = request.parseNetworkResponse(mNetwork.performRequest(request));
                // Statuses 200 and 0 both count as success; any other status becomes a
                // NetworkError carrying the server's message and code.
                if (!"200".equals(response.status) && !"0".equals(response.status)) {
                    //处理错误
                    NetworkError errorStatus = new NetworkError();
                    errorStatus.setMessage(response.getMessage());
                    errorStatus.setErrorCode(response.status);
                    // A rejected upload ends the loop only when a callback is set; without one the
                    // item is logged and skipped, and the next item is tried.
                    if (mCallBack != null) {
                        isFinish = true;
                        mCallBack.onFailed(errorStatus);
                    }
                    Logger.e(errorStatus);
                    continue;
                }
                list.add((Photo) response.getData());
            } catch (Exception e) {
                isFinish = true;
                if (mCallBack != null) {
                    mCallBack.onFailed(e);
                }
                Logger.e(e);
                e.printStackTrace();
            }
        }
        Logger.e("结束传图");
    }


    public interface Callback {
        void onSuccess(ArrayList<Photo> list);

        void onFailed(Throwable e);
    }
}
