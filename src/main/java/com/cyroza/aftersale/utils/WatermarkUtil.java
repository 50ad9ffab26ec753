/*
 * Burns watermarks into images. Each source file is decoded through BitmapUtil with 600 by 600
 * bounds, then copied into a new ARGB bitmap. Rows of rotated, staggered, semi-transparent white
 * text are drawn over it, and optionally comma-separated lines in the lower-left corner. The
 * result is saved through BitmapUtil and the returned strings are collected. An IOException ends
 * the loop, so callers get only the strings produced before the failure.
 */
package com.cyroza.aftersale.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.cyroza.aftersale.bean.WatermarkBean;
import com.cyroza.core.utils.BitmapUtil;
import com.cyroza.core.utils.PixelUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WatermarkUtil {

    /**
     * 水印图片
     *
     * @param datas：路径和水印内容
     */
    public static List<String> getWatermarkImg(List<WatermarkBean> datas) {
        List<String> uris = new ArrayList<>();
        try {
            Bitmap bitmap;
            for (int i = 0; i < datas.size(); i++) {
                WatermarkBean watermarkBean = datas.get(i);
                bitmap = BitmapUtil.decodeBitmap(watermarkBean.getPath(), 600, 600);
                bitmap = addWatermark(bitmap, watermarkBean.getAllText(), watermarkBean.getLeftBottomText());
                uris.add(BitmapUtil.saveBitmapForUri(bitmap));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uris;
    }

    /**
     * Returns null for a null source. Otherwise it draws on a same-size copy and returns that,
     * leaving the source unchanged.
     */
    public static Bitmap addWatermark(Bitmap src, String text, String leftBottomText) {

        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        //图片对角线的距离，若图片的长宽比超过1：3,则需要调整该值
        int diagoalDistance = (int) Math.sqrt(w * w + h * h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0f, 0f, null);
        if (!TextUtils.isEmpty(text)) {
            // The rotation is bracketed by save and restore, so the lower-left text below is drawn
            // unrotated.
            canvas.save();
            Paint paint = new Paint();
            paint.setColor(0x80FFFFFF); //加入透明度
            paint.setTextSize(20);
            paint.setAntiAlias(true);
            float textWidth = paint.measureText(text);//计算文字长度
            canvas.drawColor(Color.TRANSPARENT);
            //旋转背景 canvas  在旋转之前做其他操作会手动旋转
            canvas.rotate(-30);
            int distance = diagoalDistance / 10;
            int i = 0;
            for (int y = distance; y <= diagoalDistance; y += distance) {
                //实现每一行文字的偏移
                for (float x = -w + (i++ % 2) * textWidth; x < w; x += 2 * textWidth) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            canvas.restore();
        }
        if (!TextUtils.isEmpty(leftBottomText)) {
            //水印内容分多行展示
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(0x80006400);//半透明
            textPaint.setTextSize(PixelUtil.dp2px(6f));
            textPaint.setDither(true);
            textPaint.setFilterBitmap(true);
            // Each comma-separated part becomes its own line. The first part sits lowest, 2dp
            // above the bottom edge, and each later part is one font spacing higher.
            String[] lrMarkText = leftBottomText.split(",");
            float textHeight = textPaint.getFontSpacing();
            for (int i = 0; i < lrMarkText.length; i++) {
                canvas.drawText(lrMarkText[i], PixelUtil.dp2px(4f), bitmap.getHeight() - (i * textHeight + PixelUtil.dp2px(2f)), textPaint);
            }
        }
        return bitmap;
    }

    /**
     * Pairs each path with the supplier string at the same index. If there are more paths than
     * strings, nothing is processed and an empty list is returned.
     */
    public static List<String> getWatermarkImg(List<String> datas, List<String> supplierStrs) {
        List<String> uris = new ArrayList<>();
        if (datas.size() > supplierStrs.size()) {
            return uris;
        }
        try {
            Bitmap bitmap;

            for (int i = 0; i < datas.size(); i++) {
                String filePath = datas.get(i);
                bitmap = BitmapUtil.decodeBitmap(filePath, 600, 600);
                bitmap = addWatermark(bitmap, supplierStrs.get(i));
                uris.add(BitmapUtil.saveBitmapForUri(bitmap));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uris;
    }


    /**
     * 添加水印
     *
     * @param src
     * @param text
     * @return
     */
    public static Bitmap addWatermark(Bitmap src, String text) {
        // Draws only the rotated, tiled text, with the same row spacing and staggering as the
        // three-argument overload.
        int w = src.getWidth();
        int h = src.getHeight();
        //图片对角线的距离，若图片的长宽比超过1：3,则需要调整该值
        int diagoalDistance = (int) Math.sqrt(w * w + h * h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0f, 0f, null);
        Paint paint = new Paint();
        paint.setColor(0x80FFFFFF); //加入透明度
        paint.setTextSize(20);
        paint.setAntiAlias(true);
        float textWidth = paint.measureText(text);//计算文字长度
        canvas.drawColor(Color.TRANSPARENT);
        //旋转背景 canvas  在旋转之前做其他操作会手动旋转
        canvas.rotate(-30);
        int distance = diagoalDistance / 10;
        int i = 0;
        for (int y = distance; y <= diagoalDistance; y += distance) {
            //实现每一行文字的偏移
            for (float x = -w + (i++ % 2) * textWidth; x < w; x += 2 * textWidth) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.save();
        canvas.restore();
        return bitmap;
    }


}
