/*
 * Open Gson base model carrying the JSON type string, empty when the key is absent.
 */
package com.valsaro.minebex.life.common.multitype.core

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

open class TypeModel : MineBexBaseModel() {

    @SerializedName("type")
    var type: String = ""
}
