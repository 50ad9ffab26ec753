/*
 * Scans external images through MediaStore and groups them into folders inside an Observable.
 * loadImage reads the rows sorted by date added and drops zero-size files. The list is then
 * reversed so the newest image comes first. splitFolder places the whole list in a first catch-all
 * folder named from a string resource, then adds each image again to a folder named after its
 * parent directory. The scan is synchronized on the class, so concurrent subscriptions run one at
 * a time.
 */
package com.cyroza.imagepicker.model

import android.content.Context
import android.provider.MediaStore.Images

import com.cyroza.core.ui.mvpbase.BaseModel
import com.cyroza.core.utils.BaseUtil
import com.cyroza.core.utils.StringUtil
import com.cyroza.imagepicker.R
import com.cyroza.imagepicker.bean.Folder
import com.cyroza.imagepicker.bean.Image

import java.io.File

import rx.Observable

class GalleryModel : BaseModel() {
    /**
     * 扫描图片
     */
    fun loadImageForSDCard(context: Context): Observable<ArrayList<Folder>> {
        return BaseUtil.makeObservable<ArrayList<Folder>> {
            synchronized(GalleryModel::class.java) {
                val imageList = loadImage(context)//数据库原有顺序是从小到大，需要倒序从大到小
                // The query sorts DATE_ADDED ascending, so reversing here puts the newest first;
                // every folder inherits this order because images are added in list order.
                imageList.reverse()
                splitFolder(context, imageList)
            }
        }
    }

    private fun splitFolder(
        context: Context,
        images: ArrayList<Image>?
    ): ArrayList<Folder> {
        val productFolderList = ArrayList<Folder>()/*总目录*/
        // The catch-all folder holds the same list object passed in, not a copy, and always sits
        // at index 0.
        productFolderList.add(Folder(context.getString(R.string.gallery_name), images))
        images?.let {
            if (it.isNotEmpty())
                for (i in it.indices) {
                    // For example, /storage/emulated/0/DCIM/Camera/a.jpg gives "Camera";
                    // directories with the same last name under different paths merge into one
                    // folder.
                    val folderName = getFolderName(it[i].path)
                    if (StringUtil.isNotEmptyString(folderName)) {
                        getFolder(folderName, productFolderList).addImage(it[i])
                    }
                }
        }
        return productFolderList
    }


    private fun getFolderName(path: String): String {
        if (StringUtil.isNotEmptyString(path)) {
            val folderPaths = path.split(File.separator)
            // A path with no separator splits into one part, so the name is empty and the image
            // appears only in the catch-all folder.
            if (folderPaths.size >= 2)
                return folderPaths[folderPaths.size - 2]
        }
        return ""
    }

    /**
     * 根据相册名字返回相册，不存在则新建
     */
    private fun getFolder(folderName: String, mediaFolders: MutableList<Folder>): Folder {
        // This is a linear search by name, and new folders are appended, so folders keep the order
        // in which their newest image was met.
        for (i in mediaFolders.indices) {
            val folder = mediaFolders[i]
            if (folderName == folder.name) {
                return folder
            }
        }
        val newFolder = Folder(folderName)

        mediaFolders.add(newFolder)
        return newFolder
    }

    @Synchronized
    private fun loadImage(context: Context): ArrayList<Image> {
        val imageUri = Images.Media.EXTERNAL_CONTENT_URI
        // Queries every external image with no filter, sorted by DATE_ADDED ascending; a null
        // cursor leaves the result empty.
        val cursor = context.contentResolver.query(
            imageUri, arrayOf(
                Images.Media.DATA,
                Images.Media.DISPLAY_NAME,
                Images.Media.DATE_ADDED,
                Images.Media._ID,
                Images.Media.MIME_TYPE,
                Images.Media.SIZE
            ), null, null, Images.Media.DATE_ADDED
        )
        val images = ArrayList<Image>()
        cursor?.let {
            while (cursor.moveToNext()) {
                //过滤0kb大小的图
                val size = cursor.getLong(cursor.getColumnIndex(Images.Media.SIZE))
                if (size == 0L)
                    continue

                val id = cursor.getLong(cursor.getColumnIndex(Images.Media._ID))
                val path = cursor.getString(cursor.getColumnIndex(Images.Media.DATA))
                val name = cursor.getString(cursor.getColumnIndex(Images.Media.DISPLAY_NAME))
                val dateAdded = cursor.getLong(cursor.getColumnIndex(Images.Media.DATE_ADDED))
                val mimeType = cursor.getString(cursor.getColumnIndex(Images.Media.MIME_TYPE))

                // The content Uri is the collection Uri with the row id appended.
                val uri =
                    Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(id.toString()).build()
                val image = Image(
                    path = path,
                    dateAdded = dateAdded,
                    name = name,
                    mimeType = mimeType,
                    uri = uri
                )
                images.add(image)
            }
            //关闭游标
            cursor.close()
        }
        return images
    }
}
