/*
 * Reports the visible data positions of a RecyclerView as a "list_show" event when the page ends.
 * It works only with a YuerAnalyAdapter and also merges extra parameters that the adapter gives
 * for the reported span. fillListParams reads the window from the LinearLayoutManager and joins it
 * with the window saved at the last page end. It fetches ids, recommendation ids and extras for
 * that span and saves the new window. Trackers built for the same RecyclerView share one
 * RangeRecord through the static weak map.
 */
package com.valsaro.android.analyse;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RangeRecord;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class ListExposureTracker implements PageListener {

    /**
     * Weak keys drop a view's RangeRecord once the view is collected. A tracker recreated for the
     * same view continues from the window saved before.
     */
    private static WeakHashMap<RecyclerView, RangeRecord> stateByView = new WeakHashMap<>();
    private WeakReference<RecyclerView> viewRef;
    private RangeRecord state;
    /**
     * Put in last, so these keys override the adapter extras and the id fields.
     */
    public Map extraParams;

    public ListExposureTracker(RecyclerView recyclerView) {
        this.viewRef = new WeakReference<>(recyclerView);
        if (stateByView.get(recyclerView) == null) {
            stateByView.put(recyclerView, new RangeRecord());
        }
        state = stateByView.get(recyclerView);
    }

    @Override
    public void onPageStart(PageInfo pageInfo) {

    }

    /**
     * 填充列表数据
     *
     * @param params 待上报的参数
     * @return 是否填入了曝光ID
     */
    private boolean fillListParams(Map params) {
        RecyclerView recyclerView = viewRef.get();
        if (recyclerView == null) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Lists with any other adapter, or no adapter, report nothing.
        if (adapter == null || !(adapter instanceof YuerAnalyAdapter)) {
            return false;
        }
        YuerAnalyAdapter analysisAdapter = (YuerAnalyAdapter) adapter;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // A header shifts positions down by one, so they index adapter data. Visible positions
        // 0..5 with a header become -1..4, and first is then clamped to 0.
        int last = layoutManager.findLastVisibleItemPosition() - (analysisAdapter.hasHeader() ? 1 : 0);
        int first = layoutManager.findFirstVisibleItemPosition() - (analysisAdapter.hasHeader() ? 1 : 0);
        if (last >= 0) {
            first = Math.max(0, first);
        }
        String ids = null;
        String recomIds = null;
        HashMap<String, Object> extras = null;

        // Same window: report it. Otherwise report the old and new windows joined: old 3..8 and
        // new 1..6 give 1..8; old 3..8 and new 5..12 give 3..12.
        if (state.last == last && state.first == first) {
            ids = analysisAdapter.getAnalyseIds(first, last);
            recomIds = analysisAdapter.getAnalyseRecomIds(first, last);
            extras = analysisAdapter.getAnalyseExtras(first, last);
        } else {
            if (first <= state.first && last <= state.last) {
                ids = analysisAdapter.getAnalyseIds(first, state.last);
                recomIds = analysisAdapter.getAnalyseRecomIds(first, state.last);
                extras = analysisAdapter.getAnalyseExtras(first, state.last);
            } else {
                ids = analysisAdapter.getAnalyseIds(state.first, last);
                recomIds = analysisAdapter.getAnalyseRecomIds(state.first, last);
                extras = analysisAdapter.getAnalyseExtras(state.first, last);
            }
        }

        // Saved whether or not an event follows.
        state.last = last;
        state.first = first;

        boolean result = false;
        // The event depends on ids alone; recommendation ids and extras never make the result
        // true.
        if (!TextUtils.isEmpty(ids)) {
            params.put("ids", ids);
            result = true;
        }
        if (!TextUtils.isEmpty(recomIds)) {
            try {
                //recom_id 取第一个
                String recomId = recomIds.split(",")[0];
                params.put("recom_id", recomId);
            } catch (Exception ignored) {
            }
            params.put("recom_ids", recomIds);
        }
        if (extras != null) {
            // Extras are added after the id fields, so an extra named "ids" replaces them.
            params.putAll(extras);
        }
        return result;
    }

    @Override
    public void onPageEnd(PageInfo pageInfo) {
        RecyclerView recyclerView = viewRef.get();
        if (recyclerView != null) {
            Map<String, Object> params = pageInfo.collectParams();
            boolean show = fillListParams(params);
            if (extraParams != null) {
                params.putAll(extraParams);
            }
            // Without ids or without an analyser nothing is sent.
            if (show && AnalyseManager.getAnalyser() != null) {
                AnalyseManager.getAnalyser().trackEvent("list_show", params);
            }
        }
    }
}
