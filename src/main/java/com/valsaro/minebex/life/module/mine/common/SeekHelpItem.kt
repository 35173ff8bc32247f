/*
 * Holds one help-request entry parsed by Gson, with snake_case JSON keys mapped to properties;
 * each field defaults to zero or an empty string, so a missing key leaves a default rather than
 * null.
 */
package com.valsaro.minebex.life.module.mine.common

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class SeekHelpItem : MineBexBaseModel() {
    @SerializedName("post_id")
    var postId:Int = 0

    var nick: String = ""

    @SerializedName("agent_desc")
    var agentDesc: String = ""

    var avatar: String = ""

    var comment: String = ""

    @SerializedName("answer_content")
    var answerContent: String = ""

    @SerializedName("answer_tip")
    var answerTip: String = ""

    var target: String = ""

    /**
     * The button has its own target and label, separate from the entry-level target.
     */
    @SerializedName("button_target")
    var buttonTarget:String = ""

    @SerializedName("button_tip")
    var buttonTip: String = ""

}
