/*
 * Reports "list_show" events with the ids of the list items a user has seen. The range reported
 * last is kept per list view in a static WeakHashMap. Trackers made for the same view share that
 * range, so each report can merge the previous range with the current one. Reports run when a page
 * ends or on demand for the current page. Ids come only from adapters that are AnalyseBaseAdapter
 * instances, including ones wrapped in a HeaderViewListAdapter.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class ListViewTracker implements PageListener {
    /**
     * Held weakly, so the tracker does not keep the view alive. reportListShow checks it before
     * fillVisibleIds dereferences it.
     */
    protected WeakReference<AutoLoadMoreListView> listRef;
    private ScrollPosition state;
    /**
     * Keyed weakly by view, so an entry goes away once its view is collected. The map is shared by
     * every tracker.
     */
    private static WeakHashMap<AutoLoadMoreListView, ScrollPosition> viewStates = new WeakHashMap();
    private Map extraParams;

    public ListViewTracker(AutoLoadMoreListView list) {
        super();
        this.listRef = new WeakReference(list);
        // An existing position for the view is reused, so a new tracker continues from the range
        // an earlier tracker stored.
        if (viewStates.get(list) == null) {
            viewStates.put(list, new ScrollPosition());
        }
        state = viewStates.get(list);
    }

    public void setExtraParams(Map extraParams) {
        this.extraParams = extraParams;
    }

    public void reportVisibleItems() {
        reportListShow(PageTracker.getInstance().getCurrentPage());
    }

    public void reportListShow(PageInfo info) {
        if ((listRef.get()) == null) {
            return;
        }
        Map<String, Object> params = info.getMap();
        boolean hasVisibleItems = fillVisibleIds(params);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        // The current page's router is used only when the key is absent or holds an empty string.
        // A non-string value is kept as it is.
        if (params.get("router") == null || (params.get("router") instanceof String && TextUtils.isEmpty((String) params.get("router")))) {
            params.put("router", PageTracker.getInstance().getCurrentPage().router);
        }
        // No event is sent when no ids were found, although the scroll state has already been
        // updated.
        if (hasVisibleItems) {
            AnalyseManager.getInstance().trackEvent("list_show", params);
        }
    }

    /**
     * Puts the ids of the items seen since the last report into params.
     *
     * @return true if any ids were found
     */
    protected boolean fillVisibleIds(Map params) {
        AutoLoadMoreListView prtListView = listRef.get();
        ListView list = prtListView.getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        if (list == null || adapter == null) {
            return false;
        }

        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof AnalyseBaseAdapter)) {
            return false;
        }
        AnalyseBaseAdapter analyseAdapter = (AnalyseBaseAdapter) adapter;
        // Positions count header rows, so subtracting the header count turns them into adapter
        // indexes. Example: with 1 header, first 0 and last 5 become -1 and 4, and first is then
        // clamped to 0.
        int lastVisibleIndex = list.getLastVisiblePosition() - list.getHeaderViewsCount();
        int firstVisibleIndex = list.getFirstVisiblePosition() - list.getHeaderViewsCount();
        if (lastVisibleIndex > 0) {
            firstVisibleIndex = Math.max(0, firstVisibleIndex);
        }
        int itemCount = analyseAdapter.getCount();
        // Footer rows can push the last position past the data. When the first index is inside the
        // data, last is clamped to the final item, so with 20 items a last of 22 becomes 19.
        if (firstVisibleIndex < itemCount && lastVisibleIndex >= itemCount) {
            lastVisibleIndex = Math.max(firstVisibleIndex, itemCount - 1);
        }
        String ids = null;
        String recomIds = null;

        // widen the range to also cover the previously visible items
        if (state.lastVisibleIndex != lastVisibleIndex || state.firstVisibleIndex != firstVisibleIndex) {
            // Example: a stored 5..10 and a new 3..8 report 3..10, while a stored 5..10 and a new
            // 8..13 report 5..13.
            if (firstVisibleIndex <= state.firstVisibleIndex && lastVisibleIndex <= state.lastVisibleIndex) {
                ids = analyseAdapter.getAnalyseIds(firstVisibleIndex, state.lastVisibleIndex);
                recomIds = analyseAdapter.getAnalyseRecomIds(firstVisibleIndex, state.lastVisibleIndex);
            } else {
                ids = analyseAdapter.getAnalyseIds(state.firstVisibleIndex, lastVisibleIndex);
                recomIds = analyseAdapter.getAnalyseRecomIds(state.firstVisibleIndex, lastVisibleIndex);
            }
        } else {
            ids = analyseAdapter.getAnalyseIds(firstVisibleIndex, lastVisibleIndex);
            recomIds = analyseAdapter.getAnalyseRecomIds(firstVisibleIndex, lastVisibleIndex);
        }

        // The current range is stored, not the merged one, so the next report merges against what
        // is visible now.
        state.lastVisibleIndex = lastVisibleIndex;
        state.firstVisibleIndex = firstVisibleIndex;
        boolean result = false;
        if (!TextUtils.isEmpty(ids)) {
            params.put("ids", ids);
            result = true;
        }
        if (!TextUtils.isEmpty(recomIds)) {
            try {
                // recom_id takes the first comma-separated entry, so "7,9" gives "7", and
                // recom_ids keeps the whole list. Only ids affects the return value.
                String[] idArray = recomIds.split(",");
                String id = idArray[0];
                params.put("recom_id", id);
            } catch (Exception e) {
            }
            params.put("recom_ids", recomIds);
        }
        return result;
    }

    @Override
    public void onPageStart(PageInfo info) {
    }

    @Override
    public void onPageEnd(PageInfo info) {
        reportListShow(info);
    }
}
