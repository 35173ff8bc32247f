/*
 * Gson model for one district option, pairing a numeric id and a name with a selected flag that
 * defaults to false.
 */
package com.valsaro.minebex.life.module.home.tab.chanel

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class DistrictDTO : MineBexBaseModel() {
    @SerializedName("district_id")
    var districtId=0
    @SerializedName("is_selected")
    var isSelected=false
    @SerializedName("district_name")
    var districtName=""
}
