/*
 * Gson model of an image's height, width and two strings, img and icon; the helpers report whether
 * each string is null or empty.
 */
package com.valsaro.minebex.life.common

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class ImageDTO : MineBexBaseModel() {
    @SerializedName("height")
    var height: Int = 0

    @SerializedName("width")
    var width: Int = 0

    @SerializedName("img")
    var img = ""

    @SerializedName("icon")
    var icon = ""

    fun isIconEmpty(): Boolean {
        return TextUtils.isEmpty(this.icon)
    }

    fun isImgEmpty(): Boolean {
        return TextUtils.isEmpty(this.img)
    }

}
