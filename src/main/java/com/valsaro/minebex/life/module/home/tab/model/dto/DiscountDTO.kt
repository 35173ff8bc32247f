/*
 * Gson model for a discount item: image, current and original price, shop and package ids, target,
 * tag and title.
 */
package com.valsaro.minebex.life.module.home.tab.model.dto

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.model.MineBexBaseModel

class DiscountDTO : MineBexBaseModel(){

    @SerializedName("img")
    var img = ""

    @SerializedName("price")
    var price = 0

    @SerializedName("price_orig")
    var priceOrig = 0

    @SerializedName("shop_id")
    var shopId = 0

    @SerializedName("target")
    var target = ""

    @SerializedName("package_id")
    var packageId = 0

    @SerializedName("tag")
    var tag = ""

    @SerializedName("title")
    var title = ""

    /**
     * Unlike the string and number fields, icon and image stay null when their keys are absent.
     */
    @SerializedName("icon")
    var icon : ImageDTO? = null

    @SerializedName("image")
    var image : ImageDTO? = null
}
