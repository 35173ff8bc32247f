/*
 * Fills an exposure event map for a pull-to-refresh list. trackIds turns visible list positions
 * into adapter indices, applies the clamp and skip rules of ClampedPositionTracker, and puts the
 * activity ids and recommendation ids of the covered rows into the map. The previous range lives
 * in a RangeRecord stored in a static map under the list's hash code plus the track key; each call
 * compares against it and then replaces it.
 */
package com.valsaro.minebex.cart.tracking;

import android.text.TextUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.analyse.RangeRecord;
import com.valsaro.minebex.order.adapter.AdapterProxy;

import java.util.Map;
import java.util.WeakHashMap;

public final class CartListExposureTracker extends ClampedPositionTracker {

    public CartListExposureTracker(PullToRefreshListView listRef, String trackKey) {
        super(listRef, trackKey);
        if (trackerCache.get(listRef.hashCode() + trackKey) == null) {
            trackerCache.put(listRef.hashCode() + trackKey, new RangeRecord());
        }
        tracker = trackerCache.get(listRef.hashCode() + trackKey);
    }

    // 按列表和 key 缓存上次上报的可见区间
    private static WeakHashMap<Object, RangeRecord> trackerCache = new WeakHashMap<>();
    private RangeRecord tracker;

    @Override
    public boolean trackIds(Map eventMap) {
        ListView listView = viewRef.get().getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        boolean isForward = false;
        if (listView != null && adapter != null) {
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (adapter instanceof AdapterProxy) {
                AdapterProxy adapterProxy = (AdapterProxy) adapter;
                // Subtracting the header count turns list positions into indices of the wrapped
                // adapter.
                int last = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
                int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();

                // When a header is partly visible, e.g. first -1 and last 4, first becomes 0; if
                // last is 0 or below, first is left as it is.
                if (last > 0) {
                    first = Math.max(0, first);
                }

                int count = adapterProxy.getCount();
                // If the visible area runs past the data, e.g. count 10, first 7, last 11, last is
                // pulled back to 9, but never below first.
                if (first < count && last >= count) {
                    last = Math.max(first, count - 1);
                }

                if (isSkipped(first, last)) {
                    return false;
                }

                int adjustedFirst = adjustFirst(first);
                int adjustedLast = adjustLast(last);

                String ids = "";
                String recommendIds = "";
                // The reported span depends on the previous range. If unchanged, it is reported
                // again; if moved up, e.g. from 3..8 to 1..6, it runs 1..8; otherwise, e.g. from
                // 3..8 to 5..10, it runs 3..10.
                if (tracker.last == adjustedLast && tracker.first == adjustedFirst) {
                    ids = adapterProxy.joinActivityIds(adjustedFirst, adjustedLast);
                    recommendIds = adapterProxy.getAnalyseRecomIds(adjustedFirst, adjustedLast);
                } else if (adjustedFirst <= tracker.first && adjustedLast <= tracker.last) {
                    ids = adapterProxy.joinActivityIds(adjustedFirst, tracker.last);
                    recommendIds = adapterProxy.getAnalyseRecomIds(adjustedFirst, tracker.last);
                } else {
                    ids = adapterProxy.joinActivityIds(tracker.first, adjustedLast);
                    recommendIds = adapterProxy.getAnalyseRecomIds(tracker.first, adjustedLast);
                }

                tracker.last = adjustedLast;
                tracker.first = adjustedFirst;

                if (!TextUtils.isEmpty(ids)) {
                    isForward = true;
                    eventMap.put("ids", ids);
                }

                if (!TextUtils.isEmpty(recommendIds)) {
                    // A string made only of commas splits into an empty array, and the catch then
                    // lets recom_ids still be put.
                    try {
                        eventMap.put("recom_id", recommendIds.split(",")[0]);
                    } catch (Exception e) {
                    }
                    eventMap.put("recom_ids", recommendIds);
                }
            }
        }
        // True only when activity ids were found; recommendation ids alone leave it false.
        return isForward;
    }
}
