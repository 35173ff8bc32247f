/*
 * A Gson-parsed model of three strings, title, target and button_tip, each of which stays empty
 * when its key is absent.
 */
package com.valsaro.minebex.life.module.mine.footprint

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class EmptyViewModel : MineBexBaseModel() {
    var title: String = ""

    var target: String = ""

    @SerializedName("button_tip")
    var buttonTip: String = ""
}
