/*
 * Reports the seen rows of a pull-to-refresh RecyclerView as a "list_show" event when a page ends.
 * Exposure state is shared per view through a static weak map, as in the ListView listener. Row
 * indices come from a LinearLayoutManager, shifted by one when the adapter has a header. There is
 * no clamping to the item count and no router fallback. onListLoaded restarts the range on a first
 * page and places the page's track data in extraParams, so it travels with later reports.
 */
package com.valsaro.minebex.analyse;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RecyclerViewPageListener implements PageLifecycleListener {

    /**
     * Weak keys drop a view's state once the view is collected; all listeners for one view share
     * its entry.
     */
    private static WeakHashMap<PullToRefreshRecyclerView,ExposureState> stateByView = new WeakHashMap<>();

    private WeakReference<PullToRefreshRecyclerView> viewRef;

    private ExposureState exposureState;

    private Map extraParams;

    public void setExtraParams(Map extraParams) {
        this.extraParams = extraParams;
    }

    public RecyclerViewPageListener(PullToRefreshRecyclerView listview) {
        viewRef = new WeakReference<>(listview);
        // Reusing existing state lets a new listener continue from the range earlier listeners
        // reported.
        if (stateByView.get(listview) == null) {
            stateByView.put(listview,new ExposureState());
        }
        this.exposureState = stateByView.get(listview);
    }

    /**
     * A page of the list has loaded. A first page starts the reported range over; the page's track
     * data goes out with the next reports.
     */
    public void onListLoaded(boolean firstPage, String pageTrackData, List<?> items) {
        if (firstPage) {
            exposureState.firstPosition = 0;
            exposureState.lastPosition = 0;
        }
        // Track data is stored only when setExtraParams was called earlier; otherwise it is
        // dropped. It goes into the caller's own map.
        if (extraParams != null) {
            extraParams.put("page_track_data", pageTrackData);
        }
    }

    @Override
    public void onPageStart(PageInfo page) {
    }

    @Override
    public void onPageEnd(PageInfo page) {
        reportPage(page);
    }

    public void reportPage(PageInfo page) {
        // Nothing is reported once the view has been collected.
        if (viewRef.get() != null){
            Map<String,Object> params = page.buildParams();
            boolean hasData = fillExposureIds(params);
            if (null != extraParams) {
                // Merged after the ids, so keys such as page_track_data ride along and same-named
                // keys replace those set here.
                params.putAll(extraParams);
            }
            if (hasData) {
                AnalyseManager.getInstance().trackEvent("list_show",params);
            }
        }
    }

    private boolean fillExposureIds(Map params) {
        RecyclerView listView = viewRef.get().getRefreshableView();

        if (listView == null || listView.getAdapter() == null) {
            return false;
        }
        if (listView.getAdapter() instanceof BaseHeaderFooterAdapter){
             BaseHeaderFooterAdapter adapter = (BaseHeaderFooterAdapter) listView.getAdapter();
            // Any layout manager that is not a LinearLayoutManager makes this cast throw.
            LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
            // The header counts as one position. With a header and visible items 0 to 6, this
            // gives -1 to 5, and first is clamped to 0.
            int lastPosition = layoutManager.findLastVisibleItemPosition() - (adapter.hasHeader()?1:0);
            int firstPosition = layoutManager.findFirstVisibleItemPosition() - (adapter.hasHeader()?1:0);
            if (lastPosition > 0) {
                firstPosition = Math.max(0,firstPosition);
            }
            String analyseIds, recomIds;
            boolean hasData;
            // The same range is reported again. If both ends moved up or stayed, the span runs
            // from the new first to the previous last; otherwise from the previous first to the
            // new last.
            if (exposureState.lastPosition == lastPosition && exposureState.firstPosition == firstPosition) {
                analyseIds = adapter.getAnalyseIdsInRange(firstPosition, lastPosition);
                recomIds = adapter.getAnalyseRecomIdsInRange(firstPosition,lastPosition);
            } else if (firstPosition <= exposureState.firstPosition && lastPosition <= exposureState.lastPosition){
                analyseIds = adapter.getAnalyseIdsInRange(firstPosition, exposureState.lastPosition);
                recomIds = adapter.getAnalyseRecomIdsInRange(firstPosition,exposureState.lastPosition);
            }else{
                analyseIds = adapter.getAnalyseIdsInRange(exposureState.firstPosition, lastPosition);
                recomIds = adapter.getAnalyseRecomIdsInRange(exposureState.firstPosition,lastPosition);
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
                    // recom_id unset.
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
