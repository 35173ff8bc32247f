/*
 * Holds one channel entry's icon, target, title and red-dot tip read from JSON, plus a divider
 * flag that is false unless show_divider_line says otherwise.
 */
package com.valsaro.minebex.life.module.mine.provider

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class ChannelModel :MineBexBaseModel(){


    var icon: String = ""
    var target: String = ""
    var title: String = ""
    @SerializedName(value = "red_dot_tip")
    var redDotTip: String = ""
    @SerializedName(value = "show_divider_line")
    var showDividerLine: Boolean = false

}
