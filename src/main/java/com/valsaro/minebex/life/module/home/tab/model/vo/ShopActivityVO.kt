/*
 * Describes a shop activity line: "content" is read as text, and the nested "icon" object supplies
 * the image string from "img" plus its width and height.
 */
package com.valsaro.minebex.life.module.home.tab.model.vo

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.life.ItemJsonReader
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO

/**
 *
 * @Description:    商家信息简单描述
 */
class ShopActivityVO(jsonObject: JsonObject) : ItemCell<HomeDTO>(jsonObject) {


    var icon:String =""
    var content:String =""
    /**
     * The width and height stay 0, and icon stays empty, when no icon object is returned.
     */
    var iconWidth = 0
    var iconHeight=0
    init {
        content = ItemJsonReader.getString(this, jsonObject, "content")
        val iconJsonObj = jsonObject?.let { ItemJsonReader.getJsonObject(this, jsonObject, "icon") }
        iconJsonObj?.let {
            icon =ItemJsonReader.getString(this,iconJsonObj,"img")
            iconWidth = ItemJsonReader.getInt(this,iconJsonObj,"width")
            iconHeight = ItemJsonReader.getInt(this,iconJsonObj,"height")
        }
    }
}
