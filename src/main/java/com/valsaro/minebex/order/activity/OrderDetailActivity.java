/*
 * Shows one order's detail screen as a single list: a header of order, seller, address, logistics
 * and certificate views, the order rows, and a footer of recommended products that loads page by
 * page. The order id and other extras come from the launching intent and must be read before the
 * views are built, because the adapter is given the order id. The detail request is sent on create
 * and again whenever an ActionMeta event or a successful CertificateNotify event arrives on the
 * EventBus. Recommendation paging shares the pageIndex and hasMore fields between the load-more
 * helper and the request listener, and pageTracker records which page each recommended item came
 * from.
 */
package com.valsaro.minebex.order.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.ListViewPullAnalyser;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.superclass.ItemPageGetter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model2.ActionMeta;
import com.valsaro.minebex.model2.StringValue;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.order.detail.AdapterWrapper;
import com.valsaro.minebex.order.detail.OrderDetailAdapter;
import com.valsaro.minebex.order.request.GetOrderDetailRequest;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.IntervalCountDownTimer;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.makeramen.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseSwipeBackActivity {

    private AutoLoadMoreListView listView;
    /**
     * Inner ListView taken from the pull-to-refresh wrapper; the header, footer, adapter and empty
     * view are all attached to it rather than to the wrapper.
     */
    private ListView contentListView;//listRootView

//    <editor-fold desc="Intent extras">
    private String shipId;
    /**
     * Read from the "comefrom_chat" extra; false when the extra is absent.
     */
    private boolean fromChat;
    /**
     * Read from the "oid" extra; when it is null or empty, onCreate shows a toast and sends no
     * detail request.
     */
    private String orderId;
//    </editor-fold>

//    <editor-fold desc="RequestListener">
    private RequestListener<OrderDetail> orderDetailListener;
//    </editor-fold>

//    <editor-fold desc="Adapter and Views">
    private EmptyView emptyView;
    private RelativeLayout orderHandleContainer;
    private Button shipmentDetailButton;
    private Button applyRefundButton;
    private Button quickWatchButton;

    /*Header Views*/
    private LinearLayout headlineTips;
    private RelativeLayout travelCouponInfo;
    private LinearLayout moduleContainer;
    private TextView salerNameText;
    private RoundedImageView salerAvatar;
    private TextView exposeLeftTimeText;
    private LinearLayout countTimeContainer;
    private RelativeLayout imContainer;
    RelativeLayout productDetailContainer;
    private RelativeLayout msgContainer;
    private View addressContainer;
    private TextView customNameText;
    private TextView customPhoneText;
    private TextView customAddressText;
    private LinearLayout travelContainer;
    private LinearLayout travelInfoContainer;
    private LinearLayout cardSuggestion;
    private LinearLayout certificatePanel;
    private TextView cardDescText;
    private TextView cardDetailText;
    private RelativeLayout logisticsContainer;
    private TextView currentPositionText;
    private TextView currentTimeText;
    private LinearLayout shipmentsContainer;
    private TextView brandInfoText;
    private TextView orderStateText;
    private ImageView statusImage;
    private TextView sendPresellTimeText;

    private TextView recomBottomTipsText;
//    </editor-fold>

//    <editor-fold desc="Data">
    private OrderDetail mOrderDetail;
    /**
     * Product list used by jumpToChat, which reads the first element and sums item counts, and by
     * getProductIds, which builds the recommendation query; while it is null no recommendations
     * are requested.
     */
    private List<Product> mProducts;
    private IntervalCountDownTimer dataHelper;
//    </editor-fold>

    /*Helper - Recommend & List*/
    public int pageIndex;
    /**
     * Gates auto load-more through canLoadMore; it starts false, so nothing loads at the bottom
     * until a recommend result reports more pages.
     */
    public boolean hasMore;
    private GetRecommendRequest recommendRequest;
    private AdapterWrapper adapter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Registers the onEventMainThread handlers below; onDestroy unregisters, so the bus keeps
        // no reference to a destroyed activity.
        EventBus.getDefault().register(this);

        // Extras must be read first, because initViews passes orderId to the order detail adapter.
        readIntentExtras();
        initViews();
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showToast(R.string.no_order_id);
        } else {
            requestOrderDetail();
        }
    }

    private void readIntentExtras() {
        fromChat = getIntent().getBooleanExtra("comefrom_chat", false);
        shipId = getIntent().getStringExtra("shipid");
        orderId = getIntent().getStringExtra("oid");
    }

    private void initViews() {
        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        // Pull-to-refresh is turned off; only the load-more at the end of the list is used.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Returns false once a page reports no more results or a request fails, which
                // stops further page loads.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Asks for the page the recommend listener last stored in pageIndex.
                loadRecommend(pageIndex);
            }
        });
        contentListView = listView.getRefreshableView();

        applyRefundButton = (Button) findViewById(R.id.btn_apply_refund);
        quickWatchButton = (Button) findViewById(R.id.btn_quick_watch);
        orderHandleContainer = (RelativeLayout) findViewById(R.id.rl_order_handle);
        shipmentDetailButton = (Button) findViewById(R.id.btn_shipment_detail);
        groupDescText = (TextView) findViewById(R.id.tv_group_desc);

        /*Header*/
        ViewGroup header = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.header_order_detail, null);

        headlineTips = (LinearLayout) header.findViewById(R.id.headline_tips);
        travelCouponInfo = (RelativeLayout) header.findViewById(R.id.travel_coupon_code_info);
        moduleContainer = (LinearLayout) header.findViewById(R.id.module_container);
        salerNameText = (TextView) header.findViewById(R.id.saler_name);
        salerAvatar = (RoundedImageView) header.findViewById(R.id.saler_avatar);
        exposeLeftTimeText = (TextView) header.findViewById(R.id.ctv_expose_left_time1);
        countTimeContainer = (LinearLayout) header.findViewById(R.id.ll_counttime);
        imContainer = (RelativeLayout) header.findViewById(R.id.ll_im_container);
        productDetailContainer = (RelativeLayout) header.findViewById(R.id.ll_product_detail);
        msgContainer = (RelativeLayout) header.findViewById(R.id.rl_msg);
        msgContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                jumpToChat();
            }
        });
        addressContainer = header.findViewById(R.id.rl_address_container);
        customNameText = (TextView) header.findViewById(R.id.tv_custom_name);
        customPhoneText = (TextView) header.findViewById(R.id.tv_custom_phone);
        customAddressText = (TextView) header.findViewById(R.id.tv_custom_address);
        travelContainer = (LinearLayout) header.findViewById(R.id.rl_travel_container);
        travelInfoContainer = (LinearLayout) header.findViewById(R.id.ll_travel_info_container);
        cardSuggestion = (LinearLayout) header.findViewById(R.id.ll_card_suggestion);
        certificatePanel = (LinearLayout) header.findViewById(R.id.ll_certificate_panel);
        cardDescText = (TextView) header.findViewById(R.id.tv_card_desc);
        cardDetailText = (TextView) header.findViewById(R.id.tv_card_detail);
        logisticsContainer = (RelativeLayout) header.findViewById(R.id.rl_order_detail_logistics);
        currentPositionText = (TextView) header.findViewById(R.id.tv_current_position);
        currentTimeText = (TextView) header.findViewById(R.id.tv_current_time);
        shipmentsContainer = (LinearLayout) header.findViewById(R.id.ll_shipments_container);
        brandInfoText = (TextView) header.findViewById(R.id.tv_brand_info);
        orderStateText = (TextView) header.findViewById(R.id.tv_order_state);
        statusImage = (ImageView) header.findViewById(R.id.img_status);
        sendPresellTimeText = (TextView) header.findViewById(R.id.tv_send_presell_time);

        // Header and footer are added before setAdapter, which older ListView versions require.
        contentListView.addHeaderView(header);

        /*Footer*/
        View footer = LayoutInflater.from(this).inflate(R.layout.layout_pay_success_recom_footer, null, false);
        recomBottomTipsText = (TextView) footer.findViewById(R.id.tv_recom_bottom_tips);
        // Hidden until a recommendation request completes with hasMore false.
        recomBottomTipsText.setVisibility(View.GONE);
        contentListView.addFooterView(footer);

        //Order Detail Adapter
        OrderDetailAdapter adapter = new OrderDetailAdapter(this);
        adapter.setOrderId(orderId);
        // The wrapper combines the order detail adapter and the recommend adapter into the one
        // adapter the list uses.
        adapter2 = new AdapterWrapper(this);
        adapter2.setAdapter(adapter);

        adapter2.mRecommendAdapter = new RecommendAdapter(this);
        adapter2.mRecommendAdapter.setItem2PageGetter(new ItemPageGetter() {
            @Override
            public Object getItemPage(Object id) {
                // Maps a recommended item id to the page it was loaded on; pageTracker is assigned
                // only in getPageListener, so that method must have run first.
                return pageTracker.getPagedId(id);
            }
        });
        contentListView.setAdapter(adapter2);

        emptyView = (EmptyView) findViewById(R.id.lv_loading);
        // The list shows this view while its adapter is empty; requestOrderDetail resets it to the
        // fetching state on each request.
        contentListView.setEmptyView(emptyView);
    }

    public void onEventMainThread(StringValue stringValue) {
        // The quick-watch button is shown when the posted value is empty and hidden when it has
        // text.
        if (quickWatchButton == null || TextUtils.isEmpty(stringValue.value)) {
            quickWatchButton.setVisibility(View.VISIBLE);
        } else {
            quickWatchButton.setVisibility(View.GONE);
        }
    }

    /**
     * 更新订单详情
     */
    public void onEventMainThread(ActionMeta action) {
        // Any ActionMeta event reloads the whole order detail.
        requestOrderDetail();
    }

    public void onEventMainThread(CertificateNotify notify) {
        // Only a successful certificate notification triggers a reload; failures are ignored.
        if (notify.success) {
            requestOrderDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling both timers stops events and ticks from reaching views
        // after the activity is gone.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (dataHelper != null) {
            dataHelper.cancel();
        }
    }

    /**
     * Sends an order summary to the IM screen; it needs mOrderDetail to be loaded and mProducts to
     * hold at least one entry, because it reads the first product.
     */
    private void jumpToChat() {
        String sellerNick = mSellerNick;
        String sellerId = mSellerId;
        String sellerIcon = mSellerIcon;
        String detailId = mOrderDetail.mId;
        String date = String.valueOf(mOrderDetail.mGeneratedTime);
        int total = mOrderDetail.mOriginPrice;
        String orderStatus = mOrderDetail.mStatus;
        String productImage = "";
        Product product = mProducts.get(0);
        if (product != null) {
            productImage = product.mImage;
        }
        // Total quantity across products, e.g. two products with mNum 2 and 3 give productCount 5.
        int productCount = 0;
        for (Product p : mProducts) {
            productCount += p.mNum;
        }

        IntentHelper.jumpToIMAndSendOrder(this, sellerNick, sellerId, sellerIcon, detailId, date, productImage, orderStatus, productCount, total, 0);
    }

    private GetOrderDetailRequest mOrderRequest;
    private void requestOrderDetail() {
        // An in-flight detail request is finished before a new one is built, so at most one detail
        // request is kept at a time.
        if (mOrderRequest != null && !mOrderRequest.isFinished) {
            mOrderRequest.finish();
        }

        mOrderRequest = new GetOrderDetailRequest();
        mOrderRequest.setOrderId(String.valueOf(orderId));
        mOrderRequest.setRequestListener(orderDetailListener);
        RequestGuard.addRequest(mOrderRequest);
        // The empty view enters the fetching state after the request is queued.
        emptyView.resetAsFetching();
    }

    private void loadRecommend(int pageIndex) {
        // Only one recommendation request runs at a time; a call while one is in flight is
        // dropped, not queued.
        if (recommendRequest == null || recommendRequest.isFinish()) {
            String itemIds = getProductIds();
            // With no product ids nothing is sent, and hasMore and pageIndex stay as they were.
            if (!TextUtils.isEmpty(itemIds)) {
                recommendRequest = GetRecommendRequest.createMyOrderDetail(itemIds);
                recommendRequest.setPageNum(pageIndex);
                recommendRequest.setRequestListener(new SimpleListener<RecommendResult>() {

                    @Override
                    public void onComplete() {
                        // Stops the list's loading indicator; the bottom tips show only when no
                        // further pages remain.
                        listView.onRefreshComplete();
                        if (hasMore) {
                            recomBottomTipsText.setVisibility(View.GONE);
                        } else {
                            recomBottomTipsText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(RecommendResult result) {
                        RecommendData data = new RecommendData();
                        data.setResult(result);
                        // The first page replaces any recommend data and later pages append;
                        // pageIndex is tested here before it is advanced.
                        showRecommend(data, OrderDetailActivity.this.pageIndex == 0);
                        listView.onLoadMoreCompleted();
                        hasMore = result.hasMore;
                        // Advances to the page after the one just loaded, e.g. page 0 succeeds and
                        // pageIndex becomes 1.
                        OrderDetailActivity.this.pageIndex = recommendRequest.pageNum + 1;
                    }

                    @Override
                    public void onError(Exception e) {
                        listView.onLoadMoreFailed();
                        // An error stops auto load-more and keeps pageIndex on the failed page, so
                        // a later load asks for the same page again.
                        hasMore = false;
                        OrderDetailActivity.this.pageIndex = recommendRequest.pageNum;
                    }

                });
                RequestGuard.addRequest(recommendRequest);
            }
        }
    }

    private String getProductIds() {
        StringBuilder builder = new StringBuilder();
        if (mProducts != null) {
            for (Product p : mProducts) {
                // Joins product ids with commas, e.g. ids 11 and 22 give "11,22"; the trailing
                // comma is removed, and an empty or null list gives "".
                builder.append(p.mIId).append(",");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        return builder.toString();
    }

    public void showRecommend(RecommendData data, boolean refresh) {
        // A refresh resets the tracker's ids and replaces the adapter's recommend data; otherwise
        // both are extended.
        if (refresh) {
            pageTracker.refreshIds(true, data.trackIds, data.trackData);
            adapter2.setRecommendData(data);
        } else {
            pageTracker.refreshIds(false, data.trackIds, data.trackData);
            adapter2.addRecommendData(data);
        }
    }

//    <editor-fold desc="Statistics">
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<PageListener>();
        // This is the only place pageTracker is assigned; it tracks the pull list for the
        // statistics listeners.
        pageTracker = new ListViewPullAnalyser(listView);
        Map extra = new HashMap<>();
        // Page name attached to every event this tracker reports.
        extra.put("e_name", "bb/trade/order_detail");
        pageTracker.setExtraParams(extra);
        listeners.add(pageTracker);
        return listeners;
    }

    private ListViewPullAnalyser pageTracker;
//    </editor-fold>

//    <editor-fold desc="Timers">
    private static class PayCountDownTimer extends CountDownTimer {
        protected PayCountDownTimer() {
            super(0, 0);
        }

        private TextView textView;
        private int type;

        @Override
        public void onFinish() {
            // When the countdown ends, the text view is hidden rather than left showing a zero
            // time.
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (textView != null) {
                // Milliseconds become whole seconds by integer division, e.g. 90500 ms gives 90 s.
                if (type == 0) {
                    textView.setText(
                            TimeUtils.formatLeftTimeOrder(millisUntilFinished / 1000) + "后自动关闭订单");
                } else {
                    textView.setText(
                            TimeUtils.formatDhms(millisUntilFinished / 1000) + "后停止支付");
                }
            }
        }
    }
//    </editor-fold>

    private String mSellerId;
    private String mSellerNick;
    private String mSellerIcon;
    private TextView groupDescText;

    private PayCountDownTimer countDownTimer;
}
