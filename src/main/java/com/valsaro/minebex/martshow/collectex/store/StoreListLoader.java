/*
 * Loads the followed-store list page by page and flattens each page into adapter rows. loadPage
 * finishes any running request, resets to page 1 on ACTION_REFRESH and sends a GetStoreListRequest
 * for the current page. Its StoreListResponseListener remembers the action. On success it builds
 * the rows, advances page and passes the rows to the callback with a refresh flag. A refresh reply
 * first clears StorePreferences, so afterwards only stores loaded since that refresh carry a true
 * flag.
 */
package com.valsaro.minebex.martshow.collectex.store;

import com.valsaro.minebex.martshow.collectex.store.adapter.ChildBrandHolder;
import com.valsaro.minebex.martshow.collectex.store.adapter.Gap12dpHolder;
import com.valsaro.minebex.martshow.collectex.store.adapter.LineMarginLeft12dpHolder;
import com.valsaro.minebex.martshow.collectex.store.adapter.LineMatchHolder;
import com.valsaro.minebex.martshow.collectex.store.adapter.StoreHolder;
import com.valsaro.minebex.martshow.collectex.store.model.StoreList;
import com.valsaro.minebex.martshow.collectex.store.request.GetStoreListRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 拉取店铺列表类
 * */
public final class StoreListLoader {
	/** 刷新，从第一页开始加载 */
	static final int ACTION_REFRESH = 1;
	/** 加载下一页 */
	static final int ACTION_NEXT = 2;

	/**
	 * 店铺列表结果接口
	 */
	public interface LoadCallback {
		/**
		 * 请求结束后回调
		 */
		public void onRefreshComplete();

		/**
		 * 获取列表方法
		 */
		public void onStoreListLoaded(List<Object> Items, boolean isNew);

		/**
		 * 加载失败
		 * */
		public void onLoadFailed(boolean isNew);
	}	

	/**
	 * Set to null by the owner on destroy; every response method then returns early.
	 */
	LoadCallback callback;
	/**
	 * Read by the fragment's load-more helper to decide whether another page may be requested.
	 */
	boolean hasMore = false;
	GetStoreListRequest storeListRequest;
	/**
	 * Next page to request; starts at 1 and grows by one after each successful reply.
	 */
	int page = 1;

	/**
	 * 店铺列表加载回调
	 * 
	 * @param callback
	 * */
	public StoreListLoader(LoadCallback callback) {
		this.callback = callback;
	}

	/**
	 * 判断 next 还是refresh
	 * */
	public void loadPage(int action) {
		// Only one list request is kept: an unfinished one is finished before the next one is
		// created.
		if (storeListRequest != null && !storeListRequest.isFinish()) {
			storeListRequest.finish();
		}
		if (action == ACTION_REFRESH) {
			page = 1;
		}

		storeListRequest = new GetStoreListRequest();
		// ACTION_NEXT keeps the value left by the last success: after page 1 loads, page is 2, so
		// the next call asks for page 2.
		storeListRequest.mUrlParams.put("page", page);
		storeListRequest.setRequestListener(new StoreListResponseListener(action));
		RequestSender.send(storeListRequest);
	}

	/**
	 * 店铺列表请求回调
	 * */
	final class StoreListResponseListener implements RequestListener {
		private StoreListLoader loader = StoreListLoader.this;
		private int mode;
		
		public StoreListResponseListener(int mode) {
			this.mode = mode;
		}

		@Override
		public void onComplete() {
			if (loader.callback == null)
			{
				return;
			}
			loader.callback.onRefreshComplete();
		}

		@Override
		public void onError(Exception exception) {
			if (loader.callback == null)
			{
				return;
			}
			// isNew tells the callback whether the failed load was a refresh.
			boolean isNew = mode ==  ACTION_REFRESH;
            loader.callback.onLoadFailed(isNew);
		}

		@Override
		public void onSuccess(Object obj) {
			StoreList storeList = (StoreList) obj;
			if (loader.callback == null)
			{
				return;
			}
			else {
				boolean isNew = mode == ACTION_REFRESH;
				List<Object> Items = new ArrayList<Object>();
				// Each non-null store becomes a StoreItem row. A store with no brands is followed
				// by a left-indented line. Otherwise each non-null brand is preceded by a gap, one
				// more gap closes the group if any brand was added, and a full-width line ends it.
				// A store with two brands gives store, gap, brand, gap, brand, gap, line; if every
				// brand is null, only the full-width line follows.
				if((storeList != null) && (storeList.mFlagShipList != null) && (storeList.mFlagShipList.size() != 0))
				{
					for (int i = 0; i < storeList.mFlagShipList.size(); i++) {
						StoreHolder.StoreItem storeItem = storeList.mFlagShipList.get(i);
						if (storeItem != null) {
							Items.add(storeItem);
							if ((storeItem.mStoreList == null)
									|| (storeItem.mStoreList.size() == 0)) {
								Items.add(new LineMarginLeft12dpHolder.Line());
							} else {
								boolean isBrandLegal = false;
								for (int j = 0; j < storeItem.mStoreList.size(); j++) {
									ChildBrandHolder.BrandItem brandItem = storeItem.mStoreList
											.get(j);
									if (brandItem != null) {
										Items.add(new Gap12dpHolder.Gap12DP());
										Items.add(brandItem);
										isBrandLegal = true;
									}
								}
								if (isBrandLegal) {
									Items.add(new Gap12dpHolder.Gap12DP());
								}
								Items.add(new LineMatchHolder.Line());
							}
						}
					}
				}
				// A refresh clears every stored flag before this page's stores are marked as
				// followed; a next page only adds flags.
				if (isNew) {
					StorePreferences.getPreferences().edit().clear()
							.commit();
				}
				Iterator itemIterator = Items.iterator();
				while (itemIterator.hasNext()) {
					Object listItem = itemIterator.next();
					if (listItem instanceof StoreHolder.StoreItem) {
						StorePreferences.putFlag(
								new StringBuilder()
										.append(((StoreHolder.StoreItem) listItem).mUid)
										.toString(), true);
					}
				}
				// page advances only on success, so a failed ACTION_NEXT asks for the same page
				// again.
				loader.page++;
				loader.callback.onStoreListLoaded(Items, isNew);
			}
		}
	}	

}
