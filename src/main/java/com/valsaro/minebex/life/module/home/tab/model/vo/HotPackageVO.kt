/*
 * Parses a hot package cell into a list: each element of the "packages" array becomes a
 * DiscountDTO, parsed through GsonUtils from its JSON text, in array order. It reads the same key
 * and type as DiscountPackageVO but does not read "target".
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
 * @Description:    热门套餐的VO
 */
class HotPackageVO(jsonObject: JsonObject) : ItemCell<HomeDTO>(jsonObject) {

    var discountPackages = ArrayList<DiscountDTO>()

    init {
        val jsonArr = jsonObject?.let { ItemJsonReader.getJsonArray(this, it, "packages") }
        jsonArr?.let {
            for (json in it) {
                val jsonObj = GsonUtils.fromJson<DiscountDTO>(json.toString(), DiscountDTO::class.java)
                discountPackages.add(jsonObj)
            }
        }

    }

}
