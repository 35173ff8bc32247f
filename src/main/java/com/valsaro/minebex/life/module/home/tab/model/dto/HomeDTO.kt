/*
 * Gson model of the home response, holding paging, header, raw groups and city selection fields,
 * plus a local timestamp used to judge whether a cached copy is still usable.
 */
package com.valsaro.minebex.life.module.home.tab.model.dto

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class HomeDTO : MineBexBaseModel() {

    @SerializedName("page")
    var page = 0

    @SerializedName("has_more")
    var hasMore = false

    @SerializedName("update_tip")
    var updateTip = ""

    @SerializedName("reddot")
    var reddot = false

    @SerializedName("header")
    var header: TopbarDTO? = null

    @SerializedName("groups")
    var groups: JsonArray? = null

    @SerializedName("right_menus")
    var rightMenus = ArrayList<Menu>()

    @SerializedName("selected_category_name")
    var selectedCateGoryName = ""

    @SerializedName("selected_city_id")
    var selectedCityId = 0

    @SerializedName("selected_city_name")
    var selectedCityName = ""

    @SerializedName("city_name")
    var cityName = ""

    @SerializedName("user_type")
    var userStatus = ""

    @SerializedName("cid")
    var cid = 0

    @SerializedName("switch_city_hint")
    var switchCityHint = ""

    @SerializedName("no_city_found")
    var noCityFound = ""

    /**
     * Starts at 0 and only resetTime changes it, so before that call checkCacheValidity sees
     * decades elapsed and returns false.
     */
    private var timeStamp: Long = 0

    fun isEmpty(): Boolean {
        // True only when groups is null, the selected city name is null or empty, and the selected
        // city id is 0.
        return groups == null
                && TextUtils.isEmpty(selectedCityName)
                && selectedCityId == 0
    }

    fun resetTime() {
        timeStamp = System.currentTimeMillis()
    }

    /**
     * 缓存小于48h则有效
     */
    fun checkCacheValidity(): Boolean {
        // Elapsed milliseconds divided by 60000 gives whole minutes, which are compared with 2880;
        // for example, 2879 minutes is valid and 2880 is not.
        if (((System.currentTimeMillis() - timeStamp) / 60000) < 2 * 24 * 60)
            return true
        return false
    }
}
