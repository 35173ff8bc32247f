/*
 * Builds the ads API request and joins the ad slot ids into one ad_id URL parameter, separated by
 * underscores.
 */
package com.valsaro.minebex.martshow.home.request

import com.valsaro.minebex.martshow.home.model.HomeMartShowAdsModel
import com.valsaro.minebex.net.BaseApiRequest

/**
 * [广告请求]
 */
class HomeAdsRequest : BaseApiRequest<HomeMartShowAdsModel>(){
    init {
        setApiMethod("minebex.martshow.ads.get")
    }

    /**
     * 广告位id 使用_分割
     */
    fun setAdIds(ids: MutableList<String>):HomeAdsRequest{
        val sb = StringBuilder()
        if (ids.isNotEmpty()){
            for (id in ids) {
                sb.append("_").append(id)
            }
            // Drops the leading underscore that the loop adds, so ["a", "b"] becomes "a_b".
            sb.deleteCharAt(0)
        }
        mUrlParams["ad_id"] = sb.toString()
        return this
    }

}
