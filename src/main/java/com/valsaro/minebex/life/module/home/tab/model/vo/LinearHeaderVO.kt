/*
 * A simple module header holding a background colour string from "bg_color" and a title from
 * "title", both fetched through ItemJsonReader when the object is built.
 */
package com.valsaro.minebex.life.module.home.tab.model.vo

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.life.ItemJsonReader
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO

/**
 *
 * @Description:    模块简单头部VO
 */
class LinearHeaderVO(jsonObject: JsonObject) : ItemCell<HomeDTO>(jsonObject) {

    var title = ""
    var bgColor = ""

    init {
        bgColor = ItemJsonReader.getString(this, jsonObject, "bg_color")
        title = ItemJsonReader.getString(this, jsonObject, "title")
    }
}
