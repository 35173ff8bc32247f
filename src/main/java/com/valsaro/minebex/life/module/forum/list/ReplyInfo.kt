/*
 * Gson model for a reply: optional shop info plus nickname, content and answer icon, and the last
 * three default to empty values.
 */
package com.valsaro.minebex.life.module.forum.list

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.life.common.ShopInfoDTO
import com.valsaro.minebex.model.MineBexBaseModel

class ReplyInfo : MineBexBaseModel() {

    @SerializedName("shop")
    var shopInfo: ShopInfoDTO? = null

    @SerializedName("nick")
    var nickName: String = ""

    @SerializedName("content")
    var content: String = ""

    @SerializedName("answer_icon")
    var answerIncon: ImageDTO = ImageDTO()

}
