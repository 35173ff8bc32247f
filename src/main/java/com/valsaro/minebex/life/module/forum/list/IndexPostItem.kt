/*
 * One list row built on TypeModel; askInfo, header and titleInfo are all nullable, so a row may
 * carry any subset of them.
 */
package com.valsaro.minebex.life.module.forum.list

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.TextDTO
import com.valsaro.minebex.life.common.multitype.core.TypeModel

class IndexPostItem : TypeModel() {


    @SerializedName("ask")
    var askInfo: AskInfo? = null


    @SerializedName("header")
    var header: ArrayList<TextDTO>? = null

    @SerializedName("title")
    var titleInfo: IndexTitle? = null


}
