/*
 * Gson model for a hot section with a title, a right menu and a city id. Its items and districts
 * lists have no SerializedName, so they bind to the JSON keys "items" and "districts".
 */
package com.valsaro.minebex.life.module.home.tab.chanel

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel
import java.util.ArrayList

class HotModule :MineBexBaseModel() {
    @SerializedName("module_title")
    var moduleTitle=""
    @SerializedName("right_menu")
    var rightMenu=""
    @SerializedName("right_menu_target")
    var rightMenuTarget=""
    @SerializedName("city_id")
    var cityId=0
    var items=ArrayList<HotItem>()
    var districts=ArrayList<DistrictDTO>()
}
