/*
 * Older ids tracker for a pull-to-refresh RecyclerView that sends a "list_show" event when a page
 * ends. It reads the visible range from the layout manager and removes one position if the
 * BaseRecyclerViewAdapter has a header. The adapter supplies ids and recommendation ids for a span
 * derived from this range and the previous one. That previous range lives in a RangeRecord kept in
 * a static WeakHashMap keyed by the view, so trackers for the same view share it.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.util.LayoutUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

@Deprecated
public final class LegacyRecyclerIdsTracker implements PageListener {


    private WeakReference<PullToRefreshRecyclerView> viewRef;
    private static WeakHashMap<PullToRefreshRecyclerView, RangeRecord> sStates = new WeakHashMap();
    private RangeRecord rangeRecord;
    public Map extraParams;

    public LegacyRecyclerIdsTracker(PullToRefreshRecyclerView viewRef) {
        this.viewRef = new WeakReference(viewRef);
        // The view itself is the weak key, so the shared RangeRecord can be dropped once the view
        // is garbage collected.
        if(sStates.get(viewRef)==null)sStates.put(viewRef, new RangeRecord());
        this.rangeRecord = sStates.get(viewRef);
    }

    private boolean trackIds(Map map) {
        boolean reported = false;
        // Expects the weak reference to still hold the view; onPageEnd checks this before calling.
        RecyclerView recyclerView = viewRef.get().getRefreshableView();
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        String e;
        String r;

        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter baseRecyclerViewAdapter = (BaseRecyclerViewAdapter) recyclerView.getAdapter();
            recyclerView.getLayoutManager();
            // A header counts as one position. With a header and positions 0..6 visible, last
            // becomes 5 and first becomes -1, and the clamp below raises first to 0.
            int last = LayoutUtils.findLastVisiblePosition(recyclerView.getLayoutManager()) - (baseRecyclerViewAdapter.hasHeader()?1:0);
            int first = LayoutUtils.findFirstVisiblePosition(recyclerView.getLayoutManager())- (baseRecyclerViewAdapter.hasHeader()?1:0);
            if(last >= 0) {
                first = Math.max(0, first);
            }

            // Same span choice as the ListView tracker. For example, stored 3..8 and current 2..6
            // report 2..8, because both current ends are at or below the stored ones.
            if(rangeRecord.last == last && rangeRecord.first == first) {
                e = baseRecyclerViewAdapter.getAnalyseIds(first, last);
                r = baseRecyclerViewAdapter.getAnalyseRecomIds(first, last);
            } else if(first <= rangeRecord.first && last <= rangeRecord.last) {
                e = baseRecyclerViewAdapter.getAnalyseIds(first, rangeRecord.last);
                r = baseRecyclerViewAdapter.getAnalyseRecomIds(first, rangeRecord.last);
            } else {
                e = baseRecyclerViewAdapter.getAnalyseIds(rangeRecord.first, last);
                r = baseRecyclerViewAdapter.getAnalyseRecomIds(rangeRecord.first, last);
            }

            // Stores the current visible range, not the span reported.
            rangeRecord.last = last;
            rangeRecord.first = first;
            if(!TextUtils.isEmpty(e)) {
                map.put("ids", e);
                reported = true;
            } else {
                reported = false;
            }

            if(!TextUtils.isEmpty(r)) {
                try{
                    map.put("recom_id", r.split(",")[0]);
                }catch (Exception ex){
                }
                map.put("recom_ids", r);
            }
        }
        return reported;
    }

    @Override
    public void onPageStart(PageInfo pi) {

    }

    @Override
    public void onPageEnd(PageInfo pi) {
        // No try/catch here, so an exception from the adapter or the analyser reaches the caller.
        // No router fallback is applied to the map.
        if(viewRef.get()!=null) {
            Map<String, Object> map = pi.collectParams();
            boolean needed = trackIds(map);
            if(this.extraParams != null) {
                map.putAll(this.extraParams);
            }

            if(needed) {
                AnalyseManager.getAnalyser().trackEvent("list_show", map);
            }
        }
    }
}
