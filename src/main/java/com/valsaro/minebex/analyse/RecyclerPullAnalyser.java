/*
 * Reports each RecyclerView row once per load cycle as a "list_show" event, reusing the ListView
 * paged scheme with a HeaderFooterAdapter. For each list and segment, an IndexHolder stores the
 * next unreported data index, and a map ties loaded items to the channel given to refreshIds.
 * fillPagedIds turns the last visible position into a data index and asks the adapter for paged
 * ids from the stored index through that one. It writes them under "list" and stores the index
 * after the reported range. analyseList then adds extra params and a router fallback before
 * tracking.
 */
package com.valsaro.minebex.analyse;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * {@link androidx.recyclerview.widget.RecyclerView} 滚动埋点
 */
public class RecyclerPullAnalyser implements PageListener {
    /**
     * Static, keyed weakly by list and then by segment, so analysers created for the same list and
     * segment continue from one position.
     */
    private static WeakHashMap<Object, HashMap<Object, IndexHolder>> positionStates = new WeakHashMap<Object, HashMap<Object, IndexHolder>>();

    private IndexHolder position;
    /**
     * Item-to-channel map shared per list and segment, passed to the adapter to build the payload.
     */
    private HashMap<Object, Object> pagedIds;
    protected WeakReference<PullToRefreshRecyclerView> listRef;
    private static WeakHashMap<Object, HashMap<Object, HashMap>> pagedIdCaches = new WeakHashMap<Object, HashMap<Object, HashMap>>();


    public RecyclerPullAnalyser(PullToRefreshRecyclerView list) {
        this(list, "one");
    }

    public RecyclerPullAnalyser(PullToRefreshRecyclerView list, String segment) {
        listRef = new WeakReference<PullToRefreshRecyclerView>(list);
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
     * With needRefresh true, the channel map is cleared and the position reset, so the whole list
     * is reported again. With false, new items are added and reporting continues from the stored
     * position.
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
        // Exceptions are swallowed, so a missing layout manager or adapter problem never
        // interrupts page-end handling.
        try {
            analyseList(pageInfo);
        } catch (Exception e) {

        }
    }

    /**
     * Reports for PageTracker's current page without waiting for page end.
     */
    public void reportCurrent() {
        try {
            analyseList(PageTracker.getInstance().getCurrentPage());
        } catch (Exception e) {
        }
    }


    /**
     * Hook applied to the visible start and to the stored position before comparing them.
     */
    protected int adjustPosition(int position) {
        return position;
    }

    protected int adjustEnd(int end) {
        return end;
    }

    /**
     * Returning true ends the report before the stored position changes.
     */
    protected boolean isSkipRange(int start, int end) {
        return false;
    }

    public void analyseList(PageInfo pageInfo) {
        if (listRef.get() == null) return;
        Map<String, Object> map = pageInfo.getMap();
        boolean ids = fillPagedIds(map);

        if (extraParams != null) {
            map.putAll(extraParams);
        }

        // Replaces only a missing router or an empty String with the current page's router.
        if (map.get("router") == null || (map.get("router") instanceof String && TextUtils.isEmpty((String) map.get("router")))) {
            map.put("router", PageTracker.getInstance().getCurrentPage().router);
        }


        if (ids)
            AnalyseManager.getInstance().trackEvent("list_show", map);
    }

    /**
     * Returns false unless the adapter is a HeaderFooterAdapter; any layout manager other than
     * LinearLayoutManager makes the cast throw.
     */
    protected boolean fillPagedIds(Map map) {

        PullToRefreshRecyclerView pullToRefreshListView = listRef.get();
        RecyclerView listView = pullToRefreshListView.getRefreshableView();

        if (listView == null || listView.getAdapter() == null)
            return false;

        if (listView.getAdapter() instanceof HeaderFooterAdapter) {
            final HeaderFooterAdapter adapter = (HeaderFooterAdapter) listView.getAdapter();
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) listView.getLayoutManager();

            // Subtracts one when a header exists; with a header and positions 0..8 visible, the
            // range becomes -1..7.
            int end = linearLayoutManager.findLastVisibleItemPosition() - (adapter.hasHeaderView() ? 1 : 0);
            int start = linearLayoutManager.findFirstVisibleItemPosition() - (adapter.hasHeaderView() ? 1 : 0);

            // Start is lifted to 0 only when end is above 0.
            if (end > 0)
                start = Math.max(0, start);

            // getItemCount is the adapter's full count; a range that starts inside it and ends at
            // or past it is cut to count - 1.
            int count = adapter.getItemCount();
            if (start < count && end >= count) {
                end = Math.max(start, count - 1);
            }

            if (isSkipRange(start, end)) {
                return false;
            }

            start = adjustPosition(start);
            end = adjustEnd(end);
            // The stored value is the next unreported index, so rows below it were sent already.
            int oldPosition = adjustPosition(position.value);


            // only the items between the last reported position and the last visible one are reported
            if (end < oldPosition) return false;

            // Equals end because of the earlier return. With stored position 8 and visible 4..12,
            // rows 8..12 are reported and 13 is stored.
            int newPosition = Math.max(end, oldPosition);


            // A null result means there is nothing to send for this range.
            Object ids = adapter.getAnalysePagedIds(oldPosition, newPosition, pagedIds);

            if (ids != null) {
                // The "8~12"-style range is added only when a report listener is registered.
                if (((AnalyseManager) AnalyseManager.getInstance()).getReportListener() != null) {
                    map.put("_dump_position", String.format("%d~%d", oldPosition, newPosition));
                }
                map.put("list", ids);
            }
            // Moves past the range even when ids is null, so those rows are skipped until
            // refreshIds resets.
            position.setValue(newPosition + 1);

            return ids != null;
        } else {
            return false;
        }

    }


}
