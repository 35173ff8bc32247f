/*
 * Holds one shop comment line as four strings, each read through ItemJsonReader from its
 * snake_case key: comment_info, comment_nick, comment_content and comment_nick_color.
 */
package com.valsaro.minebex.life.module.home.tab.model.vo

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.life.ItemJsonReader
import com.valsaro.minebex.life.module.home.tab.model.dto.HomeDTO

/**
 * 类描述：商家评论VO
 */
class ShopCommentVO(jsonObject: JsonObject) : ItemCell<HomeDTO>(jsonObject) {

    var commentInfo:String = ""
    var commentNick:String=""
    var commentContent = ""
    /**
     * The colour is kept as raw text, in whatever format the JSON supplies.
     */
    var commentNickColor = ""

    init {
        commentInfo = ItemJsonReader.getString(this,jsonObject,"comment_info")
        commentNick = ItemJsonReader.getString(this,jsonObject,"comment_nick")
        commentContent = ItemJsonReader.getString(this,jsonObject,"comment_content")
        commentNickColor = ItemJsonReader.getString(this,jsonObject,"comment_nick_color")
    }


}
