/*
 * Holds one title string from title_text, empty when the key is absent.
 */
package com.valsaro.minebex.life.module.forum.list

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class IndexTitle: MineBexBaseModel() {

    @SerializedName("title_text")
    var titleText:String=""

}
