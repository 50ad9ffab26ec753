/*
 * A named photo folder that collects Image entries, starting with no list unless one is passed to
 * the constructor.
 */
package com.cyroza.imagepicker.bean

import com.cyroza.core.utils.StringUtil

/**
 *描述: 照片目标文件夹
 */
class Folder {
    var name: String = ""
    var images: ArrayList<Image>? = null

    constructor(name: String) {
        this.name = name
    }

    constructor(name: String, images: ArrayList<Image>?) {
        this.name = name
        this.images = images
    }

    /**
     * Adds only when StringUtil accepts the image's path, and creates the list on the first
     * accepted add, so a folder made with the name-only constructor keeps a null list until then.
     */
    fun addImage(image: Image?) {
        if (StringUtil.isNotEmptyString(image?.path)) {
            if (images == null) {
                images = ArrayList()
            }
            images?.add(image!!)
        }
    }


    override fun toString(): String {
        return "Folder{" +
                "name='" + name + '\''.toString() +
                ", images=" + images +
                '}'.toString()
    }
}
