/*
 * Reports the visible rows of a pull-to-refresh RecyclerView as a "list_show" event when a page
 * ends. It works only with a HeaderFooterAdapter and a LinearLayoutManager. fillIds merges the
 * visible data range with the range stored for the same list object, reads ids and recommendation
 * ids for it, and saves the new range. analyseList then overlays extra params and tracks the event
 * when ids were found. Unlike the ListView analysers, this one adds no router fallback and does
 * not clamp the range to the item count.
 */
package com.valsaro.minebex.analyse;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * {@link androidx.recyclerview.widget.RecyclerView} 滚动埋点
 */
@Deprecated
public class LegacyRecyclerPullAnalyser implements PageListener {
    private ScrollPosition state;
    /**
     * Weak keys are the list views themselves, so all analysers built for one list share one
     * ScrollPosition while that list is referenced elsewhere.
     */
    private static WeakHashMap<PullToRefreshRecyclerView, ScrollPosition> states = new WeakHashMap<PullToRefreshRecyclerView, ScrollPosition>();
    private WeakReference<PullToRefreshRecyclerView> listRef;


    public LegacyRecyclerPullAnalyser(PullToRefreshRecyclerView list) {
        listRef = new WeakReference<PullToRefreshRecyclerView>(list);
        // Only the first analyser for a list creates its state; later ones pick up the stored
        // indices.
        if (states.get(list) == null)
            states.put(list, new ScrollPosition());

        state = states.get(list);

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
        // Exceptions from analyseList are not caught here, so they reach the caller, such as
        // PageAnalyseRegistry.notifyPageEnd, and end its loop.
        analyseList(pageInfo);
    }

    /**
     * Fills the page's own map, overlays extra params, and tracks "list_show" only when a
     * non-empty ids string was found.
     */
    public void analyseList(PageInfo pageInfo) {
        if (listRef.get() == null) return;
        Map<String, Object> map = pageInfo.getMap();
        boolean ids = fillIds(map);
        if (extraParams != null) {
            map.putAll(extraParams);
        }
        if (ids)
            AnalyseManager.getInstance().trackEvent("list_show", map);
    }

    /**
     * Returns false unless the adapter is a HeaderFooterAdapter; any other layout manager makes
     * the cast below throw ClassCastException.
     */
    private boolean fillIds(Map map) {


        PullToRefreshRecyclerView pullToRefreshListView = listRef.get();
        RecyclerView listView = pullToRefreshListView.getRefreshableView();

        if (listView == null || listView.getAdapter() == null)
            return false;

        if (listView.getAdapter() instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter adapter = (HeaderFooterAdapter) listView.getAdapter();

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) listView.getLayoutManager();
            // Subtracts at most one header because hasHeaderView is a boolean; with a header and
            // positions 0..5 visible, the range becomes -1..4.
            int end = linearLayoutManager.findLastVisibleItemPosition() - (adapter.hasHeaderView() ? 1 : 0);
            int start = linearLayoutManager.findFirstVisibleItemPosition() - (adapter.hasHeaderView() ? 1 : 0);

            // Clamps start to 0 when end is 0 or more, so a single visible data row at index 0 is
            // reported from 0.
            if (end >= 0)
                start = Math.max(0, start);

            String ids = "";
            String recomIdsListStr = "";

            // This uses the same merge as the ListView analyser. An identical range is reported as
            // is. A range ending at or before the old end runs from the new start to the old end.
            // Anything else runs from the old start to the new end.
            if (state.lastVisibleIndex == end && state.firstVisibleIndex == start) {

                ids = adapter.getAnalyseIds(start, end);
                recomIdsListStr = adapter.getAnalyseRecomIds(start, end);
            } else if (start <= state.firstVisibleIndex && end <= state.lastVisibleIndex) {

                ids = adapter.getAnalyseIds(start, state.lastVisibleIndex);
                recomIdsListStr = adapter.getAnalyseRecomIds(start, state.lastVisibleIndex);
            } else {

                ids = adapter.getAnalyseIds(state.firstVisibleIndex, end);
                recomIdsListStr = adapter.getAnalyseRecomIds(state.firstVisibleIndex, end);
            }

            // Saved after reading so the next call merges against this range.
            state.lastVisibleIndex = end;
            state.firstVisibleIndex = start;

            boolean hasIds = false;
            if (!TextUtils.isEmpty(ids)) {
                map.put("ids", ids);
                hasIds = true;
            }
            if (!TextUtils.isEmpty(recomIdsListStr)) {
                try {
                    String[] reIds = recomIdsListStr.split(",");
                    // The first comma-separated recommendation id is stored under "recom_id", and
                    // the whole string under "recom_ids".
                    map.put("recom_id", reIds[0]);
                } catch (Exception e) {
                }
                map.put("recom_ids", recomIdsListStr);
            }
            return hasIds;
        }
        return false;
    }


}
