/*
 * Holds one page of results for the mine lists, and Gson fills each list from its own JSON key.
 * Each list starts empty, so a key missing from the response leaves an empty list.
 */
package com.valsaro.minebex.life.module.mine.common

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.life.common.PageBaseModel

class MineDTO : PageBaseModel() {
    /**
     * 我的求助 数据
     */
    @SerializedName("seek_helps")
    var seekhelps: ArrayList<MineItem> = arrayListOf()

    @SerializedName("collections")
    var collections: ArrayList<MineItem> = arrayListOf()

    /**
     * 我的回复 数据
     */
    @SerializedName("answers")
    var answers: ArrayList<MineItem> = arrayListOf()

    /**
     * 我的足迹 数据
     */
    @SerializedName("shop_list")
    var myFootprint: ArrayList<MineItem> = arrayListOf()
}
