/*
 * Uploads a batch of image files one after another on a background thread, decoding each path to a
 * bitmap bounded by 600 by 600 before posting it. Paths are queued with addPhoto or addPhotos, and
 * a callback is set, before the thread starts. run drains the queue without blocking, collects the
 * returned Photo objects and passes the list to onSuccess when the queue runs out. With a callback
 * set, the first failure goes to onFailed instead and ends the loop.
 */
package com.cyroza.aftersale.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cyroza.aftersale.bean.Photo;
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
 * 压缩图片并上传的线程
 */

public class PhotoWorkThread extends Thread {

    /**
     * run polls this queue without waiting, so paths queued after it has been drained are not
     * uploaded.
     */
    private BlockingQueue<String> mQueue = new LinkedBlockingQueue();
    private boolean isFinish = false;
    private Callback mCallBack;
    private NetworkExecutor mNetwork;

    /**
     * Owns a private executor so each upload runs synchronously on this thread.
     */
    public PhotoWorkThread() {
        HttpUrlStack stack = new HttpUrlStack();
        mNetwork = new NetworkExecutor(stack);
    }

    public static PhotoWorkThread newInstance() {
        return new PhotoWorkThread();
    }

    /**
     * 需要在线程开启前添加
     *
     * @param path 图片路径
     * @return instance
     */
    public PhotoWorkThread addPhoto(String path) {
        mQueue.offer(path);
        return this;
    }

    /**
     * 需要在线程开启前添加
     *
     * @param strings 路径
     * @return instance
     */
    public PhotoWorkThread addPhotos(List<String> strings) {
        // An empty or invalid list only shows a toast and queues nothing.
        if (!ValidateUtil.isValidate(strings)) {
            UIHelper.shortToast("数据为空，请重新选择");
            return this;
        }
        for (String string : strings) {
            mQueue.offer(string);
        }
        return this;
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     * @return instance
     */
    public PhotoWorkThread setCallback(Callback callback) {
        mCallBack = callback;
        return this;
    }

    @Override
    public void run() {
        ArrayList<Photo> list = new ArrayList<>();
        while (!isFinish) {
            String photo = mQueue.poll();
            // An empty path counts the same as an empty queue. With the paths a.jpg, an empty
            // string and b.jpg, only a.jpg is uploaded and onSuccess receives one photo.
            if (TextUtils.isEmpty(photo)) {
                isFinish = true;
                if (mCallBack != null) {
                    mCallBack.onSuccess(list);
                }
                continue;
            }

            try {
                Bitmap bitmap = BitmapUtil.decodeBitmap(photo, 600, 600);
                HttpGsonRequest request = RequestBuilder.create(Photo.class)
                        .requestMethod(Request.Method.POST)
                        .url("https://service.example/app/shark/file/appUploadimg")
                        .put("img", bitmap)
                        .build();
                HttpResponse response = request.parseNetworkResponse(mNetwork.performRequest(request));
                // Statuses 200 and 0 count as success; anything else is wrapped in a NetworkError
                // with the server's message and code.
                if (!"200".equals(response.status) && !"0".equals(response.status)) {
                    //处理错误
                    NetworkError errorStatus = new NetworkError();
                    errorStatus.setMessage(response.getMessage());
                    errorStatus.setErrorCode(response.status);
                    // Without a callback the rejected path is only logged, and the loop moves on
                    // to the next path.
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
