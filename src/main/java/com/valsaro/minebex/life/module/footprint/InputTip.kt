/*
 * Gson model for one input tip: lists of colored text for the with-image and without-image cases,
 * plus an upper and lower bound.
 */
package com.valsaro.minebex.life.module.footprint

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class InputTip : MineBexBaseModel() {

    /**
     * Reads the "with_img_tip" key even though the property name is spelled differently.
     */
    @SerializedName("with_img_tip")
    var witImgTip: ArrayList<ColorfulText> = ArrayList()

    @SerializedName("without_img_tip")
    var withoutImgTip: ArrayList<ColorfulText> = ArrayList()

    @SerializedName("upper_bound")
    var upperBound: Int = 0

    @SerializedName("lower_bound")
    var lowerBound: Int = 0
}
