/*
 * Holds the whole home-page payload parsed by Gson: banners, city, search, menus, categories,
 * tabs, ads, feed items and optional hot modules. It also keeps local cache bookkeeping. resetTime
 * stamps the object with the current time, and checkCacheValidity measures age against that stamp.
 * While the stamp is still 0, the computed age is huge and the check returns false. isEmpty tells
 * whether a cached copy carries any city or tab data.
 */
package com.valsaro.minebex.life.module.home.tab.chanel

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.life.common.ImageDTO
import com.valsaro.minebex.life.common.PageBaseModel
import java.io.Serializable
import java.util.ArrayList

class HomeDTO : PageBaseModel(), Serializable {
    @SerializedName("top_banner")
    var topBanner: ArrayList<Ads> = ArrayList()
    @SerializedName("refresh_title")
    var refreshTitle = ""
    @SerializedName("city_id")
    var cityId = 0
    @SerializedName("current_tab")
    var currentTab = ""
    @SerializedName("search_info")
    var searchInfo = SearchInfo()
    @SerializedName("right_menus")
    var rightMenus = ArrayList<Menu>()
    @SerializedName("selected_city_id")
    var selectedCityId = 0
    @SerializedName("switch_city_hint")
    var switchCityHint = ""
    @SerializedName("user_type")
    var userStatus = ""
    @SerializedName("selected_city_name")
    var selectedCityName = ""
    @SerializedName("recom_categories")
    var categories = ArrayList<CatEntry>()
    @SerializedName("task_center")
    var taskCenter = TaskCenter()
    @SerializedName("weather_info")
    var weatherInfo = WeatherInfo()

    @SerializedName("lbtext_info")
    var lbTextInfo = LbTextInfo()
    /**
     * 标签
     */
    @SerializedName("tabs")
    var tabs = ArrayList<Tab>()
    @SerializedName("hot_ads")
    var hotAds = ArrayList<Ads>()
    @SerializedName("home_items")
    var items = ArrayList<ChannelItem>()
    @SerializedName("daily_task")
    var dailyTask:DailyTask?=null
    @SerializedName("hot_activity")
    var hotActivity:HotModule?=null
    @SerializedName("hot_place")
    var hotPlace:HotModule?=null

    @SerializedName("publish_promotion_icon")
    var publishPromotionIcon= ImageDTO()
    @SerializedName("is_top_city")
    var isTopCity=false
    /**
     * 是否有红点
     */
    var reddot=false
    /**
     * Epoch milliseconds of the last resetTime call. It has no SerializedName, so Gson handles it
     * under its field name. Being private, it is reached only through resetTime and
     * checkCacheValidity.
     */
    private var timeStamp: Long = 0

    fun resetTime() {
        timeStamp = System.currentTimeMillis()
    }

    /**
     * @return 缓存是否在可用状态内
     */
    fun checkCacheValidity(): Boolean {
        //2天缓存期
        val expire = 48 * 60
        // Age is floored to whole minutes before it is compared with 2880 (48 times 60). A stamp
        // 2879 minutes and 59 seconds old gives 2879 and is valid. A stamp exactly 2880 minutes
        // old is not.
        return (System.currentTimeMillis() - timeStamp) / (1000 * 60) < expire
    }

    /**
     * 判断缓存是否为空，缓存为空的条件：selectedCity和tabs均没有数据
     */
    fun isEmpty(): Boolean {
        // Both conditions must hold. A cache with a tab but no city name, or with a city name but
        // no tabs, counts as non-empty.
        return TextUtils.isEmpty(selectedCityName) && tabs.size == 0
    }
}
