/*
 * Lists the user's after-sale refund records with pull-to-refresh and automatic paging, below an
 * advert header and a notice. onCreate adds the two header views, binds the adapter to refundList,
 * then loads the ads and page 1. loadFirstPage and loadNextPage share one refundListRequest field
 * and send results to refreshListener or loadMoreListener. Those callbacks update refundList,
 * currentPage and hasMore, which the load-more helper reads. EventBus ad events redraw the
 * banners, while Holders.EmptyNode events and an OK result for request 1001 reload from page 1.
 */
package com.valsaro.minebex.mine.aftersale.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.events.Holders;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.mine.aftersale.adapter.OrderRefundAdapter;
import com.valsaro.minebex.model.OrderRefund;
import com.valsaro.minebex.model.OrderRefundList;
import com.valsaro.minebex.model.net.request.GetOrderRefundListRequest;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "Base", value = { "bb/trade/refund_list", "refund_list" }, login = true)
@PageTrack
public class AftersaleRecordActivity extends BaseSwipeBackActivity {

    private AutoLoadMoreListView listContainer; // 下拉刷新
    private ListView listView;
    private EmptyView emptyView; // 列表为空时显示
    private OrderRefundAdapter refundAdapter;
    private LinearLayout headerLayout;
    // The adapter holds this same list, so it is cleared and appended in place rather than
    // replaced, and the adapter is notified after each change.
    private List<OrderRefund> refundList = new ArrayList<OrderRefund>();
    // False until a page arrives and again whenever a refresh starts. It is true only while fewer
    // records are held than the server's mCount.
    private boolean hasMore; // 是否还有更多数据
    // Last page merged into refundList. A successful refresh resets it to 1, and it grows only
    // after a next page succeeds, so a failed page is later requested again with the same number.
    private int currentPage = 1;// 当前页码
    private int pageSize = 10;// 单页返回数据条数
    private View backToTopButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftersale_record);
        mActionBar.setTitle(R.string.my_page_after_sale);

        listContainer = (AutoLoadMoreListView) findViewById(R.id.listview);
        // Pulling works only from the top. Loading at the bottom is handled by the load-more
        // helper set up in setupListeners.
        listContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        backToTopButton = findViewById(R.id.img_back_top);

        listView = listContainer.getRefreshableView();
        emptyView = (EmptyView) findViewById(R.id.ev_empty);

        // 为空显示
        listView.setEmptyView(emptyView);

        // 头部公告
        TextView notice = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_header_notice, null);
        notice.setText(R.string.notice_after_sale);// 公告
        notice.setVisibility(View.VISIBLE);
        // Inflated with listView as the root but not attached, so it gets list layout params
        // before addHeaderView adds it.
        headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_header_listview, listView,
                false);
        // The ad header is added first (position 0) and the notice second (position 1). The notice
        // is marked not selectable, so taps on it do nothing.
        listView.addHeaderView(headerLayout);
        listView.addHeaderView(notice, null, false);

        refundAdapter = new OrderRefundAdapter(this, refundList);
        listView.setAdapter(refundAdapter);
        setupListeners();
        showAds();// 显示广告位
        loadFirstPage();
        // Receives AdsEvent and Holders.EmptyNode. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    // Rebuilds the ad header from scratch, so a repeat call after an AdsEvent replaces the banners
    // instead of duplicating them. With no ads the header is left empty.
    private void showAds() {
        List<Ads> adses = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.AfterSalesShow);
        headerLayout.removeAllViews();
        if (adses != null && !adses.isEmpty()) {
            for (final Ads ads : adses) {
                ImageView imageView = new CustomImageView(AftersaleRecordActivity.this);
                int screenWidth = DisplayUtils.getScreenWidth((Context) AftersaleRecordActivity.this);
                int height;
                // Each banner spans the screen width, and its height follows the ad's aspect
                // ratio. A zero size falls back to 640:100 and avoids dividing by zero. Example:
                // on a 1080 px screen a 640x200 ad gives 1080*200/640 = 337 px, and a missing size
                // gives 1080*100/640 = 168 px.
                if (ads.width == 0 || ads.height == 0) {
                    height = screenWidth * 100 / 640;
                } else {
                    height = screenWidth * ads.height / ads.width;
                }
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        height);
                imageView.setLayoutParams(params);
                ImageLoader.with(AftersaleRecordActivity.this).load(ads.img).into(imageView);
                headerLayout.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        AdsDispatcher.handleClick(ads, mContext);
                    }
                });
            }
        }
    }

    public void onEventMainThread(AdsEvent event) {
        // Failed ad loads and other ad placements are ignored.
        if (event.success && event.adsType == MineBexAdsManager.AdsType.AfterSalesShow) {
            showAds();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 监听设置
     */
    private void setupListeners() {
        ((AutoLoadMoreListView.LoadMoreListView) listView).setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Reports hasMore. onLoadMore checks it again, so a call that arrives after a
                // refresh has cleared hasMore loads nothing.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadNextPage();
                }
            }
        });
        listContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull restarts from page 1 and replaces the list on success.
                loadFirstPage();
            }
        });

        // 快速回到顶部
        MotionTrackListView.ScrollDirectionCallback scrollDirectionCallback = new MotionTrackListView.ScrollDirectionCallback() {
            @Override
            public void onScrollUp() {
                // Positions include the two header rows, so records start at position 2. The
                // button therefore appears only when position 5 (the fourth record) or later is at
                // the top.
                if (listView.getFirstVisiblePosition() > 4) {// 前面5项之外才显示
                    backToTopButton.setVisibility(View.VISIBLE);
                } else { // 不显示
                    backToTopButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollDown() {
                // Scrolling down always hides the button.
                backToTopButton.setVisibility(View.GONE);
            }
        };
        MotionTrackListView.DirectionScrollListener directionScrollListener = new MotionTrackListView.DirectionScrollListener(
                scrollDirectionCallback);
        listView.setOnScrollListener(directionScrollListener);
        // Hidden at start, since the list opens at the top.
        backToTopButton.setVisibility(View.GONE);
        backToTopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Position 0 is the ad header, so this jumps to the very top of the list.
                listView.setSelection(0);
                backToTopButton.setVisibility(View.GONE);
            }
        });

    }

    // One request slot is shared by refresh and load-more, so starting either one finishes any
    // unfinished other. A pull-to-refresh during paging thus drops the page load.
    GetOrderRefundListRequest refundListRequest;

    private void loadFirstPage() {
        if (refundListRequest != null && !refundListRequest.isFinished) {
            refundListRequest.finish();
        }
        // Cleared before the request so load-more cannot fire against the old list while page 1
        // reloads. refreshListener sets it again on success.
        hasMore = false;
        refundListRequest = new GetOrderRefundListRequest();
        refundListRequest.setPage(1);
        refundListRequest.setPageSize(pageSize);
        refundListRequest.setRequestListener(refreshListener);
        addRequestToQueue(refundListRequest);
        // Puts the empty view into its fetching state, which shows while the list has no rows.
        emptyView.resetAsFetching();
    }

    private void loadNextPage() {
        if (refundListRequest != null && !refundListRequest.isFinished) {
            refundListRequest.finish();
        }
        refundListRequest = new GetOrderRefundListRequest();
        // Asks for the page after the last merged one; currentPage itself changes only on success.
        refundListRequest.setPage(currentPage + 1);
        refundListRequest.setPageSize(pageSize);
        refundListRequest.setRequestListener(loadMoreListener);
        addRequestToQueue(refundListRequest);
    }

    public void onEventMainThread(Holders.EmptyNode node) {
        // Any Holders.EmptyNode event reloads the list from page 1.
        loadFirstPage();
    }

    ApiCallback<OrderRefundList> refreshListener = new ApiCallback<OrderRefundList>() {

        @Override
        public void onComplete() {
            listContainer.onRefreshComplete();
            // Runs after each refresh, success or failure here, to stop the pull indicator and
            // rebuild the options menu.
            invalidateOptionsMenu();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            ToastUtils.show(R.string.order_refund_record_load_failed);
            // A failed refresh turns the empty view into a retry prompt that reloads page 1.
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }

        @Override
        public void onSuccess(OrderRefundList result) {
            if (result != null) {
                // A good first page replaces the whole list and resets paging.
                currentPage = 1;
                refundList.clear();
                refundList.addAll(result.mOrderRefundList);
                refundAdapter.notifyDataSetChanged();
                // Example: mCount 23 with 10 records held gives hasMore true. After two more pages
                // bring the list to 23, it gives false. An empty first page with mCount 0 also
                // gives false.
                hasMore = refundList.size() >= result.mCount ? false : true;
                // With no records, the empty view links to the account page.
                if (refundList.isEmpty()) {
                    emptyView.reset(R.drawable.img_aftersale_empty, R.string.no_after_sale,
                            R.string.maybe_in_order, R.string.jump_to_order, new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    NBSEventTrace.onClickEvent(arg0);
                                    // Opens the account page and closes this list.
                                    UserNavigator.openAccountPage(AftersaleRecordActivity.this, 0);
                                    finish();
                                }

                            });
                }

            }
        }
    };

    ApiCallback<OrderRefundList> loadMoreListener = new ApiCallback<OrderRefundList>() {

        @Override
        public void onComplete() {
            listContainer.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            // currentPage is left unchanged, so the next load-more asks for the same page again.
            handleException(e);
            ((AutoLoadMoreListView.LoadMoreListView) listView).onLoadMoreFailed();
            ToastUtils.show(R.string.order_refund_record_load_failed);
        }

        @Override
        public void onSuccess(OrderRefundList result) {
            if (result != null) {
                // Advanced only here, after the page's records have actually arrived.
                currentPage++;
                refundList.addAll(result.mOrderRefundList);
                refundAdapter.notifyDataSetChanged();
                // Same end-of-data rule as a refresh: paging stops once the held count reaches
                // mCount.
                hasMore = refundList.size() >= result.mCount ? false : true;
                ((AutoLoadMoreListView.LoadMoreListView) listView).onLoadMoreCompleted();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 1001 reloads from page 1. Other codes and cancelled
        // results leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    loadFirstPage();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
