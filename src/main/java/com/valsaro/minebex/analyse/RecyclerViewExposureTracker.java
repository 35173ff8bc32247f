/*
 * Sends "list_show" exposure events for a pull-to-refresh RecyclerView, at page end or on demand
 * through reportVisible. reportList asks the BaseRecyclerViewAdapter for paged ids from the stored
 * page position up to the last visible item, then advances that position. reportTagged runs only
 * when the view has the ex_record tag, and collectIds builds per-entry id strings in a window
 * scaled by pageSize. Position and exposed-id state sit in static weak maps keyed by view and key
 * and are reset by addIds on a new page. isExposureDisabled lets a subclass turn both reports off.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.util.LayoutUtils;
import com.minebex.common.analyse.AnalyseManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RecyclerViewExposureTracker implements PageListener {

    private static final int KEY_EX_RECORD = R.id.ex_record;

    /**
     * View, then key, then the next unreported position, shared by trackers for the same view and
     * key.
     */
    private static WeakHashMap<Object, HashMap<Object, PositionRecord>> sPageStates = new WeakHashMap<>();
    /**
     * View, then key, then a map from exposed id to the type given to addIds.
     */
    private static WeakHashMap<Object, HashMap<Object, HashMap>> sExposedIds = new WeakHashMap<>();

    /**
     * Set only through setExtraParams and merged last into each event map.
     */
    private Map extraParams;
    private PositionRecord pageRecord;
    private PositionRecord tagRecord;

    private HashMap<Object, Object> exposedIds;
    private WeakReference<PullToRefreshRecyclerView> viewRef;
    private int pageSize = 1;

    public RecyclerViewExposureTracker(PullToRefreshRecyclerView recyclerView) {
        this(recyclerView, "one");
    }

    /**
     * @param recyclerView the list is tracked
     * @param key  the key is distinguished else state in the same view
     */
    private RecyclerViewExposureTracker(PullToRefreshRecyclerView recyclerView, String key) {
        viewRef = new WeakReference<>(recyclerView);

        if (sPageStates.get(recyclerView) == null)
            sPageStates.put(recyclerView, new HashMap<Object, PositionRecord>());
        if (sPageStates.get(recyclerView).get(key) == null)
            sPageStates.get(recyclerView).put(key, new PositionRecord(0));

        pageRecord = sPageStates.get(recyclerView).get(key);
        // Starts at the shared page position but is per instance afterwards.
        tagRecord = new PositionRecord(pageRecord.position);

        if (sExposedIds.get(recyclerView) == null)
            sExposedIds.put(recyclerView, new HashMap<Object, HashMap>());
        if (sExposedIds.get(recyclerView).get(key) == null)
            sExposedIds.get(recyclerView).put(key, new HashMap());
        exposedIds = sExposedIds.get(recyclerView).get(key);
    }

    /**
     * add id and the id is exposed in page_name
     */
    @SuppressWarnings("rawtypes")
    public void addIds(boolean isNewPage, String type, List pids) {
        // A new page clears the exposed ids and resets both positions to 0.
        if (isNewPage) {
            exposedIds.clear();
            pageRecord.position = 0;
            tagRecord.position = 0;
        }
        // pids must not be null; the loop throws on null after the reset has already run.
        for (Object id : pids) {
            exposedIds.put(id, type);
        }
    }

    /**
     * @return the exposed type or null if not exposed
     */
    public final Object getExposedType(Object id) {
        return exposedIds.get(id);
    }

    public void setExtraParams(Map extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public void onPageStart(PageInfo pi) {

    }

    @Override
    public void onPageEnd(PageInfo pi) {
        try {
            // Any exception in reportList also skips reportTagged.
            reportList(pi);
            reportTagged(pi);
        } catch (Exception ignore) {
        }
    }

    /**
     * Reports against the current page's params without waiting for onPageEnd.
     */
    public final void reportVisible() {
        try {
            reportList(PageInfoManager.getInstance().currentPage);
            reportTagged(PageInfoManager.getInstance().currentPage);
        } catch (Exception ignore) {
        }
    }

    private void reportList(PageInfo pi) {
        if (viewRef.get() == null) {
            return;
        }
        Map<String, Object> map = pi.collectParams();
        boolean reported = trackRecyclerList(map);
        if (extraParams != null) {
            map.putAll(extraParams);
        }
        if (map.get("router") == null
                || (map.get("router") instanceof String && TextUtils.isEmpty((String) map.get("router")))) {
            // Falls back to the current page's router when the collected one is missing or empty.
            map.put("router", PageInfoManager.getInstance().currentPage.router);
        }
        if (reported) {
            AnalyseManager.getAnalyser().trackEvent("list_show", map);
        }
    }

    private void reportTagged(PageInfo pi) {
        if (viewRef.get() == null || viewRef.get().getTag(KEY_EX_RECORD) == null) {
            return;
        }
        Map<String, Object> map = pi.collectParams();
        boolean reported = trackAdapterList(map);
        if (extraParams != null) {
            map.putAll(extraParams);
        }
        if (map.get("router") == null
                || (map.get("router") instanceof String && TextUtils.isEmpty((String) map.get("router")))) {
            map.put("router", PageInfoManager.getInstance().currentPage.router);
        }
        if (reported) {
            AnalyseManager.getAnalyser().trackEvent("list_show", map);
        }
    }

    private boolean trackAdapterList(Map map) {
        RecyclerView recyclerView = viewRef.get().getRefreshableView();
        boolean reported = false;
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter baseRecyclerViewAdapter = (BaseRecyclerViewAdapter) recyclerView.getAdapter();
            // Removes one position for a header; first is clamped to 0 only when last is above 0.
            int last = LayoutUtils.findLastVisiblePosition(recyclerView.getLayoutManager()) - (baseRecyclerViewAdapter.hasHeader() ? 1 : 0);
            int first = LayoutUtils.findFirstVisiblePosition(recyclerView.getLayoutManager()) - (baseRecyclerViewAdapter.hasHeader() ? 1 : 0);
            if (last > 0) {
                first = Math.max(0, first);
            }
            int count = baseRecyclerViewAdapter.getItemCount();
            // The count includes header and footer, so this clamp only fires past the adapter's
            // own item count.
            if (first < count && last >= count) {
                last = Math.max(first, count - 1);
            }
            // When disabled, neither the reported flag nor tagRecord changes.
            if (isExposureDisabled()) {
                reported = false;
            } else {
                first = tagRecord.position;
                // Strictly greater, so nothing is sent when last equals the stored position.
                if (last > first) {
                    last = Math.max(last, first);
                    Object pid_args;

                    // With pageSize 3, first 2 and last 4, the window is 4..12.
                    int startIndex = (first * pageSize) - (pageSize - 1);
                    int endIndex = last * pageSize;
                    pid_args = collectIds(startIndex, endIndex, map);

                    if (pid_args != null) {
                        if (((AnalyseManager) AnalyseManager.getAnalyser()).getReportListener() != null) {
                            map.put("_dump_position", String.format("%d~%d", first, last));
                        }
                        map.put("list", pid_args);
                        reported = true;
                    }
                    // Advances even when collectIds returns null.
                    tagRecord.position = last + 1;
                }
            }
        }
        return reported;
    }

    private boolean trackRecyclerList(Map map) {
        RecyclerView recyclerView = viewRef.get().getRefreshableView();
        boolean reported = false;
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter baseRecyclerViewAdapter = (BaseRecyclerViewAdapter) recyclerView.getAdapter();
            int last = LayoutUtils.findLastVisiblePosition(recyclerView.getLayoutManager()) - (baseRecyclerViewAdapter.hasHeader() ? 1 : 0);
            int first = LayoutUtils.findFirstVisiblePosition(recyclerView.getLayoutManager()) - (baseRecyclerViewAdapter.hasHeader() ? 1 : 0);
            if (last > 0) {
                first = Math.max(0, first);
            }
            int count = baseRecyclerViewAdapter.getItemCount();
            if (first < count && last >= count) {
                last = Math.max(first, count - 1);
            }
            if (isExposureDisabled()) {
                reported = false;
            } else {
                // Starts from the shared page position, so rows scrolled past since the last
                // report are included.
                first = pageRecord.position;
                if (last >= first) {
                    last = Math.max(last, first);
                    // Drops a visible footer from the range. With a header, 10 items and a footer,
                    // itemCount is 12, so 12-1-1 is 10; a last of 10 is the footer and becomes 9.
                    if (baseRecyclerViewAdapter.hasFooter() && baseRecyclerViewAdapter.getItemCount() - (baseRecyclerViewAdapter.hasHeader() ? 1 : 0) - (baseRecyclerViewAdapter.hasFooter() ? 1 : 0) == last) {
                        last--;
                    }
                    Object pid_args = baseRecyclerViewAdapter.getAnalysePagedIds(first, last, exposedIds);
                    if (pid_args != null) {
                        if (((AnalyseManager) AnalyseManager.getAnalyser()).getReportListener() != null) {
                            map.put("_dump_position", String.format("%d~%d", first, last));
                        }
                        map.put("list", pid_args);
                        reported = true;
                    }
                    // Advances past the reported rows even when the adapter returned null.
                    pageRecord.position = last + 1;
                }
            }
        }
        return reported;
    }

    /**
     * Returns null when the view is gone or the window is below 0 or inverted. An empty tag map
     * gives an empty list, which still counts as reported.
     */
    private List<Map<String, Object>> collectIds(int startIndex, int endIndex, Map allParams) {
        if (viewRef.get() == null) {
            return null;
        }
        List<Map<String, Object>> pid_args;
        if (startIndex <= endIndex
                && startIndex >= 0 && endIndex >= 0) {
            pid_args = new ArrayList<>();
            Map<List<String>, JsonObject> tags = (Map<List<String>, JsonObject>) viewRef
                    .get().getTag(KEY_EX_RECORD);
            if (tags != null && tags.size() > 0) {
                int j = 0;
                boolean isLogExtras = false;
                for (Map.Entry<List<String>, JsonObject> entry : tags.entrySet()) {
                    List<String> ids = entry.getKey();
                    JsonObject trackData = entry.getValue();
                    // Only the first entry iterated adds its track data keys to the event params.
                    if (!isLogExtras) {
                        Map<String, Object> tempExtras = toMap(trackData);
                        allParams.putAll(tempExtras);
                        isLogExtras = true;
                    }
                    StringBuilder idString = new StringBuilder();
                    for (String id : ids) {
                        // exposure key should not report
                        if (!"accounting_position".equals(id) && j >= startIndex) {
                            // Leaves only this id list; later entries break at once and are added
                            // with an empty "ids" string.
                            if (j > endIndex) {
                                break;
                            }
                            idString.append(id);
                            idString.append(",");
                        }
                        j++;
                    }
                    Map<String, Object> args = new HashMap<>();
                    args.put("ids", idString.toString());
                    // Needs a "page_track_data" string. Without it, this throws, and the catch in
                    // onPageEnd or reportVisible drops the report.
                    args.put("track_data", trackData.get("page_track_data").getAsString());
                    pid_args.add(args);
                }

            }
        } else {
            pid_args = null;
        }
        return pid_args;
    }


    /**
     * Hook for subclasses; returning true stops both report paths without moving either position.
     */
    protected boolean isExposureDisabled() {
        return false;
    }

    /**
     * Copies only the top-level members and keeps the values as JsonElement. Null gives an empty
     * map.
     */
    private static Map<String, Object> toMap(JsonObject jo) {
        Map<String, Object> map = new HashMap<>();
        if (jo == null) {
            return map;
        }
        Iterator<Map.Entry<String, JsonElement>> iterator = jo.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> next = iterator.next();
            map.put(next.getKey(), next.getValue());
        }

        return map;
    }

}
