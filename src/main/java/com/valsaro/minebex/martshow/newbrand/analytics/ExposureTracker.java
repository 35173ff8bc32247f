/*
 * Collects the ids of products shown on the brand page and reports them as "list_show" analytics
 * events. RecommendExposure groups item ids by recommendation request id and sends one event per
 * group. ListExposure keeps one flat set of long ids and sends a single event named by the caller.
 * Callers add ids while items are displayed and then call trackShow. Neither class clears its set
 * afterwards, so a later trackShow reports the same ids again. The sets drop duplicates, so an
 * item shown twice is reported once.
 */
package com.valsaro.minebex.martshow.newbrand.analytics;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.martshow.newbrand.model.RecommendItemModel;
import com.valsaro.minebex.model.Product;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 专场内商品曝光打点
 * 商品类打点：每个item需要ids，唯一Id
 */
public final class ExposureTracker {

    /**
     * 猜你喜欢模块统计，按recomId（一次请求）分打点
     */
    public static final class RecommendExposure {

        /**
         * Maps each recomId to the distinct item ids it returned, so ids from separate requests
         * are reported separately.
         */
        private HashMap<String, Set<Integer>> idsByRecom;

        public RecommendExposure() {
            idsByRecom = new HashMap<>();
        }

        /**
         * 添加商品id
         * @param model 推荐模块数据
         */
        public final void addProducts(RecommendItemModel model) {
            if (idsByRecom == null) {
                return;
            }

            List<Product> products = model.items;
            if (products == null || products.size() == 0) {
                return;
            }

            try {
                // Reuses the existing set when a recomId has been seen before, so repeated pages
                // of the same request merge into one group.
                Set<Integer> ids = idsByRecom.get(model.recomId) == null ?
                        new HashSet<Integer>() : idsByRecom.get(model.recomId);
                for (int i = 0, size = products.size(); i < size; i++) {
                    for (Product item : products) {
                        ids.add(item.mIId);
                    }
                }
                idsByRecom.put(model.recomId, ids);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 发送曝光打点
         * @param martShowId eventId
         */
        public final void trackShow(int martShowId) {
            if (idsByRecom == null) {
                return;
            }
            try {
                if (idsByRecom.size() == 0) {
                    return;
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("e_name", "专场页面_猜你喜欢_专场列表_曝光");
                map.put("router", "bb/martshow/martshow_detail");
                map.put("event_id", martShowId); //event_id

                StringBuilder ids = new StringBuilder();
                for (Object recomIdObj : idsByRecom.keySet()) {
                    String recomId = recomIdObj.toString();
                    for (Integer id : idsByRecom.get(recomId)) {
                        // Ids are joined with a trailing comma, so ids 3 and 8 give "3,8,";
                        // HashSet iteration order is not fixed.
                        ids.append(id).append(",");
                    }
                    // The same map is reused for every group, so recom_id and ids are overwritten
                    // before each event.
                    map.put("ids", ids);
                    map.put("recom_id", recomId);
                    AnalyseManager.getAnalyser().trackEvent("list_show", map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    public static final class ListExposure {

        private Set<Long> ids;

		public ListExposure() {
            this.ids = new HashSet();
        }

        /**
         * 添加商品Id
         * @param iid 商品id
         */
        public final void addId(long iid) {
            if (ids == null) {
                return;
            }
            ids.add(iid);
        }

        /**
         * 发送曝光打点
         * @param eName  列表名称
         * @param martShowId   eventId
         */
        public final void trackShow(String eName, int martShowId) {
            if (ids == null) {
                return;
            }
            try {
                // An empty set sends nothing, so calling trackShow before any addId has no effect.
                if (ids.size() <= 0) return;
                HashMap<String, Object> map = new HashMap<>();
                map.put("e_name", eName);
                map.put("router", "bb/martshow/martshow_detail");
                map.put("event_id", martShowId); //event_id

                StringBuilder idsSb = new StringBuilder("");
                for (Long iid : ids) {
                    // Builds a comma-joined list with a trailing comma, so {12, 40} becomes
                    // "12,40," in set iteration order.
                    idsSb.append(iid).append(",");
                }
                map.put("ids", idsSb);

                AnalyseManager.getAnalyser().trackEvent("list_show", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
