/*
 * Holds one height value read by Gson, zero when the key is absent.
 */
package com.valsaro.minebex.life.module.forum.detail

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class SpaceDTO : MineBexBaseModel() {

    @SerializedName("height")
    var height: Int = 0
}
