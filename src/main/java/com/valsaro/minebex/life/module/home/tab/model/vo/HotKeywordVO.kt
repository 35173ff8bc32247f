/*
 * Collects hot search keywords for a cell: each element of the "key_words" array is turned back
 * into JSON text and parsed by GsonUtils into a HotKeywordDTO, appended in array order.
 */
package com.valsaro.minebex.life.module.home.tab.model.vo

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.life.ItemJsonReader
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO
import com.valsaro.minebex.life.module.home.tab.model.dto.HotKeywordDTO
import com.valsaro.minebex.utils.GsonUtils

class HotKeywordVO(jsonObject: JsonObject) : ItemCell<HomeDTO>(jsonObject) {

    /**
     * Empty when no array is found.
     */
    var keywords = ArrayList<HotKeywordDTO>()

    init {
        val jsonArr = jsonObject?.let { ItemJsonReader.getJsonArray(this, it, "key_words") }
        jsonArr?.let {
            for (json in it) {
                val jsonObj = GsonUtils.fromJson<HotKeywordDTO>(json.toString(), HotKeywordDTO::class.java)
                keywords.add(jsonObj)
            }
        }
    }

}
