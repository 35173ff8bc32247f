/*
 * Reports which rows of a pull-to-refresh list were seen, as a "list_show" event, when a page ends
 * or on demand. Exposure ranges live in a static weak map keyed by list view, so every listener
 * built for the same view shares one ExposureState and carries on from the range it holds. On each
 * report the listener reads the visible rows and merges them with the stored range. It then asks
 * the AnalyseBaseAdapter for ids over the merged span and stores the new visible range.
 * Separately, it records page track data for each row, matched by identity.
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
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ListViewPageListener implements PageLifecycleListener {

    /**
     * Weak keys drop a view's state once the view is collected.
     */
    private static WeakHashMap<AutoLoadMoreListView,ExposureState> stateByView = new WeakHashMap<>();

    protected WeakReference<AutoLoadMoreListView> viewRef;

    private ExposureState exposureState;
    private Map extraParams;
    /**
     * Identity keys match rows by reference, so equal but distinct items keep separate entries.
     */
    private final Map<Object, String> pageByItem = new IdentityHashMap<>();

    public ListViewPageListener(AutoLoadMoreListView listview) {
        viewRef = new WeakReference<>(listview);
        // Reusing existing state lets a new listener continue from the range earlier listeners
        // reported.
        if (stateByView.get(listview) == null) {
            stateByView.put(listview,new ExposureState());
        }
        this.exposureState = stateByView.get(listview);
    }

    public void setExtraParams(Map extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Forgets the range already reported for this list, so the next report starts from the rows
     * visible then (used when the list's content is replaced).
     */
    public void reset() {
        exposureState.firstPosition = 0;
        exposureState.lastPosition = 0;
    }

    /**
     * Remembers the page track data each row of a loaded page came with. A first page forgets the
     * rows recorded before and the range already reported.
     */
    public void recordListShow(boolean firstPage, String pageTrackData, List<?> items) {
        if (firstPage) {
            pageByItem.clear();
            reset();
        }
        for (Object item : items) {
            // A row seen again is overwritten with the newer page's track data.
            pageByItem.put(item, pageTrackData);
        }
    }

    /**
     * The page track data recorded for a row by recordListShow, or null.
     */
    public Object itemToPage(Object item) {
        return pageByItem.get(item);
    }

    @Override
    public void onPageStart(PageInfo page) {
    }

    @Override
    public void onPageEnd(PageInfo page) {
        reportPage(page);
    }

    public void reportCurrentPage() {
        // Uses the page PageTracker holds now, not one passed by the caller.
        reportPage(PageTracker.getInstance().getCurrentPage());
    }

    public void reportPage(PageInfo page) {
        // Nothing is reported once the list view has been collected.
        if (viewRef.get() != null){
            Map<String,Object> params = page.buildParams();
            // Ids are filled before extraParams are merged, so keys in extraParams replace
            // same-named ones set here.
            boolean hasExposure = fillExposureIds(params);
            if (null != extraParams)
                params.putAll(extraParams);
            // 没有router时使用当前页面的router
            if (params.get("router") == null ||
                    params.get("router") instanceof String && TextUtils.isEmpty((String) params.get("router"))) {
                params.put("router",PageTracker.getInstance().getCurrentPage().router);
            }
            if (hasExposure){
                AnalyseManager.getInstance().trackEvent("list_show",params);
            }
        }
    }

    protected boolean fillExposureIds(Map params) {
        ListView listView = viewRef.get().getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (listView == null || adapter == null) {
            return false;
        }
        // Unwrapping lets a list with headers or footers still reach the AnalyseBaseAdapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof AnalyseBaseAdapter){
            AnalyseBaseAdapter analyseAdapter = (AnalyseBaseAdapter) adapter;
            // Subtracting headers turns list positions into adapter indices. With 2 headers and
            // visible rows 0 to 5, this gives -2 to 3, and first is clamped to 0 below.
            int lastPosition = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
            int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            // first is clamped only when last is above 0; if last is 0 or below, a negative first
            // stays.
            if (lastPosition > 0) firstPosition = Math.max(0,firstPosition);

            int count = analyseAdapter.getCount();
            // Stops last at the adapter's final row when footers are visible. With count 10, first
            // 7 and last 11, last becomes max(7, 9) = 9.
            if (firstPosition < count && lastPosition >= count) {
                lastPosition = Math.max(firstPosition,count-1);
            }

            String analyseIds, recomIds;
            boolean hasData;
            // The same range as last time is reported again. If both ends moved up or stayed, the
            // span runs from the new first to the previous last; otherwise from the previous first
            // to the new last, e.g. previous 0–4 and now 3–8 gives 0–8.
            if (exposureState.lastPosition == lastPosition && exposureState.firstPosition == firstPosition) {
                analyseIds = analyseAdapter.getAnalyseIds(firstPosition,lastPosition);
                recomIds = analyseAdapter.getAnalyseRecomIds(firstPosition,lastPosition);
            } else if (firstPosition <= exposureState.firstPosition && lastPosition <= exposureState.lastPosition){
                analyseIds = analyseAdapter.getAnalyseIds(firstPosition,exposureState.lastPosition);
                recomIds = analyseAdapter.getAnalyseRecomIds(firstPosition,exposureState.lastPosition);
            }else{
                analyseIds = analyseAdapter.getAnalyseIds(exposureState.firstPosition,lastPosition);
                recomIds = analyseAdapter.getAnalyseRecomIds(exposureState.firstPosition,lastPosition);
            }

            // The visible range is stored, not the merged span, so the next report merges against
            // what was on screen.
            exposureState.lastPosition = lastPosition;
            exposureState.firstPosition = firstPosition;

            if (!TextUtils.isEmpty(analyseIds)) {
                params.put("ids",analyseIds);
                hasData = true;
            } else {
                hasData = false;
            }

            if(!TextUtils.isEmpty(recomIds)) {
                // 兼容recom_id，取第一个
                try {
                    // A string made only of commas splits to an empty array; the catch then leaves
                    // recom_id unset while recom_ids is still put.
                    params.put("recom_id", recomIds.split(",")[0]);
                } catch (Exception e) {}
                // 支持多个recomId
                params.put("recom_ids",recomIds);
            }

            return hasData;
        } else {
            return false;
        }
    }
}
