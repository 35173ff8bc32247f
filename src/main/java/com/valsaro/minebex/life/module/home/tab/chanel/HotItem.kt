/*
 * Gson model for one card listed inside a HotModule, carrying event and shop ids. Fields without
 * SerializedName, such as img, tag, title, tip and target, map to JSON keys with their own names.
 */
package com.valsaro.minebex.life.module.home.tab.chanel

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.life.common.multitype.core.TypeModel

class HotItem:TypeModel() {
    @SerializedName("event_id")
    var eventId =  0
    @SerializedName("shop_id")
    var shopId=0
    @SerializedName("sub_title")
    var subTitle=""
    var img=""
    var tag=""
    var title=""
    var tip=""
    var target=""
    @SerializedName("category_tag")
    var categoryTag=""
    var icon=ImageDTO()
    @SerializedName("icon_title")
    var iconTitle=""
    @SerializedName("district_name")
    var districtName=""
}
