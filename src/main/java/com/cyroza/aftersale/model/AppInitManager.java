/*
 * Runs one-time app startup: log setup, the shared request pool, fixed SDK request fields,
 * media-file hiding, uncaught-exception capture, and Umeng analytics. Umeng is pre-initialised at
 * once and fully initialised three seconds later on a background thread. A lazily created
 * singleton guards all of this with a flag, and other code reads the static SdkEntity it fills
 * through getSdkEntity.
 */
package com.cyroza.aftersale.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cyroza.core.bean.SdkEntity;
import com.cyroza.core.data.pool.RequestPool;
import com.cyroza.core.utils.FileUtil;
import com.cyroza.core.utils.Logger;
import com.umeng.commonsdk.UMConfigure;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * App SDK 初始化工具类
 * 初始化相关 第三方SDK
 */

public class AppInitManager {

    private static AppInitManager sInstance;
    private static SdkEntity mSdkEntity = new SdkEntity();
    private boolean mIsInitialized;

    public static AppInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppInitManager();
        }
        return sInstance;
    }

    /**
     * Clearing the singleton makes the next getInstance build a fresh manager whose flag is false,
     * so initializeApp can run again; the static SdkEntity is kept.
     */
    public static void destroy() {
        if (sInstance != null) {
            sInstance = null;
        }
    }

    public void initializeApp(final Context context, boolean isDebug) {
        if (mIsInitialized) {
            return;
        }
        // The flag is set before any work, so a second call returns early even if the first one
        // threw partway through.
        mIsInitialized = true;

        Logger.initLog(isDebug, FileUtil.getPathByType(4));

        RequestPool.gRequestPool.init();

        initializeSDK();

        FileUtil.hideMediaFile();

        StatisticsManager.setCatchUncaughtExceptions();

        PackageManager packageManager = context.getPackageManager();
        try {
            // If this lookup throws NameNotFoundException, both the Umeng pre-init and the delayed
            // init are skipped.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String appKey = applicationInfo.metaData.getString("UMENG_APPKEY");
            String channel = applicationInfo.metaData.getString("UMENG_CHANNEL");

            UMConfigure.preInit(context, appKey, channel);

            // 延迟 3 秒再正式初始化友盟
            ScheduledThreadPoolExecutor delayedExecutor = new ScheduledThreadPoolExecutor(1);
            delayedExecutor.schedule(() -> UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, ""), 3, TimeUnit.SECONDS);
            // After shutdown, the already scheduled task still runs once by the executor's default
            // policy, and then the single thread is released.
            delayedExecutor.shutdown();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void initializeSDK() {
        // These fixed request fields sit on a static entity, so every caller of getSdkEntity
        // shares them.
        mSdkEntity.setPlatform("ANDROID");
        mSdkEntity.setAppVersion("4.9.1");
        mSdkEntity.setV("1.0");
        mSdkEntity.setFormat("json");
        mSdkEntity.setDevice("1");
    }

    public static SdkEntity getSdkEntity() {
        return mSdkEntity;
    }
}
