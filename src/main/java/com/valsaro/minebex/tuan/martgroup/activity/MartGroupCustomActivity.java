/*
 * Shows a paged list of group-buy items under a header that holds a three-item hot block and a
 * list title, and lets the user set or cancel sale reminders on list items. onCreate wires
 * pull-to-refresh to loadFirstPage and auto load-more to loadNextPage. Both go through
 * createRequest, which keeps one GetCustomRequest at a time, and their listeners fill the shared
 * items list that the adapter draws. pageIndex and hasMore carry paging state between the two
 * listeners. Page-view tracking needs pageTracker, which getPageListener creates; if the first
 * page arrives before that, its tracking waits in pendingTrackTask.
 */
package com.valsaro.minebex.tuan.martgroup.activity;

import com.valsaro.minebex.utils.AppUtils3;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.api.OnCancelRemindListener;
import com.valsaro.minebex.tuan.api.OnSetRemindListener;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.util.MartRemindHelper;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.martgroup.adapter.MartGroupListAdapter;
import com.valsaro.minebex.tuan.martgroup.model.MartCustomHot;
import com.valsaro.minebex.tuan.martgroup.model.MartCustomList;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.martgroup.request.GetCustomRequest;
import com.valsaro.minebex.tuan.views.SelloutImageView;
import com.valsaro.minebex.tuan.views.TuanTopBar;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.remind.RemindCallback;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 量贩-定制装
 */
@Router(bundleName = "TuanLimit", value = {"bb/tuan/martgroup_custom"})
@PageTrack
public class MartGroupCustomActivity extends BaseSwipeBackActivity implements TuanTopBar.TopBarMenuListener {
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    private GetCustomRequest request;
    private EmptyView emptyView;
    private MartGroupListAdapter adapter;
    // Same list instance the adapter was built with; listeners change it in place and then call
    // notifyDataSetChanged, so it must never be replaced.
    private final List<MartGroupItemModel> items = new ArrayList<>();
    // Number of the last page loaded successfully: reset to 1 by a first-page success and raised
    // by one on each next-page success.
    private int pageIndex = 1;
    // Read by canLoadMore to allow auto load-more; the first page takes it from the server, and
    // later pages only ever clear it.
    private boolean hasMore;
    private AutoLoadMoreListView listView;
    private View headerView;
    private ListViewPageListener pageTracker;
    // Holds first-page tracking that arrived before pageTracker existed; getPageListener runs it
    // once and clears it.
    private Runnable pendingTrackTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.useToolBarHelper(false);
        setContentView(R.layout.activity_martgroup_custom);
        setupTopBar((TuanTopBar) findViewById(R.id.top_bar));
        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        // A pull-down always restarts from page 1 and replaces the current items.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        // The list shows the fetching state until the first response replaces it with data or a
        // failure view.
        emptyView.resetAsFetching();
        ((BackToTopButton) findViewById(R.id.back_top)).attachToList(listView, 10);
        // Inflated with attachToRoot false so addHeaderView can attach it; later binds look up
        // header views through this reference.
        headerView = LayoutInflater.from(this).inflate(R.layout.martgroup_custom_header, loadMoreListView, false);
        loadMoreListView.addHeaderView(headerView);
        adapter = new MartGroupListAdapter(this, this.items, 1);
        // The adapter forwards each item's reminder buttons to the listeners declared below.
        adapter.setRemindListener(setRemindClick::onSetRemind);
        adapter.setCancelRemindListener(cancelRemindClick::onCancelRemind);
        loadMoreListView.setAdapter(adapter);
        loadFirstPage();
    }

    private void setupTopBar(TuanTopBar tuanTopBar) {
        tuanTopBar.setBackIcon(1);
        tuanTopBar.setHBTopbarTitle("定制装");
    }

    private GetCustomRequest createRequest() {
        // Pull-to-refresh and load-more share this one field, so starting either calls finish() on
        // an earlier request that has not finished yet.
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetCustomRequest();
        return request;
    }

    private void loadFirstPage() {
        createRequest();
        if (request != null) {
            request.setPage(1).setRequestListener(firstPageListener);
            addRequestToQueue(request);
        }
    }

    private void loadNextPage() {
        createRequest();
        if (request != null) {
            // Asks for the page after the last loaded one, e.g. pageIndex 2 requests page 3.
            request.setPage(pageIndex + 1).setRequestListener(nextPageListener);
            addRequestToQueue(request);
        } else {
            loadMoreListView.onLoadMoreCompleted();
        }
    }

    private RequestListener<MartCustomList> firstPageListener = new SimpleListener<MartCustomList>() {

        @Override
        public void onError(Exception e) {
            handleException(e);
            // The retry button reloads page 1 and puts the empty view back into its fetching
            // state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }

        @Override
        public void onComplete() {
            // Stops the pull-to-refresh indicator started by a pull-down.
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(final MartCustomList list) {
            // A first page always resets paging, even when the response is empty.
            pageIndex = 1;
            // Only a non-empty response replaces items, header and title; a null or empty one
            // leaves what is shown and just turns off load-more.
            if (list != null && list.mGroupItems != null && list.mGroupItems.size() > 0) {
                items.clear();
                items.addAll(list.mGroupItems);
                bindHotHeader(list.mCustomHot);
                setListTitle(list.mTitle);
                hasMore = list.mHasMore;
            } else {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
            // Tracking needs pageTracker from getPageListener; if that has not run yet, the call
            // is stored and replayed there with this response.
            if (pageTracker == null) {
                pendingTrackTask = new Runnable() {
                    @Override
                    public void run() {
                        trackPageView(list);
                    }
                };
            } else {
                trackPageView(list);
            }
        }
    };

    private RequestListener<MartCustomList> nextPageListener = new SimpleListener<MartCustomList>() {
        @Override
        public void onError(Exception e) {
            handleException(e);
            listView.onLoadMoreFailed();
        }

        @Override
        public void onSuccess(final MartCustomList list) {
            // Incremented before trackPageView so that it reports a later page as not the first.
            pageIndex = pageIndex + 1;
            // Load-more is marked complete even for an empty page, which then also clears hasMore.
            listView.onLoadMoreCompleted();
            if (list != null && list.mGroupItems != null && list.mGroupItems.size() > 0) {
                items.addAll(list.mGroupItems);
                // Stops paging once the local count reaches the server total, e.g. mCount 25 with
                // 20 items held plus 5 new gives 25 and clears hasMore.
                if (items.size() >= list.mCount) {
                    hasMore = false;
                }
            } else {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
            trackPageView(list);
        }
    };

    @Override
    public void onTopBarMenuClick(View v) {
        // Id 1 matches the value given to setBackIcon in setupTopBar, so the back icon closes the
        // page.
        switch (v.getId()) {
            case 1:
                onBackPressed();
                break;
        }
    }

    private void bindHotHeader(MartCustomHot hotModel) {
        View hotHeader = headerView.findViewById(R.id.custom_header_hot_container);
        // The header has exactly three fixed slots filled by index 0 to 2, so fewer than three hot
        // items (or none) hides the whole block instead of reading past the list.
        if (hotModel != null && hotModel.mHotItems != null && hotModel.mHotItems.size() >= 3) {
            hotHeader.setVisibility(View.VISIBLE);
            TextView title = (TextView) headerView.findViewById(R.id.tv_custom_header_title);
            title.setText(hotModel.mTitle);
            View item0 = headerView.findViewById(R.id.custom_header_pager_item0);
            View item1 = headerView.findViewById(R.id.custom_header_pager_item1);
            View item2 = headerView.findViewById(R.id.custom_header_pager_item2);
            bindHotItem(hotModel.mHotItems, item0, 0);
            bindHotItem(hotModel.mHotItems, item1, 1);
            bindHotItem(hotModel.mHotItems, item2, 2);
        } else {
            hotHeader.setVisibility(View.GONE);
        }
    }

    private void setListTitle(String title) {
        TextView titleText = (TextView) headerView.findViewById(R.id.tv_custom_header_list_title);
        titleText.setText(title);
    }

    // Fills one fixed header slot from hotList at the given position; the caller ensures the index
    // exists.
    private void bindHotItem(final List<MartGroupItemModel> hotList, View item, final int position) {
        final MartGroupItemModel model = hotList.get(position);
        ImageView pic = (ImageView) item.findViewById(R.id.iv_product_img);
        SelloutImageView selloutImageView = (SelloutImageView) item.findViewById(R.id.iv_sale_out);
        TextView title = (TextView) item.findViewById(R.id.custom_header_pager_title);
        TextView subDesc = (TextView) item.findViewById(R.id.tv_top_sub_desc);
        PriceTextView price = (PriceTextView) item.findViewById(R.id.tv_product_price);
        PriceTextView priceOrig = (PriceTextView) item.findViewById(R.id.tv_product_price_ori);
        ImageLoader.with(mContext).load(model.mImg).withDefaultOptions().withListOptions().into(pic);
        // The sold-out marker is given both the remaining stock and the begin time.
        selloutImageView.setSellout(model.mSurplusStock, model.mGmtBegin);
        title.setText(model.mTitle);
        if (!TextUtils.isEmpty(model.mSubDesc)) {
            subDesc.setVisibility(View.VISIBLE);
            subDesc.setText(model.mSubDesc);
        } else {
            subDesc.setVisibility(View.GONE);
        }
        // The price uses one color while the sale's begin time is still in the future and another
        // once it has begun.
        if (TimeUtils.isInFuture(model.mGmtBegin)) {
            price.setTextColor(mContext.getResources().getColor(R.color.color_2ccc8c));
        } else {
            price.setTextColor(mContext.getResources().getColor(R.color.color_ff4965));
        }
        price.setPrice(model.mPrice);
        priceOrig.setOrigiPrice(model.mPriceOri);
        // Opens the product with its sold count and logs the slot index (0 to 2) as the event
        // position.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                TuanRouter.openProductSoldNum(mContext, model.mIid, model.mSaleNum);
                Map<String, Object> eventData = new HashMap<>();
                eventData.put("position", position);
                analyse(null, "量贩_更多定制商品_爆款点击", eventData);
            }
        });
    }

    private void trackPageView(MartCustomList trackData) {
        if (pageTracker != null && trackData != null && trackData.mGroupItems != null) {
            // Passes whether this is the first page from the current pageIndex, so the tracker can
            // tell a fresh list from an appended one.
            pageTracker.recordListShow(pageIndex == 1, trackData.mPageTrackData, trackData.mGroupItems);
        }
    }

    private OnCancelRemindListener<MartGroupItemModel> cancelRemindClick = new OnCancelRemindListener<MartGroupItemModel>() {
        @Override
        public void onCancelRemind(MartGroupItemModel model) {
            // The loading dialog is closed by the callback's onComplete.
            showLoadingDialog();
            // The item id string is converted with parseIntSafe before being sent to the reminder
            // helper.
            MartRemindHelper.cancelRemind(AppUtils3.parseIntSafe(model.mIid), cancelRemindCallback);
        }
    };

    private OnSetRemindListener<MartGroupItemModel> setRemindClick = new OnSetRemindListener<MartGroupItemModel>() {
        @Override
        public void onSetRemind(MartGroupItemModel model) {
            showLoadingDialog();
            MartRemindHelper.setRemind(AppUtils3.parseIntSafe(model.mIid), model.mTitle, model.mGmtBegin, "tuan", setRemindCallback);
        }

    };

    public RemindCallback setRemindCallback = new RemindCallback<RemindResponseModel>() {
        @Override
        public void onSuccess(RemindResponseModel data) {
            // Redraws the list after a reminder is set; errors only print the stack trace and
            // leave the list as it was.
            adapter.notifyDataSetChanged();
            ToastUtils.showToast("设置成功，将在开抢前5分钟提醒\n可在“我的提醒”中查看");
        }


        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };
    public RemindCallback cancelRemindCallback = new RemindCallback<RemindResponseModel>() {
        @Override
        public void onSuccess(RemindResponseModel data) {
            ToastUtils.showToast("取消成功，可能会抢不到商品哦！");
            // Redraws the list in place after a cancel rather than reloading it.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    /**
     * 集成埋点接口
     */
    @Override
    public List<PageListener> getPageListener() {
        // Builds a new ListViewPageListener over the list on each call and keeps it in pageTracker
        // for later trackPageView calls.
        List<PageListener> listeners = new ArrayList<>();
        pageTracker = new ListViewPageListener(listView);
        listeners.add(pageTracker);

        // Replays first-page tracking that arrived before the tracker existed, then drops it so it
        // runs only once.
        if (pendingTrackTask != null) {
            pendingTrackTask.run();
            pendingTrackTask = null;
        }
        return listeners;
    }
}
