/*
 * Gson model for one question entry in the list: post id, icon, target, title, reply count text,
 * review count and a list of reply user strings.
 */
package com.valsaro.minebex.life.module.forum.list

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.life.module.forum.common.UserInfoDTO
import com.valsaro.minebex.model.MineBexBaseModel

class AskInfo : MineBexBaseModel() {

    @SerializedName("post_id")
    var postId: Int = 0

    /**
     * The nested reply and user objects stay null when their keys are missing, so readers must
     * handle a question with neither.
     */
    @SerializedName("reply")
    var replyInfo: ReplyInfo? = null

    @SerializedName("user")
    var userInfo: UserInfoDTO? = null

    @SerializedName("ask_icon")
    var askIcon: ImageDTO = ImageDTO()
    @SerializedName("ask_target")
    var askTarget: String = ""
    @SerializedName("title")
    var title: String = ""
    @SerializedName("reply_num_desc")
    var replyNumDesc: String = ""

    @SerializedName("reply_users")
    var replyUsers: ArrayList<String> = ArrayList()

    @SerializedName("review_count")
    var reviewCount: String = ""

}
