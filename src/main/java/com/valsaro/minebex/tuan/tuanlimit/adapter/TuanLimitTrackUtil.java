/*
 * Gathers exposure entries by group key and sends one list_show analytics event per batch. A
 * ShowTrackBatch is built with an event name and base params, collects rows through addTrack, and
 * flush writes e_name plus one ids/track_data map per group into those params before tracking.
 */
package com.valsaro.minebex.tuan.tuanlimit.adapter;

import com.minebex.common.analyse.AnalyseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TuanLimitTrackUtil {

    static final class ShowTrackBatch {

        /**
         * Keyed by the group key's string form; each value is a run of "id|trackData," entries.
         */
        private HashMap<Object, StringBuilder> idsByTrackData = new HashMap<>();
        private String eventName;
        private HashMap<String, Object> batchParams;

        public ShowTrackBatch(String eventName, HashMap<String, Object> batchParams) {
            this.batchParams = batchParams;
            this.eventName = eventName;
        }

        public final void addTrack(Object id, Object trackData, Object groupKey) {
            if (idsByTrackData == null) {
                return;
            }
            // For example, ids 7 and 9 under key A give "7|x,9|y,".
            String groupStr = groupKey != null ? groupKey.toString() : "default";
            StringBuilder stringBuilder = idsByTrackData.get(groupStr);
            if (stringBuilder == null) {
                idsByTrackData.put(groupStr, new StringBuilder()
                        .append(id).append("|").append(trackData).append(","));
            } else {
                stringBuilder.append(id).append("|").append(trackData).append(",");
            }
        }

        public final void flush() {
            if (idsByTrackData == null || idsByTrackData.size() == 0) {
                return;
            }
            // flush writes into the map passed to the constructor and clears nothing, so a second
            // call re-sends every group.
            batchParams.put("e_name", eventName);

            List list = new ArrayList();
            for (Object obj : idsByTrackData.keySet()) {
                HashMap map = new HashMap();
                map.put("ids", idsByTrackData.get(obj));
                map.put("track_data", obj);
                list.add(map);
            }

            batchParams.put("list", list);

            AnalyseManager.getAnalyser().trackEvent("list_show", batchParams);
        }
    }
}
