package com.cyroza.imagepicker.bean

import android.net.Uri

/**
 * 媒体库中的一张图片
 */
data class Image(
    val path: String,
    val dateAdded: Long,
    val name: String?,
    val mimeType: String?,
    val uri: Uri?
)
