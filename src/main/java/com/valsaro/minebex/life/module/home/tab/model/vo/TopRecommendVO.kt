/*
 * Flattens two nested JSON objects, "weather_info" and "task_info", into one set of string
 * properties plus a shop id. Each block is read independently, so either may be absent; its fields
 * then keep their empty-string or zero defaults.
 */
package com.valsaro.minebex.life.module.home.tab.model.vo

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.life.ItemJsonReader
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO

class TopRecommendVO(jsonObject: JsonObject) : ItemCell<HomeDTO>() {
    var cityName: String = ""
    var temperature: String = ""
    var weatherIcon: String = ""
    var recommendInfo: String = ""
    var recommendSubInfo: String = ""
    var weatherTarget: String = ""
    var cityImg: String = ""
    var weatherTip: String = ""
    var shellTotalTip: String = ""
    var taskCentertarget: String = ""
    var award: String = ""
    var getTaskTip: String = ""
    var shellIcon: String = ""
    var shopId: Int = 0

    /**
     * Property initializers above run first in textual order, so this block must stay after them
     * or the empty defaults would replace what it reads.
     */
    init {
        ItemJsonReader.readJsonObject(this, jsonObject, "weather_info")?.let {
            cityName = ItemJsonReader.readString(this, it, "city_name")
            temperature = ItemJsonReader.readString(this, it, "temperature")
            weatherIcon = ItemJsonReader.readString(this, it, "weather_icon")
            recommendInfo = ItemJsonReader.readString(this, it, "recommend_info")
            recommendSubInfo = ItemJsonReader.readString(this, it, "recommend_sub_info")
            // Both nested objects carry a "target" key, so they land in separate properties,
            // weatherTarget here and taskCentertarget below. One shared field would let the task
            // value overwrite the weather one.
            weatherTarget = ItemJsonReader.readString(this, it, "target")
            weatherTip = ItemJsonReader.readString(this, it, "weather_tip")
            cityImg = ItemJsonReader.readString(this, it, "city_img")
            shopId = ItemJsonReader.readInt(this, it, "shop_id")
        }
        ItemJsonReader.readJsonObject(this, jsonObject, "task_info")?.let {
            shellTotalTip = ItemJsonReader.readString(this, it, "shell_total_tip")
            taskCentertarget = ItemJsonReader.readString(this, it, "target")
            award = ItemJsonReader.readString(this, it, "award")
            getTaskTip = ItemJsonReader.readString(this, it, "get_task_tip")
            shellIcon = ItemJsonReader.readString(this, it, "shell_icon")
        }
    }
}
