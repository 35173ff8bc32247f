/*
 * Holds a color string and an integer height, both read once from top-level keys of the given JSON
 * object when the cell is constructed.
 */
package com.valsaro.minebex.life.module.home.tab.model.vo

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.life.ItemJsonReader
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO

class SpaceVO(jsonObject: JsonObject) : ItemCell<HomeDTO>(jsonObject) {
    var color: String = ""
    var height: Int = 0

    init {
        color = ItemJsonReader.readString(this, jsonObject, "color")
        height = ItemJsonReader.readInt(this, jsonObject, "height")
    }
}
