package com.valsaro.minebex.martshow.newbrand.analytics;

import com.minebex.common.analyse.AnalyseManager;

import java.util.HashMap;

/**
 * 专场内 点击事件打点
 */
public final class ClickTracker {

    /**
     * 商品click打点
     * @param isNew       新品点击
     * @param martShowId  专场id
     * @param itemId      商品id
     * @param pos         商品位置
     * @param hasCoupons  isPrivilege 字段的值
     */
    public static final void trackItemClick(boolean isNew, int martShowId, Object itemId, int pos, int hasCoupons) {
        HashMap<String, Object> map = new HashMap<>();
        if (isNew) {
            map.put("e_name", "专场详情_今日必抢_新品点击");
        } else {
            map.put("e_name", "专场详情_今日必抢_主打商品点击");
        }

        map.put("router", "bb/martshow/martshow_detail");
        map.put("event_id", martShowId); // 专场Id
        map.put("item_id", itemId); // 商品id
        map.put("position", pos); //商品位置
        map.put("isPrivilege", hasCoupons);
        // All three methods report "event_click" with the martshow detail router, so analysis
        // tells them apart only by e_name.
        AnalyseManager.getAnalyser().trackEvent("event_click", map);
    }

    /**
     * toolBar 排序打点
     * @param martShowId eventId
     * @param type  排序类型
     */
    public static final void trackSortClick(int martShowId, String type){
        HashMap<String, Object> map = new HashMap<>();
        map.put("e_name", "品牌特卖专场_排序筛选_点击");
        map.put("router", "bb/martshow/martshow_detail");

        map.put("event_id", martShowId); //event_id
        // type is forwarded as given; HashMap accepts null.
        map.put("type", type);

        AnalyseManager.getAnalyser().trackEvent("event_click", map);
    }

    /**
     * toolBar 筛选属性值打点
     * @param martShowId eventId
     * @param selectId  筛选的属性值id
     */
    public static final void trackFilterClick(int martShowId, int selectId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("e_name", "专场详情_筛选_属性值_点击");
        map.put("router", "bb/martshow/martshow_detail");

        map.put("event_id", martShowId); //event_id
        map.put("filter_value", selectId); //筛选 id

        AnalyseManager.getAnalyser().trackEvent("event_click", map);
    }

}
