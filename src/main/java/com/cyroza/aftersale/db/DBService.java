/*
 * Opens the app's local database once at startup through DBOpenHelper's shared instance.
 */
package com.cyroza.aftersale.db;

import android.content.Context;

/**
 * 本地数据库入口：应用启动时打开 DBOpenHelper 的数据库
 */
public class DBService {

    public static void init(Context context) {
        DBOpenHelper.getInstance(context).getWritableDatabase();
    }
}
