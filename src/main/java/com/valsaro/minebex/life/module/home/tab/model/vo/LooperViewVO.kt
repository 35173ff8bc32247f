/*
 * Feeds a rotating message strip: the constructor reads the "icon" and "target" strings, then
 * flattens the nested "infos" array into one list of LooperInfoDTO.
 */
package com.valsaro.minebex.life.module.home.tab.model.vo

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.life.ItemJsonReader
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO
import com.valsaro.minebex.life.module.home.tab.model.dto.LooperInfoDTO
import com.valsaro.minebex.utils.GsonUtils

/**
 *
 * @Description:    消息轮播
 */
class LooperViewVO(jsonObject: JsonObject) : ItemCell<HomeDTO>() {

    var icon = ""
    var target = ""
    var items = ArrayList<LooperInfoDTO>()

    init {
        icon = ItemJsonReader.getString(this, jsonObject, "icon")
        target = ItemJsonReader.getString(this, jsonObject, "target")

        val array = ItemJsonReader.getJsonArray(this, jsonObject, "infos")
        array?.let {
            // "infos" is an array of arrays, so [[a,b],[c]] yields the items a, b and c in that
            // order. An outer element that is not an array makes asJsonArray throw.
            for (jsonArr in it) {
                for (json in jsonArr.asJsonArray) {
                    items.add(GsonUtils.fromJson(json.toString(), LooperInfoDTO::class.java))
                }
            }
        }
    }

}
