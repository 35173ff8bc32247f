/*
 * Shows paged order-search results for the keyword passed as search_key, in a pull-to-refresh list
 * that loads more pages when scrolled to the end. onCreate wires a plug-in engine and an item-cell
 * adapter behind an AdapterProxy, and onPostCreate starts the first load. loadData runs one
 * request at a time. Its listener converts each page into ItemCells, collects them in items and
 * tracks page and hasMore. It then pushes the list to the adapter, toggles the end-of-list footer
 * and, when the first page is empty, shows an empty state with a go-home button.
 */
package com.valsaro.minebex.order.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.corebusiness.R2;
import com.valsaro.minebex.hbhotplugui.HotPlugEngine;
import com.valsaro.minebex.hbhotplugui.converter.HotPlugConverter;
import com.valsaro.minebex.hbhotplugui.converter.CellListConverter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.order.adapter.AdapterProxy;
import com.valsaro.minebex.order.adapter.ItemCellAdapter;
import com.valsaro.minebex.order.hotpotui.support.OrderCellDividerInserter;
import com.valsaro.minebex.order.hotpotui.support.OrderHotpotPlugin;
import com.valsaro.minebex.order.hotpotui.support.OrderListConverter;
import com.valsaro.minebex.order.model.OrderListModel;
import com.valsaro.minebex.order.request.GetOrderListSearchResultRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表-搜索结果
 */
@Router(bundleName = "Core", value = "bb/trade/order_search_result", login = true, version = "5.6.02")
@PageTrack
public class OrderListSearchResultActivity extends BaseSwipeBackActivity {

    private String searchKey;
    private Unbinder unbinder;
    @BindView(R2.id.auto_list_view)
    AutoLoadMoreListView mAutoLoadMoreListView;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    private AutumnManager autumnHelper;
    HotPlugEngine hotpotManager;
    private ListView listView;
    private View footerView;
    TextView footerTip;
    AdapterProxy adapter;

    int page = 1;
    public boolean hasMore = true;
    List<ItemCell> items = new ArrayList<>();
    private EmptyView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchKey = getIntent().getStringExtra("search_key");
        // Without a keyword there is nothing to search, so the screen closes before any layout or
        // request is set up.
        if (TextUtils.isEmpty(searchKey)) {
            finish();
            return;
        }

        useToolBarHelper(false);
        setContentView(R.layout.business_orderlist_searchresult_layout);

        HBTopbar topbar = (HBTopbar) AppUtils3.findView(this, R.id.top_bar);
        topbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                finish();
            }
        });
        unbinder = ButterKnife.bind(this, this);

        // The AutumnManager is handed to the plug-in registry and closed in onDestroy.
        autumnHelper = new AutumnManager.Builder().build(this);
        //  插件 start
        HotPlugEngine.HotPlugEngineBuilder hotPlugEngineBuilder = new HotPlugEngine.HotPlugEngineBuilder();
        hotPlugEngineBuilder.converter = new OrderListConverter();
        hotPlugEngineBuilder.itemConverter = new OrderCellDividerInserter();
        hotPlugEngineBuilder.registry = new OrderHotpotPlugin(autumnHelper);
        hotpotManager = hotPlugEngineBuilder.build();

        ItemCellAdapter realAdapter = new ItemCellAdapter(this, hotpotManager);
//      插件final
        adapter = new AdapterProxy(this);
        // The ListView sees only the proxy. The real adapter is reached through the proxy's
        // adapter field when new cells arrive.
        adapter.adapter = realAdapter;

        emptyView = new EmptyView(this);

        footerView = getLayoutInflater().inflate(R.layout.recommend_footer, null, false);
        footerTip = footerView.findViewById(R.id.tv_tip);

        listView = mAutoLoadMoreListView.getRefreshableView();
        // The ListView shows the bound mEmptyView whenever the adapter has no rows. loadData
        // switches it between fetching, failed and no-result states.
        listView.setEmptyView(mEmptyView);
        // The footer is added before setAdapter, which ListView requires on older Android
        // versions. Its tip is shown only after the last page, when hasMore is false.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        mAutoLoadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData("刷新");
            }
        });
        mAutoLoadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Auto-loading stops once a page comes back empty.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadData("more");
            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first load runs here, after onCreate has bound the views that the listener uses.
        loadData("刷新");
    }

    private GetOrderListSearchResultRequest searchRequest;
    public boolean noResult = false;
    public final void loadData(String taskType) {
        // A call made while the previous request is still running is ignored, not queued.
        if (searchRequest != null && !searchRequest.isFinished) {
            return;
        }
        // "刷新" means refresh: it restarts at page 1 and shows the fetching state. "more" keeps the
        // current page.
        if (taskType.equals("刷新")) {
            page = 1;
            hasMore = true;
            mEmptyView.resetAsFetching();
        }
        // Captured before the request, so the callbacks know whether to replace or append even
        // though page changes on success.
        final boolean isFirstPage = page == 1;
        searchRequest = new GetOrderListSearchResultRequest();
        searchRequest.setPage(page);
        searchRequest.setKeyword(searchKey);
        searchRequest.setRequestListener(new RequestListener<OrderListModel>() {
            @Override
            public void onSuccess(OrderListModel data) {
                hotpotManager.getComponent(HotPlugConverter.class);
                // Dividers are inserted only when the engine holds a CellListConverter component,
                // which the builder set to an OrderCellDividerInserter.
                List<ItemCell> newItems = OrderListConverter.convert(data, isFirstPage).bodyCells;

                if (newItems != null) {
                    OrderCellDividerInserter cellDividerInserter =
                            (OrderCellDividerInserter) hotpotManager.getComponent(CellListConverter.class);
                    if (cellDividerInserter != null) {
                        newItems = OrderCellDividerInserter.insertDividers(newItems);
                    }
                    // A first page replaces earlier results, and later pages are appended.
                    if (isFirstPage) {
                        items.clear();
                    }
                    items.addAll(newItems);
                }
                // Example: page 1 returns 8 cells, so page becomes 2. If page 2 comes back empty,
                // hasMore turns false, auto-load stops and the footer tip appears. A null list
                // also ends paging.
                if (newItems != null && !newItems.isEmpty()) {
                    page++;
                } else {
                    hasMore = false;
                }

                // Only an empty first page counts as no result. An empty later page just ends
                // paging.
                if (isFirstPage && (newItems == null || newItems.size() == 0)) {
                    noResult = true;
                } else {
                    noResult = false;
                }
                if (taskType.equals("刷新")) {
                    mAutoLoadMoreListView.onRefreshComplete();
                } else if (taskType.equals("more")) {
                    mAutoLoadMoreListView.onLoadMoreCompleted();
                }
            }

            @Override
            public void onComplete() {
                // Hands the whole collected list to the real adapter, then notifies through the
                // proxy that the ListView observes.
                BaseAdapter baseAdapter = adapter.adapter;
                if (baseAdapter instanceof ItemCellAdapter) {
                    ((ItemCellAdapter) baseAdapter).setCells(items);
                    adapter.notifyDataSetChanged();
                }

                if (hasMore) {
                    footerTip.setVisibility(View.GONE);
                } else {
                    footerTip.setVisibility(View.VISIBLE);
                }

                // Replaces the default empty view with a no-result message whose button opens the
                // app's first tab.
                if (noResult) {
                    mEmptyView.reset(-10, R.string.order_search_result_empty, -1, R.string.go_to_home, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageNavigator.openFirstTab(OrderListSearchResultActivity.this);
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed refresh makes the empty view offer a retry that reloads from page 1. A
                // failed load-more leaves page unchanged, so the next attempt asks for the same
                // page.
                if (taskType.equals("刷新")) {
                    mEmptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData("刷新");
                        }
                    });
                    mAutoLoadMoreListView.onRefreshComplete();
                } else if (taskType.equals("more")) {
                    mAutoLoadMoreListView.onLoadMoreFailed();
                }
            }
        });
        addRequestToQueue(searchRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        // autumnHelper is null when onCreate returned early because the keyword was missing.
        if (autumnHelper != null) {
            autumnHelper.close();
        }

    }
}
