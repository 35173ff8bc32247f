/*
 * Gson-mapped row of the answers list: SerializedName maps the snake_case keys onto replyId,
 * agentDesc and replyContent, and the other fields match by name.
 */
package com.valsaro.minebex.life.module.mine.common

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class MyAnswerItem: MineBexBaseModel() {
    @SerializedName("reply_id")
    var replyId: Int = 0; // 回复id
    var nick: String = "";
    var avatar: String = "";
    @SerializedName("agent_desc")
    var agentDesc: String = "";
    @SerializedName("reply_content")
    var replyContent: String = ""; // 回复内容
    var comment: String = ""; // 评论文案
    var target: String = "";
}
