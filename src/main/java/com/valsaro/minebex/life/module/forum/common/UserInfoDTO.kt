/*
 * Gson model of a forum author's profile. When a JSON key is missing, each field keeps its
 * default, such as an empty string, 0 or an empty ImageDTO.
 */
package com.valsaro.minebex.life.module.forum.common

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.model.MineBexBaseModel

class UserInfoDTO : MineBexBaseModel() {
    @SerializedName("uid")
    var uid: Int = 0
    @SerializedName("nick")
    var nickName: String = ""
    @SerializedName("baby_life_cycle")
    var babyLifeCycle: String = ""
    @SerializedName("avatar")
    var avatar: String = ""
    @SerializedName("location")
    var location: String = ""
    @SerializedName("local_icon")
    var localIcon: ImageDTO = ImageDTO()
    @SerializedName("grade_icon")
    var gradleIcon: ImageDTO = ImageDTO()
}
