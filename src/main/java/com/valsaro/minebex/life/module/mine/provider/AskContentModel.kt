/*
 * Holds an ask entry's text fields parsed from JSON, mapping nick_name and button_tip to
 * camel-case properties; each defaults to empty.
 */
package com.valsaro.minebex.life.module.mine.provider

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class AskContentModel : MineBexBaseModel(){
    var target: String = ""
    var tip: String = ""
    var title: String = ""
    @SerializedName("nick_name")
    var nickName: String = ""
    @SerializedName("button_tip")
    var buttonTip: String = ""
}
