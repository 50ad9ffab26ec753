/*
 * Decodes images from files, content URIs and resources with power-of-two downsampling, converts
 * bitmaps to JPEG bytes and Base64 and back, renders views into bitmaps, and writes JPEGs to
 * FileUtil's directory or the system gallery. open chooses between the content resolver and a
 * plain file stream, and sampleSize picks the downsampling factor from bounds read in a first
 * decoding pass.
 */
package com.cyroza.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.cyroza.core.AppContextManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;

/**
 * 图片解码、编码与保存；路径可以是文件路径，也可以是 content:// file:// 等 Uri 字符串
 */
public class BitmapUtil {

    private static InputStream open(String path) throws IOException {
        // Any string containing "://" goes through the content resolver of
        // AppContextManager.gContext; anything else is treated as a file path.
        if (path != null && path.contains("://")) {
            InputStream in = AppContextManager.gContext.getContentResolver().openInputStream(Uri.parse(path));
            if (in == null) {
                throw new IOException("cannot open " + path);
            }
            return in;
        }
        return new FileInputStream(path);
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int size = 1;
        // Doubles while the halved image still covers both requested sizes; e.g. 4000x3000 with
        // 1000x1000 stops at 2, since 4000/4 = 1000 passes but 3000/4 = 750 does not.
        while (options.outWidth / (size * 2) >= reqWidth && options.outHeight / (size * 2) >= reqHeight) {
            size *= 2;
        }
        return size;
    }

    /**
     * 按不小于 width x height 的采样率解码
     */
    public static Bitmap decodeBitmap(String path, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The stream is opened twice because the bounds-only pass consumes it; if that pass fails,
        // outWidth is -1, the factor stays 1 and the second pass reports the failure.
        try (InputStream in = open(path)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = open(path)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        // BitmapFactory returns null here if the resource cannot be decoded; no exception is
        // raised.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        return Base64.encodeToString(bmpToByteArray(bitmap, false), Base64.NO_WRAP);
    }

    /**
     * 解码失败返回 null
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Saved as JPEG at quality 90, so transparency is lost; compressing must come before
        // recycle, and with needRecycle true the caller's bitmap cannot be used afterwards.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * 保存到应用图片目录，返回文件的 Uri 字符串
     */
    public static String saveBitmapForUri(Bitmap bitmap) throws IOException {
        return Uri.fromFile(saveToFile(bitmap)).toString();
    }

    /**
     * 在 io 线程保存，发出文件路径
     */
    public static Observable<String> saveBitmapAsync(Bitmap bitmap) {
        // saveToFile runs on an io thread at subscription time, and an IOException arrives as
        // onError.
        return BaseUtil.makeObservable(() -> saveToFile(bitmap).getAbsolutePath());
    }

    /**
     * 存入系统相册，返回图片 Uri 字符串，失败返回 null
     */
    public static String save(Context context, Bitmap bitmap) {
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
    }

    /**
     * 把 View 当前的显示内容画成图片
     */
    public static Bitmap getBitmap(View view) {
        // createBitmap rejects zero sizes, so a view that has not been laid out yields a 1x1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static File saveToFile(Bitmap bitmap) throws IOException {
        // Names the file after System.nanoTime, in the directory that FileUtil.getPathByType(1)
        // returns.
        File file = new File(FileUtil.getPathByType(1), System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
