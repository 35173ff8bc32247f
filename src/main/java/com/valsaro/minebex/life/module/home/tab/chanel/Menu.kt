/*
 * Gson model for one right-hand menu entry on the home page: a title, an icon string and a target
 * string.
 */
package com.valsaro.minebex.life.module.home.tab.chanel

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class Menu:MineBexBaseModel() {
    @SerializedName("title")
    var title=""
    @SerializedName("icon")
    var icon=""
    @SerializedName("target")
    var target=""
}
