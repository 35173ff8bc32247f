/*
 * Collects which data positions of a RecyclerView were visible and reports them as a "list_show"
 * event when the page ends. onPageEnd takes the page's parameters and calls fillListParams. That
 * method reads the visible window from the LinearLayoutManager and joins it with the window saved
 * at the previous page end. It then asks the BaseRecyclerViewAdapter for ids over that span and
 * saves the new window. The saved window sits in a static weak map keyed by RecyclerView, so every
 * tracker for one view shares one RangeRecord.
 */
package com.valsaro.android.analyse;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RangeRecord;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 记录列表可见范围，页面停止时上报 list_show
 */
@Deprecated
public final class DeprecatedListExposureTracker implements PageListener {
    private WeakReference<RecyclerView> viewRef;
    /**
     * One RangeRecord per RecyclerView, shared by all trackers of that view. Weak keys let the
     * entry go once the view is collected.
     */
    private static WeakHashMap<RecyclerView, RangeRecord> stateByView = new WeakHashMap<>();
    private RangeRecord state;
    /**
     * Put into the parameters after the list fields, so a key here replaces an "ids" or
     * "recom_ids" value of the same name.
     */
    public Map extraParams;

    public DeprecatedListExposureTracker(RecyclerView recyclerView) {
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
        if (adapter == null || !(adapter instanceof BaseRecyclerViewAdapter)) {
            return false;
        }
        BaseRecyclerViewAdapter analysisAdapter = (BaseRecyclerViewAdapter) adapter;
        // Requires a LinearLayoutManager, or a subclass of it, on the view.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // With a header, positions shift down by one so they index data items. Visible adapter
        // positions 0..5 become first -1 and last 4.
        int last = layoutManager.findLastVisibleItemPosition() - (analysisAdapter.hasHeader() ? 1 : 0);
        int first = layoutManager.findFirstVisibleItemPosition() - (analysisAdapter.hasHeader() ? 1 : 0);
        // In that example first becomes 0. When last is negative, because nothing or only the
        // header is visible, first is left unchanged.
        if (last >= 0) {
            first = Math.max(0, first);
        }
        String ids = null;
        String recomIds = null;

        // An unchanged window is reported as is. Otherwise the old and new windows are joined: old
        // 3..8 and new 1..6 give 1..8, while old 3..8 and new 5..12 give 3..12.
        if (state.last == last && state.first == first) {
            ids = analysisAdapter.getAnalyseIds(first, last);
            recomIds = analysisAdapter.getAnalyseRecomIds(first, last);
        } else {
            if (first <= state.first && last <= state.last) {
                ids = analysisAdapter.getAnalyseIds(first, state.last);
                recomIds = analysisAdapter.getAnalyseRecomIds(first, state.last);
            } else {
                ids = analysisAdapter.getAnalyseIds(state.first, last);
                recomIds = analysisAdapter.getAnalyseRecomIds(state.first, last);
            }
        }

        // The saved window is updated even when no event is sent.
        state.last = last;
        state.first = first;

        boolean result = false;
        // Only non-empty ids make the result true; recommendation ids alone never trigger the
        // event.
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
            if (show && AnalyseManager.getAnalyser() != null) {
                AnalyseManager.getAnalyser().trackEvent("list_show", params);
            }
        }
    }
}
