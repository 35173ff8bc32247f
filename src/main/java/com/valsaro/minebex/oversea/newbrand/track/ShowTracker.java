/*
 * Builds exposure analytics events for the brand-show page, each sent as a "list_show" event with
 * the page router and the caller's event id. ItemShowTracker collects plain item ids and sends one
 * event. RecomShowTracker groups recommended item ids by recom id and sends one event per group.
 * Callers fill a tracker and then call its report method once. Errors are printed, not thrown.
 */
package com.valsaro.minebex.oversea.newbrand.track;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.oversea.model.OverseaRacommendData;
import com.valsaro.minebex.oversea.model.OverseaRecomItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ShowTracker {
    /**
     * 专场列表 item ids 的曝光埋点
     */
    public static final class ItemShowTracker {
        /**
         * Public so callers add to it directly; as a set, an id seen twice in a range is sent
         * once.
         */
        public Set<Long> ids = new HashSet<>();

        public final void reportShow(int eventId) {
            if(ids == null) return;

            try {
                if (ids.size() <= 0) return;
                HashMap<String, Object> props = new HashMap<>();
                props.put("e_name", "专场页面_专场列表_曝光");
                props.put("router", "bb/oversea/brandshow");
                props.put("event_id", eventId);

                // Joins the ids with a trailing comma, for example {5, 9} becomes "5,9,". The
                // order follows HashSet iteration, which is not fixed.
                StringBuilder asString = new StringBuilder();
                for (Object v : ids) {
                    asString.append(v);
                    asString.append(",");
                }
                props.put("ids", asString);

                AnalyseManager.getAnalyser().trackEvent("list_show", props);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 猜你喜欢相关字段曝光埋点
     */
    public static final class RecomShowTracker {
        /**
         * Maps a recom id to the set of item ids shown under it.
         */
        private HashMap<String, Set<Integer>> recomIds;

        public RecomShowTracker() {
            recomIds = new HashMap<>();
        }

        public final void addRecomItems(OverseaRacommendData data) {
            if(recomIds == null) return;
            if (data.mOverseaRecomItems == null ||
                    data.mOverseaRecomItems.isEmpty()) return;
            try {
                // The first item's mRecomId keys the whole group, so every item in this data is
                // filed under it.
                String recomId = data.mOverseaRecomItems.get(0).mRecomId;
                Set<Integer> currList;
                // An existing set is reused, so several data objects with the same recom id merge
                // into one id set.
                if (recomIds.get(recomId) == null) {
                    currList = new HashSet<>();
                } else {
                    currList = recomIds.get(recomId);
                }
                int len = data.mOverseaRecomItems.size();
                for (int i = 0; i < len; i++){
                    for (OverseaRecomItem recom : data.mOverseaRecomItems) {
                        // Adding to a set keeps each mIId once, however many times it is added.
                        currList.add(recom.mIId);
                    }
                }
                recomIds.put(recomId, currList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void reportRecomShow(int eventId) {
            if(recomIds == null) return;
            try {
                if (recomIds.size() == 0) return;
                HashMap<String, Object> props = new HashMap<>();
                props.put("e_name", "专场页面_猜你喜欢_专场列表_曝光");
                props.put("router", "bb/oversea/brandshow");
                props.put("event_id", eventId);

                // Sends one event per recom id. The props map is shared, and ids and recom_id are
                // replaced before each trackEvent call. For example, two recom ids lead to two
                // calls.
                for (Object key : recomIds.keySet()) {
                    String recomId = key.toString();
                    // 每个 recom_id 单独统计 ids
                    StringBuilder asString = new StringBuilder();
                    for (Object val : recomIds.get(recomId)) {
                        asString.append(val);
                        asString.append(",");
                    }
                    props.put("ids", asString);
                    props.put("recom_id", recomId);
                    AnalyseManager.getAnalyser().trackEvent("list_show", props);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
