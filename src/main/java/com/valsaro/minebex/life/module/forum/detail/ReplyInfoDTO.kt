/*
 * Gson model of one reply in the post detail list, with its author, optional shop, image urls,
 * time, text and target.
 */
package com.valsaro.minebex.life.module.forum.detail

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ShopInfoDTO
import com.valsaro.minebex.life.module.forum.common.UserInfoDTO
import com.valsaro.minebex.model.MineBexBaseModel

class ReplyInfoDTO : MineBexBaseModel() {
    @SerializedName("post_id")
    var postId: Int = 0
    @SerializedName("shop")
    var shopInfo: ShopInfoDTO? = null
    @SerializedName("user")
    var userInfo: UserInfoDTO? = null
    /**
     * Defaults to an empty list, so when the key is absent callers can loop over it without a null
     * check.
     */
    @SerializedName("reply_imgs")
    var replyImgs: ArrayList<String> = ArrayList()
    @SerializedName("reply_time")
    var replyTime: String = ""
    @SerializedName("content")
    var content: String = ""
    @SerializedName("target")
    var target: String = ""
}
