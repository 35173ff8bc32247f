/*
 * Shows a paged list of trades and orders for one status, chosen by the "fragment_key" intent
 * extra, with ad banners in a list header. onCreate sets up the pull-to-refresh list, adapter and
 * scroll listener, reads the key, then requests page 1. Key 16 goes through requestBackShellOrders
 * and backShellOrderListener; other keys go through requestOrderList and mOrderListListener. Both
 * listeners share mItems, mCurrentPage, mLoadedCount, mTotalCount and the loading footer, so a
 * page-1 response resets them and later pages append. confirmReceipt and onTradeClicked are public
 * entry points for per-row actions, and EventBus events refresh the ads or remove an order row.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.mine.order.adapter.OrderListAdapter;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.event.OrderRemoveEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.BackShellModle;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.OrderConfirm;
import com.valsaro.minebex.model.OrderList;
import com.valsaro.minebex.model.PushNotification;
import com.valsaro.minebex.model.Trade;
import com.valsaro.minebex.order.model.TurnBackReason;
import com.valsaro.minebex.model.TurnBackReasonList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.mine.order.request.CancelTradeRequest;
import com.valsaro.minebex.model.net.request.ConfirmOrderRequest;
import com.valsaro.minebex.model.net.request.DelTradeRequest;
import com.valsaro.minebex.model.net.request.GetBackShellOrderRequest;
import com.valsaro.minebex.model.net.request.GetBackShellRequest;
import com.valsaro.minebex.model.net.request.GetOrderListRequest;
import com.valsaro.minebex.model.net.request.GetTurnBackReasonRequest;
import com.valsaro.minebex.model.net.request.TurnBackTradeRequest;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UnpaidNotifier;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import com.valsaro.minebex.tuan.support.TuanNavigator;

public class OrderActivity extends BaseActivity {

    /**
     * Shared ad click router used by every header banner; refreshAds passes it the ad plus a
     * callback for login and unknown-target cases.
     */
    AdClickHandler adJumper = AdClickHandler.getInstance();

    EmptyView mEmptyView;
    PullToRefreshListView mListView;
    OrderListAdapter mAdapter;
    ArrayList<Object> mItems;

    /**
     * Selects the page. initFromIntent maps 5, 15 and 16 to a title and filter, and
     * getFragmentKey() == 16 also switches refresh, retry and load-more to the back-shell request
     * path.
     */
    int mFragmentKey;
    /**
     * Set only by initFromIntent and read by refreshAds to pick the ad slot; stays null if the
     * action bar was missing.
     */
    String mStatusFilter;
    /**
     * Holds the page number from the last successful response; a load-more asks for mCurrentPage +
     * 1.
     */
    int mCurrentPage;// 当前页码
    int mTotalCount = 0; // 订单数
    int mLoadedCount = 0; // 已经加载的数目
    /**
     * Summed only from the trades in a page-1 response; turnBackTrade subtracts the whole value
     * from the wait-ship badge.
     */
    int mTradeOrderCount; // 包含在交易中的订单总数（可见项里的，不适用于加载页面后新加载进来的订单）

    /**
     * 正在加载中
     */
    boolean mLoading;

    /**
     * 是否已经加了加载更多按钮
     */
    boolean mHasLoadingFooter;

    private final int defaultType = 1;
    /**
     * Index of the reason last tapped in showReasonDialog; its confirm button turns it into
     * reasonId.
     */
    int selectedReasonIndex = 0;
    /**
     * Reason id sent by turnBackTrade; the reason dialog sets it just before it calls
     * operateTrade.
     */
    int reasonId = 0;
    /**
     * Blocking dialog shown while cancel reasons load; requestTurnBackReasons replaces any
     * existing one, and the request's onComplete dismisses it and sets it back to null.
     */
    LoadingDialog progressDialog2;

    /**
     * Read by refresh, retry, loadMore and onCreate to choose between the order-list and
     * back-shell request paths.
     */
    public int getFragmentKey() {
        return mFragmentKey;
    }

    /**
     * Does nothing when mActionBar is null, which leaves mFragmentKey at 0 and mStatusFilter null.
     * Without the extra the key defaults to 15, the wait-for-receiving page.
     */
    private void initFromIntent() {
        if (mActionBar != null) {
            mFragmentKey = getIntent().getIntExtra("fragment_key", 15);
            if (mFragmentKey == 5) {
                mActionBar.setTitle("待评价订单");
                mStatusFilter = "UNCOMMENT";
            } else if (mFragmentKey == 15) {
                mActionBar.setTitle(R.string.app_order_wait_for_receiving);
                mStatusFilter = "WAIT_FOR_RECEIVING";
            } else if(mFragmentKey == 16){
                // Key 16 gets the wait-for-back title but the WAIT_FOR_SHIPPING filter, which
                // gives it the shipping ad slot in refreshAds.
                mActionBar.setTitle(R.string.app_order_wait_for_back);
                mStatusFilter = "WAIT_FOR_SHIPPING";
            } else {
                // An unknown key shows a toast and calls finish(). finish() only schedules the
                // close, so onCreate still goes on to send the first request.
                ToastUtils.showToast("错误的页面参数");
                finish();
            }
        }
    }

    /**
     * Footer row shown while a next page loads. mHasLoadingFooter records whether it is attached,
     * so the listeners add or remove it only once.
     */
    View mLoadingFooter;
    /**
     * Overlay shown while a confirm-receipt request runs; confirmListener.onComplete hides it.
     */
    View mLoadingView;
    /**
     * Made once here and shown by requestBackShell while a shell claim is pending;
     * backShellListener dismisses it.
     */
    LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // The dialog starts out cancelable, but requestBackShell switches it to non-cancelable
        // each time it shows it.
        mLoadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme, "处理中...");
        mLoadingDialog.setCancelable(true);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        // A pull reloads page 1 through the same path the current key uses for its first load.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if ( getFragmentKey() == 16) {
                    requestBackShellOrders(true);
                }else {
                    requestOrderList(true);
                }
            }
        });
        mLoadingView = findViewById(R.id.loading_view);
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);

        // The empty view shows a fetching state until the first response. Because it is the list's
        // empty view, it appears only while the adapter has no rows.
        mEmptyView.resetAsFetching();
        mListView.setEmptyView(mEmptyView);

        // The footer and header are attached before setAdapter, which older Android versions
        // require for ListView header and footer views.
        mLoadingFooter = LayoutInflater.from(this).inflate(R.layout.loading_view, null);
        mLoadingFooter.setVisibility(View.VISIBLE);
        mHasLoadingFooter = true;
        ((ListView) mListView.getRefreshableView()).addFooterView(mLoadingFooter);

        // Inflated with the list as parent but not attached, so it gets list layout params;
        // refreshAds fills it with banners.
        mHeaderView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_header_listview,
                (ViewGroup) mListView.getRefreshableView(), false);
        ((ListView) mListView.getRefreshableView()).addHeaderView(mHeaderView);

        mItems = new ArrayList<Object>();
        // Takes the raw intent extra instead of mFragmentKey, because initFromIntent has not run
        // yet at this point.
        mAdapter = new OrderListAdapter(this, getIntent().getIntExtra("fragment_key", 15), new OrderActionListener(this));
        // The listeners append to mItems and then notify the adapter, while the removal code edits
        // mAdapter.getData().
        mAdapter.setData(mItems);

        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(mScrollListener);
        // Must run before the first request, because the key it sets picks the request path and
        // mStatusFilter picks the ad slot in refreshAds.
        initFromIntent();
        if ( getFragmentKey() == 16) {
            requestBackShellOrders(true);
        }else {
            requestOrderList(true);
        }

        refreshAds();

        // Enables the onEventMainThread handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    private LinearLayout mHeaderView;

    /**
     * Rebuilds the ad header. UNCOMMENT uses the OrderUnrate slot, the shipping and receiving
     * filters use OrderShipping, and any other filter shows no banners.
     */
    private void refreshAds() {
        List<Ads> ads = null;
        if (TextUtils.equals(mStatusFilter, "UNCOMMENT")) {
            ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.OrderUnrate);
        } else if (TextUtils.equals(mStatusFilter, "WAIT_FOR_SHIPPING")
                || TextUtils.equals(mStatusFilter, "WAIT_FOR_RECEIVING")) {
            ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.OrderShipping);
        }

        // Clearing first makes repeated calls from AdsEvent replace the banners instead of
        // stacking them.
        mHeaderView.removeAllViews();
        if (ads != null && !ads.isEmpty()) {
            for (final Ads ad : ads) {
                CustomImageView iv = new CustomImageView(this);
                int screenWidth = DisplayUtils.getScreenWidth(this);
                int screenHeight = 0;
                // Height keeps the ad's aspect ratio using integer math. For example, a 1080 px
                // screen and a 640x200 ad give 1080*200/640 = 337. Without dimensions the 100/640
                // ratio is used, so 1080 gives 168 after truncation.
                if (ad.width != 0 && ad.height != 0) {
                    screenHeight = screenWidth * ad.height / ad.width;
                } else {
                    screenHeight = screenWidth * 100 / 640;
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
                iv.setLayoutParams(params);
                ImageLoader.with(this).load(ad.img).into(iv);
                mHeaderView.addView(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onNeedLogin opens the login screen, and onUnknownTarget logs an
                        // analytics event with the ad's target and JSON. A successful jump needs
                        // no extra work here.
                        adJumper.handleClick(ad, new AdsJumpCallback() {
                            @Override
                            public void onNeedLogin() {
                                TuanNavigator.startLogin(OrderActivity.this);
                            }

                            @Override
                            public void onUnknownTarget() {
                                MobclickAgent.onEvent(MineBexApplication.getInstance(), "kAdNoTarget", String.format("unknow ad jump target[%s], ad content[%s] in OrderActivity", ad.target, ad.toJsonString()));
                            }

                            @Override
                            public void onJumped() {
                            }
                        }, OrderActivity.this);
                    }
                });
            }
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(AdsEvent event) {
        if (event.success && (event.type == MineBexAdsManager.AdsType.OrderShipping
                || event.type == MineBexAdsManager.AdsType.OrderUnrate)) {
            refreshAds();
        }
    }

    /**
     * 从此界面订单删除
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(OrderRemoveEvent event) {
        // Events with a null or empty id are ignored.
        if (!TextUtils.isEmpty(event.orderId)) {
            removeOrderById(event.orderId);
        }
    }

    /**
     * Removes the first Order row whose id matches; Trade rows are skipped by the instanceof test.
     * The break is required, because continuing a for-each loop after removing from the list would
     * throw ConcurrentModificationException.
     */
    private void removeOrderById(String id) {
        for (Object first : mAdapter.getData()) {
            if (first instanceof Order && TextUtils.equals(((Order) first).mId, id)) {
                mAdapter.getData().remove(first);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }

        // If the removal empties the list, the generic empty state with a go-home button is shown.
        if (mAdapter.getData().isEmpty()) {
            mEmptyView.reset(R.drawable.img_oeder_empty_bg, R.string.order_empty, -1, R.string.go_to_home, goHomeListener);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows on return, so row state changed while another screen was on top is shown.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // A null adapter is the signal both page-1 listeners check, so a response arriving after
        // destruction returns early.
        mAdapter = null;
        // Only the order-list request is finished here; unregistering balances the register in
        // onCreate.
        if (mOrderListRequest != null) {
            mOrderListRequest.finish();
            mOrderListRequest = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the to-rate page (key 5) gets the rules item. Its id 0 is what
        // onOptionsItemSelected maps to showRuleDialog.
        menu.clear();
        if (mFragmentKey == 5) {
            menu.add(Menu.NONE, 0, 0, "奖励规则").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == 0) {
            showRuleDialog();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * The rules dialog ignores back and outside touches; only its btn_know button closes it.
     */
    private void showRuleDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_dim);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_show_share_rule, null);
        view.findViewById(R.id.btn_know).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Opens HomeActivity on tab 0 and closes this screen; used as the empty-state button.
     */
    OnClickListener goHomeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OrderActivity.this, HomeActivity.class);
            intent.putExtra("tab", 0);
            IntentUtils.startActivity(OrderActivity.this, intent);
            finish();
        }
    };

    /**
     * Used by the failed state that onError shows after a page-1 failure. It re-requests page 1
     * and puts the empty view back into the fetching state.
     */
    OnClickListener retryListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if ( getFragmentKey() == 16) {
                requestBackShellOrders(true);
            }else {
                requestOrderList(true);
            }

            mEmptyView.resetAsFetching();
        }
    };

    /**
     * 滚动时加载更多
     */
    private OnScrollListener mScrollListener = new OnScrollListener() {
        // Cached by onScroll so that onScrollStateChanged can check the position once scrolling
        // stops.
        private int visibleItemCount;
        private int firstVisibleItem;
        private int totalItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When scrolling stops, more rows load only if the server count is not yet reached,
            // the last visible index equals the item count (bottom reached), and the list is past
            // its first row. Example: first 3 + visible 8 = 11, which equals a total of 11. The
            // item count includes the header and footer views.
            if (scrollState == SCROLL_STATE_IDLE) {
                int lastIndex = visibleItemCount + firstVisibleItem;
                if (mLoadedCount < mTotalCount && lastIndex == totalItemCount && firstVisibleItem > 0) {
                    if (mOrderListRequest == null || mOrderListRequest.isFinished
                            || backShellOrderRequest == null || backShellOrderRequest.isFinished) {
                        // On the order path this goes through requestOrderList, which ignores the
                        // call while an earlier list request is unfinished.
                        loadMore();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.visibleItemCount = visibleItemCount;
            this.firstVisibleItem = firstVisibleItem;
            this.totalItemCount = totalItemCount;
        }
    };

    /**
     * 加载列表
     */
    GetOrderListRequest mOrderListRequest;

    /**
     * Current key-16 list request. requestBackShellOrders finishes and replaces it, and
     * backShellOrderListener.onError reads its page number.
     */
    GetBackShellOrderRequest backShellOrderRequest;

    /**
     * 滚动时加载更多
     */
    final void loadMore(){

        // A refresh value of false makes both paths ask for page mCurrentPage + 1 and show the
        // footer.
        if (getFragmentKey() == 16){
            requestBackShellOrders(false);
        }else {
            requestOrderList(false);
        }
    }

    /**
     * Does nothing while a previous list request is unfinished, so a pull-to-refresh during a
     * load-more is dropped. Status is sent as the numeric key, and each page holds 10 items.
     */
    private void requestOrderList(final boolean refresh) {
        if (mOrderListRequest == null || mOrderListRequest.isFinished) {
            mOrderListRequest = new GetOrderListRequest();
            mOrderListRequest.setRequestListener(mOrderListListener);
            mOrderListRequest.setStatus(mFragmentKey);
            if (refresh) {
                mOrderListRequest.setPage(1);
                mLoadingFooter.setVisibility(View.GONE);
            } else {
                mOrderListRequest.setPage(mCurrentPage + 1);
                mLoadingFooter.setVisibility(View.VISIBLE);
            }
            mOrderListRequest.setPageSize(10);
            MineBexApplication.getInstance().getRequestQueue().add(mOrderListRequest);
            // Cleared by the listener's onComplete.
            mLoading = true;
        }
    }

    /**
     * 列表向服务器请求的回调
     */
    private ApiRequestListener<OrderList> mOrderListListener = new ApiRequestListener<OrderList>() {
        @Override
        public void onSuccess(OrderList order) {
            if (order == null) {
                ToastUtils.showToastRes(R.string.error_unknown);
                return;
            }

            // A page-1 response replaces the list: it clears the data, resets the counters, and
            // re-attaches the footer if an earlier last page removed it. Trades are placed before
            // plain orders.
            if (order.mPage == 1) {
                // 判断页面是否已经被销毁，是的话直接返回
                if (mAdapter == null) {
                    return;
                }
                mAdapter.clear();
                mItems.clear();

                mLoadedCount = 0;
                mTradeOrderCount = 0;
                if (!mHasLoadingFooter) {
                    mHasLoadingFooter = true;
                    ((ListView) mListView.getRefreshableView()).addFooterView(mLoadingFooter);
                }

                // Trades with null or empty mOrders add nothing. For example, two trades with 2
                // and 3 orders give mTradeOrderCount = 5.
                for (Trade t : order.mTrades) {
                    if (t.mOrders != null && t.mOrders.size() !=0 ) {
                        mTradeOrderCount += t.mOrders.size();
                    }
                }
                mItems.addAll(order.mTrades);

                // 刷新订单页的时候判断订单状态，且是未付款，更新notification
                if (mStatusFilter == "WAIT_FOR_PAY") {
                    if (order.mCount > 0 && order.mOrders != null) {
                        // 订单的创建时间
                        long orderCreatedTime = order.mOrders.get(0).mCreateTime;
                        // 当前时间
                        long currentTime = ConfigManager.getInstance().getCurrentTime();
                        // 订单创建至今的时间
                        long timeInterval = currentTime - orderCreatedTime;

                        // 只有在此时间差大于1200秒的情况下才更新通知
                        if (timeInterval > 1200 && !UnpaidNotifier.isScheduled(1, "content://minebex/unpaid/alert")) {
                            // 然后更新未付款提醒，提前10分钟提醒
                            UnpaidNotifier.schedule(1, "content://minebex/unpaid/alert",
                                            PushNotification.buildUnpayNotification(), timeInterval * 1000
                                            - 600000L);
                        }
                    }
                }
            }

            // Every page updates the total, page and loaded count. Only plain orders are counted,
            // not trades. Example: with a count of 23 and 10 orders per page, page 3 brings 3
            // orders, 23 >= 23 removes the footer, and the scroll listener stops loading more.
            mTotalCount = order.mCount;
            mCurrentPage = order.mPage;
            mLoadedCount += order.mOrders.size();
            if (mLoadedCount >= order.mCount && mHasLoadingFooter) {
                mHasLoadingFooter = false;
                ((ListView) mListView.getRefreshableView()).removeFooterView(mLoadingFooter);
            }

            // Orders are appended after the trades, and after existing rows on later pages.
            mItems.addAll(order.mOrders);
            mAdapter.notifyDataSetChanged();

            // The server's total is written into the shared order badge for the to-rate (5) and
            // ship-and-receive (15) pages; other keys leave the badge untouched.
            OrderBadge badge = com.valsaro.minebex.utils.BadgeManager.getOrderBadge();
            switch (mFragmentKey) {
                case 5: {
                    badge.mWaitForRate = order.mCount;
                    break;
                }
                case 15: {
                    badge.mWaitShipAndReceive = order.mCount;
                    break;
                }
                default:
                    break;

            }

            // The empty-state text depends on the page key, and every version offers the go-home
            // button.
            if (mItems.isEmpty()) {
                switch (mFragmentKey) {
                    case 5: {
                        mEmptyView.reset(R.drawable.img_oeder_empty_bg, R.string.order_waiting_for_rating_empty, -1,
                                R.string.go_to_home, goHomeListener);
                        break;
                    }
                    case 15: {
                        mEmptyView.reset(R.drawable.img_oeder_empty_bg, R.string.order_waiting_for_receiving_empty, -1,
                                R.string.go_to_home, goHomeListener);
                        break;
                    }
                    default:
                        mEmptyView.reset(R.drawable.img_oeder_empty_bg, R.string.order_empty, -1, R.string.go_to_home,
                                goHomeListener);
                        break;
                }
            }
        }

        @Override
        public void onComplete() {
            // Hides the footer, clears mLoading and ends the pull-to-refresh animation.
            mLoadingFooter.setVisibility(View.GONE);
            mLoading = false;
            mListView.onRefreshComplete();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            if (mOrderListRequest.mPage == 1) {
                mEmptyView.resetAsFailed(retryListener);
            }
        }
    };

    /**
     * 点击确认收货
     */
    public void confirmReceipt(final Order order) {
        // Stored so that confirmListener can remove the row and build the next screen from it
        // after the server answers.
        mPendingOrder = order;
        final String orderId = order.mId;
        int msgRes = 0;
        // A shipment id of "0" selects the face-to-face receipt message; any other id selects the
        // third-party shipping message.
        if ("0".equals(order.mShipmentId)) {
            msgRes = R.string.confirm_recived_face2face;
        } else {
            msgRes = R.string.confirm_recived_third;
        }
        new AlertDialog.Builder(this).setTitle("提示").setMessage(msgRes)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is sent only from the positive button; the negative button
                        // has no listener.
                        confirmOrder(orderId);
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 发送确认收货请求
     */
    private void confirmOrder(String orderId) {
        // An unfinished earlier confirm request is finished before it is replaced. The overlay
        // stays visible until confirmListener.onComplete.
        if (confirmRequest != null && !confirmRequest.isFinished) {
            confirmRequest.finish();
        }
        confirmRequest = new ConfirmOrderRequest();
        confirmRequest.setOrderId(orderId);
        confirmRequest.setRequestListener(confirmListener);
        addRequest(confirmRequest);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 确认收货的网络请求
     */
    private ConfirmOrderRequest confirmRequest;
    /**
     * Order awaiting confirmation. It is read after removeOrderById and cleared only after the
     * next screen has been started.
     */
    Order mPendingOrder;
    private ApiRequestListener<OrderConfirm> confirmListener = new ApiRequestListener<OrderConfirm>() {
        @Override
        public void onSuccess(OrderConfirm confirm) {
            // On success the row is removed. c2c orders then open RatingActivity with the seller's
            // uid, avatar and nick, and all others open TradeSuccessActivity with the confirm
            // payload. On failure the server message is shown.
            if (confirm.success) {
                ToastUtils.showToast("确认成功，再点评一下吧！");
                removeOrderById(mPendingOrder.mId);

                if (TextUtils.equals(mPendingOrder.mEventType, "c2c")) {
                    Intent intent = new Intent(OrderActivity.this, RatingActivity.class);
                    intent.putParcelableArrayListExtra("products", (ArrayList<? extends Parcelable>) mPendingOrder.mItems);
                    intent.putExtra("oid", mPendingOrder.mId);
                    intent.putExtra("event_type", mPendingOrder.mEventType);
                    intent.putExtra("uid",mPendingOrder.mSellerProfile.mUid);
                    intent.putExtra("avatar",mPendingOrder.mSellerProfile.mAvatar);
                    intent.putExtra("nick",mPendingOrder.mSellerProfile.mNick);
                    IntentUtils.startActivity(OrderActivity.this,intent);
                } else {
                    Intent intent = new Intent(OrderActivity.this, TradeSuccessActivity.class);
                    intent.putExtra("orderconfirm", confirm);

                    intent.putParcelableArrayListExtra("products", (ArrayList<? extends Parcelable>) mPendingOrder.mItems);
                    intent.putExtra("oid", mPendingOrder.mId);

                    IntentUtils.startActivity(OrderActivity.this, intent);
                }

                mPendingOrder = null;
            } else {
                ToastUtils.showToast(confirm.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            mLoadingView.setVisibility(View.GONE);
        }
    };

    /**
     * 请求取消订单的原因
     */
    private void requestTurnBackReasons(final Trade trade) {
        // The request is queued and then a non-cancelable dialog is shown; its onComplete
        // dismisses the dialog whatever the outcome. A successful reply opens showReasonDialog for
        // the same trade.
        GetTurnBackReasonRequest request = new GetTurnBackReasonRequest();
        request.setRequestListener(new ApiRequestListener<TurnBackReasonList>() {
            @Override
            public void onSuccess(TurnBackReasonList data) {
                showReasonDialog(data.reasonLists, trade);
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }

            @Override
            public void onComplete() {
                if (progressDialog2 != null) {
                    progressDialog2.dismiss();
                    progressDialog2 = null;
                }
            }
        });
        MineBexApplication.getInstance().getRequestQueue().add(request);
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
        progressDialog2 = new LoadingDialog(this, R.style.LoadingDialogTheme, R.string.processing);
        progressDialog2.setCancelable(false);
        progressDialog2.show();
    }

    /**
     * Lists the reason descriptions in server order with the first one preselected. Confirm maps
     * selectedReasonIndex to a reason id and calls operateTrade; cancel only closes the dialog.
     */
    private void showReasonDialog(final List<TurnBackReason> reasonLists, final Trade trade) {
        List<String> strs = new ArrayList<String>();
        for (TurnBackReason b : reasonLists) {
            strs.add(b.desc);
        }

        new AlertDialog.Builder(this).setTitle("请选择取消订单原因？")
                .setSingleChoiceItems(strs.toArray(new String[strs.size()]), 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedReasonIndex = which;
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reasonId = reasonLists.get(selectedReasonIndex).id;
                        operateTrade(trade);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();

    }

    /**
     * 点击了交易-删除
     */
    public void onTradeClicked(final Trade trade) {
        // DONE trades first ask for a cancel reason; every other status opens TradeActionDialog.
        if (TextUtils.equals(trade.getStatus(), "DONE")) {
            requestTurnBackReasons(trade);
        } else {
            new TradeActionDialog(this, trade).show();
        }
    }

    /**
     * The busy flag blocks a second action on the same trade until the running request's
     * onComplete clears it. With no network, nothing is sent and the flag stays unset.
     */
    void operateTrade(Trade trade) {
        if (trade.mIsBusy) {
            ToastUtils.showToastRes(R.string.is_busy);
        } else if (!ToastUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastRes(R.string.no_network);
        } else {
            trade.mIsBusy = true;
            // WAIT_FOR_PAY is cancelled. DONE passing the elapsedSince check on paid time plus the
            // turn-back period is turned back. Everything else is deleted.
            if (TextUtils.equals(trade.getStatus(), "WAIT_FOR_PAY")) {
                cancelTrade(trade);
            } else if (TextUtils.equals(trade.getStatus(), "DONE")
                    && TimeUtils.elapsedSince(trade.mPaidTime + ConfigManager.getInstance().getTurnbackDuration()) < 0) {
                turnBackTrade(trade);
            } else {
                deleteTrade(trade);
            }
        }
    }

    /**
     * Action requests in flight; each request's onComplete removes itself.
     */
    List<BaseApiRequest> pendingRequests = new ArrayList<BaseApiRequest>();

    /**
     * 删除交易的请求及响应
     */
    private void deleteTrade(final Trade trade) {
        // The row is removed right after the request is queued, without waiting for the reply; a
        // failed reply only shows the server message.
        final DelTradeRequest r = new DelTradeRequest();
        r.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData data) {
                if (!data.success) {
                    ToastUtils.showToast(data.message);
                }
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }

            @Override
            public void onComplete() {
                trade.mIsBusy = false;
                pendingRequests.remove(r);
                if (pendingRequests.isEmpty()) {
                }
            }
        });
        r.setTradeId(trade.mId);
        MineBexApplication.getInstance().getRequestQueue().add(r);
        pendingRequests.add(r);

        mAdapter.getData().remove(trade);
        mAdapter.notifyDataSetChanged();

        // 如果当前Adapter中已无item，显示空界面
        if (mAdapter.getData().isEmpty()) {
            mEmptyView.reset(R.drawable.img_oeder_empty_bg, R.string.order_empty, -1, R.string.go_to_home, goHomeListener);
        }
    }

    /**
     * 取消交易的请求及响应
     */
    private void cancelTrade(final Trade trade) {
        // The row stays in the list and is only marked CLOSE locally. The wait-for-pay badge is
        // decremented only after the server reports success.
        final CancelTradeRequest r = new CancelTradeRequest();
        r.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData data) {
                if (!data.success) {
                    ToastUtils.showToast(data.message);
                } else {
                    com.valsaro.minebex.utils.BadgeManager.getOrderBadge().mWaitForPay--;
                }
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }

            @Override
            public void onComplete() {
                trade.mIsBusy = false;
                pendingRequests.remove(r);
                if (pendingRequests.isEmpty()) {
                }
            }
        });
        r.setTradeId(trade.mId);
        MineBexApplication.getInstance().getRequestQueue().add(r);
        pendingRequests.add(r);

        trade.mStatus = "CLOSE";
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 取消已完成交易
     */
    private void turnBackTrade(final Trade trade) {
        // Sends the reason chosen in showReasonDialog, removes the row at once and subtracts
        // mTradeOrderCount from the wait-ship badge. For example, page 1 holding trades with 2 and
        // 3 orders lowers the badge by 5.
        final TurnBackTradeRequest r = new TurnBackTradeRequest();
        r.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData data) {
                if (!data.success) {
                    ToastUtils.showToast(data.message);
                }
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }

            @Override
            public void onComplete() {
                trade.mIsBusy = false;
                pendingRequests.remove(r);
                if (pendingRequests.isEmpty()) {
                }
            }
        });
        r.setTradeId(trade.mId);
        r.setReason(reasonId);
        MineBexApplication.getInstance().getRequestQueue().add(r);
        pendingRequests.add(r);

        trade.mStatus = "CLOSE";
        mAdapter.getData().remove(trade);
        mAdapter.notifyDataSetChanged();
        com.valsaro.minebex.utils.BadgeManager.getOrderBadge().mWaitShipAndReceive -= mTradeOrderCount;

        if (mAdapter.getData().isEmpty()) {
            mEmptyView.reset(R.drawable.img_oeder_empty_bg, R.string.order_empty, -1, R.string.go_to_home, goHomeListener);
        }
    }


    /**
     * Claim request. A new claim starts only when there is no earlier request or the earlier one
     * has finished.
     */
    private GetBackShellRequest backShellRequest;

    /**
     * Remembered so that backShellListener can find the row whose claim succeeded.
     */
    String backShellOrderId;

    /**
     * 领取贝壳
     */
    private void requestBackShell(Order order) {
        // The analytics event is logged on every tap, even when an unfinished claim makes the tap
        // do nothing else.
        MobclickAgent.onEvent(this,"kOrderBackShellClicks");
        if ( backShellRequest == null || backShellRequest.isFinished ) {
            mLoadingDialog.show();
            mLoadingDialog.setCancelable(false);
            backShellRequest = new GetBackShellRequest();
            backShellOrderId = order.mId;
            backShellRequest.setOid(backShellOrderId);
            backShellRequest.setRequestListener(backShellListener);
            addRequestToQueue(backShellRequest);
        }
    }


    private ApiRequestListener<BackShellModle> backShellListener = new ApiRequestListener<BackShellModle>() {

        @Override
        public void onComplete() {
            mLoadingDialog.dismiss();
        }

        @Override
        public void onSuccess(BackShellModle response) {
            // On success, matching Order rows lose their claim state and the last match supplies
            // shell_count. A count of 5 gives a message naming 5 shells, and 0 keeps the plain
            // success text.
            if (response.mSucess){

                // 领取成功后将订单中标识贝壳状态的变量改变为false
                int shellcount = 0;
                for (int i = 0; i < mItems.size(); i++) {
                    Object item = mItems.get(i);
                    if (item instanceof Order && TextUtils.equals(backShellOrderId, ((Order) item).mId)) {
                        ((Order) item).mShowBackShell = false;
                        shellcount = ((Order) item).shell_count;
                    }
                }

                String msg = "领取成功";
                if (shellcount > 0) {
                    msg = String.format("恭喜你成功领取%d个贝壳", shellcount);
                }

                mAdapter.notifyDataSetChanged();

                // When data is true, the share success screen opens with the server message as its
                // title, or the local message if the server sent none. The toast follows either
                // way.
                if (response.data) {
                    // 领取贝壳后跳到分享领取的成功页
                    Intent shell = new Intent();
                    shell.setClass(OrderActivity.this, SuccessForShareActivity.class);
                    shell.putExtra("title",
                            !TextUtils.isEmpty(response.mMsg) ? response.mMsg : msg);
                    shell.putExtra("bar_title", "领取贝壳");
                    shell.putExtra("share_msg", response.mShareDesc);
                    shell.putExtra("share_url", response.share_url);
                    shell.putExtra("share_title", response.share_msg);
                    shell.putExtra("share_img", response.mShareImg);
                    shell.putExtra("event_type", "shell");
                    IntentUtils.startActivity(OrderActivity.this, shell);
                }

                ToastUtils.showToast(TextUtils.isEmpty(response.mMsg) ? "领取成功" : response.mMsg);
            }else {
                ToastUtils.showToast( response.mMsg);

            }

        }

        @Override
        public void onError(Exception e) {
            // On failure the dialog is dismissed here as well, and a fixed failure toast replaces
            // any server detail.
            mLoadingDialog.dismiss();
            ToastUtils.showToast("贝壳领取失败！");
        }
    };

    /**
     * Same page handling as mOrderListListener, but it does not touch the order badge and uses the
     * wait-for-back empty text for key 16.
     */
    private ApiRequestListener<OrderList> backShellOrderListener = new ApiRequestListener<OrderList>() {


        @Override
        public void onSuccess(OrderList order) {
            if (order == null) {
                ToastUtils.showToastRes(R.string.error_unknown);
                return;
            }

            if ( order.mPage == 1) {
                // 判断页面是否已经被销毁，是的话直接返回
                if (mAdapter == null) {
                    return;
                }

                mAdapter.clear();
                mItems.clear();
                mLoadedCount = 0;
                mTradeOrderCount = 0;
                if (!mHasLoadingFooter) {
                    mHasLoadingFooter = true;
                    ((ListView) mListView.getRefreshableView()).addFooterView(mLoadingFooter);
                }

                for (Trade t : order.mTrades) {
                    if (t.mOrders != null && t.mOrders.size() !=0 ) {
                        mTradeOrderCount += t.mOrders.size();
                    }
                }

                mItems.addAll(order.mTrades);

            }

            mTotalCount = order.mCount;
            mCurrentPage = order.mPage;
            mLoadedCount += order.mOrders.size();

            if (mLoadedCount >= order.mCount && mHasLoadingFooter) {
                mHasLoadingFooter = false;
                ((ListView) mListView.getRefreshableView()).removeFooterView(mLoadingFooter);
            }

            mItems.addAll(order.mOrders);
            mAdapter.notifyDataSetChanged();

            if (mItems.isEmpty()) {
                switch (mFragmentKey) {
                    case 16: {
                        mEmptyView.reset(R.drawable.img_oeder_empty_bg, R.string.order_waiting_for_back_empty, -1,
                                R.string.go_to_home, goHomeListener);
                        break;
                    }
                    default:
                        mEmptyView.reset(R.drawable.img_oeder_empty_bg, R.string.order_empty, -1, R.string.go_to_home,
                                goHomeListener);
                        break;
                }
            }
        }

        @Override
        public void onComplete() {
             mLoadingFooter.setVisibility(View.GONE);
            mLoading = false;
            mListView.onRefreshComplete();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            if (backShellOrderRequest.mPage == 1) {
                mEmptyView.resetAsFailed(retryListener);
            }
        }
    };

    /**
     * Unlike requestOrderList, this finishes and drops any earlier request before sending a new
     * one, so a refresh replaces a pending load-more. Pages hold 10 items.
     */
    private void requestBackShellOrders(boolean refresh) {
        if (backShellOrderRequest!=null){
            backShellOrderRequest.finish();
            backShellOrderRequest=null;
        }
        backShellOrderRequest= new GetBackShellOrderRequest();
        if (refresh) {
            backShellOrderRequest.setPage(1);
            mLoadingFooter.setVisibility(View.GONE);
        } else {
            backShellOrderRequest.setPage(mCurrentPage + 1);
             mLoadingFooter.setVisibility(View.VISIBLE);
        }
        backShellOrderRequest.setPageSize(10);
        mLoading = true;
        backShellOrderRequest.setRequestListener(backShellOrderListener);
        addRequestToQueue(backShellOrderRequest);
    }
}
