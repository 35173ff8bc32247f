/*
 * Holds one post card's data mapped by Gson from JSON: author, shop, text, images, view and reply
 * counts, and the latest reply. Every field has an empty or zero default except replyInfo.
 */
package com.valsaro.minebex.life.module.home.provider

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.life.module.home.tab.chanel.ReplyInfo
import com.valsaro.minebex.model.MineBexBaseModel

class PostItem : MineBexBaseModel() {
    @SerializedName("post_id")
    var postId: Int = 0///帖子id

    /**
     * This is the only nullable field. It stays null when reply_info is absent, so Kotlin makes
     * readers handle null.
     */
    @SerializedName("reply_info")
    var replyInfo: ReplyInfo? = null//最新回复

    var nick = ""//用户昵称

    @SerializedName("category_icon")
    var categoryIcon = ImageDTO()//品类分类图标

    @SerializedName("shop_name")
    var shopName = ""//店铺名

    @SerializedName("shop_target")
    var shopTarget = ""//店铺target

    var avatar = ""//用户头像

    @SerializedName("item_icons")
    var icons = arrayListOf<ImageDTO>()

    @SerializedName("distance_desc")
    var distanceDesc = ""//商户距离描述

    @SerializedName("view_count")
    var viewCount = ""//阅读数量

    @SerializedName("agent_desc")
    var agentDesc = ""//帖子编辑按钮

    /**
     * Kept as a string, like viewCount, not a number.
     */
    @SerializedName("reply_count")
    var replyCount: String = ""//回复数量

    var detail = ""//文字描述

    /**
     * imgs and target have no SerializedName and bind by their own names.
     */
    var imgs = arrayListOf<String>()

    var target = ""

}
