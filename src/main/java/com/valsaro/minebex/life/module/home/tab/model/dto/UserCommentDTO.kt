/*
 * Gson model for a user comment: comment text, photo, target, distance, shop name and user avatar,
 * each a string that defaults to empty.
 */
package com.valsaro.minebex.life.module.home.tab.model.dto

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class UserCommentDTO : MineBexBaseModel() {

    @SerializedName("comment")
    var comment = ""

    @SerializedName("photo")
    var photo = ""

    @SerializedName("target")
    var target = ""

    @SerializedName("distance")
    var distance = ""
    @SerializedName("shop_name")
    var shopName = ""
    @SerializedName("user_avatar")
    var userAvatar = ""
}
