/*
 * Shows the detail screen for one order. It reads the order id from the fragment arguments,
 * fetches the order, and fills a list header with the status, seller, shipments, travel data, tips
 * and action buttons, while the list rows show the products followed by paged recommendations.
 * Each successful fetch stores the OrderDetail in a field and runs the bind steps in a fixed
 * order, and later steps can override the visibility set by earlier ones. Refund, confirm-receipt
 * and remind actions send requests whose listeners refresh the order or open follow-up screens.
 * EventBus events and finished countdown timers also trigger a new fetch.
 */
package com.valsaro.minebex.order.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.CustomDialog;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.ListViewPullAnalyser;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.ItemPageGetter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model2.ActionMeta;
import com.valsaro.minebex.model2.StringValue;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.OrderHeadlineTip;
import com.valsaro.minebex.model.OrderTravelCouponCodeInfo;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.Shipment;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.minebex.model.TravellerInfo;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.order.detail.AdapterWrapper;
import com.valsaro.minebex.order.detail.OrderDetailAdapter;
import com.valsaro.minebex.order.detail.TradeCancelAdapter;
import com.valsaro.minebex.order.model.OrderConfirm;
import com.valsaro.minebex.order.model.OrderReturnApply;
import com.valsaro.minebex.order.model.OrderReturnReason;
import com.valsaro.minebex.order.model.OrderReturnReasonList;
import com.valsaro.minebex.order.rating.RatingActivity;
import com.valsaro.minebex.order.request.ConfirmOrderRequest;
import com.valsaro.minebex.order.request.GetOrderDetailRequest;
import com.valsaro.minebex.order.request.OrderReturnApplyRequest;
import com.valsaro.minebex.order.request.OrderReturnReasonGetRequest;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.IntervalCountDownTimer;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UiUtils;
import com.valsaro.minebex.utils.UriRouter;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The bound OrderDetail, the copied product list and the seller fields are shared by the bind
 * steps and the click handlers. A handler therefore acts on whichever order was bound most
 * recently, not on the order that existed when the handler was created.
 */
@PageTrack
public class OrderDetailOldFragment extends BaseFragment {

    private TextView tvSalerName;
    private RoundedImageView salerAvatar;
    private TextView tvCountdown;
    private RelativeLayout imContainer;
    private RelativeLayout msgContainer;
    /**
     * Wraps the real ListView. Pull-to-refresh is disabled, and the wrapper is used only for
     * auto-loading more recommendation pages.
     */
    private AutoLoadMoreListView pullToRefreshListView;
    private TextView tvBrandInfo;

    private String orderId;
    private List<Product> products = new ArrayList<>();

    private RelativeLayout logisticsContainer;
    private TextView tvCurrentPosition;
    private TextView tvCurrentTime;
    private ImageView imgStatus;
    private TextView tvOrderState;
    private TextView tvBag;
    private Button btnQuickWatch;
    private Button btnShipmentDetail;
    private ListView listView;
    private EmptyView emptyView;
    /**
     * Set only while binding a finished, unrated order. The rating click handler reads it later,
     * so it must be assigned before the button can be tapped.
     */
    private String opText;
    private RelativeLayout orderHandleContainer;
    /**
     * Shared by the refund-review timer and the group-buy timer. Whichever branch runs last
     * cancels the previous instance before replacing it, so at most one of the two ticks at a
     * time.
     */
    private IntervalCountDownTimer countDownTimer;
    private TextView tvGroupDesc;
    private TextView tvRecomTips;
    /**
     * Starts as an empty string and is replaced by the "shipid" argument. The replacement may be
     * null. confirmReceipt compares it against "0", so null and "" both select the third-party
     * receipt message.
     */
    private String shipId = "";
    RelativeLayout productDetailContainer;
    /**
     * Shows the order products and the recommendation rows in one ListView. The products adapter
     * is installed as the wrapped adapter, and recommendation data is set or appended through the
     * wrapper.
     */
    private AdapterWrapper adapter;
    private GetOrderDetailRequest orderDetailRequest;
    /**
     * The next recommendation page to request. It is advanced after a successful page and left on
     * the failed page after an error.
     */
    public int pageIndex = 0;
    /**
     * Read by the auto-load helper to decide whether scrolling to the end asks for another page.
     * It is updated from each recommendation response.
     */
    public boolean hasMore = false;

    private Dialog refundDialog;
    /**
     * Holds the order whose receipt is being confirmed, so the confirm listener can open the right
     * follow-up screen. It is cleared after a successful confirmation.
     */
    private OrderDetail confirmingOrder;

    /**
     * The reason id chosen in the refund dialog. It is sent with the return-apply request.
     */
    private int reasonId = 0;
    private View addressContainer;
    private TextView tvCustomName;
    private TextView tvCustomPhone;
    private TextView tvCustomAddress;
    private LinearLayout headlineTipsContainer;
    private RelativeLayout travelCouponContainer;
    private LinearLayout moduleContainer;
    private LinearLayout travelContainer;
    private LinearLayout travelInfoContainer;
    private LinearLayout cardSuggestionContainer;
    private LinearLayout certificateContainer;
    private TextView tvCardDesc;
    private TextView tvCardDetail;
    /**
     * The seller nick, avatar and uid are cached from the fetched seller profile. They are set
     * only for c2c and mall orders that have a profile, and contactSeller passes them to the IM
     * screen.
     */
    private String sellerNick;
    private String sellerAvatar;
    private String sellerUid;
    private LinearLayout countTimeContainer;
    private TextView tvSendPresellTime;
    private PresellCountDownTimer presellTimer;
    private ListViewPullAnalyser pageTracker;
    /**
     * Counts reminder taps in this fragment instance. Two taps show the success toast, and every
     * tap after that shows the "remind tomorrow" toast.
     */
    private int remindCount;
    private ConfirmOrderRequest confirmOrderRequest;

    private boolean fromChat = false;

    private LinearLayout shipmentsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // EventBus registration comes before the view exists. The event handlers can therefore
        // arrive before onCreateView, and they then see view fields that are still null.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The arguments must be read here because onCreateView passes orderId to the adapter.
        // onViewCreated also needs it to decide whether to fetch.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.activity_order_detail, container, false);
        initViews();
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no order id the screen only shows a toast. No request is sent, so the empty view
        // stays in its initial state.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showToast(R.string.no_order_id);
        } else {
            requestOrderDetail();
        }
    }

    private void readArguments() {
        // getArguments() must be non-null. All three keys are read without checking for that.
        fromChat = getArguments().getBoolean("comefrom_chat", false);
        shipId = getArguments().getString("shipid");
        orderId = getArguments().getString("oid");
    }

    private void initViews() {

        pullToRefreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        // Pull gestures are disabled. Only the load-more helper below drives extra requests
        // through this view.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        pullToRefreshListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // The helper reads the field on every call. A response that changes hasMore
                // therefore takes effect for the next scroll without re-registering.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Passes the page index saved by the last recommendation response. After page 0
                // succeeds this is 1; after a failure it repeats the failed page.
                requestRecommend(pageIndex);
            }
        });

        // The inner ListView is used for the header, the footer, the adapter and the empty view.
        listView = pullToRefreshListView.getRefreshableView();

        btnApplyRefund = (Button) findViewById(R.id.btn_apply_refund);

        btnQuickWatch = (Button) findViewById(R.id.btn_quick_watch);

        orderHandleContainer = (RelativeLayout) findViewById(R.id.rl_order_handle);
        btnShipmentDetail = (Button) findViewById(R.id.btn_shipment_detail);

        tvGroupDesc = (TextView) findViewById(R.id.tv_group_desc);

        // The header is inflated without a parent. Every order-specific header view below is
        // looked up in it, not in the fragment layout.
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.header_order_detail, null);

        headlineTipsContainer = (LinearLayout) headerView.findViewById(R.id.headline_tips);
        travelCouponContainer = (RelativeLayout) headerView.findViewById(R.id.travel_coupon_code_info);
        moduleContainer = (LinearLayout) headerView.findViewById(R.id.module_container);

        tvSalerName = (TextView) headerView.findViewById(R.id.saler_name);
        salerAvatar = (RoundedImageView) headerView.findViewById(R.id.saler_avatar);
        tvCountdown = (TextView) headerView.findViewById(R.id.ctv_expose_left_time1);
        countTimeContainer = (LinearLayout) headerView.findViewById(R.id.ll_counttime);
        imContainer = (RelativeLayout) headerView.findViewById(R.id.ll_im_container);
        productDetailContainer = (RelativeLayout) headerView.findViewById(R.id.ll_product_detail);
        msgContainer = (RelativeLayout) headerView.findViewById(R.id.rl_msg);
        // Tapping the message area opens the IM screen with the current order attached. See
        // contactSeller.
        msgContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactSeller();
            }
        });
        addressContainer = headerView.findViewById(R.id.rl_address_container);
        tvCustomName = (TextView) headerView.findViewById(R.id.tv_custom_name);
        tvCustomPhone = (TextView) headerView.findViewById(R.id.tv_custom_phone);
        tvCustomAddress = (TextView) headerView.findViewById(R.id.tv_custom_address);
        travelContainer = (LinearLayout) headerView.findViewById(R.id.rl_travel_container);
        travelInfoContainer = (LinearLayout) headerView.findViewById(R.id.ll_travel_info_container);
        cardSuggestionContainer = (LinearLayout) headerView.findViewById(R.id.ll_card_suggestion);
        certificateContainer = (LinearLayout) headerView.findViewById(R.id.ll_certificate_panel);
        tvCardDesc = (TextView) headerView.findViewById(R.id.tv_card_desc);
        tvCardDetail = (TextView) headerView.findViewById(R.id.tv_card_detail);
        logisticsContainer = (RelativeLayout) headerView.findViewById(R.id.rl_order_detail_logistics);
        tvCurrentPosition = (TextView) headerView.findViewById(R.id.tv_current_position);
        tvCurrentTime = (TextView) headerView.findViewById(R.id.tv_current_time);

        shipmentsContainer = (LinearLayout) headerView.findViewById(R.id.ll_shipments_container);
        tvBrandInfo = (TextView) headerView.findViewById(R.id.tv_brand_info);
        tvOrderState = (TextView) headerView.findViewById(R.id.tv_order_state);
        imgStatus = (ImageView) headerView.findViewById(R.id.img_status);
        tvSendPresellTime = (TextView) headerView.findViewById(R.id.tv_send_presell_time);

        // The header and footer are added before setAdapter. ListView required this order before
        // API level 19.
        listView.addHeaderView(headerView);

        View customFooter = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pay_success_recom_footer, null, false);
        tvRecomTips = (TextView) customFooter.findViewById(R.id.tv_recom_bottom_tips);
        // The "no more recommendations" footer text stays hidden until a recommendation request
        // finishes with hasMore false.
        tvRecomTips.setVisibility(View.GONE);
        listView.addFooterView(customFooter);

        OrderDetailAdapter detailAdapter = new OrderDetailAdapter(getActivity());
        // orderId comes from the arguments read in onCreate. Moving readArguments after
        // onCreateView would pass null here.
        detailAdapter.setOrderId(orderId);
        adapter = new AdapterWrapper(getActivity());
        adapter.setAdapter(detailAdapter);
        adapter.baseAdapter = new RecommendAdapter(getActivity());
        // The page getter reads pageTracker at call time. pageTracker is the field that
        // getPageListener assigns, so it only works once that method has run.
        adapter.recommendAdapter.setItem2PageGetter(new ItemPageGetter() {
            @Override
            public Object getPage(Object item) {
                return pageTracker.getPagedId(item);
            }
        });
        listView.setAdapter(adapter);

        emptyView = (EmptyView) findViewById(R.id.lv_loading);
        // The EmptyView doubles as the loading and failure indicator. The ListView shows it while
        // the adapter reports no rows.
        listView.setEmptyView(emptyView);
    }

    /**
     * EventBus delivers this on the main thread, as the method name says. A non-empty value hides
     * the quick action button, and an empty value shows it again.
     */
    public void onEventMainThread(StringValue event) {
        if (btnQuickWatch != null && !TextUtils.isEmpty(event.value)) {
            btnQuickWatch.setVisibility(View.GONE);
        } else {
            btnQuickWatch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any ActionMeta event re-fetches the whole order. The contents of the event are ignored.
     */
    public void onEventMainThread(ActionMeta event) {
        requestOrderDetail();
    }

    public void onEventMainThread(CertificateNotify notify) {
        // A certificate update refreshes the order only when it succeeded, so the card-suggestion
        // panel reflects the new state.
        if (notify.success) {
            requestOrderDetail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate. Cancelling both timers stops
        // further ticks from writing into this fragment's views.
        EventBus.getDefault().unregister(this);
        if (presellTimer != null)
            presellTimer.cancel();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void contactSeller() {
        if (getActivity() == null)
            return;
        // Uses the first product's image as the order thumbnail sent to IM. products is the copy
        // filled by bindProducts.
        Product firstProduct = products.get(0);
        String image = "";
        if (firstProduct != null) {
            image = firstProduct.mImage;
        }
        int count = 0;
        // The count is the total quantity, not the number of lines. For example, two products with
        // quantities 1 and 3 give 4.
        for (Product p : products) {
            count += p.mNum;
        }
        // The seller uid, nick and avatar come from the fields set in the detail listener. Order
        // id, time, status and price come from the last bound order.
        IntentHelper.jumpToIMAndSendOrder(getActivity(), sellerUid,
                sellerNick, sellerAvatar,
                orderDetail.mId, String.valueOf(orderDetail.mGeneratedTime), image,
                orderDetail.mStatus, count, orderDetail.mOriginPrice, 0);
    }

    private void requestOrderDetail() {
        // An unfinished earlier detail request is finished before a new one replaces it, so only
        // the latest request is kept in the field.
        if (orderDetailRequest != null && !orderDetailRequest.isFinished)
            orderDetailRequest.finish();
        orderDetailRequest = new GetOrderDetailRequest();
        orderDetailRequest.setOrderId(String.valueOf(orderId));
        orderDetailRequest.setRequestListener(orderDetailListener);
        RequestGuard.addRequest(orderDetailRequest);
        // Switches the empty view to its fetching state. The listener's error path later turns it
        // into a retry view.
        emptyView.resetAsFetching();
    }

    private RequestListener<OrderDetail> orderDetailListener = new RequestListener<OrderDetail>() {
        @Override
        public void onComplete() {
            // Every detail request that completes starts recommendation page 0. requestRecommend
            // returns without a request while the product list is empty or a previous
            // recommendation request is still running.
            requestRecommend(0);
        }

        @Override
        public void onSuccess(OrderDetail result) {
            // The response can arrive after the fragment has detached. getActivity() is then null,
            // and nothing is bound.
            if (getActivity() == null)
                return;

            //C2C订单或者商城订单处理
            if (("c2c".equals(result.mEventType) || "mall".equals(result.mEventType)) && result.mSellerProfile != null) {
                // A non-zero virtual service type always shows the IM entry. This branch is
                // checked before the mall types and the chat origin.
                if (result.mVirServiceType != 0) {
                    //登录IM入口
                    imContainer.setVisibility(View.VISIBLE);
                } else {
                    // Without a virtual service, mall types 1, 2 or 3, or opening from a chat,
                    // hide the IM entry. For example, a mall order of type 2 hides it, and a c2c
                    // order of type 0 not opened from a chat shows it.
                    if (result.mMallType == 1 || result.mMallType == 2
                            || result.mMallType == 3 || fromChat)
                        imContainer.setVisibility(View.GONE);
                    else
                        imContainer.setVisibility(View.VISIBLE);
                }

                //来自聊天或虚拟服务订单时隐藏msg
                msgContainer.setVisibility((fromChat || result.mVirServiceType != 0) ? View.GONE : View.VISIBLE);
                // Seller orders show the seller block instead of the generic product-detail block.
                // The else branch does the reverse.
                productDetailContainer.setVisibility(View.GONE);

                sellerNick = result.mSellerProfile.mNick;
                tvSalerName.setText(sellerNick);
                sellerAvatar = result.mSellerProfile.mAvatar;
                ImageLoader.with(getActivity()).load(sellerAvatar).small().noplaceholder().into(salerAvatar);
                sellerUid = result.mSellerProfile.mUid;
            } else {
                imContainer.setVisibility(View.GONE);
                productDetailContainer.setVisibility(View.VISIBLE);
            }
            // Binding runs for every order, whatever its type. Only the seller header above
            // depends on c2c or mall.
            bindOrderDetail(result);
        }

        @Override
        public void onError(Exception error) {
            handleException(error);
            // The failed state gets a retry listener that starts a new detail request.
            // requestOrderDetail already puts the view back into the fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestOrderDetail();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    private GetRecommendRequest recommendRequest;

    private void requestRecommend(int page) {
        // A new recommendation request is built only when none exists or the last one has
        // finished. A load-more call made while a request is running is dropped.
        if (recommendRequest == null || recommendRequest.isFinish()) {
            String extra = buildProductIds();
            // The recommendation request is keyed by the order's product ids. With no products
            // bound yet, no request is sent.
            if (TextUtils.isEmpty(extra))
                return;
            recommendRequest = GetRecommendRequest.createMyOrderDetail(extra);
            recommendRequest.setPageNum(page);
            recommendRequest.setRequestListener(new SimpleListener<RecommendResult>() {

                @Override
                public void onComplete() {
                    pullToRefreshListView.onRefreshComplete();
                    // Runs after success or error. The bottom tip is shown once there are no more
                    // pages, including after an error, because onError clears hasMore.
                    if (hasMore) {
                        tvRecomTips.setVisibility(View.GONE);
                    } else {
                        tvRecomTips.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(RecommendResult result) {
                    RecommendData recData = new RecommendData();
                    recData.setResult(result);
                    // The clear flag is computed from pageIndex before it is advanced below. Only
                    // the first successful page replaces the data; later pages are appended.
                    bindRecommend(recData, pageIndex == 0);
                    pullToRefreshListView.onLoadMoreCompleted();
                    hasMore = result.hasMore;
                    // The next page is one past the page this request asked for. For example,
                    // requesting page 0 sets pageIndex to 1.
                    pageIndex = recommendRequest.pageNum + 1;

                }

                @Override
                public void onError(Exception Exception) {
                    pullToRefreshListView.onLoadMoreFailed();
                    hasMore = false;
                    // Keeps pageIndex on the failed page and stops auto-loading. A later load
                    // starts from the same page again.
                    pageIndex = recommendRequest.pageNum;

                }
            });
            RequestGuard.addRequest(recommendRequest);
        }
    }

    private String buildProductIds() {
        StringBuilder builder = new StringBuilder();
        if (products != null) {
            for (Product p : products) {
                // Joins the ids with commas and then drops the trailing comma. For example, ids 11
                // and 22 give "11,22".
                builder.append(p.mIId).append(",");
            }
            // With an empty list the builder stays empty. deleteCharAt is skipped, and the empty
            // result tells requestRecommend to do nothing.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        return builder.toString();
    }

    public void bindRecommend(RecommendData recData, boolean clear) {
        if (clear) {
            // The page tracker is refreshed with the same clear flag as the adapter. This keeps
            // its paged ids in step with the rows on screen.
            pageTracker.refreshIds(true, recData.pageTrackData, recData.recList);
            adapter.setRecommendData(recData);
        } else {
            pageTracker.refreshIds(false, recData.pageTrackData, recData.recList);
            adapter.addRecommendData(recData);
        }
    }

    OrderDetail orderDetail;

    /**
     * A null result changes nothing. Otherwise the order is stored first, because every bind step
     * reads the field rather than a parameter.
     */
    private void bindOrderDetail(OrderDetail orderDetail) {
        if (orderDetail == null)
            return;
        this.orderDetail = orderDetail;
        // The order of these calls matters. bindActionButtons runs before bindReturnState, which
        // can show the handle container again for refund states, and hideForVirtualService runs
        // last so that it hides the shipments, address and handle areas regardless of earlier
        // steps.
        bindHeadlineTips();
        bindTravelCoupons();
        bindTravelInfo();
        bindCardSuggestion();
        bindShipments();
        bindStatus();
        bindActionButtons();
        bindBrandInfo();
        bindProducts();
        bindReturnState();
        hideForVirtualService();
    }

    void bindBrandInfo() {
        // Only a non-null brand text replaces the view's text. A null value leaves whatever was
        // shown before.
        if (orderDetail.mBrandInfo != null) {
            tvBrandInfo.setText(orderDetail.mBrandInfo);
        }
    }

    private void bindTravelCoupons() {
        if (orderDetail.mTravelCouponCodeInfo != null && !orderDetail.mTravelCouponCodeInfo.isEmpty()) {
            travelCouponContainer.setVisibility(View.VISIBLE);
            // Clears the previous coupon rows before adding new ones, so a refresh does not
            // duplicate them. Null entries in the list are skipped.
            moduleContainer.removeAllViews();
            for (int i = 0; i < orderDetail.mTravelCouponCodeInfo.size(); i++) {
                OrderTravelCouponCodeInfo tipInfo = orderDetail.mTravelCouponCodeInfo.get(i);
                if (tipInfo != null) {
                    ViewGroup itemView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.order_travelcoupon_item_layout, null);
                    TextView titleTxtView = (TextView) itemView.findViewById(R.id.title);
                    titleTxtView.setText(tipInfo.mKey);
                    TextView descTxtView = (TextView) itemView.findViewById(R.id.desc);
                    descTxtView.setText(tipInfo.mValue);
                    moduleContainer.addView(itemView);
                }
            }
        } else {
            travelCouponContainer.setVisibility(View.GONE);
        }
    }

    private void bindHeadlineTips() {
        if (orderDetail.mHeadlineTips != null && !orderDetail.mHeadlineTips.isEmpty()) {
            // The tips container is cleared only when new tips exist. An order with no tips keeps
            // the views from the previous bind.
            headlineTipsContainer.removeAllViews();
            for (int i = 0; i < orderDetail.mHeadlineTips.size(); i++) {
                OrderHeadlineTip tipInfo = orderDetail.mHeadlineTips.get(i);
                if (tipInfo != null) {
                    ViewGroup itemView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.order_headlinetip_item_layout, null);
                    TextView titleTxtView = (TextView) itemView.findViewById(R.id.title);
                    // Empty titles and non-positive times hide their views rather than showing
                    // blank text. Each row is inflated from scratch, so hidden views do not carry
                    // over between rows.
                    if (!TextUtils.isEmpty(tipInfo.mTitle)) {
                        titleTxtView.setText(tipInfo.mTitle);
                    } else {
                        titleTxtView.setVisibility(View.GONE);
                    }
                    TextView timeTxtView = (TextView) itemView.findViewById(R.id.time);
                    if (tipInfo.mGmtOp > 0) {
                        timeTxtView.setText(CommonUtils.timeStrYmdHm(tipInfo.mGmtOp));
                    } else {
                        timeTxtView.setVisibility(View.GONE);
                    }
                    TextView descTxtView = (TextView) itemView.findViewById(R.id.desc);
                    StringBuilder sb = new StringBuilder("");
                    if (tipInfo.mDesc != null && !tipInfo.mDesc.isEmpty()) {
                        // Joins the description lines with newlines and leaves no newline after
                        // the last one. A null entry adds nothing but still adds its separator, so
                        // null, "a" gives "\na".
                        for (int j = 0; j < tipInfo.mDesc.size(); j++) {
                            if (tipInfo.mDesc.get(j) != null) {
                                sb.append(tipInfo.mDesc.get(j));
                            }
                            if (j != tipInfo.mDesc.size() - 1)
                                sb.append("\n");
                        }
                    }

                    // If every line was null or empty, the description view is hidden.
                    if (!TextUtils.isEmpty(sb.toString())) {
                        descTxtView.setText(sb.toString());
                    } else {
                        descTxtView.setVisibility(View.GONE);
                    }
                    headlineTipsContainer.addView(itemView);
                }
            }
        }
    }

    private void bindCardSuggestion() {
        // A cid of 0 means there is no card suggestion, and the whole certificate panel is hidden.
        if ((orderDetail.mCardSuggestion != null)
                && (orderDetail.mCardSuggestion.mCid != 0)) {
            certificateContainer.setVisibility(View.VISIBLE);
            tvCardDesc.setText(orderDetail.mCardSuggestion.mStatusDesc);
            tvCardDetail.setText(orderDetail.mCardSuggestion.mDetail);
            cardSuggestionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null)
                        HBRouter.open(getActivity(), String.format("minebex://bb/user/edit_credential?cid=%d", orderDetail.mCardSuggestion.mCid));
                }
            });
        } else {
            certificateContainer.setVisibility(View.GONE);
        }
    }

    Button btnApplyRefund;

    private void bindReturnState() {
        // Group-buy and crowdfunding orders skip all refund handling. The refund button, the
        // review timer and tvGroupDesc are left as earlier steps set them, which lets the group
        // countdown from configureActionButton keep running.
        if(TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_GROUP")
                || TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_ZHONGCHOU")) {
            return;
        }

        // Checked first: when a return can be applied, the button is active and opens the reason
        // picker. The status-based labels below apply only when applying is not allowed.
        if (orderDetail.mEnableApplyReturn) {
            orderHandleContainer.setVisibility(View.VISIBLE);
            btnApplyRefund.setVisibility(View.VISIBLE);
            btnApplyRefund.setText("申请退款");
            btnApplyRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap first fetches the refund reasons. reasonListListener then builds the
                    // dialog from them, while a loading dialog covers the wait.
                    OrderReturnReasonGetRequest request = new OrderReturnReasonGetRequest();
                    request.setRequestListener(reasonListListener);
                    request.setLoadingType(1);
                    addRequestToQueue(request);
                    showLoadingDialog(R.string.aftersale_loading_message_process);
                }
            });
        } else if (orderDetail.mApplyReturnStatus == 1) {
            orderHandleContainer.setVisibility(View.VISIBLE);
            btnApplyRefund.setVisibility(View.VISIBLE);
            btnApplyRefund.setText("退款审核中");
            btnApplyRefund.setEnabled(false);
        } else if (orderDetail.mApplyReturnStatus == 2) {
            orderHandleContainer.setVisibility(View.VISIBLE);
            btnApplyRefund.setVisibility(View.VISIBLE);
            btnApplyRefund.setText("退款完成");
            btnApplyRefund.setEnabled(false);
        } else {
            btnApplyRefund.setVisibility(View.GONE);
        }

        // A review that is still in progress with time left gets a countdown in tvGroupDesc. In
        // every other case any running timer is cancelled and the text is hidden.
        if (orderDetail.mApplyReturnStatus == 1 && orderDetail.mApplyReturnLeftTime > 0) {
            orderHandleContainer.setVisibility(View.VISIBLE);
            tvGroupDesc.setVisibility(View.VISIBLE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // The left time is in seconds and is scaled to milliseconds. For example, 90 gives a
            // 90000 ms countdown that ticks once a second.
            countDownTimer = new RefundCountDownTimer(orderDetail.mApplyReturnLeftTime * 1000, tvGroupDesc);
            countDownTimer.start();
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            tvGroupDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Counts down the refund review time in the given view. When it ends it re-fetches the order
     * so the refund state is refreshed.
     */
    private class RefundCountDownTimer extends IntervalCountDownTimer {

        private TextView tvLeftTime;

        public RefundCountDownTimer(long millisInFuture, TextView tvLeftTime) {
            super(millisInFuture, 1000);
            this.tvLeftTime = tvLeftTime;
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            showLeftTime(millisUntilFinished);
        }

        private void showLeftTime(long leftTime) {
            String time = String.format("<span style='color:#858585'><font color='#FF4965'>审核时长: %s </font></span>",
                    TimeUtils.formatLeftTime4(leftTime / 1000));
            tvLeftTime.setText(Html.fromHtml(time));
        }

        @Override
        public void onFinish2() {
            // When the countdown ends, the order is re-fetched. That fetch also re-runs
            // bindReturnState with the server's new refund state.
            requestOrderDetail();
        }

    }

    private SimpleListener<OrderReturnApply> applyListener = new SimpleListener<OrderReturnApply>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception exception) {
            dismissLoadingDialog();
            handleException(exception);
        }

        @Override
        public void onSuccess(OrderReturnApply result) {
            dismissLoadingDialog();
            // Any server message is shown whether or not the request succeeded. Only success
            // closes the reason dialog and refreshes the order.
            if (!TextUtils.isEmpty(result.message)) {
                ToastUtils.showToast(result.message);
            }
            if (result.success) {
                if (refundDialog != null && refundDialog.isShowing()) {
                    refundDialog.dismiss();
                    refundDialog = null;
                }
                requestOrderDetail();
            }
        }
    };

    private SimpleListener<OrderReturnReasonList> reasonListListener = new SimpleListener<OrderReturnReasonList>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception exception) {
            dismissLoadingDialog();
            handleException(exception);
        }

        @Override
        public void onSuccess(OrderReturnReasonList result) {
            dismissLoadingDialog();
            // The loading dialog from the refund tap is dismissed before the reason dialog opens.
            showReturnReasons(result);
        }
    };

    private void showReturnReasons(final OrderReturnReasonList orderReturnReasonList) {
        // A missing response or a missing reason list opens no dialog.
        if (orderReturnReasonList == null || orderReturnReasonList.mOrderReturnReasons == null) {
            return;
        }

        // The description list is built in the same order as mOrderReturnReasons. The selected
        // adapter position therefore also indexes the reason objects.
        final List<String> reasons = new ArrayList<>();
        for (OrderReturnReason reason : orderReturnReasonList.mOrderReturnReasons) {
            reasons.add(reason.desc);
        }
        LinearLayout layout = (LinearLayout) LayoutInflater
                .from(getActivity()).inflate(R.layout.trade_refund_layout, null);
        refundDialog = new Dialog(getActivity(),
                R.style.AftersaleNoContentDialogTheme);
        refundDialog.getWindow().setContentView(layout);

        layout.findViewById(R.id.moment_btn_cancle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling dismisses the dialog and drops the reference. applyListener
                        // checks that reference before dismissing it.
                        refundDialog.dismiss();
                        refundDialog = null;
                    }
                });

        TextView tvTitle = (TextView)layout.findViewById(R.id.tv_title);
        tvTitle.setText(orderReturnReasonList.title);

        ListView reasonList = (ListView) layout
                .findViewById(R.id.trade_select_list);
        final TradeCancelAdapter reasonAdapter = new TradeCancelAdapter(getActivity(), reasons);
        reasonList.setAdapter(reasonAdapter);
        layout.findViewById(R.id.moment_btn_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int selectPos = reasonAdapter.getSelectedPosition();
                        // A negative or out-of-range selection sends nothing and leaves the dialog
                        // open. A valid selection, for example position 1, sends the reason_id of
                        // the second reason.
                        if (selectPos >= 0 && selectPos < orderReturnReasonList.mOrderReturnReasons.size()) {
                            reasonId = orderReturnReasonList.mOrderReturnReasons.get(selectPos).reason_id;
                            OrderReturnApplyRequest request = new OrderReturnApplyRequest();
                            // The order id is read from the bound order when the confirm button is
                            // tapped.
                            request.setOrderId(orderDetail.mId);
                            request.setReasonId(reasonId);
                            request.setRequestListener(applyListener);
                            request.setLoadingType(1);
                            addRequestToQueue(request);
                            showLoadingDialog(R.string.aftersale_loading_message_process);
                        }
                    }
                });

        refundDialog.show();
    }

    private void hideForVirtualService() {
        // Virtual service orders show no shipments, address or action area. This runs last, so it
        // overrides every earlier visibility choice.
        if (orderDetail.mVirServiceType != 0) {
            shipmentsContainer.setVisibility(View.GONE);
            addressContainer.setVisibility(View.GONE);
            orderHandleContainer.setVisibility(View.GONE);
        }
    }

    private void bindTravelInfo() {
        // Travel orders hide shipments and the address. Only the first group of traveller entries
        // is shown, one key/value row per entry.
        if (TextUtils.equals(orderDetail.mEventType, "travel")) {
            shipmentsContainer.setVisibility(View.GONE);
            addressContainer.setVisibility(View.GONE);

            if (orderDetail.mTravellerInfo == null || orderDetail.mTravellerInfo.size() <= 0) {
                travelContainer.setVisibility(View.GONE);
            } else {
                travelContainer.setVisibility(View.VISIBLE);
                List<TravellerInfo> infoList = orderDetail.mTravellerInfo.get(0);
                if (infoList != null && infoList.size() > 0) {
                    // Rows are appended to travelInfoContainer without clearing it first.
                    for (TravellerInfo info : infoList) {
                        View inflater = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_travel_info, null);
                        TextView tvKey = (TextView) inflater.findViewById(R.id.tv_travel_info_key);
                        TextView tvValue = (TextView) inflater.findViewById(R.id.tv_travel_info_value);
                        tvKey.setText(info.mTravellerInfoKey);
                        tvValue.setText(info.mTravellerInfoValue);
                        travelInfoContainer.addView(inflater);
                    }
                }
            }
        }
    }

    private void bindShipments() {
        // The shipment rows are rebuilt on every bind. The receiver name, phone and address are
        // set even when there are no shipments.
        shipmentsContainer.removeAllViews();
        tvCustomName.setText(orderDetail.mReceiveName);
        tvCustomPhone.setText(orderDetail.mReceivePhone);
        tvCustomAddress.setText(orderDetail.mReceiveAddress);
        if (orderDetail.mRecentShipments == null
                || orderDetail.mRecentShipments.size() == 0) {
            shipmentsContainer.setVisibility(View.GONE);
        } else {
            int size = orderDetail.mRecentShipments.size();
            for (int i = 0; i < size; i++) {
                final Shipment shipment = orderDetail.mRecentShipments.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_shipment_item, shipmentsContainer, false);
                // These fields are re-pointed to each inflated shipment row. After the loop they
                // refer to the last row's views, not the header's.
                logisticsContainer = (RelativeLayout) view.findViewById(R.id.rl_order_detail_logistics);
                tvCurrentPosition = (TextView) view.findViewById(R.id.tv_current_position);
                tvCurrentTime = (TextView) view.findViewById(R.id.tv_current_time);
                tvBag = (TextView) view.findViewById(R.id.tv_bag);

                List<Integer> oiids = shipment.mOiids;
                final ArrayList<Product> shipmentProducts = new ArrayList<>();
                // An empty oiid list means the shipment carries every product of the order.
                // Otherwise each oiid selects the products with that id; for example, oiids 5 and
                // 7 against products 5, 6 and 7 select 5 and 7.
                if (oiids.size() == 0) {
                    //没有oiid时包含全部商品
                    shipmentProducts.addAll(orderDetail.mProducts);
                }
                for (int j = 0; j < oiids.size(); j++) {
                    for (Product p : orderDetail.mProducts) {
                        if (p.mOIId == oiids.get(j))
                            shipmentProducts.add(p);
                    }
                }


                // A single shipment gets the generic logistics title. With several, each one is
                // numbered from 1, so the second of three shows the "package 2" label.
                if (size < 2) {
                    tvBag.setText(R.string.title_logistics_info);
                } else {
                    tvBag.setText("包裹" + (i + 1));
                }

                if (shipment.mLastDetail == null) {
                    // Without a tracking detail, the row shows the company and tracking number.
                    // The time line falls back to the shipment's creation time.
                    tvCurrentPosition.setText(shipment.mCompany + "：" + shipment.mOutSid);
                    //没有物流详情时显示发货单创建时间
                    if (!TextUtils.isEmpty(shipment.mCreateTime)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                        try {
                            // The creation time is a string of seconds, scaled to milliseconds and
                            // formatted in GMT+8. For example, "60" becomes 60000 ms. A
                            // non-numeric value hides the time line.
                            String timeDesc = sdf.format(Long.parseLong(shipment.mCreateTime) * 1000);
                            tvCurrentTime.setText(timeDesc);
                        } catch (NumberFormatException e) {
                            tvCurrentTime.setVisibility(View.GONE);
                        }

                    } else {
                        tvCurrentTime.setVisibility(View.GONE);
                    }
                } else {
                    ShipmentState lastState = shipment.mLastDetail;
                    tvCurrentPosition.setText(lastState.mDesc);
                    // With a tracking detail, the latest state's description and display time are
                    // shown.
                    tvCurrentTime.setText(lastState.getDisplayTimenew());
                }

                logisticsContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() == null)
                            return;
                        Intent intent = new Intent(getActivity(), ShipmentActivity.class);
                        intent.putExtra("shipment_id", shipment.mId);
                        // The tapped shipment's own products are passed. That list was computed
                        // once when the row was built.
                        intent.putParcelableArrayListExtra("products", shipmentProducts);
                        intent.putExtra("oid", orderDetail.mId);
                        intent.putExtra("event_type", orderDetail.mEventType);
                        IntentHelper.startActivityAnimFromLeft(getActivity(), intent);
                    }
                });

                // A 1 dp divider goes before every row except the first, because the container is
                // empty only before the first row is added.
                if (shipmentsContainer.getChildCount() > 0) {
                    View divider = new View(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(getActivity(), 1.0F));
                    divider.setLayoutParams(params);
                    divider.setBackgroundColor(getResources().getColor(R.color.bg_divider));
                    shipmentsContainer.addView(divider);
                }

                shipmentsContainer.addView(view);
            }
        }
    }

    private void bindActionButtons() {

        // The action area starts visible except for travel orders. configureActionButton and the
        // check below can hide it again.
        if (TextUtils.equals(orderDetail.mEventType, "travel")) {
            orderHandleContainer.setVisibility(View.GONE);
        } else {
            orderHandleContainer.setVisibility(View.VISIBLE);
        }
        btnQuickWatch.setText(configureActionButton(orderDetail));
        // If neither button ended up visible, the whole action area is hidden. btnShipmentDetail
        // keeps its earlier visibility unless the order is waiting for receipt.
        if (btnQuickWatch.getVisibility() == View.GONE && btnShipmentDetail.getVisibility() == View.GONE) {
            orderHandleContainer.setVisibility(View.GONE);
        }
    }


    private void bindProducts() {
        // The fragment's product copy is replaced here. contactSeller and buildProductIds read it,
        // so recommendations can only be requested after this step.
        products.clear();
        products.addAll(orderDetail.mProducts);
        // The wrapped adapter must be the OrderDetailAdapter installed in initViews, or this cast
        // fails.
        OrderDetailAdapter bindAdapter = (OrderDetailAdapter) adapter.getAdapter();
        bindAdapter.setOrderDetail(orderDetail);
        bindAdapter.setAdsTarget(orderDetail.mJumpUrl);
        bindAdapter.setProducts(orderDetail.mProducts);
        adapter.notifyDataSetChanged();
    }

    private void bindStatus() {
        tvOrderState.setText(orderDetail.mStatusText);
        imgStatus.setImageResource(getStatusImageRes(orderDetail, orderDetail.mEventType));

        //预计发货时间
        if (orderDetail.mGmtPreShip > 0 && TextUtils.equals("WAIT_FOR_SHIPPING", orderDetail.mStatus)) {
            tvSendPresellTime.setVisibility(View.VISIBLE);
            tvSendPresellTime.setText("预计发货时间" + CommonUtils.dateFormat(orderDetail.mGmtPreShip * 1000L, "MM月dd日"));
        } else {
            tvSendPresellTime.setVisibility(View.GONE);
        }

        //子状态提示
        ViewUtils.setTextOrHide(tvSendPresellTime, orderDetail.mSubStatusText);
    }


    /**
     * 设置操作按钮和物流按钮，返回操作按钮的文字
     *
     * @param orderDetail 订单详情
     */
    private String configureActionButton(final OrderDetail orderDetail) {
        // The returned label is empty for statuses that have no quick action.
        String btnText = "";
        if (TextUtils.equals(orderDetail.mStatus, "DONE")) {
            //是否评论
            boolean isRated = OrderDetailOldFragment.this.orderDetail.mIsRated;
            if (!isRated) {
                btnQuickWatch.setVisibility(View.VISIBLE);
                opText = orderDetail.mOpText;
                btnQuickWatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() == null)
                            return;
                        Intent intent = new Intent(getActivity(), RatingActivity.class);
                        intent.putParcelableArrayListExtra("products", new ArrayList<Product>(OrderDetailOldFragment.this.orderDetail.mProducts));
                        intent.putExtra("oid", OrderDetailOldFragment.this.orderDetail.mId);
                        intent.putExtra("event_type", orderDetail.mEventType);
                        intent.putExtra("optext", opText);
                        if (TextUtils.equals(orderDetail.mEventType, "c2c")) {
                            // Seller details are added only for c2c orders. They are read from the
                            // seller profile when the button is tapped.
                            intent.putExtra("uid", orderDetail.mSellerProfile.mUid);
                            intent.putExtra("avatar", orderDetail.mSellerProfile.mAvatar);
                            intent.putExtra("nick", orderDetail.mSellerProfile.mNick);
                        }

                        IntentHelper.startActivityAnimFromLeft(getActivity(), intent);
                    }
                });
                // A server-given action text overrides the default "rate now" label.
                btnText = TextUtils.isEmpty(opText) ? "立即评价" : opText;
            } else {
                btnQuickWatch.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_SHIPPING")) {
            //C2C订单不显示提醒发货
            if (TextUtils.equals(orderDetail.mEventType, "c2c")) {
                btnQuickWatch.setVisibility(View.GONE);
            } else {
                btnQuickWatch.setVisibility(View.VISIBLE);
                btnQuickWatch.setTextColor(getResources().getColor(R.color.text_main_99));
                btnQuickWatch.setBackgroundResource(R.drawable.btn_order_item_gray);
                btnQuickWatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("router", "bb/trade/order_detail");
                        analyse("订单详情页_提醒发货按钮_点击");
                        // The first two taps count as reminders and show the success toast. From
                        // the third tap on, the "remind tomorrow" toast is shown. Either way the
                        // button is disabled for 500 ms.
                        if (remindCount < 2) {
                            remindCount++;
                            btnQuickWatch.setEnabled(false);
                            btnQuickWatch.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    btnQuickWatch.setEnabled(true);
                                    ToastUtils.showToast(R.string.remind_delivery_success);
                                }
                            }, 500);
                            if (getActivity() != null)
                                MobclickAgent.onEvent(getActivity(), "kShipmentReminder");
                        } else {
                            btnQuickWatch.setEnabled(false);
                            btnQuickWatch.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    btnQuickWatch.setEnabled(true);
                                    ToastUtils.showToast(R.string.remind_tomorrow);
                                }
                            }, 500);
                        }

                    }
                });
                btnText = "提醒发货";
            }
        } else if (TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_RECEIVING")) {
            // The shipment-detail button appears only when the order has at least one recent
            // shipment. The confirm-receipt button is shown in either case.
            if (orderDetail.mRecentShipments != null && !orderDetail.mRecentShipments.isEmpty()) {
                btnShipmentDetail.setVisibility(View.VISIBLE);
                btnShipmentDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() == null)
                            return;
                        Intent intent = new Intent(getActivity(), ShipmentActivity.class);
                        intent.putExtra("oid", orderDetail.mId);
                        IntentHelper.startActivityAnimFromLeft(getActivity(), intent);
                    }
                });
            } else {
                btnShipmentDetail.setVisibility(View.GONE);
            }
            btnQuickWatch.setVisibility(View.VISIBLE);
            btnQuickWatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmReceipt(orderDetail);
                }
            });
            btnText = "确认收货";
        } else if (TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_GROUP")) {
            //拼团中状态
            if (OrderDetailOldFragment.this.orderDetail.mPintuanOrderInfo != null) {
                tvGroupDesc.setVisibility(View.VISIBLE);
                // Cancels any running refund or group timer before starting the new one, because
                // both share the countDownTimer field.
                if (countDownTimer != null)
                    countDownTimer.cancel();
                countDownTimer = new GroupCountDownTimer(TimeUtils.secondsUntil(orderDetail.mPintuanOrderInfo.mEndTime) * 1000L,
                        tvGroupDesc, orderDetail.mPintuanOrderInfo.mNeedNum);
                countDownTimer.start();
            } else {
                tvGroupDesc.setVisibility(View.GONE);
            }

            btnQuickWatch.setVisibility(View.VISIBLE);
            btnQuickWatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null)
                        return;
                    Intent intent = UriRouter.createViewIntent("minebex://fightgroup_detail");
                    intent.putExtra("group_code", orderDetail.mGroupCode);
                    intent.putExtra("isShowShare", true);
                    IntentHelper.startActivityAnimFromLeft(getActivity(), intent);
                }
            });
            btnText = "喊人参团";
        } else if (TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_ZHONGCHOU")) {
            btnQuickWatch.setVisibility(View.VISIBLE);
            btnQuickWatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null)
                        return;
                    // The crowdfunding button does nothing unless the order has a jump target.
                    // That target is opened as an ad.
                    if (!TextUtils.isEmpty(orderDetail.mJumpUrl)) {
                        Ads ads = new Ads();
                        ads.target = orderDetail.mJumpUrl;
                        AdRouter.openAd(ads, getActivity());
                    }
                }
            });
            btnText = "喊人众筹";
        } else {
            // Any other status hides the action area. bindReturnState can still show it again for
            // refund states.
            orderHandleContainer.setVisibility(View.GONE);
        }
        return btnText;
    }

    public void confirmReceipt(OrderDetail orderDetail) {
        if (getActivity() == null)
            return;
        this.confirmingOrder = orderDetail;
        final String detailId = orderDetail.mId;
        // A shipId of "0" selects the face-to-face receipt message. Any other value, including
        // null, selects the third-party message.
        int messageId = "0".equals(shipId) ? R.string.confirm_recived_face2face : R.string.confirm_recived_third;
        new CustomDialog.AlertDialogBuilder(getActivity()).setTitle("提示")
                .setMessage(messageId).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The order id is captured when the dialog is built. Confirming sends a request
                // for that order even if another order is bound by then.
                requestConfirmOrder(detailId);
            }
        }).setNegativeButton("取消", null).create().show();
    }

    private int getStatusImageRes(OrderDetail purchase, CharSequence eventType){
        // A null order and any status not matched below, such as crowdfunding, give 0.
        if(purchase == null)
            return 0;
        int img = 0;
        if (TextUtils.equals(purchase.mStatus, "WAIT_FOR_PAY")) {
            //预售订单
            if (purchase.mIsPresell == 1 && purchase.mPresellStatus == 1) {
                countTimeContainer.setVisibility(View.VISIBLE);
                // Server time is converted to seconds, because the presell begin and end times are
                // compared in seconds.
                long timeNow = TimeUtils.getServerTimeMillis() / 1000;
                //预售时间未到
                if (timeNow < purchase.mPresellBeginTime) {
                    String beginTime = CommonUtils.dateFormat(purchase.mPresellBeginTime * 1000L, "yyyy.MM.dd HH:mm");
                    tvCountdown.setText(beginTime + "\n开始支付尾款");
                    //在支付尾款时间内
                } else if (timeNow < purchase.mPresellEndTime) {
                    if (presellTimer != null) {
                        presellTimer.cancel();
                    }
                    // The remaining window in seconds is scaled to milliseconds. For example, an
                    // end of 1000 s and a current time of 400 s give 600000 ms, counted down with
                    // the balance-payment text.
                    presellTimer = new PresellCountDownTimer(tvCountdown, (purchase.mPresellEndTime - timeNow) * 1000, 1);
                    presellTimer.start();
                } else {
                    countTimeContainer.setVisibility(View.GONE);
                }
            } else {
                countTimeContainer.setVisibility(View.VISIBLE);
                if (presellTimer != null) {
                    presellTimer.cancel();
                }
                //支付过期时间 = 下单时间 + 配置的支付时长
                long payExpiresTime = purchase.mGeneratedTime + ConfigManager.getInstance().getPayDuration();
                // The countdown length is the negated result of TimeUtils.elapsedSince for the
                // payment expiry time, multiplied by 1000 because CountDownTimer takes
                // milliseconds. The timer uses the auto-close text.
                presellTimer = new PresellCountDownTimer(tvCountdown, -TimeUtils.elapsedSince(payExpiresTime) * 1000L, 0);
                presellTimer.start();
            }

            img = R.drawable.img_waitingforpayment;
        } else if (TextUtils.equals(purchase.mStatus, "CLOSE")) {
            img = R.drawable.img_close;
        } else if (TextUtils.equals(purchase.mStatus, "DONE")) {
            // For a finished order the stored field decides the image. An unrated order that is
            // not c2c gets the sign image, and all others get the finish image.
            if (!orderDetail.mIsRated && !TextUtils.equals(eventType, "c2c")) {
                img = R.drawable.img_sign;
            } else {
                img = R.drawable.img_finish;
            }
        } else if (TextUtils.equals(purchase.mStatus, "WAIT_FOR_SHIPPING")) {
            img = R.drawable.img_waitfordelivery;
        } else if (TextUtils.equals(purchase.mStatus, "WAIT_FOR_RECEIVING")) {
            if (TextUtils.equals(eventType, "travel")) {
                img = R.drawable.img_qinziyou_travel;
            } else {
                img = R.drawable.img_shipped;
            }

        } else if (TextUtils.equals(purchase.mStatus, "WAIT_FOR_GROUP")) {
            img = R.drawable.img_waitfordelivery;
        }
        return img;

    }

    private void requestConfirmOrder(String detailId) {
        // Any unfinished confirm request is finished before it is replaced, so only the newest
        // confirmation is kept in the field.
        if (confirmOrderRequest != null && !confirmOrderRequest.isFinished)
            confirmOrderRequest.finish();
        confirmOrderRequest = new ConfirmOrderRequest();
        confirmOrderRequest.setOrderId(detailId);
        confirmOrderRequest.setRequestListener(confirmListener);
        addRequestToQueue(confirmOrderRequest);
        // The empty view is shown as a loading cover while confirming. The listener's onComplete
        // hides it again.
        emptyView.setVisibility(View.VISIBLE);
    }

    private RequestListener<OrderConfirm> confirmListener = new RequestListener<OrderConfirm>() {

        @Override
        public void onComplete() {
            emptyView.setVisibility(View.GONE);
        }

        @Override
        public void onError(Exception exception) {
            handleException(exception);
        }

        @Override
        public void onSuccess(OrderConfirm result) {
            if (getActivity() == null)
                return;
            // A failed confirmation shows the server message and keeps confirmingOrder. Success
            // shows a toast and opens a follow-up screen.
            if (!result.success) {
                ToastUtils.showToast(result.message);
            } else {
                ToastUtils.showToast("确认成功，再点评一下吧！");
                // c2c orders go straight to rating and pass the seller profile. Other orders open
                // the trade-success screen and pass the confirm result and the action text.
                if (TextUtils.equals(OrderDetailOldFragment.this.confirmingOrder.mEventType, "c2c")) {
                    Intent intent = new Intent(getActivity(), RatingActivity.class);
                    intent.putParcelableArrayListExtra("products", (ArrayList<? extends Parcelable>) OrderDetailOldFragment.this.confirmingOrder.mProducts);
                    intent.putExtra("oid", confirmingOrder.mId);
                    intent.putExtra("event_type", confirmingOrder.mEventType);
                    intent.putExtra("uid", confirmingOrder.mSellerProfile.mUid);
                    intent.putExtra("avatar", confirmingOrder.mSellerProfile.mAvatar);
                    intent.putExtra("nick", confirmingOrder.mSellerProfile.mNick);
                    IntentHelper.startActivityAnimFromLeft(getActivity(), intent);
                } else {
                    Intent intent = new Intent(getActivity(), TradeSuccessActivity.class);
                    intent.putExtra("orderconfirm", result);
                    intent.putParcelableArrayListExtra("products", (ArrayList<? extends Parcelable>) confirmingOrder.mProducts);
                    intent.putExtra("oid", confirmingOrder.mId);
                    intent.putExtra("optext", confirmingOrder.mOpText);
                    IntentHelper.startActivityAnimFromLeft(getActivity(), intent);
                }
                confirmingOrder = null;
            }
        }


    };

    /**
     * A one-second countdown written into the presell text view. Type 0 formats the remaining time
     * as the auto-close notice, and type 1 as the end of balance payment. When it finishes, the
     * view is hidden.
     */
    private static class PresellCountDownTimer extends CountDownTimer {
        private TextView tvPresell;

        //0: 支付倒计时，1: 尾款倒计时
        private int presellType;

        public PresellCountDownTimer(TextView tvPresell, long millisInFuture, int type) {
            super(millisInFuture, 1000);
            this.tvPresell = tvPresell;
            this.presellType = type;
        }

        @Override
        public void onFinish() {
            if (tvPresell != null) {
                tvPresell.setVisibility(View.GONE);
            }

        }

        @Override
        public void onTick(long arg0) {
            if (tvPresell != null) {
                if (presellType == 0) {
                    // Milliseconds are divided down to whole seconds before formatting.
                    tvPresell.setText(TimeUtils.formatLeftTimeOrder(arg0 / 1000) + "后自动关闭订单");
                } else {
                    tvPresell.setText(TimeUtils.formatDhms(arg0 / 1000) + "后停止支付");
                }

            }
        }
    }

    /**
     * 拼团倒计时中
     */
    private static class GroupCountDownTimer extends IntervalCountDownTimer {
        private TextView tvTip;
        private int needNum;
        /**
         * Stores the starting length in whole seconds. Nothing in this class reads it.
         */
        private long totalSeconds;

        public GroupCountDownTimer(long millisInFuture, TextView tvTip, int needNum) {
            super(millisInFuture, 1000);
            this.totalSeconds = millisInFuture / 1000;
            this.tvTip = tvTip;
            this.needNum = needNum;
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            showRemainingText(millisUntilFinished / 1000);
        }

        private void showRemainingText(long leftTime) {
            // Splits the remaining seconds into hours, minutes and seconds. For example, 3725
            // gives 1 hour, 2 minutes and 5 seconds.
            long leftHours = leftTime / 3600;
            leftTime -= leftHours * 3600;
            long leftMinutes = leftTime / 60;
            leftTime -= leftMinutes * 60;
            long leftSeconds = leftTime;
            String str = leftHours + "小时" + leftMinutes + "分" + leftSeconds + "秒";
            SpannableStringBuilder spannableString = new SpannableStringBuilder(tvTip.getContext().getString(R.string.fight_wait_tip1, str, needNum));
            // The red spans are placed at offsets computed from the digit lengths. This assumes
            // the formatted template starts with two characters before the time, followed by the
            // two-character hour unit, the one-character minute unit, and three characters between
            // the seconds and the member count. For example, hours 5, minutes 3, seconds 7 and
            // count 2 colour the ranges 2-3, 5-6, 7-8 and 11-12.
            spannableString.setSpan(new ForegroundColorSpan(tvTip.getContext().getResources().getColor(R.color.bg_red)), 2, 2 + String.valueOf(leftHours).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(tvTip.getContext().getResources().getColor(R.color.bg_red)), 2 + String.valueOf(leftHours).length() + 2, 2 + String.valueOf(leftHours).length() + 2 + String.valueOf(leftMinutes).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(tvTip.getContext().getResources().getColor(R.color.bg_red)), 2 + String.valueOf(leftHours).length() + 2 + String.valueOf(leftMinutes).length() + 1, 2 + String.valueOf(leftHours).length() + 2 + String.valueOf(leftMinutes).length() + 1 + String.valueOf(leftSeconds).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(tvTip.getContext().getResources().getColor(R.color.bg_red)), 2 + String.valueOf(leftHours).length() + 2 + String.valueOf(leftMinutes).length() + 1 + String.valueOf(leftSeconds).length() + 3, 2 + String.valueOf(leftHours).length() + 2 + String.valueOf(leftMinutes).length() + 1 + String.valueOf(leftSeconds).length() + 3 + String.valueOf(needNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(spannableString);
        }

        @Override
        public void onFinish2() {
            // When the group countdown ends, the tip is replaced with a fixed "group buy has
            // ended" text. The order is not re-fetched.
            tvTip.setText("拼团已经结束啦");
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> pageListeners = new ArrayList<>();
        // Assigns the shared pageTracker. bindRecommend and the recommendation page getter both
        // use it, so they need this method to have run first.
        pageTracker = new ListViewPullAnalyser(pullToRefreshListView);
        Map<String, String> params = new HashMap<>();
        params.put("e_name", "bb/trade/order_detail");
        pageTracker.setExtraParams(params);
        pageListeners.add(pageTracker);
        return pageListeners;
    }
}
