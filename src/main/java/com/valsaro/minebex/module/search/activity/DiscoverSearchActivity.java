/*
 * Shows a paged list of search results for the keyword, option or category passed in the launching
 * intent. Pull-to-refresh and the sort and filter controls reload page 1, and scrolling to the end
 * appends the next page. Both paths share the single searchRequest field. The filter screen
 * returns brand and category id lists, which are attached to every later request and to analytics
 * events. Items can also be added to or removed from the user's collection, with currentPid
 * linking each request to its result listener.
 */
package com.valsaro.minebex.module.search.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.DiscoverFilterActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.frame.BaseRequest;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.FilterBrand;
import com.valsaro.minebex.model.FilterCate;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.DeleteCollectionRequest;
import com.valsaro.minebex.mine.collect.MyCollectionActivity;
import com.valsaro.minebex.module.search.adapter.SearchItemAdapter;
import com.valsaro.minebex.module.search.model.SearchItemList;
import com.valsaro.minebex.module.search.model.SearchResultItem;
import com.valsaro.minebex.module.search.request.GetSearchItemRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.utils.CollectionCache;

public class DiscoverSearchActivity extends BaseActivity {

	/**
	 * Request code used to open the filter screen; onActivityResult only reads its result when
	 * this code comes back with RESULT_OK.
	 */
	private static final int RC_FILTER = 2015;
	protected AutoLoadMoreListView listView;
	protected EmptyView emptyView;
	protected SearchItemAdapter adapter;
	/**
	 * Last page loaded. handleSearchResult resets it to 1, handleLoadMoreResult takes it from the
	 * response, and loadNextPage asks for page + 1.
	 */
	private int page = 1;
	private int pageSize = 40;
	/**
	 * Read by the load-more helper's canLoadMore; while false, scrolling to the end starts no
	 * request.
	 */
	protected boolean hasMore = true;
	/**
	 * The refresh or load-more request in flight or last sent; its isFinished flag gates load-more
	 * and sort clicks.
	 */
	GetSearchItemRequest searchRequest;
	/**
	 * Sent as the sort parameter on each request; a result carrying a non-empty title can
	 * overwrite it with the server's sort.
	 */
	protected String sortType = "hot";
	private String category;
	/** listview */
	protected LoadMoreListView refreshableListView;
	private String title;

	/** 返回顶部 */
	protected BackToTopButton backToTopButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_search);

		if (mActionBar != null) {
			mActionBar.setTitle(getString(R.string.title_activity_brand_shop));
		}

		listView = (AutoLoadMoreListView) findViewById(R.id.listview);
		// The inner list holds the adapter, sticky header and load-more helper, while the outer
		// wrapper only handles pull-to-refresh.
		refreshableListView = (LoadMoreListView) listView.getRefreshableView();
		// 返回顶部按钮
		backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
		backToTopButton.attachToList(listView, 7);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		setRandomLoadingLabel();

		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshSearch();
			}
		});

		final Intent intent = getIntent();
		title = intent.getStringExtra("title") !=null ?intent.getStringExtra("title") :"";
		// This replaces the title set above whenever an action bar exists, so a missing "title"
		// extra leaves an empty title.
		if (mActionBar != null) {
			mActionBar.setTitle(title);
		}
	
		emptyView = (EmptyView) findViewById(R.id.ev_empty);

		/* 空视图顶部留出 44dp */
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
		if (lp != null) {
			lp.topMargin = DisplayUtils.dp2px(this, 44F);
			emptyView.setLayoutParams(lp);
		}

		// Category from the intent, sent with every request and used for page tracking when there
		// is no keyword.
		category = intent.getStringExtra("cat");

		pageName = this.getClass().getSimpleName();
		// Must exist before createAdapter runs, because the adapter receives this same map; sort
		// clicks later change its "tab" entry and hand it back to the adapter.
		analyticsParams = new HashMap<String, Object>();
		analyticsParams.put("tab", getResources().getString(R.string.order_hot));
		analyticsParams.put("page", pageName);

		adapter = createAdapter();
		refreshableListView.setAdapter(adapter);
		refreshableListView.setOnLoadMoreHelper(new OnLoadMoreHelper() {
			@Override
			public boolean canLoadMore() {
				return hasMore;
			}

			@Override
			public void onLoadMore() {
				loadNextPage();
			}
		});

		// The first load starts here; since the list is not pulling, the empty view shows its
		// fetching state until results arrive.
		refreshSearch();
	}

	/**
	 * Analytics parameters shared with the adapter; "tab" follows the selected sort and "page" is
	 * the activity's simple class name.
	 */
	Map<String, Object> analyticsParams;
	private String pageName;

	@Override
	protected void onResume() {
		super.onResume();
		// filterSortTab stays null until the sort header is added; on resume, for example after
		// the filter screen closes, it is marked selected if a filter is active.
		if (filterSortTab != null) {
			filterSortTab.setSelected(filterSelected);
		}
	}

	/**
	 * 如果有showSort参数且排序栏尚未添加，则把排序栏设为列表的悬浮头部
	 */
	private void addSortHeader(Intent intent) {
		// Called after every non-empty page-1 result, but sortHeaderPending limits it to one run,
		// so the header is inflated at most once and only when the intent has "showSort".
		if (intent.hasExtra("showSort") && sortHeaderPending) {
			View view = getLayoutInflater().inflate(R.layout.header_search_sort, null);
			View sellOut = view.findViewById(R.id.ll_filter_sellout);
			// The sold-out filter in the shared header layout is hidden on this screen.
			sellOut.setVisibility(View.GONE);

			hotSortView = view.findViewById(R.id.ll_sort_hot);
			hotSortView.setSelected(true);
			priceSortTab = view.findViewById(R.id.ll_sort_price);
			filterSortTab = view.findViewById(R.id.ll_sort_filter);

			hotSortView.setOnClickListener(sortClickListener);
			priceSortTab.setOnClickListener(sortClickListener);
			filterSortTab.setOnClickListener(sortClickListener);

			refreshableListView.setStickyHeader(view);
			sortHeaderPending = false;
		}
	}

	/**
	 * Cleared once the sticky sort header has been attached.
	 */
	private boolean sortHeaderPending = true;

	/**
	 * Brand and category choices from the latest page-1 result, passed to the filter screen as
	 * JSON.
	 */
	List<FilterCate> cateList;
	List<FilterBrand> brandList;

	/**
	 * Set from the filter screen's "isSelected" result; controls the filter tab's selected state
	 * and whether filter ids go into analytics.
	 */
	private boolean filterSelected;
	private View filterSortTab;

	View hotSortView;
	View priceSortTab;
	/**
	 * Only ever the hot or price tab id, so analytics "tab" values are always one of those two
	 * strings.
	 */
	int sortTabId = R.id.ll_sort_hot;

	private View.OnClickListener sortClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks are ignored while any search request is still running, so sorting cannot race
			// with a page load.
			if (searchRequest != null && !searchRequest.isFinished) {
				ToastUtils.showToast((CharSequence) "正在获取数据，请稍后...");
				return;
			}
			// Tapping the already selected hot or price tab does nothing, but the filter tab
			// always opens. trackListShow runs first, so it reports the visible items under the
			// previous tab.
			if (!v.isSelected() || v.getId() == R.id.ll_sort_filter) {
				trackListShow();
				switch (v.getId()) {
					case R.id.ll_sort_hot:
						hotSortView.setSelected(true);
						priceSortTab.setSelected(false);
						sortType = "hot";
						refreshSearch();
						sortTabId = v.getId();
						analyticsParams.put("tab", getResources().getString(R.string.order_hot));
						adapter.setAnalyseParams(analyticsParams);
						break;
					case R.id.ll_sort_price:
						hotSortView.setSelected(false);
						priceSortTab.setSelected(true);
						sortType = "price";
						refreshSearch();
						sortTabId = v.getId();
						analyticsParams.put("tab", getResources().getString(R.string.order_price));
						adapter.setAnalyseParams(analyticsParams);
						break;
					case R.id.ll_sort_filter:
						// The filter screen gets the server-supplied lists and the current
						// selections; a null value is simply left out.
						Intent filterIntent = new Intent(DiscoverSearchActivity.this,
								DiscoverFilterActivity.class);
						if (brandList != null) {
							filterIntent.putExtra("brandList", JsonUtils.toJsonString(brandList));
						}
						if (cateList != null) {
							filterIntent.putExtra("cateList", JsonUtils.toJsonString(cateList));
						}
						if (selectedBrandIds != null) {
							filterIntent.putExtra("selectedBrands", JsonUtils.toJsonString(selectedBrandIds));
						}
						if (selectedCatIds != null) {
							filterIntent.putExtra("selectedCats", JsonUtils.toJsonString(selectedCatIds));
						}
						IntentUtils.startActivityForResult(DiscoverSearchActivity.this, filterIntent, RC_FILTER);
						break;
				}

			}

		}

	};

	@Override
	protected void trackPageView() {
		Map<String, Object> params = new HashMap<String, Object>();
		// A keyword takes precedence over the category; with neither, an empty map is sent.
		String keyword = getIntent().getStringExtra("key_word");
		if (!TextUtils.isEmpty(keyword)) {
			params.put("keyWord", keyword);
		} else if (!TextUtils.isEmpty(category)) {
			params.put("cat", category);
		}
		AnalyseManager.getInstance().pageStartWithData(this.getClass().getSimpleName(), params);
	}

	@Override
	protected void onStop() {
		super.onStop();
		String search_key = this.getIntent().getStringExtra("key_word");
		if (!TextUtils.isEmpty(search_key) && refreshableListView != null) {
			// Converts the first visible row into a 1-based item row. For example, first visible
			// position 5 with one header gives 5, and the reported num is 10.
			int cellNum = refreshableListView.getFirstVisiblePosition()
					- refreshableListView.getHeaderViewsCount() + 1;

			// At the top of the list, for example position 0 with one header, cellNum is 0 and no
			// event is sent.
			if (cellNum > 0) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("key", search_key);
				params.put("num", cellNum * 2);
				AnalyseManager.getInstance().trackEvent("search_item_show_num", params);
			}
		}
		trackListShow();
	}

	final void trackListShow() {

		String ids = getVisibleItemIds();
		Map<String, Object> params = new HashMap<String, Object>();
		switch (sortTabId) {
			case R.id.ll_sort_hot:
				params.put("tab", getResources().getString(R.string.order_hot));
				break;
			case R.id.ll_sort_price:
				params.put("tab", getResources().getString(R.string.order_price));
				break;
		}
		params.put("page", pageName);
		params.put("title", title);
		params.put("ids", ids);

		// Brand and category ids are reported only while the filter screen reports an active
		// selection.
		if (filterSelected) {
			if (selectedBrandIds != null) {
				params.put("bids", stripBrackets(JsonUtils.toJsonString(selectedBrandIds)));
			}

			if (selectedCatIds != null) {
				params.put("cids", stripBrackets(JsonUtils.toJsonString(selectedCatIds)));
			}
		}
		AnalyseManager.getInstance().trackEvent("list_show", params);
	}

	/**
	 * Removes the first and last characters of a JSON array string: "[3,7]" becomes "3,7" and "[]"
	 * becomes "". A null, empty or one-character input gives null.
	 */
	private String stripBrackets(String toString) {
		if (!TextUtils.isEmpty(toString) && toString.length() > 1) {
			return toString.substring(1, toString.length() - 1);
		} else {
			return null;
		}
	}

	/**
	 * 按最后一个可见位置从适配器获取商品id
	 */
	public String getVisibleItemIds() {
		String ids = null;
		if (refreshableListView != null && adapter != null) {
			ListView lvd = (ListView) listView.getRefreshableView();
			// Subtracts header rows so the list position becomes an adapter index; it can be
			// negative when only headers are visible.
			int position = lvd.getLastVisiblePosition() - lvd.getHeaderViewsCount();
			ids = adapter.getItemIds(position);
		}
		return ids;
	}

	protected SearchItemAdapter createAdapter() {
		SearchItemAdapter searchAdapter = new SearchItemAdapter(this, new ArrayList<SearchResultItem>());
		searchAdapter.setAnalyseParams(analyticsParams);
		return searchAdapter;
	}

	final void setRandomLoadingLabel() {
		int tipRes;
		// Picks one of two tips at random; it runs at creation and after each refresh completes,
		// so the pull label changes between pulls.
		Random rand = new Random();
		if (rand.nextBoolean()) {
			tipRes = R.string.loading_tips1;
		} else {
			tipRes = R.string.loading_tips2;
		}
		String tips = getResources().getString(tipRes);
		this.listView.getLoadingLayoutProxy().setLastUpdatedLabel(tips);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
			case 1:
				// Menu id 1 is the share entry: it opens the share panel with no title.
				showShareDialog(this, null);
				ret = true;
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}

	/**
	 * 构建搜索请求，附带筛选条件以及页面传入的关键词、option和limit_flag
	 */
	protected GetSearchItemRequest buildSearchRequest(int page, int pageSize, String sort,
			String category, boolean filterSellOut) {
		searchRequest = new GetSearchItemRequest();
		searchRequest.setPage(page);
		searchRequest.setPageSize(pageSize);
		// An empty sort or category is left unset on the request rather than sent blank.
		if (!TextUtils.isEmpty(sort)) {
			searchRequest.setSort(sort);
		}
		if (!TextUtils.isEmpty(category)) {
			searchRequest.setCat(category);
		}
		searchRequest.setFilterSellout(filterSellOut ? 1 : 0);
		searchRequest.setBrandIds(selectedBrandIds);
		searchRequest.setCatIds(selectedCatIds);

		String limitFlag = getIntent().getStringExtra("limit_flag");
		String searchText = getIntent().getStringExtra("key_word");
		String option = getIntent().getStringExtra("option");

		// The "option" extra is sent only when there is no keyword; "limit_flag" is sent
		// independently of both.
		if (!TextUtils.isEmpty(searchText)) {
			searchRequest.setKeyword(searchText);
		} else if (!TextUtils.isEmpty(option)) {
			searchRequest.setOption(option);
		}
		if (!TextUtils.isEmpty(limitFlag)) {
			searchRequest.setLimitFlag(limitFlag);
		}
		return searchRequest;
	}

	public void refreshSearch() {

		// An unfinished earlier request, whether a refresh or a load-more, is finished and dropped
		// before the page-1 request replaces it.
		if (searchRequest != null && !searchRequest.isFinished) {
			searchRequest.finish();
			searchRequest = null;
		}
		searchRequest = buildSearchRequest(1, pageSize, sortType, category, filterSellout);
		searchRequest.setRequestListener(searchListener);
		addRequestToQueue(searchRequest);

		// During a pull the pull header already shows progress, so the empty view is reset only
		// for refreshes started by code: creation, sort, filter or retry.
		if (!listView.isRefreshing()) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.resetAsFetching();
		}
	}

	public void loadNextPage() {
		// At most one page request runs at a time; a running refresh also blocks load-more. For
		// example, after page 1 the next call asks for page 2.
		if (searchRequest == null || searchRequest.isFinished) {
			searchRequest = buildSearchRequest(page + 1, pageSize, sortType, category, filterSellout);
			searchRequest.setRequestListener(loadMoreListener);
			addRequestToQueue(searchRequest);
		}
	}

	/**
	 * Sent to the server as 1 or 0; a titled page-1 result can overwrite it.
	 */
	protected boolean filterSellout;
	private ApiRequestListener<SearchItemList> searchListener = new ApiRequestListener<SearchItemList>() {

		@Override
		public void onSuccess(SearchItemList result) {
			handleSearchResult(result);
		}

		@Override
		public void onComplete() {
			// Runs after success or error and ends the pull animation.
			listView.onRefreshComplete();
			setRandomLoadingLabel();
		}

		@Override
		public void onError(Exception e) {
			handleException(e);
			ToastUtils.showToastById(R.string.martshow_item_load_failed);
			// The failed view's retry button reruns the page-1 search.
			emptyView.resetAsFailed(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					refreshSearch();
				}
			});
		}

		@SuppressWarnings("unchecked")
		public void handleSearchResult(SearchItemList result) {
			if (result != null) {
				// Only a non-empty item list reaches the activity's handler; a null or empty list
				// shows the search-empty view with a link home, and a null result changes nothing.
				if (result.mSearchItems != null && result.mSearchItems.size() > 0) {
					DiscoverSearchActivity.this.handleSearchResult(result);
					invalidateOptionsMenu();
				} else {
					emptyView.reset(R.drawable.img_search_empty, R.string.no_search_result, -1, R.string.go_to_home,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									TuanNavigator.openHome(DiscoverSearchActivity.this);
								}
							});
				}
			}
		}
	};

	private ApiRequestListener<SearchItemList> loadMoreListener = new ApiRequestListener<SearchItemList>() {

		@Override
		public void onSuccess(SearchItemList result) {
			handleLoadMoreResult(result);
		}

		@Override
		public void onComplete() {

		}

		@Override
		public void onError(Exception e) {
			handleException(e);
			ToastUtils.showToastById(R.string.martshow_item_load_failed);
			refreshableListView.onLoadMoreFailed();
		}

		@SuppressWarnings("unchecked")
		public void handleLoadMoreResult(SearchItemList result) {
			if (result != null) {
				// A null load-more result neither appends items nor tells the list the load
				// finished.
				DiscoverSearchActivity.this.handleLoadMoreResult(result);
				refreshableListView.onLoadMoreCompleted();
			}
		}
	};

	protected void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	protected void handleSearchResult(SearchItemList result) {
		// More pages exist only when the total exceeds the page size. Count 95 with size 40 gives
		// true, count 40 gives false, and a page size of 0 gives false.
		setHasMore(result.mPageSize != 0 && result.mCount > result.mPageSize);
		this.page = 1;

		this.brandList = result.mBrandList;
		this.cateList = result.mCateList;

		// A page-1 result replaces the list contents instead of appending to them.
		adapter.getData().clear();
		adapter.getData().addAll(result.mSearchItems);
		adapter.notifyDataSetChanged();

		if (result.mSearchItems == null || result.mSearchItems.isEmpty()) {
			// 不隐藏筛选栏，空列表
			if (getIntent().hasExtra("key_word")) {
				emptyView.resetAsEmpty("暂无正在特卖的相关商品", R.string.go_to_home,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(DiscoverSearchActivity.this, HomeActivity.class);
								intent.putExtra("tab", 0);
								IntentUtils.startActivity(DiscoverSearchActivity.this, intent);
							}
						});
			} else {
				emptyView.resetAsEmpty("暂无正在特卖的相关商品", -1, null);
			}

			MobclickAgent.onEvent(this, "kSearchWithNoResult");
		} else {
			// 结果不为空时，判断是否需要添加筛选栏
			addSortHeader(getIntent());
			emptyView.setVisibility(View.GONE);
		}
		// The server's sort and sold-out flag are adopted only when the result has a non-empty
		// title, and they then apply to later requests.
		if (!TextUtils.isEmpty(result.mTitle)) {
			sortType = result.mSort;
			filterSellout = result.mFilterSellout;
		}
	}

	protected void handleLoadMoreResult(SearchItemList result) {
		// The page number advances only when the response reports a positive page size; otherwise
		// the next load asks for the same page again.
		if (result.mPageSize > 0) {
			this.page = result.mPage;
			adapter.getData().addAll(result.mSearchItems);
			adapter.notifyDataSetChanged();
		}

		// Stops paging once the adapter holds the reported total. For example, with count 95,
		// pages of 40, 40 and 15 reach 95 and end loading.
		if (result.mCount <= adapter.getData().size()) {
			setHasMore(false);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Every activity started from here carries on the page's h5_source first.
		appendH5Source(intent);
		super.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled filter screen keeps the previous selections and does not reload.
		if (requestCode == RC_FILTER && resultCode == Activity.RESULT_OK) {
			// Both lists are replaced outright and become null if the filter screen omits them.
			selectedBrandIds = data.getIntegerArrayListExtra("selectedBrands");
			selectedCatIds = data.getIntegerArrayListExtra("selectedCats");
			filterSelected = data.getBooleanExtra("isSelected", false);

			// The reload starts again from page 1 and carries the new brand and category ids.
			refreshSearch();

			Map<String, Object> params = new HashMap<String, Object>();
			switch (sortTabId) {
				case R.id.ll_sort_hot:
					params.put("tab", getResources().getString(R.string.order_hot));
					break;
				case R.id.ll_sort_price:
					params.put("tab", getResources().getString(R.string.order_price));
					break;
			}
			params.put("page", pageName);
			params.put("title", title);
			// Filter ids are added to the click event only when a selection is active.
			if (filterSelected) {
				params.put("bids", stripBrackets(JsonUtils.toJsonString(selectedBrandIds)));
				params.put("cids", stripBrackets(JsonUtils.toJsonString(selectedCatIds)));
			}
			AnalyseManager.getInstance().clickEventWithData("filter_item", params);
		}
	}

	/**
	 * Filter selections returned by the filter screen; they are sent as brand and category ids on
	 * every request.
	 */
	List<Integer> selectedBrandIds;
	List<Integer> selectedCatIds;

	private AddCollectionRequest addCollectionRequest;
	/**
	 * Product id of the latest add or remove call; both result listeners read it to update the
	 * collection cache, so it always refers to the most recent call.
	 */
	int currentPid;

	public void addCollection(SearchResultItem item){
		currentPid = item.mPid;
		addCollectionRequest = new AddCollectionRequest();
		// The request uses the item id, while the cache and removal use the product id.
		addCollectionRequest.setItemId(item.mIId)
				.setVid(0)
				.setRequestListener(collectionListener);
		addRequestToQueue(addCollectionRequest);
	}
	
	public void removeCollection(SearchResultItem item) {
		currentPid = item.mPid;
		deleteCollectionRequest = new DeleteCollectionRequest();
		// The product id is sent as a string in the pids field.
		deleteCollectionRequest.setPids(""+currentPid)
				.setRequestListener(cancelCollectionListener);
		addRequestToQueue(deleteCollectionRequest);
	}

	private DeleteCollectionRequest deleteCollectionRequest;
	private boolean enabled = false;
	private ApiRequestListener<CollectionResult> collectionListener = new ApiRequestListener<CollectionResult>() {
		@Override
		public void onSuccess(CollectionResult result) {
			handleCollectionResult(result);
		}

		/**
		 * 处理添加收藏的结果
		 */
		public void handleCollectionResult(CollectionResult result) {
			// On success a product holding only its id goes into the collection cache before the
			// list is redrawn.
			if (result.success) {
				CollectionProduct product = new CollectionProduct();
				product.productId = currentPid;
				CollectionCache.addCollectionProduct(MineBexApplication.getApp(), product);

				ToastUtils.showToast((CharSequence) "添加收藏成功");
				adapter.notifyDataSetChanged();
			} else {
				// 达到上限时，提供去收藏列表查看的选项
				if (TextUtils.equals("out_of_limit", result.data)) {
					// Shown when the server reports "out_of_limit"; the positive button opens the
					// collection list with type 0.
					new AlertDialog.Builder(DiscoverSearchActivity.this)
							.setTitle(R.string.dialog_title_notice)
							.setMessage(result.message)
							.setPositiveButton(R.string.dialog_btn_go_to_collection,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													DiscoverSearchActivity.this,
													MyCollectionActivity.class);
											intent.putExtra("type", 0);
											IntentUtils.startActivity(
													DiscoverSearchActivity.this,
													intent);
										}
									})
							.setNegativeButton(R.string.dialog_btn_cancel, null).show();
				} else {
					ToastUtils.showToast((CharSequence) result.message);
				}
			}
		}

		@Override
		public void onComplete() {

		}

		@Override
		public void onError(Exception e) {
			handleException(e);
		}
	};

	private ApiRequestListener<CollectionResult> cancelCollectionListener = new ApiRequestListener<CollectionResult>() {

		@Override
		public void onSuccess(CollectionResult result) {
			handleCancelResult(result);
		}

		@Override
		public void onComplete() {

		}

		@Override
		public void onError(Exception e) {
			handleException(e);
		}

		// On success the product id is removed from the collection cache and the list redrawn;
		// otherwise the server's message is shown.
		public void handleCancelResult(CommonData result) {
			if (result.success) {
				CollectionCache.removeCollectionProduct(MineBexApplication.getApp(), currentPid);
				ToastUtils.showToast((CharSequence) "取消收藏成功");
				adapter.notifyDataSetChanged();
			} else {
				ToastUtils.showToast((CharSequence) result.message);
			}
		}
	};

}
