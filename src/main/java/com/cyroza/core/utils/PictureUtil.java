/*
 * One static field shared by all callers; each assignment replaces the previous Uri.
 */
package com.cyroza.core.utils;

import android.net.Uri;

/**
 * 保存拍照输出的 Uri，拍照返回时读取
 */
public class PictureUtil {

    public static Uri imageUri;
}
