/*
 * Wraps a cell whose "user_recommend" object is converted back to JSON text and deserialized whole
 * by Gson into a UserRecommendDTO.
 */
package com.valsaro.minebex.life.module.home.tab.model.vo

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.life.ItemJsonReader
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO
import com.valsaro.minebex.life.module.home.tab.model.dto.UserRecommendDTO
import com.valsaro.minebex.utils.GsonUtils

class UserRecommendVO(jsonObject: JsonObject) : ItemCell<HomeDTO>(jsonObject) {
    /**
     * Starts as a default-constructed DTO, which is kept when "user_recommend" is absent.
     */
    var userRecommend = UserRecommendDTO()

    init {
        ItemJsonReader.readJsonObject(this, jsonObject, "user_recommend")?.let {
            userRecommend =
                GsonUtils.fromJson(it.toString(), UserRecommendDTO::class.java)
        }
    }
}
