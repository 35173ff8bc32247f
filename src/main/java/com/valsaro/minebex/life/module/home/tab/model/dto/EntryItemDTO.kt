/*
 * Gson model for an entry item with a target, a title and subtitle, a title icon, avatar strings,
 * a user count and a background.
 */
package com.valsaro.minebex.life.module.home.tab.model.dto

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.life.common.TextDTO
import com.valsaro.minebex.model.MineBexBaseModel

class EntryItemDTO : MineBexBaseModel() {

    @SerializedName("target")
    var target = ""

    /**
     * The no-argument constructor lets Gson run these initializers, so a missing key leaves an
     * empty TextDTO or ImageDTO rather than null.
     */
    @SerializedName("title")
    var title: TextDTO = TextDTO()

    @SerializedName("sub_title")
    var subTitle: TextDTO = TextDTO()

    @SerializedName("title_icon")
    var titleIcon: ImageDTO = ImageDTO()

    @SerializedName("avatars")
    var avatars: ArrayList<String> = ArrayList()

    @SerializedName("user_count")
    var userCount: TextDTO = TextDTO()

    @SerializedName("background")
    var background = ""


}
