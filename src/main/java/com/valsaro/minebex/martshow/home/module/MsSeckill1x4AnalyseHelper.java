/*
 * Two static tracking helpers for the 1+4 seckill module. openAd logs an ad_click event with the
 * ad's target, title, ids and track data, then routes the ad through AdRouter. trackListShow logs
 * one list_show event for a list of ads. Both tag their events with the same router value.
 */
package com.valsaro.minebex.martshow.home.module;

import android.content.Context;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 1+4 秒杀模块的广告点击与曝光统计。
 */
public final class MsSeckill1x4AnalyseHelper {

    /**
     * Logs ad_click with the ad's routing and tracking fields, then opens the ad.
     */
    public static void openAd(Ads ad, Context context) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("target", ad.target);
        eventParams.put("title", ad.title);
        eventParams.put("sid", ad.sid);
        eventParams.put("rid", ad.rid);
        eventParams.put("e_name", ad.e_name);
        eventParams.put("router", "bb/martshow/home");
        eventParams.put("item_track_data", ad.item_track_data);
        eventParams.put("page_track_data", ad.page_track_data);
        // The click is logged before AdRouter opens the ad.
        AnalyseManager.getInstance().trackEvent("ad_click", eventParams);
        AdRouter.openAd(ad, context);
    }

    /**
     * One list_show event for the ads shown in the module, their rids joined by commas.
     */
    public static void trackListShow(List<Ads> ads) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("e_name", "模块布局1+4_曝光");
        eventParams.put("router", "bb/martshow/home");
        StringBuilder rids = new StringBuilder();
        // The comma goes only between entries. Example: rids 11, 12 and 13 give "11,12,13".
        for (Ads ad : ads) {
            if (rids.length() > 0) {
                rids.append(",");
            }
            rids.append(ad.rid);
        }
        eventParams.put("rids", rids.toString());
        AnalyseManager.getInstance().trackEvent("list_show", eventParams);
    }
}
