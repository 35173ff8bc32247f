/*
 * Gson model of a related post link in the detail list: its target, title and reply count, held as
 * a string.
 */
package com.valsaro.minebex.life.module.forum.detail

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class RelateInfoDTO : MineBexBaseModel() {

    @SerializedName("target")
    var target: String = ""
    @SerializedName("title")
    var title: String = ""
    @SerializedName("reply_count")
    var replyCount: String = ""


}
