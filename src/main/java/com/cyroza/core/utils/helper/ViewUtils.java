/*
 * Static helpers that push remote images into ImageViews through Glide and adjust a few view
 * properties. Each image method builds a RequestOptions with a placeholder, an optional fixed size
 * and an optional circle or ring transform, then hands the URL to
 * Glide.with(context)...into(view), so the load is asynchronous and the view is filled later.
 * Shorter overloads forward to fuller ones with default values. The remaining helpers delay
 * re-enabling clicks, recolour a GradientDrawable and reshape the tab views of a TabLayout.
 */
package com.cyroza.core.utils.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cyroza.core.R;
import com.google.android.material.tabs.TabLayout;

public class ViewUtils {
    /**
     * Private so the class is used only through its static methods.
     */
    private ViewUtils() {

    }

    /**
     * 显示圆形头像
     *
     * @param context
     * @param view
     * @param avatar
     */
    public static void showCircleAvatar(Context context, ImageView view, String avatar) {
        String avater = avatar;
        if (!avater.startsWith("http:") && !avater.startsWith("https:")) {
            avater = "http:".concat(avater);
        }
        // CircleCrop clips the result to a circle, and R.drawable.img_avatar shows while the load
        // runs.
        Glide.with(context).load(avater).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.img_avatar)).into(view);
    }

    public static void showCirCleAvatar(Context context, ImageView view, String avatar, int size,
                                        int imgres) {
        // Unlike showCircleAvatar, the URL is used as given and the caller picks the placeholder;
        // override(size, size) asks Glide for a square bitmap of size pixels before the circle
        // crop.
        Glide.with(context).load(avatar).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(imgres).override(size, size)).into(view);
    }

    public static void showAvatar(Context context, ImageView view, String avatar, int size) {
        // DiskCacheStrategy.NONE keeps this avatar out of Glide's disk cache, so a later call
        // fetches it again unless it is still in memory; no circle transform is applied here.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.icon_user_avatar_default_92);
        Glide.with(context).load(avatar).apply(requestOptions.override(size, size)).into(view);
    }

    /**
     * 显示光环效果圆形头像
     *
     * @param context
     * @param view
     * @param avatar
     */
    public static void showRingAvatar(Context context, ImageView view, String avatar) {
        // Defaults: ring width 1, padding 0.8 and an opaque light grey ring colour 0xFFF1F1F1.
        showRingAvatar(context, view, avatar, 1, 0.8F, 0xFFF1F1F1);
    }

    /**
     * 显示光环效果圆形头像
     *
     * @param context  上下文
     * @param view     目标view
     * @param avatar   头像url
     * @param ringSize 光环宽度
     * @param padding  图片距离外边框的距离
     * @param color    颜色
     */
    public static void showRingAvatar(Context context, ImageView view, String avatar, float ringSize, float padding,
                                      int color) {
        // CircleRingBitmapCrop receives ring width, colour and padding as the bitmap transform;
        // with no size override, Glide sizes the image to the view.
        Glide.with(context).load(avatar).apply(RequestOptions.bitmapTransform(new CircleRingBitmapCrop(ringSize, color, padding))
                .placeholder(R.drawable.img_avatar)).into(view);
    }

    /**
     * 显示光环效果圆形头像
     *
     * @param context  上下文
     * @param view     目标view
     * @param avatar   头像url
     * @param size     大小
     * @param ringSize 光环宽度
     * @param padding  内边距
     * @param color    颜色
     * @param dres     图res
     */
    public static void showRingAvatar(Context context, ImageView view, String avatar, int size, float ringSize, float padding,
                                      int color, int dres) {
        // Same as the three-value version, plus a caller-chosen placeholder and a square size
        // override.
        Glide.with(context).load(avatar).apply(RequestOptions.bitmapTransform(new CircleRingBitmapCrop(ringSize, color, padding)).placeholder(dres).
                override(size, size)).into(view);
    }

    /**
     * 显示图片
     * 图片大小为 0， 0
     *
     * @param context   上下文
     * @param imageView 目标imageView
     * @param imgUrl    图片url
     * @param drawable  占位图
     */
    public static void showImage(Context context, ImageView imageView, String imgUrl, int drawable) {
        // Passing null means no transform is applied.
        showImage(context, imageView, imgUrl, drawable, null);
    }

    /**
     * 显示图片
     * 图片大小为 0， 0
     *
     * @param context   上下文
     * @param imageView 目标imageView
     * @param imgUrl    图片url
     * @param drawable  占位图
     */
    public static void showImage(Context context, ImageView imageView, String imgUrl, int drawable,
                                 BitmapTransformation transformation) {
        // Zero width and height fail the positive-size test below, so no override is set.
        showImage(context, imageView, imgUrl, drawable, 0, 0, transformation);
    }


    /**
     * 显示图片
     *
     * @param context   上下文
     * @param imageView 目标imageView
     * @param imgUrl    图片url
     * @param drawable  占位图
     * @param imgWidth  图片宽度
     * @param imgHeight 图片高度
     */
    public static void showImage(Context context, ImageView imageView, String imgUrl, int drawable, int imgWidth, int imgHeight,
                                 BitmapTransformation transformation) {
        // A null or empty URL returns without starting a load, so the view keeps whatever it
        // showed before and no placeholder is set.
        if (!TextUtils.isEmpty(imgUrl)) {
            RequestOptions requestOptions;
            if (transformation == null) {
                requestOptions = new RequestOptions();
            } else {
                requestOptions = new RequestOptions().transform(transformation);
            }
            // Both sizes must be positive; for example 200 by 0 is ignored entirely rather than
            // half-applied.
            if (imgWidth > 0 && imgHeight > 0) {
                requestOptions = requestOptions.override(imgWidth, imgHeight);
            }
            Glide.with(context).load(imgUrl).apply(requestOptions.placeholder(drawable)).into(imageView);
        }
    }


    public static void showImage(Context context, ImageView imageView, String imgUrl) {
        // Zero sizes mean no override, and this path sets no placeholder.
        showImage(context, imageView, imgUrl, 0, 0);
    }


    public static void showImage(Context context, ImageView imageView, String imgUrl, int imgWidth, int imgHeight) {
        if (!TextUtils.isEmpty(imgUrl)) {
            RequestOptions requestOptions = new RequestOptions();
            if (imgWidth > 0 && imgHeight > 0) {
                requestOptions = requestOptions.override(imgWidth, imgHeight);
            }
            // No placeholder is set, so the view keeps its current drawable until the load
            // finishes.
            Glide.with(context).load(imgUrl).apply(requestOptions).into(imageView);
        }
    }

    /**
     * 显示图片
     * 图片大小为 0， 0
     *
     * @param context   上下文
     * @param imageView 目标imageView
     * @param imgUrl    图片url
     * @param drawable  占位图
     */
    public static void showImage(Context context, ImageView imageView, String imgUrl, Drawable drawable) {
        showImage(context, imageView, imgUrl, drawable, null);
    }


    /**
     * 显示图片
     * 图片大小为 0， 0
     *
     * @param context   上下文
     * @param imageView 目标imageView
     * @param imgUrl    图片url
     * @param drawable  占位图
     */
    public static void showImage(Context context, ImageView imageView, String imgUrl, Drawable drawable, BitmapTransformation transformation) {
        showImage(context, imageView, imgUrl, drawable, 0, 0, transformation);
    }


    /**
     * 显示图片
     *
     * @param context   上下文
     * @param imageView 目标imageView
     * @param imgUrl    图片url
     * @param drawable  占位图
     * @param imgWidth  图片宽度
     * @param imgHeight 图片高度
     */
    public static void showImage(Context context, ImageView imageView, String imgUrl, Drawable drawable, int imgWidth, int imgHeight,
                                 BitmapTransformation transformation) {
        // Mirrors the int-resource version, differing only in taking the placeholder as a Drawable
        // object.
        if (!TextUtils.isEmpty(imgUrl)) {
            RequestOptions requestOptions;
            if (transformation == null) {
                requestOptions = new RequestOptions();
            } else {
                requestOptions = new RequestOptions().transform(transformation);
            }
            if (imgWidth > 0 && imgHeight > 0) {
                requestOptions = requestOptions.override(imgWidth, imgHeight);
            }
            Glide.with(context).load(imgUrl).apply(requestOptions.placeholder(drawable)).into(imageView);
        }
    }

    /**
     * 设置延时点击事件，以防点击按钮很多次
     *
     * @param view
     * @param delayedTime
     */
    public static void setDelayedClickable(final View view, int delayedTime) {
        // Only clickable is turned off here; the view stays enabled while waiting.
        view.setClickable(false);
        //设置延时，防止重复点击
        Handler handler = new Handler(Looper.myLooper());
        // The handler uses the calling thread's Looper, so this must run on a thread that has one,
        // normally the main thread; delayedTime is in milliseconds, so 500 restores clicks half a
        // second later.
        handler.postDelayed(() -> {
            view.setClickable(true);
            // This also re-enables a view that was disabled elsewhere, not just restoring
            // clickability.
            view.setEnabled(true);
        }, delayedTime);// 毫秒
    }

    public static void changeShapeDrawableBackground(GradientDrawable gradientDrawable, int color) {
        // Changes the fill colour of the given drawable in place.
        gradientDrawable.setColor(color);
    }

	/**
     * 设置TabLayout indicator宽度
     *
     * @param tabLayout TabLayout
     * @param margin    indicator距离item的左右空隙
     */
    public static void setUpIndicatorWidth(TabLayout tabLayout, int margin) {
        // A null TabLayout is ignored.
        if (tabLayout == null) {
            return;
        }
        // Treats the TabLayout's first child as the LinearLayout that holds one view per tab.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        try {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                tabView.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 gives every tab an equal share of the strip width,
                // replacing its previous layout params.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // margin is in dp; for example 8 on a density-3 screen gives 24 px on each side.
                int leftDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, tabLayout.getResources().getDisplayMetrics());
                int rightDp = leftDp;
                layoutParams.setMarginStart(leftDp);
                layoutParams.setMarginEnd(rightDp);
                tabView.setLayoutParams(layoutParams);
                tabView.invalidate();
            }
        } catch (Exception e) {
            // An exception inside the loop is printed, and the tabs not yet reached keep their old
            // layout.
            e.printStackTrace();
        }
    }
}
