/*
 * Reports which rows of a pull-to-refresh ListView were on screen when a page ends, as a
 * "list_show" analytics event. onPageEnd calls analyseList, and analyseList asks fillLegacyIds to
 * do the work. fillLegacyIds turns visible positions into data indices, merges them with the
 * previously reported range and writes the adapter's ids and recommendation ids into the page map.
 * analyseList then adds extra params and a fallback router before tracking. The previous first and
 * last indices live in a ScrollPosition that a static map shares among instances built with the
 * same key. The three protected hooks let subclasses veto or shift a range.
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
import java.util.Map;
import java.util.WeakHashMap;

@Deprecated
public class LegacyListViewPullAnalyser implements PageListener {


    /**
     * Static, so the stored range outlives any single analyser; keys are the list's hash code
     * concatenated with the segment string.
     */
    private static WeakHashMap<Object, ScrollPosition> legacyStates = new WeakHashMap<Object, ScrollPosition>();

    /**
     * Previous first and last visible data indices for this key, overwritten after each computed
     * range.
     */
    private ScrollPosition state;
    protected WeakReference<PullToRefreshListView> listRef;

    public LegacyListViewPullAnalyser(PullToRefreshListView list) {
        // Uses the segment "one", so every default-segment analyser for this list looks up the
        // same state entry.
        this(list, "one");
    }

    public LegacyListViewPullAnalyser(PullToRefreshListView list, String segment) {
        listRef = new WeakReference<PullToRefreshListView>(list);
        // Creates the state only when none is stored, so a later analyser for the same key
        // continues from the stored indices.
        if (legacyStates.get(list.hashCode() + segment) == null) {
            legacyStates.put(list.hashCode() + segment, new ScrollPosition());
        }

        state = legacyStates.get(list.hashCode() + segment);

    }


    /**
     * Added to the event map after the ids, so its entries overwrite same-named keys such as
     * "ids".
     */
    private Map extraParams;

    public void setExtraParams(Map map) {
        this.extraParams = map;
    }

    @Override
    public void onPageStart(PageInfo pageInfo) {
    }

    @Override
    public void onPageEnd(PageInfo pageInfo) {
        // Any exception from reading the list or adapter is swallowed, so page-end handling goes
        // on without an event.
        try {
            analyseList(pageInfo);
        } catch (Exception e) {

        }
    }

    /**
     * Hook applied to the start index after clamping and the skip check; the default leaves it
     * unchanged.
     */
    protected int adjustPosition(int position) {
        return position;
    }

    /**
     * Hook applied to the end index at the same point as adjustPosition; the default leaves it
     * unchanged.
     */
    protected int adjustEnd(int end) {
        return end;
    }

    /**
     * Returning true makes fillLegacyIds return false before the state is touched, so no event is
     * sent and the stored range is kept.
     */
    protected boolean isSkipRange(int start, int end) {
        return false;
    }

    /**
     * The page's own map is filled in place, so the ids, extra params and router remain in it
     * after the event.
     */
    public void analyseList(PageInfo pageInfo) {
        if (listRef.get() == null) return;
        Map<String, Object> map = pageInfo.getMap();
        boolean ids = fillLegacyIds(map);

        if (extraParams != null) {
            map.putAll(extraParams);
        }

        // Replaces only a missing router or an empty String; a non-String value is kept as is.
        if (map.get("router") == null || (map.get("router") instanceof String && TextUtils.isEmpty((String) map.get("router")))) {
            map.put("router", PageTracker.getInstance().getCurrentPage().router);
        }


        // The event needs a non-empty ids string; recommendation ids alone do not trigger it.
        if (ids)
            AnalyseManager.getInstance().trackEvent("list_show", map);
    }

    /**
     * Returns true only when ids were written. Adapters other than an AnalyseBaseAdapter, direct
     * or wrapped in a HeaderViewListAdapter, yield false.
     */
    protected boolean fillLegacyIds(Map map) {
        PullToRefreshListView pullToRefreshListView = listRef.get();
        ListView listView = pullToRefreshListView.getRefreshableView();
        ListAdapter adapter = listView.getAdapter();

        if (listView == null || adapter == null) return false;

        // Unwraps to the data adapter so its indices match the header-free positions computed
        // below.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }

        if (adapter instanceof AnalyseBaseAdapter) {

            AnalyseBaseAdapter analyseAdapter = (AnalyseBaseAdapter) adapter;

            // Converts list positions to data indices; with 2 headers and positions 1..6 visible,
            // start is -1 and end is 4.
            int end = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
            int start = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();

            // Start is clamped to 0 only when end is above 0, so the example's start -1 becomes 0.
            if (end > 0)
                start = Math.max(0, start);

            int count = analyseAdapter.getCount();
            // Visible footers push end past the data; with count 5 and end 6, end becomes 4.
            if (start < count && end >= count) {
                end = Math.max(start, count - 1);
            }

            if (isSkipRange(start, end)) return false;

            start = adjustPosition(start);
            end = adjustEnd(end);

            String ids = "";
            String recomIds = "";

            // the reported range is derived from the previously visible range
            if (state.lastVisibleIndex == end && state.firstVisibleIndex == start) {

                // The range is unchanged since the last call, so exactly this range is reported.
                ids = analyseAdapter.getAnalyseIds(start, end);
                recomIds = analyseAdapter.getAnalyseRecomIds(start, end);
            } else if (start <= state.firstVisibleIndex && end <= state.lastVisibleIndex) {

                // The new range starts at or before the old one and ends no later, so it reports
                // from the new start to the old end: old 5..10 and new 3..8 give 3..10.
                ids = analyseAdapter.getAnalyseIds(start, state.lastVisibleIndex);
                recomIds = analyseAdapter.getAnalyseRecomIds(start, state.lastVisibleIndex);
            } else {

                // Otherwise it reports from the old start to the new end: old 0..4 and new 2..7
                // give 0..7.
                ids = analyseAdapter.getAnalyseIds(state.firstVisibleIndex, end);
                recomIds = analyseAdapter.getAnalyseRecomIds(state.firstVisibleIndex, end);
            }

            // Saved after the ids are read, so the next call compares against this range.
            state.lastVisibleIndex = end;
            state.firstVisibleIndex = start;

            boolean hasIds = false;
            if (!TextUtils.isEmpty(ids)) {
                map.put("ids", ids);
                hasIds = true;
            }
            if (!TextUtils.isEmpty(recomIds)) {
                try {
                    // Only the first comma-separated id goes under "recom_id"; the full string
                    // goes under "recom_ids".
                    map.put("recom_id", recomIds.split(",")[0]);
                } catch (Exception e) {

                }
                map.put("recom_ids", recomIds);
            }

            return hasIds;
        } else {
            return false;
        }

    }


}
