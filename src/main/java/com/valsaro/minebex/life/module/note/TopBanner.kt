/*
 * Model for a banner entry with an icon, title, target and a tip read from the JSON key
 * "right_tip".
 */
package com.valsaro.minebex.life.module.note

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.model.MineBexBaseModel

class TopBanner : MineBexBaseModel(){
    var icon: ImageDTO = ImageDTO()
    var title: String = ""
    var target: String = ""
    @SerializedName("right_tip")
    var rightTip: String = ""
}
