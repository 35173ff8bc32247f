/*
 * Reads a discount package cell: every element of the "packages" array becomes a DiscountDTO in
 * array order, and the cell's "target" string is read separately.
 */
package com.valsaro.minebex.life.module.home.tab.model.vo

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.life.ItemJsonReader
import com.valsaro.minebex.life.module.home.tab.model.dto.DiscountDTO
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO
import com.valsaro.minebex.utils.GsonUtils

/**
 *
 * @Description:    折扣套餐的VO
 */
class DiscountPackageVO(jsonObject: JsonObject) : ItemCell<HomeDTO>(jsonObject) {

    var discountPackages = ArrayList<DiscountDTO>()
    var target : String = ""

    init {
        val jsonArr = jsonObject?.let { ItemJsonReader.getJsonArray(this, it, "packages") }
        jsonArr?.let {
            for (json in it) {
                val jsonObj = GsonUtils.fromJson<DiscountDTO>(json.toString(), DiscountDTO::class.java)
                discountPackages.add(jsonObj)
            }
        }
        // Read after the array from the same constructor argument, so its value does not depend on
        // whether any packages were found.
        target = ItemJsonReader.getString(this, jsonObject, "target")

    }

}
