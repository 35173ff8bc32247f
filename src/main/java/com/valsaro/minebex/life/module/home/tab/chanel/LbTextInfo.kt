/*
 * Gson model for a looping text strip with an icon and a target. The infos key holds a list of
 * groups, and each group is a list of LooperInfoDTO.
 */
package com.valsaro.minebex.life.module.home.tab.chanel

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.module.home.tab.model.dto.LooperInfoDTO
import com.valsaro.minebex.model.MineBexBaseModel
import java.util.ArrayList

class LbTextInfo : MineBexBaseModel() {
        var icon = ""
        var target = ""

        @SerializedName("infos")
        var info = ArrayList<ArrayList<LooperInfoDTO>>()
}
