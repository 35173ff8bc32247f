/*
 * Builds the category entries for a category cell: the "categories" array is looked up through
 * ItemJsonReader, and each element is turned back into JSON text and parsed by GsonUtils into a
 * ChannelDTO.CatEntry, kept in array order.
 */
package com.valsaro.minebex.life.module.home.tab.model.vo

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.life.ItemJsonReader
import com.valsaro.minebex.life.module.home.tab.model.dto.ChannelDTO
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO
import com.valsaro.minebex.utils.GsonUtils

/**
 *
 * @Description:    业务分类的VO
 */
class CategoryVO(jsonObject: JsonObject) : ItemCell<HomeDTO>(jsonObject) {

    /**
     * Stays empty when the array lookup returns nothing.
     */
    var catEntrys = ArrayList<ChannelDTO.CatEntry>()

    init {
        val jsonArr = jsonObject?.let { ItemJsonReader.getJsonArray(this, it, "categories") }
        jsonArr?.let {
            for (json in it) {
                val jsonObj = GsonUtils.fromJson<ChannelDTO.CatEntry>(json.toString(), ChannelDTO.CatEntry::class.java)
                catEntrys.add(jsonObj)
            }
        }
    }

}
