/*
 * Produces the destination Uri for a camera capture, or null when none can be made. On Android Q
 * per SystemUtil, it inserts a MediaStore row named by a timestamp. Below Q, it makes a
 * timestamped JPEG File in the public Pictures directory. That file is then exposed through the
 * FileProvider authority on N and later, or through a MediaStore row holding its path otherwise.
 */
package com.cyroza.imagepicker.util

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat

import com.cyroza.core.utils.SystemUtil

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 *描述: 工具
 */
object Util {

    private fun createImageFile(): File? {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // The name is JPEG_ plus the yyyyMMdd_HHmmss stamp and .jpg, so two calls within the same
        // second produce the same name.
        val imageFileName = "JPEG_%s.jpg".format(timeStamp)
        val storageDir: File =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // mkdir creates only the last directory and its result is not checked; the file itself is
        // not created here, only its storage state is tested.
        if (storageDir.exists().not()) storageDir.mkdir()
        val tempFile = File(storageDir, imageFileName)
        return if (Environment.MEDIA_MOUNTED == EnvironmentCompat.getStorageState(tempFile)) {
            tempFile
        } else {
            null
        }
    }

    private fun createImagePathUriForQ(contentResolver: ContentResolver): Uri? {
        val status = Environment.getExternalStorageState()
        val timeFormatter = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val time = System.currentTimeMillis()
        val imageName = timeFormatter.format(Date(time))
        // ContentValues是我们希望这条记录被创建时包含的数据信息
        val values = ContentValues(2).apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, imageName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        // When external storage is not mounted, the row goes into the internal image collection
        // instead.
        return if (status == Environment.MEDIA_MOUNTED) {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } else {
            contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values)
        }
    }

    /** 获取拍照保存的Uri */
    fun getTakePhotoUri(
        activity: Activity, packageName: String,
        contentResolver: ContentResolver
    ): Uri? {
        var imageUri: Uri?
        if (SystemUtil.isAndroidQ()) {
            imageUri = createImagePathUriForQ(contentResolver)
        } else {
            val tempFile: File? = createImageFile()
            var context: ContentValues
            if (tempFile != null) {
                if (SystemUtil.isAndroidN()) {
                    // getUriForFile needs a provider registered under the package name plus
                    // .imageSelectorProvider, otherwise it throws.
                    imageUri = FileProvider.getUriForFile(
                        activity,
                        "$packageName.imageSelectorProvider",
                        tempFile
                    )
                } else {
                    context = ContentValues(2)
                    context.put(MediaStore.Images.Media.DATA, tempFile.absolutePath)
                    // DATE_MODIFIED is stored in seconds, hence the milliseconds divided by 1000.
                    context.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
                    imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, context)
                }
            } else {
                imageUri = null
            }
        }
        return imageUri
    }
}
