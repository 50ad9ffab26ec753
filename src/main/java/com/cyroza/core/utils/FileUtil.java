/*
 * Resolves the app's private storage folders: the external files directory, or internal storage
 * when that is unavailable. The subfolder for a type is created on each lookup. The class also
 * checks free space, deletes files and folder trees recursively, places update.apk in the type 2
 * folder and drops a .nomedia marker in the root. Every root lookup reads
 * AppContextManager.gContext, so that context must be set before these calls.
 */
package com.cyroza.core.utils;

import android.content.Context;

import com.cyroza.core.AppContextManager;

import java.io.File;
import java.io.IOException;

/**
 * 应用存储目录：1 图片，2 下载，3 网页缓存，4 日志
 */
public class FileUtil {

    /**
     * Indexed by the type given to getPathByType; index 0 is also the fallback for any
     * out-of-range type.
     */
    private static final String[] DIRS = {"file", "image", "download", "web", "log"};
    /**
     * 50 MiB; hasEnoughSpace needs strictly more usable bytes than this.
     */
    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    private static File rootDir() {
        Context context = AppContextManager.gContext;
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static String getPathByType(int type) {
        // A type such as -1 or 5 falls back to DIRS[0] instead of throwing.
        File dir = new File(rootDir(), DIRS[type >= 0 && type < DIRS.length ? type : 0]);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getApkPath() {
        return new File(getPathByType(2), "update.apk").getAbsolutePath();
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(File file) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion. Children go first because File.delete removes only empty directories. The
        // result reports only whether this top entry was deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean hasEnoughSpace() {
        return rootDir().getUsableSpace() > MIN_FREE_BYTES;
    }

    /**
     * 在应用目录下放 .nomedia，相册不扫描其中的图片
     */
    public static void hideMediaFile() {
        try {
            new File(rootDir(), ".nomedia").createNewFile();
        } catch (IOException e) {
            Logger.e(e);
        }
    }
}
