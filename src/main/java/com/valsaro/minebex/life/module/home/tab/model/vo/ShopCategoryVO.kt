/*
 * Builds the shop category list for a cell: each element of the "categories" array is
 * re-serialised and parsed by GsonUtils into a ShopCategoryDTO, kept in array order. CategoryVO
 * reads the same key into a different type.
 */
package com.valsaro.minebex.life.module.home.tab.model.vo

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.life.ItemJsonReader
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO
import com.valsaro.minebex.life.module.home.tab.model.dto.ShopCategoryDTO
import com.valsaro.minebex.utils.GsonUtils

/**
 *
 * @Description:    商家分类的VO
 */
class ShopCategoryVO(jsonObject: JsonObject) : ItemCell<HomeDTO>(jsonObject) {
    var catEntrys = ArrayList<ShopCategoryDTO>()

    init {
        val jsonArr = jsonObject?.let { ItemJsonReader.getJsonArray(this, it, "categories") }
        jsonArr?.let {
            for (json in it) {
                val jsonObj = GsonUtils.fromJson<ShopCategoryDTO>(json.toString(), ShopCategoryDTO::class.java)
                catEntrys.add(jsonObj)
            }
        }
    }
}
