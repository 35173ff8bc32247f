/*
 * Gson model for one event entry with display text, image and link fields; all fields start as
 * empty strings.
 */
package com.valsaro.minebex.life.module.home.provider

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class Event : MineBexBaseModel(){
    var title: String  = ""
    var target: String = ""
    var address: String = ""
    var price: String = ""
    var time: String = ""
    var img: String = ""
    @SerializedName("category_name")
    var categoryName: String = ""
    @SerializedName("button_title")
    var buttonTip: String = ""
    /**
     * The JSON key event_id is stored as footprintId.
     */
    @SerializedName("event_id")
    var footprintId:String = ""
}
