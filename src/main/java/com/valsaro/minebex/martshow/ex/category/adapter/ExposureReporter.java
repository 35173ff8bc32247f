/*
 * Gathers exposed item ids into analytics events: ExposureBatch joins each id with its track data
 * into a comma-terminated string, grouped by snapshot key. flush then sends one "list_show" event
 * for the batch through AnalyseManager, carrying page info, the tab, the event name and one list
 * element per group. The outer class only holds this nested type.
 */
package com.valsaro.minebex.martshow.ex.category.adapter;

import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.martshow.common.PageInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ExposureReporter {

    /**
     * A batch holds state only in memory. flush never clears batches, so a second flush on the
     * same instance sends the same groups again.
     */
    static final class ExposureBatch {
        private String tab;
        private String eventName;
        // key:snapshot or "default"; value:string builder
        private HashMap<Object, StringBuilder> batches;

        public ExposureBatch(String tab, String event) {
            this.tab = tab;
            this.batches = new HashMap<>();
            this.eventName = event;
        }

        public final void add(Object id, Object trackData, Object snapshotItem) {
            // A null snapshot, or one whose toString is empty, goes under "default". For example,
            // add(12, "a", null) followed by add(13, "b", null) leaves "12|a,13|b," under
            // "default", trailing comma included.
            String itemKey = (snapshotItem == null || TextUtils.isEmpty(snapshotItem.toString()))
                    ? "default"
                    : snapshotItem.toString();
            StringBuilder builder = batches.get(itemKey);
            if (builder == null) {
                builder = new StringBuilder().append(id).append("|").append(trackData).append(",");
                batches.put(itemKey, builder);
            } else {
                builder.append(id).append("|").append(trackData).append(",");
            }
        }

        public final void flush() {
            if (batches.size() == 0) return;
            HashMap<String, Object> data = new HashMap<>();
            PageInfoUtils.putPageInfo(data);
            data.put("tab", tab);
            data.put("e_name", eventName);
            List<HashMap<String, Object>> list = new ArrayList<>();
            for (Object key : batches.keySet()) {
                HashMap<String, Object> map = new HashMap<>();
                // "ids" holds the StringBuilder itself. "track_data" holds the group key rather
                // than any item's track data. The groups come out in HashMap order, not in the
                // order they were added.
                map.put("ids", batches.get(key));
                map.put("track_data", key);
                list.add(map);
            }
            data.put("list", list);
            AnalyseManager.getInstance().trackEvent("list_show", data);
        }
    }

}
