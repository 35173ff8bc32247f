/*
 * Builds tracking events for the items of the 1+4 shortcut module and sends them through the
 * AnalyseManager singleton, all tagged with the martshow home router and the given tab. A click
 * records one ad_click event with the item's fields and then opens the item's target route. A show
 * sends one ad_show event per item. An exposure sends a single list_show event that joins every
 * item's rid and iid|track pair into comma-separated strings.
 */
package com.valsaro.minebex.martshow.firstpage.module;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.martshow.firstpage.model.MartshowFirstPageShortCutPromotionItem;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块布局 1+4 的打点
 */
public class ShortcutAnalyseHelper {

    /**
     * Tracking always happens before navigation, so a click is recorded even when the item has no
     * target to open.
     */
    public static void reportClick(MartshowFirstPageShortCutPromotionItem martshowPromotionItem, String tab, Context context) {
        Map<String, Object> adMap = new HashMap<>();
        adMap.put("tab", tab);
        adMap.put("target", martshowPromotionItem.target);
        adMap.put("title", martshowPromotionItem.title);
        adMap.put("sid", martshowPromotionItem.sid);
        adMap.put("iid", martshowPromotionItem.iid);
        adMap.put("e_name", martshowPromotionItem.e_name);
        adMap.put("router", "bb/martshow/home");
        adMap.put("page", "今日特卖");
        adMap.put("rid", martshowPromotionItem.rid);
        adMap.put("attach_id", martshowPromotionItem.attach_id);
        adMap.put("item_track_data", martshowPromotionItem.itemTrackData);
        adMap.put("page_track_data", martshowPromotionItem.pageTrackData);
        AnalyseManager.getInstance().trackEvent("ad_click", adMap);

        // An empty or null target is only tracked and opens nothing.
        if (!TextUtils.isEmpty(martshowPromotionItem.target))
            HBRouter.open(context, martshowPromotionItem.target);
    }

    /**
     * Sends one separate event per item, so an empty list sends nothing. The map is rebuilt on
     * each pass so values never carry over between items.
     */
    public static void reportShow(List<MartshowFirstPageShortCutPromotionItem> items, String tab) {
        for (MartshowFirstPageShortCutPromotionItem item : items) {
            Map<String, Object> adMap = new HashMap<>();
            adMap.put("router", "bb/martshow/home");
            adMap.put("tab", tab);
            adMap.put("rid", item.rid);
            adMap.put("title", item.title);
            AnalyseManager.getInstance().trackEvent("ad_show", adMap);
        }
    }

    public static void reportExposure(List<MartshowFirstPageShortCutPromotionItem> items, String tab) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("e_name", "模块布局1+4_曝光");
        eventMap.put("router", "bb/martshow/home");
        eventMap.put("tab", tab);

        StringBuilder ridsStringBuilder = new StringBuilder();
        StringBuilder idsStringBuilder = new StringBuilder();
        // Null rid, iid or track data become empty strings, so every item still adds one
        // comma-terminated entry and positions stay aligned. For example, items (rid a, iid 1,
        // track x) and (rid b, iid 2, no track) give "a,b," and "1|x,2|,".
        for (MartshowFirstPageShortCutPromotionItem item : items) {
            ridsStringBuilder.append(item.rid == null ? "" : item.rid).append(",");
            idsStringBuilder.append(item.iid == null ? "" : item.iid)
                    .append("|")
                    .append(item.itemTrackData == null ? "" : item.itemTrackData)
                    .append(",");
        }
        // Cuts the trailing comma: "a,b," becomes "a,b". An empty list, or a single item with a
        // null rid (just ","), fails the length test, and no rids key is added.
        if (ridsStringBuilder.length() > 1)
            eventMap.put("rids", ridsStringBuilder.subSequence(0, ridsStringBuilder.length() - 1));
        ListShowContainer container = new ListShowContainer();
        ArrayList<ListShowItem> tempItems = new ArrayList<>();
        ListShowItem listShowItem = new ListShowItem();
        // By the same rule "1|x,2|," becomes "1|x,2|". With no items ids stays null.
        if (idsStringBuilder.length() > 1)
            listShowItem.ids = idsStringBuilder.substring(0, idsStringBuilder.length() - 1);
        // The list key holds a one-element array wrapping the single ListShowItem that carries the
        // joined ids.
        ListShowItem[] list = new ListShowItem[1];
        container.items = tempItems;
        list[0] = listShowItem;
        eventMap.put("list", list);

        AnalyseManager.getInstance().trackEvent("list_show", eventMap);
    }

    static class ListShowContainer {
        public List<ListShowItem> items;
    }

    static class ListShowItem extends MineBexBaseModel {
        public String ids;
        public String track_data;
    }
}
