/*
 * Reports which list rows have been on screen as a "list_show" analytics event, either when a page
 * ends or on demand for the current page. Each tracker holds a weak reference to its list view and
 * a ScrollPosition that every tracker for the same view shares through a static weak map, so the
 * last reported visible range survives between calls and trackers. sendListShow takes the page's
 * parameter map, lets fillAnalyseParams add the exposed ids, merges the extra parameters, fills in
 * a default router, and sends the event only when ids were found.
 */
package com.valsaro.minebex.search.fragment;

import android.text.TextUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.ScrollPosition;
import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;
import com.valsaro.minebex.search.adapter.MixedResultAdapter;
import com.valsaro.minebex.search.adapter.PairGridAdapter;
import com.valsaro.minebex.search.model.SearchResultItem;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

class SearchListTracker implements PageListener {
	protected WeakReference<AutoLoadMoreListView> lv;
	private Map extraParams;
	private ScrollPosition exposureState;

	/**
	 * Weak keys let an entry drop out once its list view is garbage collected.
	 */
	private static WeakHashMap<AutoLoadMoreListView, ScrollPosition> exposureStates = new WeakHashMap<AutoLoadMoreListView, ScrollPosition>();

	public SearchListTracker(AutoLoadMoreListView lv) {
		this.lv = new WeakReference<AutoLoadMoreListView>(lv);
		// The state is created only for the first tracker of a view; later trackers reuse it.
		if (exposureStates.get(lv) == null){
			exposureStates.put(lv, new ScrollPosition());
		}
		exposureState = exposureStates.get(lv);
	}

	public void setExtraParams(Map map) {
		extraParams = map;
	}

	public Map getExtraParams() {
		return extraParams;
	}

	@Override
	public void onPageStart(PageInfo pageInfo) {
	}

	@Override
	public void onPageEnd(PageInfo pageInfo) {
		sendListShow(pageInfo);

	}

	public void sendListShowForCurrentPage() {
		sendListShow(PageTracker.getInstance().getCurrentPage());
	}

	public void sendListShow(PageInfo pageInfo) {
		AutoLoadMoreListView v = lv.get();
		if (v == null)
			return;

		Map<String, Object> params = pageInfo.getMap();
		boolean isSendEvent = fillAnalyseParams(params);

		// Extra parameters are merged after the exposure fields, so they replace any keys with the
		// same name, such as "ids".
		if (this.extraParams != null) {
			params.putAll(this.extraParams);
		}
		// A router that is missing or an empty string falls back to the current page's router.
		if (params.get("router") == null || (params.get("router") instanceof String && TextUtils.isEmpty((String) params.get("router")))) {
			params.put("router", PageTracker.getInstance().getCurrentPage().router);
		}
		// Without ids no event is sent, though the page map has already been changed.
		if (isSendEvent)
			AnalyseManager.getInstance().trackEvent("list_show", params);
	}

	protected boolean fillAnalyseParams(Map map) {
		boolean isFill = false;
		ListView listView = lv.get().getRefreshableView();
		ListAdapter mAdapter = listView.getAdapter();
		if (listView != null && mAdapter != null) {
			if (mAdapter instanceof HeaderViewListAdapter) {
				// With header views the adapter is wrapped, so the left adapter of the mixed
				// adapter inside it is the one that is read.
				mAdapter = ((MixedResultAdapter)((HeaderViewListAdapter) mAdapter).getWrappedAdapter()).getLeftAdapter();
			}
			if (mAdapter instanceof AnalyseBaseAdapter) {
				AnalyseBaseAdapter adapter = (AnalyseBaseAdapter) mAdapter;
				int currentLast = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();//headerview会导致listview的下标会偏移
				int currenFirst = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
				// For example, with one header and the header visible, first is 0 − 1 = −1, and it
				// is raised to 0.
				if (currentLast > 0)
					currenFirst = Math.max(0, currenFirst);//如果currentLast>0,currenFirst==-1，则将它赋为0
				int count = adapter.getCount();
				// For example, with count 10, first 7 and last 12, last becomes 9.
				if (currenFirst < count && currentLast >= count)
					//如果currenFirst在数据范围内，而currentLast超出数据范围，则将currentLast限制在数据范围内
					currentLast = Math.max(currenFirst, count - 1);//如果currenFirst<currentLast,则将currentLast赋值为count-1
				String ids;
				String recomIds;
				SearchResultItem.SearchResultItemExtra extra;
				// Same range: report it as is. Moved back or narrowed: report from the new first
				// to the old last. Otherwise: report from the old first to the new last. Example:
				// old 0..5, new 3..8 gives 0..8.
				if (exposureState.lastVisibleIndex == currentLast && exposureState.firstVisibleIndex == currenFirst) {
					ids = adapter.getAnalyseIds(currenFirst, currentLast);
					recomIds = adapter.getAnalyseRecomIds(currenFirst, currentLast);
					extra = ((PairGridAdapter)adapter).getAnalyseParams(currenFirst, currentLast);
				} else if (currenFirst <= exposureState.firstVisibleIndex && currentLast <= exposureState.lastVisibleIndex) {
					ids = adapter.getAnalyseIds(currenFirst, exposureState.lastVisibleIndex);
					recomIds = adapter.getAnalyseRecomIds(currenFirst, exposureState.lastVisibleIndex);
					extra = ((PairGridAdapter)adapter).getAnalyseParams(currenFirst, exposureState.lastVisibleIndex);
				} else {
					ids = adapter.getAnalyseIds(exposureState.firstVisibleIndex, currentLast);
					recomIds = adapter.getAnalyseRecomIds(exposureState.firstVisibleIndex, currentLast);
					extra = ((PairGridAdapter)adapter).getAnalyseParams(exposureState.firstVisibleIndex, currentLast);
				}
				// Saved after the comparison so that the next call measures against this range.
				exposureState.lastVisibleIndex = currentLast;
				exposureState.firstVisibleIndex = currenFirst;

				if (!TextUtils.isEmpty(ids)) {
					map.put("ids", ids);
					isFill = true;
				}
				if (!TextUtils.isEmpty(recomIds)) {
					String rId = null;
					try {
						// The first comma-separated entry becomes the single "recom_id".
						rId = recomIds.split(",")[0];
						map.put("recom_id", rId);
					} catch (Exception e) {
					}

					map.put("recom_ids", recomIds);
				}
				if (extra != null) {
					map.put("biz_types", extra.name);
					map.put("adids", extra.value);
					map.put("bidids", extra.label);
				} else {
					// Blank values keep these keys present in every event.
					map.put("biz_types", "");
					map.put("adids", "");
					map.put("bidids", "");
				}
			
			}
		}

		return isFill;
	}

}
