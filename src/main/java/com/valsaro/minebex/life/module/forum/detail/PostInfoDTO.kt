/*
 * Gson model of the question shown in the detail list, with its author, optional shop, icon, time,
 * text, counts and target.
 */
package com.valsaro.minebex.life.module.forum.detail

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.life.common.ShopInfoDTO
import com.valsaro.minebex.life.module.forum.common.UserInfoDTO
import com.valsaro.minebex.model.MineBexBaseModel

class PostInfoDTO : MineBexBaseModel() {
    @SerializedName("post_id")
    var postId: Int = 0
    /**
     * Shop and user are nullable, so a missing key leaves them null, unlike askIcon, which
     * defaults to an empty ImageDTO.
     */
    @SerializedName("shop")
    var shopInfo: ShopInfoDTO? = null
    @SerializedName("user")
    var userInfo: UserInfoDTO? = null
    @SerializedName("ask_icon")
    var askIcon: ImageDTO = ImageDTO()
    @SerializedName("post_time")
    var postTime: String = ""
    @SerializedName("content")
    var content: String = ""
    /**
     * Counts arrive as strings, and view_count is stored under the name exposeCount.
     */
    @SerializedName("view_count")
    var exposeCount: String = ""
    @SerializedName("reply_count")
    var replyCount: String = ""
    @SerializedName("target")
    var target: String = ""
}
