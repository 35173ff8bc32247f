/*
 * Holds one comment card's data as Gson maps it from JSON: shop and category, author, text,
 * images, and like and collect state with counts. Every field starts empty, zero or false.
 * commentId, hasLiked and hasCollected use the same JSON keys as BehaviorEvent.
 */
package com.valsaro.minebex.life.module.home.provider

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.model.MineBexBaseModel

class FooterPrint : MineBexBaseModel() {

    @SerializedName("comment_id")
    var commentId: Int = 0///评论id

    @SerializedName("shop_name")
    var shopName = ""//店铺名

    @SerializedName("category_icon")
    var categoryIcon = ImageDTO()//品类分类图标

    /**
     * Has no SerializedName, so Gson matches it by the field name itself.
     */
    var target = ""

    @SerializedName("distance_desc")
    var distanceDesc = ""//商户距离描述

    /**
     * Kept as a string, while likeCount and collectionCount below are Ints.
     */
    @SerializedName("img_count")
    var imgCount = ""//图片数量

    var nick = ""//用户昵称

    @SerializedName("is_top_city")
    var isTopCity = false//用户是否为本地达人

    @SerializedName("nick_tip")
    var nickTip = ""//用户达人文字标签

    var avatar = ""//用户头像

    /**
     * Read from the JSON key item_icons. It is an empty list by default.
     */
    @SerializedName("item_icons")
    var icons = arrayListOf<ImageDTO>()

    var detail = ""//文字描述

    @SerializedName("agent_desc")
    var agentDesc = ""//帖子编辑按钮

    @SerializedName("view_count")
    var viewCount: String = ""//阅读数量

    @SerializedName("has_liked")
    var hasLiked: Boolean = false//是否已赞

    @SerializedName("has_collected")
    var hasCollected: Boolean = false//是否已收藏

    @SerializedName("like_count")
    var likeCount: Int = 0//赞数

    @SerializedName("collection_count")
    var collectionCount: Int = 0//收藏数

    @SerializedName("imgs")
    var imgs = arrayListOf<String>()//图片
}
