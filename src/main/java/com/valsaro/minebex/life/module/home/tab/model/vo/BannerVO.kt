/*
 * Turns a banner cell's JSON into an Ads object: the constructor fetches the nested "ad" object
 * through ItemJsonReader and, if one comes back, parses its JSON text with GsonUtils.
 */
package com.valsaro.minebex.life.module.home.tab.model.vo

import com.google.gson.JsonObject
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.life.ItemJsonReader
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO
import com.valsaro.minebex.utils.GsonUtils

/**
 *
 * @Description:    轮播图的VO
 */
class BannerVO(jsonObject: JsonObject) : ItemCell<HomeDTO>(jsonObject){

    /**
     * Keeps its default Ads instance when no "ad" object is returned.
     */
    var ad = Ads()
    init {
        val adJsonObj = jsonObject?.let { ItemJsonReader.getJsonObject(this, it, "ad") }
        adJsonObj?.let {
            ad =  GsonUtils.fromJson(it.toString(), Ads::class.java)
        }
    }
}
