/*
 * Owns the app's SQLite database file through one lazily built, process-wide helper. getInstance
 * creates it on the first call, and resetInstance drops the reference so the next call builds a
 * new one. The framework then calls onCreate on the first open and onUpgrade when VERSION exceeds
 * the stored version.
 */
package com.cyroza.aftersale.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyroza.core.utils.Logger;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static DBOpenHelper mDBOpenHelper;

    private static final String DB_NAME = getDbName();
    private static final int VERSION = 1;

    private DBOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * Synchronized so concurrent first calls build only one helper; the application context is
     * kept so the static field holds no Activity.
     */
    public static synchronized DBOpenHelper getInstance(Context context) {
        if (mDBOpenHelper == null) {
            Logger.e( "DBOpenHelper---getInstance****************:");
            mDBOpenHelper = new DBOpenHelper(context.getApplicationContext());
        }
        return mDBOpenHelper;
    }

    /**
     * 重置单例
     */
    public static void resetInstance() {
        mDBOpenHelper = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.e(   "onCreate--->onCreate!--->onCreate:");
        // If createTable throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the partial schema.
        db.beginTransaction();
        try {
            createTable(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.e( "DBOpenHelper--->onUpgrade!--->oldVersion:" + oldVersion);
        if (oldVersion < 1) {
            try {
                upgrade();
            } catch (Throwable e) {
                e.printStackTrace();
                // Any Throwable from upgrade drops and recreates the tables, which discards stored
                // rows.
                dropAllTable(db);
                createTable(db);
            }
        }
    }

    private void createTable(SQLiteDatabase db) {
    }

    private void upgrade(){

    }


    /**
     * 删除所有表
     *
     * @param db
     */
    private void dropAllTable(SQLiteDatabase db) {

    }

    private static String getDbName() {
        return "gome_after_sale.db";
    }
}
