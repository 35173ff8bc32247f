/*
 * Gson model for one note item: author, text, image, address and like data, with snake_case JSON
 * keys mapped through SerializedName. Numeric fields start at 0 and most others start as null when
 * the key is absent.
 */
package com.valsaro.minebex.life.module.home.provider

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.model.MineBexBaseModel

class Note : MineBexBaseModel() {
    @SerializedName(value = "item_img")
    var itemImg: ImageDTO? = null
    var avatar: String? = null
    var target: String? = null
    var title: String? = null
    var tip: String? = null
    var label: String? = null
    @SerializedName(value = "biz_id")
    var bizId: Int = 0
    @SerializedName(value = "like_count")
    var likeCount: String? = null
    @SerializedName(value = "nick_name")
    var nickName: String? = null
    /**
     * Numeric like count, kept apart from the display string in likeCount.
     */
    @SerializedName(value = "like_count_num")
    var likeCountNum: Int = 0
    @SerializedName(value = "has_liked")
    var hasLiked: Boolean = false
    @SerializedName(value = "img_count")
    var imgCount: String? = null
    @SerializedName(value = "address_tip")
    var addressTip: String? = null
    @SerializedName(value = "address_count")
    var addressCount: String? = null
    @SerializedName(value = "comment_id")
    var commentId: Int = 0
    /**
     * Unlike itemImg and icon, this starts as a non-null empty ImageDTO, so reads need no null
     * check when the key is absent.
     */
    @SerializedName(value = "promotion_icon")
    var promotionIcon: ImageDTO = ImageDTO()
    @SerializedName(value = "icon")
    var icon: ImageDTO? = null


}
