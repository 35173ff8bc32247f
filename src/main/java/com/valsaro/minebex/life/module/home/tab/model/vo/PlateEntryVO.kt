/*
 * Turns the "plate_entry" array of a cell into EntryItemDTO objects: each element is serialised
 * back to text and parsed with GsonUtils, in array order.
 */
package com.valsaro.minebex.life.module.home.tab.model.vo

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.life.ItemJsonReader
import com.valsaro.minebex.life.module.home.tab.model.dto.EntryItemDTO
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO
import com.valsaro.minebex.utils.GsonUtils

class PlateEntryVO(jsonObject: JsonObject) : ItemCell<HomeDTO>(jsonObject) {

    /**
     * Stays empty when the lookup returns no array.
     */
    var entryItems: ArrayList<EntryItemDTO> = ArrayList()

    init {
        val jsonArr = jsonObject?.let { ItemJsonReader.getJsonArray(this, it, "plate_entry") }
        jsonArr?.let {
            for (json in it) {
                val jsonObj = GsonUtils.fromJson<EntryItemDTO>(json.toString(), EntryItemDTO::class.java)
                entryItems.add(jsonObj)
            }
        }
    }

}
