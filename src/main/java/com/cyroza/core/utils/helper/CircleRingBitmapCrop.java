/*
 * Glide transformation that center-crops the source to a square and draws it as a circle inset
 * from the edge of a square output. A colored ring can be stroked at the outer border. Scratch
 * bitmaps come from Glide's BitmapPool and go back to it. equals, hashCode and updateDiskCacheKey
 * all depend on the three settings, so each ring setting gets its own cache entries.
 */
package com.cyroza.core.utils.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆形头像外加一圈光环：ringSize 为光环宽度，padding 为图片与光环之间的距离（px）
 */
public class CircleRingBitmapCrop extends BitmapTransformation {

    /**
     * Prefix of the memory and disk cache keys for this transformation.
     */
    private static final String ID = "com.cyroza.core.utils.helper.CircleRingBitmapCrop";

    private final float mRingSize;
    private final int mColor;
    private final float mPadding;

    public CircleRingBitmapCrop(float ringSize, int color, float padding) {
        mRingSize = ringSize;
        mColor = color;
        mPadding = padding;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output is square, with its side equal to the smaller requested dimension.
        int size = Math.min(outWidth, outHeight);
        float offset = mRingSize + mPadding;
        // Example: size 100, ring 4, padding 2 give offset 6 and inner 88; Math.max keeps inner at
        // 1 or more when ring plus padding fill the whole size.
        int inner = Math.max(1, (int) (size - 2 * offset));
        Bitmap square = TransformationUtils.centerCrop(pool, toTransform, inner, inner);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // Alpha keeps the corners outside the circles transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The shader maps the square from the canvas origin, so translating by offset lines the
        // image up with the circle centred at inner/2.
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.translate(offset, offset);
        canvas.drawCircle(inner / 2f, inner / 2f, inner / 2f, paint);
        canvas.restore();
        if (mRingSize > 0) {
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(mRingSize);
            ring.setColor(mColor);
            // A stroke is centred on its path, so radius (size - ring)/2 puts the ring's outer
            // edge on the bitmap border; size 100 and ring 4 give radius 48, painted from 46 to
            // 50.
            canvas.drawCircle(size / 2f, size / 2f, (size - mRingSize) / 2f, ring);
        }
        // Detaches the canvas from the result before it is handed back to Glide.
        canvas.setBitmap(null);
        // centerCrop can return the input itself when its size already fits; only a separate
        // scratch bitmap goes back to the pool.
        if (square != toTransform) {
            pool.put(square);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CircleRingBitmapCrop)) {
            return false;
        }
        CircleRingBitmapCrop other = (CircleRingBitmapCrop) o;
        // Exact comparison of the floats, matching hashCode and the disk key, which both use the
        // values' string form.
        return other.mRingSize == mRingSize && other.mColor == mColor && other.mPadding == mPadding;
    }

    @Override
    public int hashCode() {
        return (ID + mRingSize + mColor + mPadding).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mRingSize + "," + mColor + "," + mPadding).getBytes(Charset.forName("UTF-8")));
    }
}
