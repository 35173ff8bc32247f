/*
 * One row of the post detail list. itemType names the kind of row, and the nullable fields hold
 * whichever of space, title, post, reply or related post the server sent.
 */
package com.valsaro.minebex.life.module.forum.detail

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class PostItem : MineBexBaseModel() {
    @SerializedName("space")
    var space: SpaceDTO? = null
    @SerializedName("item_type")
    var itemType: String = ""
    @SerializedName("title")
    var titleInfo: TitleInfoDTO? = null
    @SerializedName("post")
    var postInfo: PostInfoDTO? = null
    @SerializedName("reply")
    var replyInfo: ReplyInfoDTO? = null

    @SerializedName("relate_post")
    var relatePost: RelateInfoDTO? = null

}
