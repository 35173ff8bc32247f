/*
 * Holds the search recommendation response that Gson fills from JSON, and exposes it through
 * SearchRecommendResult as a list of hot words and a title. Each nested HotWord works as a
 * SearchItem whose title is its name and whose target is always an empty string.
 */
package com.valsaro.minebex.life.module.search.net.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.interfaces.SearchItem
import com.valsaro.minebex.interfaces.SearchRecommendResult
import com.valsaro.minebex.model.MineBexBaseModel

class SearchRecommendDTO : MineBexBaseModel(), SearchRecommendResult {

    @SerializedName("hotwords")
    var hotWords: ArrayList<HotWord>? = null

    @SerializedName("title")
    var title: String? = null

    override fun getCommonModels(): ArrayList<HotWord>? {
        return hotWords
    }

    override fun getHotTitle() = title

    class HotWord(name: String) : MineBexBaseModel(), SearchItem {

        @SerializedName("name")
        var name = name

        @SerializedName("color")
        var color = 0

        override fun getTitle() = name

        override fun getTarget() = ""

        /**
         * Any non-zero color marks the word red, negative values included, and only 0 does not.
         */
        override fun isRed() = color != 0

    }

}
