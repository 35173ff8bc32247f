/*
 * Collects the ids of visible favorite items, grouped by tracking key, and sends one "list_show"
 * analytics event per key through AnalyseManager. ProductAdapter fills idsByTrack with "id|tag,"
 * strings and then calls send once.
 */
package com.valsaro.minebex.martshow.collectex.product.adapter;

import com.minebex.common.analyse.AnalyseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ExposureTracker {

    static final class ExposureBatch {
        /**
         * Maps a tracking key to the ids joined under it; when the map is empty, send does
         * nothing.
         */
        HashMap<String, StringBuilder> idsByTrack = new HashMap();

        public void send() {
            if (idsByTrack == null || idsByTrack.size() == 0) {
                return;
            }
            HashMap<String, Object> m = new HashMap();
            m.put("router", "bb/user/my_favor");
            m.put("e_name", "收藏夹_商品tab_商品");
            Set<String> trackDataSet = idsByTrack.keySet();
            for (String key: trackDataSet) {
                List<Map<String, Object>> lists = new ArrayList<>();
                Map<String, Object> lm = new HashMap<>();
                HashMap<String, Object> aamap = new HashMap();
                // Each event starts from its own copy of the shared router and event name, so list
                // entries never pile up across keys.
                aamap.putAll(m);
                lm.put("ids", idsByTrack.get(key));
                lm.put("track_data ", key);
                lists.add(lm);
                aamap.put("list", lists);
                AnalyseManager.getInstance().trackEvent("list_show",aamap);
            }
        }
    }
}
