/*
 * Gson-mapped model for a user recommendation block; each property binds to the snake_case key in
 * its annotation and starts as an empty string or list.
 */
package com.valsaro.minebex.life.module.home.tab.model.dto

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class UserRecommendDTO :MineBexBaseModel(){
    @SerializedName("theme_bg")
    var themeBg:String = ""
    @SerializedName("target")
    var target:String = ""
    @SerializedName("theme_title")
    var themeTitle:String = ""
    @SerializedName("avatars")
    var avatars = ArrayList<String>()
    @SerializedName("theme_sub_title")
    var themeSubTitle:String = ""
    /**
     * The singular name userComment binds to the plural key user_comments.
     */
    @SerializedName("user_comments")
    var userComment = ArrayList<UserCommentDTO>()
}
