/*
 * Gson model for a title block on the detail page, with each field defaulting to zero or empty.
 */
package com.valsaro.minebex.life.module.forum.detail

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.model.MineBexBaseModel

class TitleInfoDTO : MineBexBaseModel() {

    @SerializedName("post_id")
    var postId: Int = 0

    /**
     * The Kotlin names differ from the JSON keys, so parsing follows the SerializedName strings
     * and not the property names.
     */
    @SerializedName("title_icon")
    var tipIcon: ImageDTO = ImageDTO()

    @SerializedName("title_text")
    var tip: String = ""

    @SerializedName("sub_text")
    var subTip: String = ""

    @SerializedName("target")
    var target: String = ""

}
