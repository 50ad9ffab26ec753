/*
 * Application entry point that sets up the process on startup. It first hands the shared activity
 * list and this context to the core context manager. It then sets up app state, the Volley-based
 * network layer with this package's parameter generator, the database and the Baidu map SDK.
 * Finally it deletes the type 3 file directory through an Rx observable observed on the main
 * thread, where errors are only logged.
 */
package com.cyroza.aftersale;

import android.app.Activity;

import androidx.multidex.MultiDexApplication;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.cyroza.aftersale.bean.BaseParameterGenerator;
import com.cyroza.aftersale.db.DBService;
import com.cyroza.aftersale.model.AppInitManager;
import com.cyroza.core.AppContextManager;
import com.cyroza.core.utils.BaseUtil;
import com.cyroza.core.utils.FileUtil;
import com.cyroza.core.utils.Logger;
import com.fennotix.volley.TinyVolley;

import java.io.File;
import java.util.LinkedList;

import rx.android.schedulers.AndroidSchedulers;

public class SaleApplication extends MultiDexApplication {

    /**
     * Static, so one list instance lives for the whole process and is the one given to
     * AppContextManager.
     */
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        // Placed first so the context is registered before the initializers below run.
        AppContextManager.init(ACTIVITIES, this);

        AppInitManager.getInstance().initializeApp(this, false);


        // 初始化网络请求框架
        TinyVolley.init(this, false, new BaseParameterGenerator(), null, "uuer");

        // 初始化数据库框架
        DBService.init(this);

        SDKInitializer.initialize(this);

        // Called after SDKInitializer.initialize, so map coordinates use BD09LL.
        SDKInitializer.setCoordType(CoordType.BD09LL);

        // 清理类型 3 对应的文件目录
        BaseUtil.makeObservable(() -> FileUtil.deleteFile(new File(FileUtil.getPathByType(3))))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(delete -> { }, Logger::e);

    }
}
