/*
 * Open Gson base model carrying the item_type string, empty by default.
 */
package com.valsaro.minebex.life.common.adpater

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

open class TypeModel : MineBexBaseModel() {
    @SerializedName("item_type")
    var itemType = ""
}
