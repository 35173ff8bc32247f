/*
 * Gson model pairing a search keyword, read from key_word, with its target.
 */
package com.valsaro.minebex.life.module.home.tab.model.dto

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class HotKeywordDTO : MineBexBaseModel() {

    @SerializedName("key_word")
    var keyword = ""

    @SerializedName("target")
    var target = ""
}
