package com.valsaro.minebex.life.module.home.tab.chanel

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel
import java.io.Serializable

/**
 * 首页的一个标签页：type 决定 ChannelFragment 拉取的内容（post_type），title 为标签文字。
 */
class Tab(
    @SerializedName("type")
    var type: String = "",
    @SerializedName("title")
    var title: String = ""
) : MineBexBaseModel(), Serializable
