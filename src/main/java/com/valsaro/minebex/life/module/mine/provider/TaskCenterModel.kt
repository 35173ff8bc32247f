/*
 * Holds one task-center entry's image, target, title, subtitle and button tip, with sub_title and
 * button_tip read from snake_case JSON keys.
 */
package com.valsaro.minebex.life.module.mine.provider

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class TaskCenterModel :MineBexBaseModel(){


    var img: String = ""
    var target: String = ""
    var title: String = ""
    @SerializedName(value = "sub_title")
    var subTitle: String = ""
    @SerializedName(value = "button_tip")
    var buttonTip: String = ""

}
