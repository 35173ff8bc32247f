/*
 * Gson model holding a tag and an info string, both empty by default.
 */
package com.valsaro.minebex.life.module.home.tab.model.dto

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class LooperInfoDTO : MineBexBaseModel() {

    @SerializedName("tag")
    var tag = ""

    @SerializedName("info")
    var info = ""
}
