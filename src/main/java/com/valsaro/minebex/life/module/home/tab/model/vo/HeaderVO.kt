/*
 * Holds the heading of a home page module: four strings are read one by one through
 * ItemJsonReader, and the nested "icon" object is parsed into an ImageDTO.
 */
package com.valsaro.minebex.life.module.home.tab.model.vo

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.life.ItemJsonReader
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO
import com.valsaro.minebex.utils.GsonUtils

/**
 *
 * @Description:    每个模块的头部
 */
class HeaderVO(jsonObject: JsonObject)  : ItemCell<HomeDTO>(jsonObject) {

    var target = ""
    var title = ""
    var subTitle = ""
    var subType = ""
    var icon : ImageDTO? = null
    init {
        target = ItemJsonReader.getString(this, jsonObject, "target")
        title = ItemJsonReader.getString(this, jsonObject, "title")
        subTitle = ItemJsonReader.getString(this, jsonObject, "sub_title")
        subType = ItemJsonReader.getString(this, jsonObject, "sub_type")
        // The icon lookup result is passed through a string template before parsing, so a null
        // result reaches GsonUtils as the text null rather than as a null reference.
        icon = GsonUtils.fromJson("${ItemJsonReader.getJsonObject(this, jsonObject, "icon")}",ImageDTO::class.java)
    }
}
