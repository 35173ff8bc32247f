package com.valsaro.minebex.life.module.photo;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.utils.location.CityLocationHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 商户相册页打点：点击事件带商户 id、当前城市和页面路由。
 */
public class PhotoTracker {

    private static final String PHOTO_ROUTER = "bb/life/store_photo";

    private PhotoTracker() {
    }

    /**
     * A tap on a photo of the tab titled title.
     */
    public static void trackPhotoClick(int shopId, String title) {
        Map<String, Object> map = newParams(shopId);
        map.put("title", title);
        AnalyseManager.getInstance().clickEventWithData("相册_图片点击", map);
    }

    /**
     * A tap on the upload button; eventName names the tab's upload event.
     */
    public static void trackUploadClick(int shopId, String eventName) {
        AnalyseManager.getInstance().clickEventWithData(eventName, newParams(shopId));
    }

    private static Map<String, Object> newParams(int shopId) {
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", shopId);
        map.put("city", CityLocationHelper.getInstance().getCity());
        map.put("router", PHOTO_ROUTER);
        return map;
    }
}
