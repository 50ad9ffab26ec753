/*
 * Sends text, images and web links to WeChat through the WeChat open SDK. getInstance keeps one
 * manager per context, and each construction registers the app id with a fresh IWXAPI. Text and
 * URL shares build a WXMediaMessage and call sendReq on the calling thread. Image shares start a
 * WXShareThread that checks the content and the installation, decodes a thumbnail and then calls
 * sharePictureToWX(WXImageObject, Bitmap, boolean). The boolean on each share picks the timeline
 * when true and a one-to-one chat when false.
 */
package com.cyroza.aftersale.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyroza.aftersale.R;
import com.cyroza.core.utils.BitmapUtil;
import com.cyroza.core.utils.helper.UIHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXShareManager {
    private static final String SHARE_IMAGE_PATH = "0";// 图片存的是地址
    /**
     * Values for the type argument of sharePictureToWX(Object, String, boolean): the path constant
     * expects String content, this one a byte[].
     */
    public static final String SHARE_IMAGE_DATA = "1";// 图片存的是字节数据
    public IWXAPI api;
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static Context appContext;
    private static WXShareManager manager;

    /**
     * Each construction creates a new IWXAPI, registers the app id again and overwrites the shared
     * appContext.
     */
    public WXShareManager(Context context) {
        appContext = context;
        api = WXAPIFactory.createWXAPI(appContext, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static WXShareManager getInstance(Context context) {
        // Contexts are compared with equals, so a call with a different Context replaces the
        // cached manager, while repeated calls with the same context reuse it.
        if (appContext == null || !appContext.equals(context) || manager == null) {
            appContext = context;
            manager = new WXShareManager(context);
        }
        return manager;
    }

    /**
     * 用于分享之前进行异常的处理
     *
     * @return 是否存在异常
     */
    private boolean hasPreHandleException(Object content) {
        // 分享内容为空
        if (content == null) {
            // Called on the share worker thread: UIHelper shows the toast on the main thread.
            UIHelper.shortToast(R.string.wx_err_no_content);
            return true;
        }
        // Checked only for image shares; text and URL shares are sent without this check.
        if (!api.isWXAppInstalled()) {
            UIHelper.shortToast(R.string.wx_err_no_install);
            return true;

        }
        return false;
    }

    public void shareTextToWx(String textContent, boolean isWXFriend) {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject(textContent);

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.description = textContent;
        msg.mediaObject = textObj;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = buildTransaction("text");
        // true selects the timeline scene, false a one-to-one chat.
        req.scene = isWXFriend ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;// 朋友圈或者好友
        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    public void sharePictureToWX(Object object, String type, boolean isWXFriend) {
        // Each call starts a new thread so image decoding runs off the caller's thread; nothing
        // here waits for or reports the result.
        WXShareThread wxShareThread = new WXShareThread(object, type, isWXFriend);
        wxShareThread.start();
    }

    /**
     * 用于分享多媒体对象,可以是图片数据，可以是图片地址
     */
    private class WXShareThread extends Thread {
        private Object content;
        private String datatype;
        private boolean isTimeline;
        public WXShareThread(Object object,String datatype,
                             boolean isTimeline) {
            this.content = object;
            this.datatype = datatype;
            this.isTimeline = isTimeline;
        }

        @Override
        public void run() {
            super.run();
            if (hasPreHandleException(content)) {
                return;
            }
            WXImageObject imgObj = null;
            Bitmap thumbBmp = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes the file at a quarter of each dimension, e.g. 4000x3000 becomes 1000x750
            // before scaling. These options are passed only to the file decode, not to the
            // byte-array decode.
            options.inSampleSize = 4;

            // A null datatype throws NullPointerException on this thread. Any value other than the
            // two constants leaves imgObj null, and sharePictureToWX then sends nothing.
            switch (datatype) {
                case SHARE_IMAGE_PATH:
                    imgObj = new WXImageObject();
                    // content must be a String here and a byte[] in the data case, or the cast
                    // throws ClassCastException.
                    imgObj.setImagePath((String) content);
                    // Path thumbnails are 150x150 and byte-data thumbnails 100x100; aspect ratio
                    // is not kept. An image that can't be decoded is sent without a thumbnail.
                    Bitmap pathBmp = BitmapFactory.decodeFile((String) content, options);
                    thumbBmp = pathBmp == null ? null : Bitmap.createScaledBitmap(pathBmp, 150, 150,
                            true);
                    break;
                case SHARE_IMAGE_DATA:
                    imgObj = new WXImageObject();
                    imgObj.imageData = (byte[]) content;
                    Bitmap dataBmp = BitmapFactory.decodeByteArray((byte[]) content, 0,
                            imgObj.imageData.length);
                    thumbBmp = dataBmp == null ? null : Bitmap.createScaledBitmap(dataBmp, 100, 100, true);
                    break;
            }

            sharePictureToWX(imgObj, thumbBmp, isTimeline);
        }
    }

    /**
     * 分享图片对象到微信
     */
    public void sharePictureToWX(WXImageObject imageObj, Bitmap thumbBmp,
                                 boolean isTimeline) {
        // 设置图片到WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        // A null image object sends no request and reports nothing; a null thumbnail still sends
        // the image, just without thumbData.
        if (imageObj != null) {
            msg.mediaObject = imageObj;

            // 设置缩略图
            if (thumbBmp != null) {
                msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
            }

            // 发送Req给微信
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            String type = "imgshareappdata";
            req.transaction = buildTransaction(type); // transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;// 朋友圈或者好友
            api.sendReq(req);

        }
    }

    /**
     * Transaction是一个唯一的标准用于识别请求
     *
     * @param type
     * @return
     */
    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, e.g. "text" at 1234 ms gives "text1234";
        // two requests of the same type in the same millisecond share an id.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * 分享链接网页到微信
     */
    public void shareUrlToWX(boolean isTimeline, String url, Bitmap bitmap,
                             String title, String description) {
            // Runs on the caller's thread without the null-content or install check, and uses bare
            // milliseconds as the transaction.
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            msg.setThumbImage(bitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;// 朋友圈或者好友
            api.sendReq(req);
    }


}
