/*
 * Shows a shop's product search results in a two-column pull-to-refresh grid, with an editable
 * search box and four sort tabs: hot, sales, new, and price, which toggles between ascending and
 * descending. onCreate reads the keyword, seller, category, brand and header-tip inputs from
 * router extras, then wires the views. requestSearch and pull-to-refresh build first-page requests
 * whose listener replaces the grid's items; scrolling near the end sends loadMoreRequest, whose
 * listener appends them. Both listeners store page and hasMore from each reply, so the next
 * load-more asks for the page after the last one received. Each kind of request has its own field,
 * and starting a new one finishes the unfinished previous one.
 */
package com.valsaro.minebex.store.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.marshowlibs.recyclerview.decoration.DividerItemDecoration;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.store.R;
import com.valsaro.minebex.store.search.adapter.SearchResultRvAdapter;
import com.valsaro.minebex.store.search.request.SearchRequest;
import com.valsaro.minebex.store.search.result.SearchResponse;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

@Router(bundleName = "Store", value = {"bb/store/search_result"}, version = "5.4.0")
@PageTrack(pageName = "新店铺搜索", trackEnter = true, trackLeave = true)
public class SearchResultActivity extends BaseSwipeBackActivity {
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.auto_et_search)
    AutoCompleteEditText mAutoEtSearch;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.ll_integrate)
    LinearLayout mLlIntegrate;
    @BindView(R.id.ll_sale)
    LinearLayout mLlSale;
    @BindView(R.id.ll_new)
    LinearLayout mLlNew;
    @BindView(R.id.ll_price)
    LinearLayout mLlPrice;
    @BindView(R.id.ll_focus)
    LinearLayout mLlFocus;
    @BindView(R.id.tv_integrate)
    TextView mTvIntegrate;
    @BindView(R.id.tv_sale)
    TextView mTvSale;
    @BindView(R.id.tv_new)
    TextView mTvNew;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.iv_hor_arrow)
    ImageView mIvHorArrow;
    @BindView(R.id.ptr_rv)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    @BindView(R.id.error_view)
    EmptyView mEmptyView;
    @BindView(R.id.back_to_top_button)
    BackToTopButton mBackToTopButton;

    // Current search text, sent with every request and replaced on each IME search action.
    String keyword;
    private String initialKeyword;
    // Shop being searched, 0 when the extra is missing; it is also handed to the adapter.
    @AnalyseKey(key = "seller_uid")
    int sellerUid;
    String sortOrder;
    // Category and brand filters; a keyword change clears them unless holdFilters is set.
    int cid;
    int cidFlag;
    String brandIds;
    // True only when the hold_filters extra equals 1; then the category and brand filters survive
    // a new keyword.
    boolean holdFilters;
    private String headerTipText;
    private String headerTipImg;

    // Page number the next load-more asks for; every successful reply with items sets it to the
    // reply's page + 1.
    int page = 1;
    // Counts IME search actions, because the first one keeps the filters when it repeats the
    // current keyword.
    int editorActionCount = 0;
    // Returned by canLoadMore, so load-more stays off until a reply reports hasMore == 1.
    boolean hasMore = false;

    private int selectedTab = 0;
    // 0 until the price tab is first tapped, then alternates between priceStateAsc (1) and
    // priceStateDesc (2); switching to other tabs does not reset it.
    private int priceState = 0;
    private int priceStateAsc = 1;
    private int priceStateDesc = 2;

    // Tab numbers equal positions in sortTabs, which selectTab matches against its loop index.
    private int tabIntegrate = 0;
    private int tabSale = 1;
    private int tabNew = 2;
    private int tabPrice = 3;

    private LinearLayout[] sortTabs;
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mLlIntegrate) {
                selectTab(tabIntegrate, "hot");
            } else if (v == mLlSale) {
                selectTab(tabSale, "sales");
            } else if (v == mLlNew) {
                selectTab(tabNew, "new");
            } else if (v == mLlPrice) {
                // selectTab reads priceState before it toggles below. First tap: state 0 gives
                // price_asc, then the state becomes 1. Second tap: state 1 gives price_desc, then
                // 2. Third tap: state 2 gives price_asc again.
                selectTab(tabPrice, "price_asc");
                if (priceState == 0) {
                    priceState = priceStateAsc;
                } else if (priceState == priceStateDesc) {
                    priceState = priceStateAsc;
                } else {
                    priceState = priceStateDesc;
                }
            }
            // Each tab click reloads page one with the chosen sort; passing false keeps
            // requestSearch from forcing hot.
            showLoadingDialog();
            requestSearch(false);
        }
    };

    // Stores the tab and sort key, marks only sortTabs[tab] as selected and sets the price arrow.
    // For the price tab, priceState overrides the order argument: priceStateAsc gives price_desc,
    // any other state gives price_asc. sortTabs must be assigned before the first call.
    private void selectTab(int tab, String order) {
        selectedTab = tab;
        sortOrder = order;

        for (int i = 0; i < sortTabs.length; i++) {
            if (tab == i) {
                sortTabs[i].setSelected(true);
            } else {
                sortTabs[i].setSelected(false);
            }
        }
        if (tab == tabPrice) {
            if (priceState == priceStateAsc) {
                sortOrder = "price_desc";
                mIvHorArrow.setImageResource(R.drawable.store_ic_price3);
            } else {
                sortOrder = "price_asc";
                mIvHorArrow.setImageResource(R.drawable.store_ic_price2);
            }
        } else {
            mIvHorArrow.setImageResource(R.drawable.store_ic_price);
        }
    }

    // Steps run in order: reading extras, wiring the search bar, building sortTabs before
    // selectTab sets sortOrder to hot, creating the adapter before the grid, load-more and footer
    // use it, and only then sending the first request.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.store_activity_search);
        ButterKnife.bind(this);
        // Each extra has a fallback: an empty string for text, 0 for numbers.
        keyword = HBRouter.getString(getIntent().getExtras(), "keyword", "");
        initialKeyword = HBRouter.getString(getIntent().getExtras(), "keyword", "");
        sellerUid = HBRouter.getInt(getIntent().getExtras(), "seller_uid", 0);
        cid = HBRouter.getInt(getIntent().getExtras(), "cid", 0);
        cidFlag = HBRouter.getInt(getIntent().getExtras(), "cid_flag", 0);
        brandIds = HBRouter.getString(getIntent().getExtras(), "brand_ids", "");
        holdFilters = HBRouter.getInt(getIntent().getExtras(), "hold_filters", 0) == 1;
        headerTipText = HBRouter.getString(getIntent().getExtras(), "header_tip_text", "");
        headerTipImg = HBRouter.getString(getIntent().getExtras(), "header_tip_img", "");

        // 左上角返回按钮
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 搜索框点击事件
        mAutoEtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlBack.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.VISIBLE);
                mAutoEtSearch.setClearButtonVisible(true);
                mAutoEtSearch.setCursorVisible(true);
            }
        });
        // 搜索框取消按钮
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns to display mode and hides the keyboard; the typed text stays in
                // the box.
                initSearchBar();
            }
        });
        // Start in display mode showing the passed keyword, with the clear button hidden until
        // editing.
        initSearchBar();
        mAutoEtSearch.setText(keyword);
        mAutoEtSearch.clearFocus();
        mAutoEtSearch.setClearButtonVisible(false);
        mBackToTopButton.attachToList(mPullToRefreshRecyclerView, 10);

        mAutoEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; any other action returns false so the default
                // handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    editorActionCount++;
                    String actionKeyword = v.getText().toString();
                    // 首次搜索原关键词时保留筛选条件
                    if (editorActionCount == 1 && actionKeyword.equals(keyword)) {
                        keyword = actionKeyword;
                        mAutoEtSearch.setCursorVisible(false);
                        mAutoEtSearch.setClearButtonVisible(true); // 显示清空按钮
                        // true makes requestSearch switch back to the hot tab for the new search.
                        requestSearch(true);
                        showLoadingDialog();
                    } else {
                        keyword = actionKeyword;
                        // Filters are dropped only when holdFilters is false.
                        boolean isCategorySearchResult = holdFilters;
                        if (!isCategorySearchResult) {
                            cid = 0;
                            cidFlag = 0;
                            brandIds = "";
                        }
                        mAutoEtSearch.setCursorVisible(false);
                        mAutoEtSearch.setClearButtonVisible(true); // 显示清空按钮
                        requestSearch(true);
                        showLoadingDialog();
                    }
                    // Returning true marks the search action as consumed.
                    return true;
                }
                return false;
            }
        });

        // 综合、销量、新品、价格
        sortTabs = new LinearLayout[] { mLlIntegrate, mLlSale, mLlNew, mLlPrice };
        mLlIntegrate.setOnClickListener(tabClickListener);
        mLlSale.setOnClickListener(tabClickListener);
        mLlNew.setOnClickListener(tabClickListener);
        mLlPrice.setOnClickListener(tabClickListener);
        // Default sort is hot, with the neutral price arrow.
        selectTab(0, "hot");

        resultAdapter = new SearchResultRvAdapter(this, this.sellerUid);
        resultAdapter.loadMoreThreshold = 5; // 提前加载的条目
        // Pull-to-refresh builds the same request as requestSearch and shares searchListener, so
        // results replace the list. It does not scroll to the top, reset the search bar or change
        // the sort.
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (searchRequest != null && !searchRequest.isFinish()) {
                    searchRequest.finish();
                }
                searchRequest = new SearchRequest();
                searchRequest.setSort(sortOrder).setSellerUid(sellerUid).setCid(cid).setCidFlag(cidFlag).setKeyword(keyword).setBrandIds(brandIds);
                searchRequest.setRequestListener(searchListener);
                addRequestToQueue(searchRequest);
            }
        });

        final RecyclerView recyclerView = mPullToRefreshRecyclerView.getRefreshableView();

        // Two items per row; the span lookup is given the recycler view to decide item widths.
        GridLayoutManager manager = new GridLayoutManager(SearchResultActivity.this, 2);
        manager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(resultAdapter);

        // 4dp converted to pixels for the divider settings below.
        int defaultDiver = AppUtils3.dpToPx(4f);
        int displayDriver = defaultDiver;

        DividerItemDecoration.ResourceDividerBuilder builder = new DividerItemDecoration.ResourceDividerBuilder().setInset(defaultDiver);
        builder.color = R.color.store_home_bg_color;
        builder.orientation = displayDriver;
        builder.drawFirst = true;
        builder.drawLast = true;
        builder.hasInset = false;
        recyclerView.addItemDecoration(builder.build());

        // Header row only when header_tip_text is non-empty; its icon shows only when
        // header_tip_img is non-empty too.
        if (!TextUtils.isEmpty(headerTipText)) {
            BaseRecyclerViewAdapter headerAdapter = resultAdapter;
            final View headerTipView = LayoutInflater.from(this).inflate(R.layout.store_search_headertip_item, recyclerView, false);
            final ImageView headerTipLeftIcon = (ImageView) headerTipView.findViewById(R.id.iv_tip_lefticon);
            final TextView headerTipTitle = (TextView) headerTipView.findViewById(R.id.tv_tip_title);
            headerTipTitle.setText(headerTipText);
            if (!TextUtils.isEmpty(headerTipImg)) {
                headerTipLeftIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(headerTipImg).into(headerTipLeftIcon);
            } else {
                headerTipLeftIcon.setVisibility(View.GONE);
            }
            headerAdapter.mHeaderView = headerTipView;
        }

        // The scroll listener asks canLoadMore, which mirrors hasMore, before calling onLoadMore.
        resultAdapter.attachLoadMoreScrollListener(recyclerView);
        resultAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Finishing an unfinished load-more first stops it from appending after the newer
                // request.
                if (loadMoreRequest != null && !loadMoreRequest.isFinish()) {
                    loadMoreRequest.finish(); // 取消当前的列表请求
                }
                loadMoreRequest = new SearchRequest();
                SearchRequest request = loadMoreRequest.setSort(sortOrder).setSellerUid(sellerUid).setCid(cid).setCidFlag(cidFlag).setKeyword(keyword);
                // page comes from the last reply: a reply with page 1 sets page to 2, so this asks
                // for page 2.
                request.mUrlParams.put("page", page);
                request.setBrandIds(brandIds);
                loadMoreRequest.setRequestListener(loadMoreListener);
                addRequestToQueue(loadMoreRequest);
            }
        });
        // The footer is always offered and inflates the done-item layout.
        resultAdapter.setFooterListener(new ViewProviderHolder.ViewProvider() {
            @Override
            public boolean isAvailable() {
                return true;
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return getLayoutInflater().inflate(R.layout.store_layout_done_item, parent, false);
            }
        });
        // 加载数据
        mEmptyView.resetAsFetching();
        requestSearch(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private SearchResultRvAdapter resultAdapter;
    // Latest first-page request, shared by requestSearch and pull-to-refresh; each finishes an
    // unfinished one before replacing it.
    SearchRequest searchRequest = null;
    RequestListener<SearchResponse> searchListener =
            new RequestListener<SearchResponse>() {

                @Override
                public void onComplete() {
                    // Stops the pull-to-refresh indicator and closes the loading dialog.
                    mPullToRefreshRecyclerView.onRefreshComplete();
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess(SearchResponse data) {
                    // A null reply or item list returns without touching the list or the empty
                    // view.
                    if (data == null || data.items == null) {
                        return;
                    }
                    // Zero items shows the empty view with a no-results message and returns before
                    // page, hasMore or the list change.
                    if (data.items.size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyView.reset(-2, null, "小贝没有找到你想要的，\n换个关键词试试吧~", null, null);
                        return;
                    }
                    mEmptyView.setVisibility(View.GONE);
                    // hasMore is true only when the reply's field equals 1. A reply with page 3
                    // and hasMore 1 sets page to 4 and enables load-more.
                    SearchResultActivity.this.hasMore = data.hasMore == 1;
                    SearchResultActivity.this.page = data.page + 1;
                    PageRecyclerViewAdapter adapter = resultAdapter;
                    // Clearing before adding replaces the whole list instead of appending to it.
                    adapter.mData.clear();
                    adapter.mData.addAll(data.items);
                    resultAdapter.notifyDataSetChanged();
                    resultAdapter.onLoadFinished();
                }

                @Override
                public void onError(Exception e) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.resetAsFailed(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            requestSearch(false);
                            mEmptyView.resetAsFetching();
                        }
                    });
                }
            };

    // Kept apart from searchRequest, so a load-more and a first-page request can run without
    // finishing each other.
    SearchRequest loadMoreRequest = null;
    RequestListener<SearchResponse> loadMoreListener = new RequestListener<SearchResponse>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(SearchResponse data) {
            // A null reply still calls onLoadFinished, as every success path does, but leaves page
            // and hasMore unchanged.
            if (data == null || data.items == null) {
                resultAdapter.onLoadFinished();
                return;
            }
            // page and hasMore are updated even when this page is empty; only non-empty pages are
            // appended.
            SearchResultActivity.this.hasMore = data.hasMore == 1;
            SearchResultActivity.this.page = data.page + 1;
            if (data.items != null && data.items.size() > 0) {
                resultAdapter.addItems(data.items);
            }
            resultAdapter.onLoadFinished();
        }

        @Override
        public void onError(Exception e) {
            // page is unchanged here, so the next load-more asks for the same page again.
            resultAdapter.onLoadFailed2();
        }
    };

    // Puts the search bar in display mode: back shown, cancel hidden, no cursor or clear button,
    // keyboard closed. Runs at start, on cancel and in every requestSearch.
    final void initSearchBar() {
        mRlBack.setVisibility(View.VISIBLE);
        mTvCancel.setVisibility(View.GONE);
        mAutoEtSearch.setCursorVisible(false);
        mAutoEtSearch.setClearButtonVisible(false);
        hideKeyboard();
    }

    private void hideKeyboard() {
        // Uses the search box's window token to close the keyboard.
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(mAutoEtSearch.getWindowToken(), 0);
    }

    // Finishes any unfinished first-page request, builds a new one from the current filters,
    // optionally forces the hot sort, scrolls to the top, leaves edit mode and queues the request.
    final void requestSearch(boolean resetSort) {
        if (searchRequest != null && !searchRequest.isFinish()) {
            searchRequest.finish();
        }
        searchRequest = new SearchRequest();
        searchRequest.setSort(sortOrder).setSellerUid(sellerUid).setCid(cid).setCidFlag(cidFlag).setKeyword(keyword).setBrandIds(brandIds);
        if (resetSort) {
            // Both steps are needed: the request was already built with the old sortOrder, and
            // selectTab updates the tabs and sortOrder so later load-more and refresh also use
            // hot.
            searchRequest.setSort("hot");
            selectTab(0, "hot");
        }
        searchRequest.setRequestListener(searchListener);
        // Scrolls to the top so the replaced results start at the first item.
        mPullToRefreshRecyclerView.getRefreshableView().scrollToPosition(0);
        initSearchBar();
        addRequestToQueue(searchRequest);
    }
}
