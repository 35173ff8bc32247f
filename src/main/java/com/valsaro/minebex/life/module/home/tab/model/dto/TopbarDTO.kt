/*
 * Gson model for the home header: search placeholder, hot keyword list and icon; unlike the
 * placeholder, keywords and icon default to null.
 */
package com.valsaro.minebex.life.module.home.tab.model.dto

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.model.MineBexBaseModel

class TopbarDTO : MineBexBaseModel() {

    @SerializedName("search_placeholder")
    var searchPlaceHolder: String? = ""

    @SerializedName("keywords")
    var keywords: List<HotKeywordDTO>? =null

    @SerializedName("icon")
    var icon : ImageDTO? = null
}
