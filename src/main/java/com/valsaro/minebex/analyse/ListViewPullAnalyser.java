/*
 * Reports each row of a pull-to-refresh ListView once per load cycle instead of every visible
 * range. For each list and segment, an IndexHolder keeps the next unreported data index, and a map
 * ties each loaded item to the channel given to refreshIds. On page end, or through reportCurrent,
 * fillPagedIds finds the last visible data index. It has the adapter build paged ids from the
 * stored position through that index, puts them under "list" and moves the position past it.
 * refreshIds with needRefresh clears both stores, so a reloaded list is reported from index 0
 * again.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ListViewPullAnalyser implements PageListener {


    /**
     * Static, keyed weakly by the list and then by segment, so analysers for the same list and
     * segment share one position.
     */
    private static WeakHashMap<Object, HashMap<Object, IndexHolder>> positionStates = new WeakHashMap<Object, HashMap<Object, IndexHolder>>();

    private IndexHolder position;
    /**
     * Item-to-channel map shared through pagedIdCaches and handed to the adapter when it builds
     * the payload.
     */
    private HashMap<Object, Object> pagedIds;
    protected WeakReference<PullToRefreshListView> listRef;
    private static WeakHashMap<Object, HashMap<Object, HashMap>> pagedIdCaches = new WeakHashMap<Object, HashMap<Object, HashMap>>();


    public ListViewPullAnalyser(PullToRefreshListView list) {
        this(list, "one");
    }

    public ListViewPullAnalyser(PullToRefreshListView list, String segment) {
        listRef = new WeakReference<PullToRefreshListView>(list);
        if (positionStates.get(list) == null) {
            positionStates.put(list, new HashMap<Object, IndexHolder>());
        }
        if (positionStates.get(list).get(segment) == null) {
            // Starts at 0, so the first report begins at the first data row.
            positionStates.get(list).put(segment, new IndexHolder(0));
        }
        position = positionStates.get(list).get(segment);

        if (pagedIdCaches.get(list) == null) {
            pagedIdCaches.put(list, new HashMap<Object, HashMap>());
        }
        if (pagedIdCaches.get(list).get(segment) == null) {
            pagedIdCaches.get(list).put(segment, new HashMap<Object, HashMap>());
        }
        pagedIds = pagedIdCaches.get(list).get(segment);
    }

    /**
     * Pass needRefresh true when the content is replaced and false when a page is appended, so the
     * position keeps going. An item given twice keeps the latest channel.
     */
    public void refreshIds(boolean needRefresh, String channel, List currentList) {
        if (needRefresh) {
            pagedIds.clear();
            position.setValue(0);
        }

        for (Object object : currentList) {
            pagedIds.put(object, channel);
        }
    }

    /**
     * Returns null for items not given to refreshIds since the last reset.
     */
    public Object getPagedId(Object object) {
        return pagedIds.get(object);
    }


    private Map extraParams;

    public void setExtraParams(Map map) {
        this.extraParams = map;
    }

    @Override
    public void onPageStart(PageInfo pageInfo) {
    }

    @Override
    public void onPageEnd(PageInfo pageInfo) {
        try {
            analyseList(pageInfo);
        } catch (Exception e) {

        }
    }

    /**
     * Reports against PageTracker's current page right away instead of waiting for page end;
     * exceptions are swallowed.
     */
    public void reportCurrent() {
        try {
            analyseList(PageTracker.getInstance().getCurrentPage());
        } catch (Exception e) {
        }
    }


    /**
     * Hook applied both to the visible start and to the stored position before they are compared.
     */
    protected int adjustPosition(int position) {
        return position;
    }

    protected int adjustEnd(int end) {
        return end;
    }

    /**
     * Returning true stops the report before the stored position moves.
     */
    protected boolean isSkipRange(int start, int end) {
        return false;
    }

    public void analyseList(PageInfo pageInfo) {
        if (listRef.get() == null) return;
        Map<String, Object> map = pageInfo.getMap();
        // Ids are filled before extra params are added, so extra params can overwrite "list".
        boolean ids = fillPagedIds(map);

        if (extraParams != null) {
            map.putAll(extraParams);
        }

        // Falls back to the current page's router when none or an empty String is present.
        if (map.get("router") == null || (map.get("router") instanceof String && TextUtils.isEmpty((String) map.get("router")))) {
            map.put("router", PageTracker.getInstance().getCurrentPage().router);
        }


        if (ids)
            AnalyseManager.getInstance().trackEvent("list_show", map);
    }

    /**
     * Returns true only when the adapter produced a non-null payload for the unreported rows.
     */
    protected boolean fillPagedIds(Map map) {

        PullToRefreshListView pullToRefreshListView = listRef.get();
        ListView listView = pullToRefreshListView.getRefreshableView();
        ListAdapter adapter = listView.getAdapter();

        if (listView == null || adapter == null) return false;

        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }


        if (adapter instanceof AnalyseBaseAdapter) {

            final AnalyseBaseAdapter analyseAdapter = (AnalyseBaseAdapter) adapter;

            int end = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
            int start = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();

            // With headers removed, a negative start is lifted to 0 only when end is above 0.
            if (end > 0)
                start = Math.max(0, start);

            int count = analyseAdapter.getCount();
            // Trims footer positions; with count 5 and end 6, end becomes 4.
            if (start < count && end >= count) {
                end = Math.max(start, count - 1);
            }

            if (isSkipRange(start, end)) return false;

            start = adjustPosition(start);
            end = adjustEnd(end);
            // The stored value is the next unreported index; after rows 0..4 are reported it holds
            // 5.
            int oldPosition = adjustPosition(position.value);


            // only the items between the last reported position and the last visible one are reported
            if (end < oldPosition) return false;

            // The earlier return for end < oldPosition makes this equal to end. With position 5
            // and rows 3..9 visible, rows 5..9 are reported and 10 is stored. Scrolling back to
            // 0..6 then sends nothing, because 6 < 10.
            int newPosition = Math.max(end, oldPosition);


            // The adapter builds the payload for oldPosition..newPosition using the channel map;
            // null means nothing to send.
            Object ids = analyseAdapter.getAnalysePagedIds(oldPosition, newPosition, pagedIds);

            if (ids != null) {
                // The range is added, for example "5~9", only when a report listener is
                // registered.
                if (((AnalyseManager) AnalyseManager.getInstance()).getReportListener() != null) {
                    map.put("_dump_position", String.format("%d~%d", oldPosition, newPosition));
                }
                map.put("list", ids);
            }
            // Advances even when ids is null, so those rows are not asked for again until a
            // refresh.
            position.setValue(newPosition + 1);

            return ids != null;
        }


        return false;
    }


}
