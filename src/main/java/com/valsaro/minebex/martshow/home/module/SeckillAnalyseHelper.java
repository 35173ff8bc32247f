/*
 * Sends analytics events for seckill entries. trackClick records an ad_click with the entry's ids
 * and track data and then opens its target through the router. trackShow sends one ad_show per
 * entry. trackListShow folds the whole list into a single list_show event with comma-joined rids
 * and iid|track_data pairs.
 */
package com.valsaro.minebex.martshow.home.module;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.martshow.home.model.SeckillModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeckillAnalyseHelper {

    /**
     * The click event is sent even when the target is empty; only the navigation is skipped in
     * that case.
     */
    public static void trackClick(SeckillModel seckillModel, Context context) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("target", seckillModel.mTarget);
        eventParams.put("title", seckillModel.mTitle);
        eventParams.put("sid", seckillModel.mSid);
        eventParams.put("iid", seckillModel.mIid);
        eventParams.put("e_name", seckillModel.mEName);
        eventParams.put("router", "bb/martshow/home");
        eventParams.put("page", "今日特卖");
        eventParams.put("rid", seckillModel.mRid);
        //追加参数,广告点击追加参数attach_id
        eventParams.put("attach_id", seckillModel.mAttahId);
        //增加item_track_data和page_track_data
        eventParams.put("item_track_data", seckillModel.mItemTrackData);
        eventParams.put("page_track_data", seckillModel.mPageTrackData);

        AnalyseManager.getInstance().trackEvent("ad_click", eventParams);
        if (!TextUtils.isEmpty(seckillModel.mTarget)) {
            HBRouter.open(context, seckillModel.mTarget);
        }

    }

    /**
     * items must not be null; an empty list sends nothing.
     */
    public static void trackShow(List<SeckillModel> items) {
        for (SeckillModel seckillItem : items) {
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("router", "bb/martshow/home");
            eventParams.put("rid", seckillItem.mRid);
            eventParams.put("title", seckillItem.mTitle);
            AnalyseManager.getInstance().trackEvent("ad_show", eventParams);
        }
    }


    public static void trackListShow(List<SeckillModel> items) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("e_name", "模块布局1+4_曝光");
        eventParams.put("router", "bb/martshow/home");

        StringBuilder rids = new StringBuilder();
        StringBuilder iids = new StringBuilder();
        for (SeckillModel seckillItem : items) {
            // Builds each part with a trailing comma. For rids "a","b" and iids "1","2" with track
            // data "x" and null, rids becomes "a,b," and iids becomes "1|x,2|,".
            rids.append(seckillItem.mRid == null ? "" : seckillItem.mRid).append(",");
            iids.append(seckillItem.mIid == null ? "" : seckillItem.mIid).append("|")
                    .append(seckillItem.mItemTrackData == null ? "" : seckillItem.mItemTrackData)
                    .append(",");
        }

        // Drops the trailing comma ("a,b," becomes "a,b"). A single null rid gives just ",", whose
        // length is 1, so no rids key is sent.
        if (rids.length() > 1) {
            eventParams.put("rids", rids.subSequence(0, rids.length() - 1));
        }

        ListShowParams listShowParams = new ListShowParams();
        List<ListShowItem> items1 = new ArrayList<>();
        ListShowItem[] itemArray = new ListShowItem[1];
        ListShowItem item = new ListShowItem();
        // Each entry adds at least "|,", so this holds for any non-empty list; an empty list still
        // sends one item with null ids and track_data.
        if (iids.length() > 1) {

            item.ids = iids.substring(0, iids.length() - 1);
            // Page track data is taken from the first entry only.
            item.track_data = items.get(0).mPageTrackData;
        }
        listShowParams.items = items1;
        itemArray[0] = item;
        eventParams.put("list", itemArray);
        AnalyseManager.getInstance().trackEvent("list_show", eventParams);
    }


    static class ListShowParams {
        public List<ListShowItem> items;
    }

    static class ListShowItem extends MineBexBaseModel {
        public String ids;
        public String track_data;
    }
}
