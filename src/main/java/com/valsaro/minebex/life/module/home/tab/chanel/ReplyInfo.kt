/*
 * Gson model for a single reply preview: its content, the replier's nick and a reply image string,
 * each defaulting to empty.
 */
package com.valsaro.minebex.life.module.home.tab.chanel

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class ReplyInfo : MineBexBaseModel() {
    @SerializedName("reply_content")
    var replyContent: String=""
    var nick: String=""
    @SerializedName("reply_img")
    var replyImg: String=""
}
