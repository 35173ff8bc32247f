/*
 * Gson model for the home search box, holding its icon image and the placeholder text read from
 * search_placeholder.
 */
package com.valsaro.minebex.life.module.home.tab.chanel

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.model.MineBexBaseModel

class SearchInfo : MineBexBaseModel() {
    @SerializedName("icon")
    var icon=ImageDTO()
    @SerializedName("search_placeholder")
    var searchPlaceHolder=""
}
