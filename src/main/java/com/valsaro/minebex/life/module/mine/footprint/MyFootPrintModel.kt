/*
 * Gson model of one footprint entry with its counts, comment text, images and shop details.
 */
package com.valsaro.minebex.life.module.mine.footprint

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class MyFootPrintModel : MineBexBaseModel(){
    @SerializedName("view_count")
    var viewCount=0
    @SerializedName("like_count")
    var likeCount=0
    @SerializedName("collection_count")
    var collectionCount=0
    @SerializedName("comment_time")
    var commentTime=""
    @SerializedName("comment_title")
    var commentTitle=""
    /**
     * imgs and location carry no SerializedName, so they use their property names as JSON keys.
     */
    var imgs =  arrayListOf<String>()
    @SerializedName("comment_info")
    var commentInfo=""
    @SerializedName("shop_name")
    var shopName=""
    @SerializedName("shop_img")
    var shopImg=""
    var location=""
    /**
     * The JSON keys differ from the property names here: shop_target maps to target and
     * no_target_tip maps to toast.
     */
    @SerializedName("shop_target")
    var target=""
    @SerializedName("no_target_tip")
    var toast=""
}
