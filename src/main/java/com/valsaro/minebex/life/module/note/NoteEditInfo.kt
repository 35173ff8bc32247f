/*
 * Holds a note being edited: title, body text, chosen locations, local image paths and optional
 * remote image URLs.
 */
package com.valsaro.minebex.life.module.note

import android.text.TextUtils
import com.valsaro.minebex.model.MineBexBaseModel

class NoteEditInfo : MineBexBaseModel() {
    var title: String = ""
    var letter: String = ""
    var shopList: ArrayList<LocationInfo> = ArrayList()
    var localImgs: ArrayList<String> = ArrayList()
    var remoteImgUrl: List<String>? = null

    /**
     * True only when the title, letter and local images are all empty; shopList and remoteImgUrl
     * are not checked.
     */
    fun isEmpty(): Boolean {
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(letter) && localImgs.isEmpty()
    }
}
