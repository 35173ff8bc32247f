/*
 * Gson model for one right-menu entry of HomeDTO: title, target and icon string.
 */
package com.valsaro.minebex.life.module.home.tab.model.dto

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class Menu : MineBexBaseModel() {

    @SerializedName("title")
    var title = ""

    @SerializedName("target")
    var target = ""

    @SerializedName("icon")
    var icon = ""
}
