/*
 * Sends "list_show" exposure events for a pull-to-refresh ListView when a page ends, in two
 * passes. The first pass asks the AnalyseBaseAdapter for paged ids from the first unreported
 * position up to the last visible row, then moves that position past the reported rows. The second
 * pass runs only when the view carries a tag map of id lists to JSON track data. It reports the
 * ids in an index window scaled by pageSize. Position and exposed-id state sit in static weak maps
 * keyed by view and key, so trackers sharing both continue each other's progress; addIds with a
 * new page resets it.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ListViewExposureTracker implements PageListener {

    /**
     * View tag that holds a Map from id lists to JsonObject track data for the second pass.
     */
    private static final int KEY_EX_RECORD = R.id.ex_record;

    /**
     * View, then key, then the next unreported position. The view is a weak key, so the state goes
     * away with the view.
     */
    private static WeakHashMap<Object, HashMap<Object, PositionRecord>> sPageStates = new WeakHashMap<Object, HashMap<Object, PositionRecord>>();
    /**
     * View, then key, then a map from each exposed id to the page name given to addIds.
     */
    private static WeakHashMap<Object, HashMap<Object, HashMap>> sExposedIds = new WeakHashMap<Object, HashMap<Object, HashMap>>();

    public Map extraParams;
    /**
     * Shared through sPageStates, so trackers for the same view and key advance the same position.
     */
    protected PositionRecord pageRecord;
    /**
     * Not kept in the static maps; each tracker starts it from pageRecord's value at construction.
     */
    private PositionRecord tagRecord;
    private HashMap<Object, Object> exposedIds;
    private WeakReference<PullToRefreshListView> viewRef;
    /**
     * With the default 1, the tagged-id window equals the row range.
     */
    private int pageSize = 1;

    /**
     * Items per list row; exposure indices are scaled by it.
     */
    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public ListViewExposureTracker(PullToRefreshListView list) {
        // Uses the key "one", so all trackers built this way for one view share state.
        this(list, "one");
    }

    /**
     * @param list the list is tracked
     * @param key  the key is distinguished else state in the same view
     */
    public ListViewExposureTracker(PullToRefreshListView list, String key) {
        viewRef = new WeakReference<PullToRefreshListView>(list);

        if (sPageStates.get(list) == null)
            sPageStates.put(list, new HashMap<Object, PositionRecord>());
        if (sPageStates.get(list).get(key) == null)
            sPageStates.get(list).put(key, new PositionRecord(0));

        pageRecord = sPageStates.get(list).get(key);
        // Copied once here, so the two positions advance independently afterwards.
        tagRecord = new PositionRecord(pageRecord.position);

        if (sExposedIds.get(list) == null)
            sExposedIds.put(list, new HashMap<Object, HashMap>());
        if (sExposedIds.get(list).get(key) == null)
            sExposedIds.get(list).put(key, new HashMap());
        exposedIds = sExposedIds.get(list).get(key);
    }

    /**
     * add id and the id is exposed in page_name
     */
    public final void addIds(boolean isNewPage, String page_name, List pids) {
        // A new page clears the exposed ids and restarts both positions at 0, so the next report
        // begins at the top.
        if (isNewPage) {
            exposedIds.clear();
            pageRecord.position = 0;
            tagRecord.position = 0;
        }

        // A null list still performs the reset above.
        if (pids == null)
            return;

        for (Object id : pids) {
            // An id added again keeps only the latest page name.
            exposedIds.put(id, page_name);
        }
    }

    /**
     * @return the exposed type or null if not exposed
     */
    public final Object getExposedType(Object id) {
        return exposedIds.get(id);
    }

    /**
     * Copies only the top-level members; values stay JsonElement objects. Null input gives an
     * empty map.
     */
    private static Map<String, Object> toMap(JsonObject jo) {
        Map<String, Object> map = new HashMap<String, Object>();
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

    /**
     * Hook for subclasses; returning true skips a pass without moving its position.
     */
    protected boolean isSkipped(int first, int last){
        return false;
    }

    protected int adjustFirst(int first){
        return first;
    }

    protected int adjustLast(int last){
        return last;
    }

    @Override
    public void onPageStart(PageInfo pi) {

    }

    @Override
    public void onPageEnd(PageInfo pi) {
        try {
            if (viewRef.get() != null) {
                boolean reported = false;
                Map<String, Object> map = pi.collectParams();
                ListView list = viewRef.get().getRefreshableView();
                ListAdapter adapter = list.getAdapter();
                if (list != null && adapter != null) {
                    if (adapter instanceof HeaderViewListAdapter) {
                        adapter = ((HeaderViewListAdapter) adapter)
                                .getWrappedAdapter();
                    }
                    if (adapter instanceof AnalyseBaseAdapter) {
                        AnalyseBaseAdapter exposableadapter = (AnalyseBaseAdapter) adapter;
                        // 求得最后一个可见的项目
                        int last = list.getLastVisiblePosition() - list.getHeaderViewsCount();
                        int first = list.getFirstVisiblePosition() - list.getHeaderViewsCount();
                        // Header rows are subtracted; first is clamped to 0 only when last is
                        // above 0.
                        if (last > 0) {
                            first = Math.max(0, first);
                        }
                        // 如果头部或尾巴看不到，会得到非法位置
                        int count = exposableadapter.getCount();
                        // Pulls last back when footer rows are visible. For example, with count 8,
                        // first 5 and last 9, last becomes 7.
                        if (first < count && last >= count) {
                            last = Math.max(first, count - 1);
                        }
                        if (!isSkipped(first, last)) {
                            first = adjustFirst(first);
                            last = adjustLast(last);

                            // 上报
                            first = adjustFirst(pageRecord.position);
                            // When the user has scrolled back above rows already reported, last is
                            // below first, so nothing is sent and the position stays put.
                            if (last >= first) {
                                Object pid_args;
                                last = Math.max(last, first);
                                // The exposed-id map goes to the adapter along with the range.
                                pid_args = exposableadapter.getAnalysePagedIds(first, last, exposedIds);
                                if (pid_args != null) {
                                    if (((AnalyseManager) AnalyseManager.getAnalyser()).getReportListener() != null) {
                                        // Debug marker such as "4~9", added only when a report
                                        // listener is registered.
                                        map.put("_dump_position", String.format("%d~%d", first, last));
                                    }
                                    map.put("list", pid_args);
                                    reported = true;
                                }
                                // Advances even when the adapter returns null, so those rows are
                                // not offered again.
                                pageRecord.position = last + 1;
                            }
                        }
                    }
                }
                if (extraParams != null)
                    map.putAll(extraParams);

                if (map.get("router") == null
                        || (map.get("router") instanceof String && TextUtils
                        .isEmpty((String) map.get("router")))) {
                    map.put("router",  PageInfoManager.getInstance().currentPage.router);
                }

                if (reported) {
                    AnalyseManager.getAnalyser().trackEvent("list_show", map);
                }
            }

            // The tagged pass needs the ex_record tag; it builds its own params map and sends a
            // separate event.
            if (viewRef.get() != null && viewRef.get().getTag(KEY_EX_RECORD) != null) {
                boolean reported = false;
                Map<String, Object> map = pi.collectParams();
                ListView list = viewRef.get().getRefreshableView();
                ListAdapter adapter = list.getAdapter();
                if (list != null && adapter != null) {
                    if (adapter instanceof HeaderViewListAdapter) {
                        adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                    }
                    if (adapter instanceof AnalyseBaseAdapter) {
                        AnalyseBaseAdapter exposableadapter = (AnalyseBaseAdapter) adapter;
                        int last = list.getLastVisiblePosition() - list.getHeaderViewsCount();
                        int first = list.getFirstVisiblePosition() - list.getHeaderViewsCount();
                        if (last > 0) {
                            first = Math.max(0, first);
                        }
                        int count = exposableadapter.getCount();
                        if (first < count && last >= count) {
                            last = Math.max(first, count - 1);
                        }
                        if (!isSkipped(first, last)) {
                            first = adjustFirst(first);
                            last = adjustLast(last);

                            // The start comes from this tracker's own tagRecord, not from the
                            // visible rows.
                            first = adjustFirst(tagRecord.position);
                            // Needs last strictly above first. For example, tagRecord 5 and last 5
                            // send nothing.
                            if (last > first) {
                                last = Math.max(last, first);
                                List<Map<String, Object>> pid_args;
                                // Turns rows into flat id indices. With pageSize 2, first 3 and
                                // last 5, the window is 5..10. With pageSize 1, it is simply
                                // first..last.
                                int startIndex = (first * pageSize) - (pageSize - 1);
                                int endIndex = last * pageSize;
                                if (viewRef.get() != null
                                        && startIndex <= endIndex
                                        && startIndex >= 0 && endIndex >= 0) {
                                    pid_args = new ArrayList<>();
                                    Map<List<String>, JsonObject> tags = (Map<List<String>, JsonObject>) viewRef
                                            .get().getTag(KEY_EX_RECORD);
                                    if (tags != null && tags.size() > 0) {
                                        // Counts ids across all entries in iteration order, so the
                                        // window spans the id lists joined end to end.
                                        int j = 0;
                                        boolean isLogExtras = false;
                                        for (Map.Entry<List<String>, JsonObject> entry : tags.entrySet()) {
                                            List<String> ids = entry.getKey();
                                            JsonObject trackData = entry.getValue();
                                            // Only the first entry iterated adds its track data
                                            // keys to the event params.
                                            if (!isLogExtras) {
                                                Map<String, Object> tempExtras = toMap(trackData);
                                                map.putAll(tempExtras);
                                                isLogExtras = true;
                                            }
                                            StringBuilder idString = new StringBuilder();
                                            for (String id : ids) {
                                                // exposure key should not report
                                                if (!"accounting_position".equals(id) && j >= startIndex) {
                                                    // Break leaves only this id list. Later entries
                                                    // break at once and are still added with an empty
                                                    // "ids" string.
                                                    if (j > endIndex) {
                                                        break;
                                                    }
                                                    idString.append(id);
                                                    // Every id gets a trailing comma, for example
                                                    // "a,b,".
                                                    idString.append(",");
                                                }
                                                j++;
                                            }
                                            Map<String, Object> args = new HashMap<>();
                                            args.put("ids", idString.toString());
                                            // Each entry needs a "page_track_data" string. Without
                                            // it, get returns null and the outer catch drops the
                                            // whole pass.
                                            args.put("track_data", trackData.get("page_track_data").getAsString());
                                            pid_args.add(args);
                                        }

                                    }
                                } else {
                                    // A window below 0 or inverted gives null, so no "list" is set
                                    // and no event is sent.
                                    pid_args = null;
                                }
                                if (pid_args != null) {
                                    if (((AnalyseManager) AnalyseManager.getAnalyser()).getReportListener() != null) {
                                        map.put("_dump_position", String.format("%d~%d", first, last));
                                    }
                                    map.put("list", pid_args);
                                    reported = true;
                                }
                                // Advances past the reported rows even when nothing was collected.
                                tagRecord.position = last + 1;
                            }
                        }
                    }
                }
                // Applied after the track data copy, so extraParams win on duplicate keys.
                if (extraParams != null)
                    map.putAll(extraParams);
                if (map.get("router") == null
                        || (map.get("router") instanceof String && TextUtils.isEmpty((String) map.get("router")))) {
                    map.put("router", PageInfoManager.getInstance().currentPage.router);
                }
                if (reported) {
                    AnalyseManager.getAnalyser().trackEvent("list_show", map);
                }
            }
        } catch (Exception ignore) {
        }
    }

}
