/*
 * Fetches the home page's clearance-area ads and hands a list to the callback whatever the
 * outcome. Each load cancels any unfinished request and builds a new one with the ad id, an
 * encrypted user id when a user is logged in, the app name and a user tag. A good response is
 * returned and also saved in two caches, while a bad response or an error returns the saved
 * clearance cache.
 */
package com.valsaro.minebex.martshow.home

import com.valsaro.minebex.AppConstants
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.account.UserSessionManager
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.ad.MineBexAdsManager
import com.valsaro.minebex.ad.UserTagManager
import com.valsaro.minebex.martshow.home.model.HomeMartShowAdsModel
import com.valsaro.minebex.martshow.home.module.AdsCacheLoader
import com.valsaro.minebex.martshow.home.request.HomeAdsRequest
import com.valsaro.minebex.marshowlibs.cache.JsonCache
import com.valsaro.minebex.net.RequestListener
import com.valsaro.minebex.netlibrary.RequestSender
import com.valsaro.minebex.utils.GsonUtils
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.utils.SecurityUtils

class HomeAdsLoader(private val callback: Callback) {

    /**
     * Replaced on every load, so only the newest request stays reachable for cancelling.
     */
    private var request = HomeAdsRequest()

    interface Callback {
        fun onAdsLoaded(ads: List<@JvmSuppressWildcards Ads>)
    }

    fun load() {
        if (!request.isFinished) {
            request.finish()
        }
        request = HomeAdsRequest().apply {
            setAdIds(arrayListOf(MineBexAdsManager.AdsType.MsSecKillAds.id.toString()))
            // The user id is added only when there is both a session and user info.
            if (UserSessionManager.hasSession() && UserSessionManager.getUserInfo() != null) {
                mUrlParams["id"] = SecurityUtils.desEncrypt(UserSessionManager.getUserInfo()?.mUId.toString())
            }
            mUrlParams["app"] = if (AppConstants.flagS) "s${AppConstants.appName}" else AppConstants.appName

            // Logged-in users take their tag from UserTagManager. Logged-out users with
            // history_login 0 get MAX_VALUE minus 1, and all others keep MAX_VALUE.
            var userTag = Integer.MAX_VALUE
            val historyLogin = PreferenceUtils.getIntOrDefault(AppGlobals.getApplication(),"history_login", 0);
            if(UserSessionManager.hasSession()){
                userTag = UserTagManager.getInstance().getUserTag()
            }else if(historyLogin == 0){
                //新用户未登录
                userTag = 2147483646
            }

            mUrlParams["user_tag"] = userTag


        }

        request.setRequestListener(object : RequestListener<HomeMartShowAdsModel> {
            override fun onComplete() {

            }

            override fun onSuccess(homeMartShowAdsModel: HomeMartShowAdsModel?) {
                val ads: List<Ads>
                // The data is used only when the model is non-null, successful and reports valid
                // data. Anything else falls back to the cache.
                if (homeMartShowAdsModel != null && homeMartShowAdsModel.success && homeMartShowAdsModel.isDataOk) {
                    ads = homeMartShowAdsModel.data.adsBrandClearanceArea
                    cacheAds(ads,"brand_clearance_cache")
                    JsonCache.getInstance().setName(GsonUtils.toJson3(ads))
                } else {
                    ads = AdsCacheLoader.loadClearanceCache()
                }
                callback.onAdsLoaded(ads)
            }

            override fun onError(e: Exception) {
                // Errors never reach the callback as failures, only as cached ads.
                callback.onAdsLoaded(AdsCacheLoader.loadClearanceCache())
            }

        })

        RequestSender.send(request)

    }

    companion object {
        /**
         * 缓存广告
         */
        fun cacheAds(ads: List<Ads>, adcacheName:String) {
            // Copies the list first, so later changes to the caller's list do not affect what the
            // background thread writes.
            val cacheAds: List<Ads> = ArrayList<Ads>(ads)
            // Each call starts a new thread, so there is no set order between two saves of the
            // same cache name.
            val thread = Thread({ JsonCache.saveJson(cacheAds, adcacheName) })
            thread.start()
        }
    }


}
