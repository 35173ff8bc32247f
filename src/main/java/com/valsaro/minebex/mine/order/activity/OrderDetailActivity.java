/*
 * Shows one order's full detail screen: it reads the order id from the launching intent, fetches
 * the order, and fills a list whose header, product rows and footer hold the status, shipments,
 * payment, presale, travel, invoice and compensation sections. Each successful fetch stores the
 * order in a shared field and runs a fixed chain of bind steps that read it. Later steps override
 * the visibility set by earlier ones, so their order matters. Buttons start follow-up requests
 * (refund reasons, refund apply, receipt confirmation) that reload the order when they succeed.
 * Three countdown timers are kept in fields, replaced on each rebind, and cancelled when the
 * screen is destroyed.
 */
package com.valsaro.minebex.mine.order.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.AppResources.IdRes;
import com.valsaro.minebex.AppResources.LayoutRes;
import com.valsaro.minebex.AppResources.StringRes;
import com.valsaro.minebex.AppResources.StyleRes;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.events.EmptyPayload;
import com.valsaro.minebex.events.ValueHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.mine.order.ShipmentActivity;
import com.valsaro.minebex.mine.order.TradeSuccessActivity;
import com.valsaro.minebex.mine.order.adapter.OrderProductAdapter;
import com.valsaro.minebex.mine.order.adapter.RadioListAdapter;
import com.valsaro.minebex.mine.order.adapter.TravelPackageAdapter;
import com.valsaro.minebex.mine.order.request.ConfirmOrderRequest;
import com.valsaro.minebex.mine.order.request.OrderReturnApplyRequest;
import com.valsaro.minebex.mine.order.request.OrderReturnReasonGetRequest;
import com.valsaro.minebex.mine.rating.RatingActivity;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.model.OrderCompensationItem;
import com.valsaro.minebex.model.OrderConfirm;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.OrderReturnApply;
import com.valsaro.minebex.model.OrderReturnReason;
import com.valsaro.minebex.model.OrderReturnReasonList;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.Shipment;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.minebex.model.SizeItem;
import com.valsaro.minebex.model.TravelItem;
import com.valsaro.minebex.model.TravellerInfo;
import com.valsaro.minebex.model.net.request.GetOrderDetailRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ChannelUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

/**
 * Opened through the router under either path; the login flag asks the router to require a
 * signed-in user before this screen opens.
 */
@Router(bundleName = "Base", value = {"bb/trade/order_detail", "order_detail"}, login = true)
public class OrderDetailActivity extends BaseSwipeBackActivity {

    private EmptyView loadingView;

    private MotionTrackListView listView;
    // Holds a reference to the products list below, so bindProducts refills that same list in
    // place rather than replacing it.
    private OrderProductAdapter productAdapter;
    private List<Product> products = new ArrayList<>();

    private String orderId;
    // Set from the "shipid" intent extra; the value "0" makes confirmReceipt use the face-to-face
    // confirmation message instead of the third-party one.
    private String shipId = "";
    // The last order bound by bindOrderDetail; every bind step, click listener and timer reads it,
    // so it is null until the first fetch succeeds.
    private OrderDetail orderDetail;
    // Kept so loadOrderDetail can finish a still-running fetch before starting the next one.
    private GetOrderDetailRequest orderDetailRequest;

    private TextView groupDescText;
    private ImageView statusImage;
    private TextView orderStateText;
    private Button quickWatchButton;
    private Button shipmentDetailButton;
    private Button applyRefundButton;//申请退款
    private RelativeLayout orderHandleLayout;//底部处理栏
    private LinearLayout expensesContainer;
    private LinearLayout shipmentsContainer;
    private TextView paymentText;
    private TextView brandInfoText;
    private TextView presellShipTimeText;// 预售 发货时间

    // First bound to the header views, then reassigned to the views of each inflated shipment item
    // in bindShipments, so after a rebind these four fields point at the last shipment row.
    private RelativeLayout logisticsLayout;
    private TextView currentPositionText;
    private TextView currentTimeText;
    private TextView bagText;

    private TextView presellCountdownText;

    private TextView orderIdText;
    private TextView createTimeText;
    private View addressContainer;
    private RelativeLayout productDetailLayout;
    private TextView customNameText;
    private TextView customPhoneText;
    private TextView customAddressText;
    private View invoiceContainer;
    private TextView invoiceTypeText;
    private TextView invoiceHeadText;
    private View remarkContainer;
    private TextView remarkText;
    private View presellContainer;
    private View presellLeftView1;
    private TextView presellMiddleText1;
    private TextView presellRightText1;
    private View presellLeftView2;
    private TextView presellMiddleText2;
    private TextView presellRightText2;
    private LinearLayout travelContainer;
    private LinearLayout travelInfoContainer;
    private LinearLayout cardSuggestionContainer;
    private LinearLayout certificatePanel;
    private TextView cardDescText;
    private TextView cardDetailText;
    private LinearLayout familyContainer;
    private TextView familyTitleText;
    private TextView familyNumDescText;
    private TextView familyDescText;
    private RelativeLayout familyTimeContainer;
    private TextView familyTimeTipText;
    private TextView familyTimeText;
    private NoScrollRecyclerView familyList;
    private LinearLayout countTimeContainer;
    private RelativeLayout imContainer;
    private RelativeLayout msgLayout;
    // True when the screen was opened from a chat; it hides the contact-seller entry and the
    // share-order entry so the user is not sent back into chat.
    private boolean fromChat;
    private TextView salerNameText;
    private RoundedImageView salerAvatarImage;

    // Cached from the seller profile only for c2c and mall orders; shareOrder reads them, and it
    // is only reachable from the share entry shown in that same branch.
    private String sellerAvatar, sellerNick, sellerUid;

    //赔付
    private RelativeLayout compensationBottomLayout;
    private LinearLayout compensationContainer;
    private RelativeLayout compensationEmptyLayout;
    private Button compensationApplyButton;

    // Receives the order fetch; it first decides which seller and product header sections show,
    // then hands the order to bindOrderDetail for the rest of the screen.
    private ApiCallback<OrderDetail> orderDetailListener = new ApiCallback<OrderDetail>() {

        @Override
        public void onSuccess(OrderDetail result) {
            // Seller-facing header only for c2c or mall orders that carry a seller profile; every
            // other order gets the plain product-detail header and no contact entry.
            if (("c2c".equals(result.mEventType) || "mall".equals(result.mEventType)) && result.mSellerProfile != null) {
                // Virtual-service orders always show the contact entry, even when opened from chat
                // or for mall types 1 to 3.
                if(result.mVirServiceType != 0){
                    imContainer.setVisibility(View.VISIBLE);
                } else {
                    if (result.mMallType == 1 || result.mMallType == 2 || result.mMallType == 3) {
                        imContainer.setVisibility(View.GONE);
                    } else if (fromChat) {
                        //如果是聊天过来的订单，点击联系卖家隐藏
                        imContainer.setVisibility(View.GONE);
                    } else {
                        imContainer.setVisibility(View.VISIBLE);
                    }
                }

                if (fromChat || result.mVirServiceType != 0) {
                    //如果是聊天过来的订单，点击分享订单隐藏
                    msgLayout.setVisibility(View.GONE);
                } else {
                    msgLayout.setVisibility(View.VISIBLE);
                }

                productDetailLayout.setVisibility(View.GONE);

                sellerNick = result.mSellerProfile.mNick;
                salerNameText.setText(sellerNick);

                sellerAvatar = result.mSellerProfile.mAvatar;
                ImageLoader.with(OrderDetailActivity.this)
                        .load(sellerAvatar)
                        .applyDefaults()
                        .asAvatar()
                        .into(salerAvatarImage);

                sellerUid = result.mSellerProfile.mUid;

            } else {
                imContainer.setVisibility(View.GONE);
                productDetailLayout.setVisibility(View.VISIBLE);
            }

            // Runs for every order type, after the header visibility above, so bind steps may
            // still change those sections.
            bindOrderDetail(result);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // Turns the empty view into a failure state whose tap retries the fetch and switches
            // back to the fetching state.
            loadingView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadOrderDetail();
                    loadingView.resetAsFetching();
                }
            });
        }

        @Override
        public void onComplete() {
            //do nothing
        }

    };

    // Handles the refund-reason list; the loading dialog shown by the refund button is dismissed
    // in both outcomes before the reasons dialog opens or the error is handled.
    private SimpleListener<OrderReturnReasonList> returnReasonListener = new SimpleListener<OrderReturnReasonList>() {

        @Override
        public void onSuccess(OrderReturnReasonList orderReturnReasonList) {
            dismissLoadingDialog();
            showReturnReasonDialog(orderReturnReasonList);
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            handleException(e);
        }

        @Override
        public void onComplete() {
            //do nothing
        }

    };

    // Handles a refund application; the server message is shown whether or not it succeeded, and
    // only success closes the reasons dialog and reloads the order so the refund button shows its
    // new state.
    private SimpleListener<OrderReturnApply> returnApplyListener = new SimpleListener<OrderReturnApply>() {

        @Override
        public void onSuccess(OrderReturnApply orderReturnApply) {
            dismissLoadingDialog();
            if (!TextUtils.isEmpty(orderReturnApply.message)) {
                ToastUtils.showToast(orderReturnApply.message);
            }
            if (orderReturnApply.success) {
                if (returnReasonDialog != null && returnReasonDialog.isShowing()) {
                    returnReasonDialog.dismiss();
                    returnReasonDialog = null;
                }
                loadOrderDetail();
            }
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            handleException(e);
        }

        @Override
        public void onComplete() {
            //do nothing
        }

    };

    // Reason id of the last option sent in a refund application; 0 until the user confirms a
    // choice.
    private int returnReasonId = 0;
    private Dialog returnReasonDialog;

    // Shared by the group-buy countdown and the refund-review countdown; whichever bind step runs
    // cancels and replaces the previous one, and onDestroy cancels the last.
    private CountDownTimer countDownTimer;
    private PresellCountDownTimer presellCountDownTimer;
    // Counts shipment reminders tapped on this screen instance only; it is not saved, so reopening
    // the screen starts again at zero.
    private int remindCount;

    private ConfirmOrderRequest confirmOrderRequest;
    // The order captured by confirmReceipt so the confirm callback can build the follow-up screen
    // even if the order field is rebound meanwhile.
    private OrderDetail confirmingOrder;
    // After a confirmed receipt, c2c orders go to rating with the seller's uid, avatar and nick,
    // while all other types go to the trade-success screen with the server's confirm result; a
    // failed confirm only shows the server message.
    private ApiCallback<OrderConfirm> confirmOrderListener = new ApiCallback<OrderConfirm>() {

        @Override
        public void onSuccess(OrderConfirm result) {
            if (result.success) {
                ToastUtils.showToast("确认成功，再点评一下吧！");
                if (TextUtils.equals(confirmingOrder.mEventType, "c2c")) {
                    Intent intent = new Intent(OrderDetailActivity.this, RatingActivity.class);
                    intent.putParcelableArrayListExtra("products",
                            (ArrayList<? extends Parcelable>) confirmingOrder.mProducts);
                    intent.putExtra("oid", confirmingOrder.mId);
                    intent.putExtra("event_type", confirmingOrder.mEventType);
                    intent.putExtra("uid", confirmingOrder.mSellerProfile.mUid);
                    intent.putExtra("avatar", confirmingOrder.mSellerProfile.mAvatar);
                    intent.putExtra("nick", confirmingOrder.mSellerProfile.mNick);
                    PageNavigator.startActivityWithAnim2(OrderDetailActivity.this, intent);
                } else {
                    Intent intent = new Intent(OrderDetailActivity.this, TradeSuccessActivity.class);
                    intent.putExtra("orderconfirm", result);
                    intent.putParcelableArrayListExtra("products",
                            (ArrayList<? extends Parcelable>) confirmingOrder.mProducts);
                    intent.putExtra("oid", confirmingOrder.mId);
                    PageNavigator.startActivityWithAnim2(OrderDetailActivity.this, intent);
                }

                // Cleared only on success, so a failed confirm leaves the captured order in place
                // until the next confirmReceipt replaces it.
                confirmingOrder = null;
            } else {
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            // Hides the loading view that confirmOrder showed, whatever the outcome.
            loadingView.setVisibility(View.GONE);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_order_detail);
        // Registered before any view lookup so events posted while the screen builds are still
        // delivered; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        listView = (MotionTrackListView) findViewById(IdRes.listview);
        applyRefundButton = (Button) findViewById(IdRes.btn_apply_refund);
        quickWatchButton = (Button) findViewById(IdRes.btn_quick_watch);
        orderHandleLayout = (RelativeLayout) findViewById(IdRes.rl_order_handle);
        shipmentDetailButton = (Button) findViewById(IdRes.btn_shipment_detail);
        groupDescText = (TextView) findViewById(IdRes.tv_group_desc);
        // Header and footer are inflated without a parent and attached to the list below, so their
        // views scroll with the product rows; all later lookups for header or footer fields must
        // go through these roots.
        ViewGroup header = (ViewGroup) LayoutInflater.from(this).inflate(LayoutRes.header_order_detail, null);
        salerNameText = (TextView) header.findViewById(IdRes.saler_name);
        salerAvatarImage = (RoundedImageView) header.findViewById(IdRes.saler_avatar);
        presellCountdownText = (TextView) header.findViewById(IdRes.ctv_expose_left_time1);
        countTimeContainer = (LinearLayout) header.findViewById(IdRes.ll_counttime);
        imContainer = (RelativeLayout) header.findViewById(IdRes.ll_im_container);
        productDetailLayout = (RelativeLayout) header.findViewById(IdRes.ll_product_detail);
        fromChat = getIntent().getBooleanExtra("comefrom_chat", false);
        shipId = getIntent().getStringExtra("shipid");
        msgLayout = (RelativeLayout) header.findViewById(IdRes.rl_msg);
        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOrder();
            }
        });

        addressContainer = header.findViewById(IdRes.rl_address_container);
        customNameText = (TextView) header.findViewById(IdRes.tv_custom_name);
        customPhoneText = (TextView) header.findViewById(IdRes.tv_custom_phone);
        customAddressText = (TextView) header.findViewById(IdRes.tv_custom_address);
        travelContainer = (LinearLayout) header.findViewById(IdRes.rl_travel_container);
        travelInfoContainer = (LinearLayout) header.findViewById(IdRes.ll_travel_info_container);

        cardSuggestionContainer = (LinearLayout) header.findViewById(IdRes.ll_card_suggestion);
        certificatePanel = (LinearLayout) header.findViewById(IdRes.ll_certificate_panel);
        cardDescText = (TextView) header.findViewById(IdRes.tv_card_desc);
        cardDetailText = (TextView) header.findViewById(IdRes.tv_card_detail);

        logisticsLayout = (RelativeLayout) header.findViewById(IdRes.rl_order_detail_logistics);
        currentPositionText = (TextView) header.findViewById(IdRes.tv_current_position);
        currentTimeText = (TextView) header.findViewById(IdRes.tv_current_time);
        shipmentsContainer = (LinearLayout) header.findViewById(IdRes.ll_shipments_container);
        brandInfoText = (TextView) header.findViewById(IdRes.tv_brand_info);
        orderStateText = (TextView) header.findViewById(IdRes.tv_order_state);
        statusImage = (ImageView) header.findViewById(IdRes.img_status);
        presellShipTimeText = (TextView) header.findViewById(IdRes.tv_send_presell_time);
        // These two are looked up on the activity layout, not the footer, because the compensation
        // bottom bar sits outside the list.
        compensationBottomLayout = (RelativeLayout) findViewById(IdRes.compensation_bottom);
        compensationApplyButton = (Button) findViewById(IdRes.btn_compensation_apply);

        // The header must be added before setAdapter, since older ListView versions reject header
        // views added after an adapter is set.
        listView.addHeaderView(header);
        productAdapter = new OrderProductAdapter(this, products);
        listView.setAdapter(productAdapter);

        ViewGroup footer = (ViewGroup) LayoutInflater.from(this).inflate(LayoutRes.footer_order_detail, null);
        orderIdText = (TextView) footer.findViewById(IdRes.tv_order_id);
        createTimeText = (TextView) footer.findViewById(IdRes.tv_create_time);
        paymentText = (TextView) footer.findViewById(IdRes.tv_payment);
        expensesContainer = (LinearLayout) footer.findViewById(IdRes.ll_expenses);
        invoiceContainer = footer.findViewById(IdRes.ll_invoice);
        invoiceTypeText = (TextView) footer.findViewById(IdRes.tv_invoice_type);
        invoiceHeadText = (TextView) footer.findViewById(IdRes.tv_invoice_head);
        remarkContainer = footer.findViewById(IdRes.ll_order_remark);
        remarkText = (TextView) footer.findViewById(IdRes.tv_remark_content);
        presellContainer = footer.findViewById(IdRes.ll_presell);
        presellLeftView1 = footer.findViewById(IdRes.v_left1);
        presellMiddleText1 = (TextView) footer.findViewById(IdRes.tv_middle1);
        presellRightText1 = (TextView) footer.findViewById(IdRes.tv_right1);
        presellLeftView2 = footer.findViewById(IdRes.v_left2);
        presellMiddleText2 = (TextView) footer.findViewById(IdRes.tv_middle2);
        presellRightText2 = (TextView) footer.findViewById(IdRes.tv_right2);

        familyContainer = (LinearLayout) footer.findViewById(IdRes.ll_order_family_container);
        familyTitleText = (TextView) footer.findViewById(IdRes.tv_order_family_title);
        familyNumDescText = (TextView) footer.findViewById(IdRes.tv_order_family_num_desc);
        familyDescText = (TextView) footer.findViewById(IdRes.tv_order_family_desc);
        familyTimeContainer = (RelativeLayout) footer.findViewById(IdRes.ll_order_family_time_container);
        familyTimeTipText = (TextView) footer.findViewById(IdRes.tv_order_family_time_tip);
        familyTimeText = (TextView) footer.findViewById(IdRes.tv_order_family_time);
        familyList = (NoScrollRecyclerView) footer.findViewById(IdRes.tv_order_family_list);
        // The family package list sits inside a scrolling list, so it uses a no-scroll recycler
        // view with a plain vertical manager and shows every package row.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        familyList.setLayoutManager(llm);

        compensationContainer = (LinearLayout) footer.findViewById(IdRes.compensation_linear);
        compensationEmptyLayout = (RelativeLayout) footer.findViewById(IdRes.compensation_empty_site);

        listView.addFooterView(footer);

        loadingView = (EmptyView) findViewById(IdRes.lv_loading);
        // While the product list is empty the list shows this view in its place, so it covers the
        // screen during the first fetch and after a failure.
        listView.setEmptyView(loadingView);

        orderId = getIntent().getStringExtra("oid");
        // The adapter gets the id up front so its rows can use it before any detail has loaded.
        productAdapter.setOrderId(orderId);
        // Without an order id nothing is fetched; the screen only shows a toast and keeps its
        // empty loading state.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showToast(StringRes.no_order_id);
        } else {
            loadOrderDetail();
        }
    }

    // EventBus calls this on the main thread when a ValueHolder is posted; a non-empty value hides
    // the quick action button, any other value shows it.
    public void onEventMainThread(ValueHolder vh) {

        if (quickWatchButton != null && !TextUtils.isEmpty(vh.value)){
            quickWatchButton.setVisibility(View.GONE);
        } else {
            quickWatchButton.setVisibility(View.VISIBLE);
        }
    }

    // Any EmptyPayload event refetches the whole order.
    public void onEventMainThread(EmptyPayload ep) {
        loadOrderDetail();
    }

    // Refetches only when the certificate event reports success, so a failed certificate edit
    // leaves the screen unchanged.
    public void onEventMainThread(CertificateNotify cn) {
        if (cn.success) {
            loadOrderDetail();
        }
    }

    // Cancelling both timers stops their ticks from writing into views of a destroyed screen and
    // stops the refund-review timer from refetching after destruction.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presellCountDownTimer != null) {
            presellCountDownTimer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Opens a c2c order chat with the seller, carrying the order's id, creation time, original
    // price, status, first product image and total quantity.
    private void shareOrder() {
        String uid = sellerUid;
        String nick = sellerNick;
        String avatar = sellerAvatar;
        String oid = orderDetail.mId;
        String createTime = String.valueOf(orderDetail.mGeneratedTime);
        int orderPrice = orderDetail.mOriginPrice;
        String state = orderDetail.mStatus;

        String pic = "";
        // The image comes from the first product only; a null entry leaves the picture empty.
        Product product0 = products.get(0);
        if (product0 != null) {
            pic = product0.mImage;
        }

        // Quantity is the sum of every product's count, e.g. products with counts 2 and 3 give 5.
        int quantity = 0;
        for (Product product : products) {
            quantity += product.mNum;
        }

        PageNavigator.openC2COrderChat(this, uid, nick, avatar, oid, createTime, pic, state, quantity, orderPrice, 0);
    }

    // Starts a fresh order fetch; a previous request that has not finished is finished first, so a
    // new tap or event never leaves two fetches running from this screen.
    private void loadOrderDetail() {
        if (orderDetailRequest != null && !orderDetailRequest.isFinished) {
            orderDetailRequest.finish();
        }
        orderDetailRequest = new GetOrderDetailRequest();
        orderDetailRequest.setOrderId(String.valueOf(orderId));
        orderDetailRequest.setRequestListener(orderDetailListener);
        ApiBlockFilter.dispatch(orderDetailRequest);
        // Switches the empty view to its fetching state; it shows only while the product list is
        // still empty.
        loadingView.resetAsFetching();
    }

    // Binds every section from one order; the order of calls matters because several steps set the
    // same bottom bar's visibility and the later step wins.
    private void bindOrderDetail(OrderDetail orderDetail) {
        if (orderDetail == null) {
            return;
        }
        this.orderDetail = orderDetail;
        bindTravelInfo();
        bindCardSuggestion();
        bindShipments();
        bindPayment();
        bindOrderInfo();
        bindStatus();
        bindBottomButtons();
        bindPresell();
        bindProducts();
        bindInvoice();
        bindCompensation();
        // Runs after bindBottomButtons so its refund-state visibility for the bottom bar overrides
        // the one set there.
        bindApplyReturn();//退货提示处理放最下面
        // Runs last so a virtual-service order hides shipments, address and the bottom bar
        // whatever earlier steps set.
        bindVirServiceVisibility();//虚拟商品特殊展示处理
        // Rebuilds the options menu now that an order is bound.
        invalidateOptionsMenu();
    }

    // A missing suggestion or a card id of 0 hides the certificate panel; otherwise the row opens
    // the credential editor for that card id.
    private void bindCardSuggestion() {
        if (orderDetail.mCardSuggestion == null || orderDetail.mCardSuggestion.mCid == 0) {
            certificatePanel.setVisibility(View.GONE);
            return;
        }
        certificatePanel.setVisibility(View.VISIBLE);
        cardDescText.setText(orderDetail.mCardSuggestion.mStatusDesc);
        cardDetailText.setText(orderDetail.mCardSuggestion.mDetail);
        cardSuggestionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(mContext, String.format("minebex://bb/user/edit_credential?cid=%d", orderDetail.mCardSuggestion.mCid));
            }
        });
    }

    // Group-buy orders waiting for members are skipped entirely, which also keeps the shared
    // countdown field holding the group-buy timer that configureActionButton just started.
    private void bindApplyReturn() {
        if (TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_GROUP")) {
            return;
        }

        // Four cases: refund allowed shows an active button that fetches reasons; status 1 (under
        // review) and status 2 (refunded) show a disabled button with that label; anything else
        // hides the button.
        if (orderDetail.mEnableApplyReturn) {
            orderHandleLayout.setVisibility(View.VISIBLE);
            applyRefundButton.setVisibility(View.VISIBLE);
            applyRefundButton.setText("申请退款");
            applyRefundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderReturnReasonGetRequest requestReturn = new OrderReturnReasonGetRequest();
                    requestReturn.setRequestListener(returnReasonListener);
                    requestReturn.setLoadingType(1);
                    // The reasons request is queued and a blocking loading dialog shown; the
                    // reasons listener dismisses it in both outcomes.
                    addRequestToQueue(requestReturn);
                    showLoadingDialog(StringRes.loading_message_process);
                }

            });

        } else if (orderDetail.mApplyReturnStatus == 1) {
            //退款审核中
            orderHandleLayout.setVisibility(View.VISIBLE);
            applyRefundButton.setVisibility(View.VISIBLE);
            applyRefundButton.setText("退款审核中");
            applyRefundButton.setEnabled(false);


        } else if (orderDetail.mApplyReturnStatus == 2) {
            //退款完成
            orderHandleLayout.setVisibility(View.VISIBLE);
            applyRefundButton.setVisibility(View.VISIBLE);
            applyRefundButton.setText("退款完成");
            applyRefundButton.setEnabled(false);
        } else {
            applyRefundButton.setVisibility(View.GONE);
        }

        // A review-time countdown runs only while status is 1 and time is left; the left time is
        // in seconds, e.g. 90 becomes a 90000 ms timer. When the timer ends it reloads the order.
        if (orderDetail.mApplyReturnStatus == 1 && orderDetail.mApplyReturnLeftTime > 0) {
            orderHandleLayout.setVisibility(View.VISIBLE);
            groupDescText.setVisibility(View.VISIBLE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new ApprovalCountDownTimer(orderDetail.mApplyReturnLeftTime * 1000, groupDescText);
            countDownTimer.start();
        } else {
            // In every other case any running shared timer is stopped and the countdown text is
            // hidden.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            groupDescText.setVisibility(View.GONE);
        }
    }

    // Builds the refund dialog; the label list is filled in the same order as the reasons, so a
    // selected position indexes straight back into the reason list. A null list or null reasons
    // shows nothing.
    private void showReturnReasonDialog(final OrderReturnReasonList orderReturnReasonList) {
        if (orderReturnReasonList != null && orderReturnReasonList.mOrderReturnReasons != null) {
            final List<String> showList = new ArrayList<>();
            for (OrderReturnReason orderReturnReason : orderReturnReasonList.mOrderReturnReasons) {
                showList.add(orderReturnReason.desc);
            }

            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(LayoutRes.trade_refund_layout, null);
            // Kept in a field so the apply listener can close it after a successful application.
            returnReasonDialog = new Dialog(this, StyleRes.TradeNoContentDialogTheme);
            returnReasonDialog.getWindow().setContentView(layout);
            layout.findViewById(IdRes.moment_btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnReasonDialog.dismiss();
                    returnReasonDialog = null;
                }
            });
            TextView titleText = (TextView) layout.findViewById(IdRes.tv_title);
            titleText.setText(orderReturnReasonList.title);

            ListView listView = (ListView) layout.findViewById(IdRes.trade_select_list);
            final RadioListAdapter adapter = new RadioListAdapter(this, showList);
            listView.setAdapter(adapter);

            layout.findViewById(IdRes.moment_btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int selectedItem = adapter.getSelectedPosition();
                    // Only an in-range position sends an application, so with no valid selection
                    // the OK button does nothing; the dialog stays open until the apply succeeds
                    // or the user cancels.
                    if (selectedItem >= 0 && selectedItem < orderReturnReasonList.mOrderReturnReasons.size()) {
                        returnReasonId = orderReturnReasonList.mOrderReturnReasons.get(selectedItem).reason_id;
                        OrderReturnApplyRequest request = new OrderReturnApplyRequest();
                        request.setOrderId(orderDetail.mId);
                        request.setReasonId(returnReasonId);
                        request.setRequestListener(returnApplyListener);
                        request.setLoadingType(1);
                        addRequestToQueue(request);
                        showLoadingDialog(StringRes.loading_message_process);
                    }
                }
            });

            returnReasonDialog.show();
        }
    }

    /**
     * 虚拟商品特殊处理
     */

    private void bindVirServiceVisibility() {
        // Any non-zero virtual service type counts as a virtual product.
        if (orderDetail.mVirServiceType != 0) {
            //虚拟商品不展示地址
            shipmentsContainer.setVisibility(View.GONE);
            addressContainer.setVisibility(View.GONE);
            orderHandleLayout.setVisibility(View.GONE);
        }
    }

    // For travel orders the shipment and address sections are replaced by traveller fields and the
    // family package card; for other orders only the family card is hidden.
    private void bindTravelInfo() {
        if (TextUtils.equals(orderDetail.mEventType, "travel")) {
            shipmentsContainer.setVisibility(View.GONE);
            addressContainer.setVisibility(View.GONE);

            if (orderDetail.mTravellerInfo != null && orderDetail.mTravellerInfo.size() > 0) {
                travelContainer.setVisibility(View.VISIBLE);
                // Only the first group of traveller fields is shown, one inflated key/value row
                // per field.
                List<TravellerInfo> infos = orderDetail.mTravellerInfo.get(0);
                if (infos != null && infos.size() > 0) {
                    for (TravellerInfo info : infos) {
                        View item = LayoutInflater.from(this).inflate(LayoutRes.layout_order_travel_info, null);
                        TextView titleText = (TextView) item.findViewById(IdRes.tv_travel_info_key);
                        TextView descText = (TextView) item.findViewById(IdRes.tv_travel_info_value);
                        titleText.setText(info.mTravellerInfoKey);
                        descText.setText(info.mTravellerInfoValue);
                        travelInfoContainer.addView(item);
                    }
                }
            } else {
                travelContainer.setVisibility(View.GONE);
            }

            TravelItem travelItem = orderDetail.mTravelItem;
            if (travelItem != null) {
                familyContainer.setVisibility(View.VISIBLE);
                familyTitleText.setText(travelItem.mTitle);
                familyNumDescText.setText(travelItem.mTravelPersonnelInfo);
                familyDescText.setText(travelItem.mPackageDesc);
                // The travel-time row needs both the time object and its key; otherwise it is
                // hidden.
                if (travelItem.mTravelTime != null && travelItem.mTravelTime.mTravelTimeKey != null) {
                    familyTimeContainer.setVisibility(View.VISIBLE);
                    familyTimeTipText.setText(travelItem.mTravelTime.mTravelTimeKey);
                    familyTimeText.setText(travelItem.mTravelTime.mTravelTimeValue);
                } else {
                    familyTimeContainer.setVisibility(View.GONE);
                }

                TravelPackageAdapter adapter = new TravelPackageAdapter(this, travelItem.mTravelPackageDetail);
                familyList.setAdapter(adapter);
            } else {
                familyContainer.setVisibility(View.GONE);
            }
        } else {
            familyContainer.setVisibility(View.GONE);
        }
    }

    // Rebuilds the shipment rows from scratch on each bind; with no recent shipments the whole
    // container is hidden after the receiver fields are set.
    private void bindShipments() {
        shipmentsContainer.removeAllViews();
        customNameText.setText(orderDetail.mReceiveName);
        customPhoneText.setText(orderDetail.mReceivePhone);
        customAddressText.setText(orderDetail.mReceiveAddress);

        if (orderDetail.mRecentShipments == null || orderDetail.mRecentShipments.size() == 0) {
            shipmentsContainer.setVisibility(View.GONE);
            return;
        }

        int length = orderDetail.mRecentShipments.size();
        for (int i = 0; i < length; i++) {
            final Shipment shipment = orderDetail.mRecentShipments.get(i);
            View newLayout = LayoutInflater.from(this)
                    .inflate(LayoutRes.layout_order_shipment_item,
                            shipmentsContainer, false);

            //per shipment
            logisticsLayout = (RelativeLayout) newLayout.findViewById(IdRes.rl_order_detail_logistics);
            currentPositionText = (TextView) newLayout.findViewById(IdRes.tv_current_position);
            currentTimeText = (TextView) newLayout.findViewById(IdRes.tv_current_time);
            bagText = (TextView) newLayout.findViewById(IdRes.tv_bag);
            final List<Integer> oiIds = shipment.mOiids;

            final ArrayList<Product> productList =  new ArrayList<>();
            // A shipment with no order-item ids is treated as covering all products; otherwise it
            // gets only the products whose item id appears in its list.
            if (oiIds.size() == 0){
                productList.addAll(orderDetail.mProducts);
            }
            for (int a = 0; a < oiIds.size(); a++) {
                for (Product product : orderDetail.mProducts) {
                    if (product.mOIId == oiIds.get(a)) {
                        productList.add(product);
                    }
                }
            }

            // A single shipment gets the generic logistics title; with several, each is labelled
            // by its 1-based position, so the third becomes package 3.
            if (length < 2) {
                bagText.setText(StringRes.title_logistics_info);
            } else {
                bagText.setText("包裹" + (i + 1));
            }

            // Without tracking detail the row falls back to carrier and tracking number, with the
            // creation time read as epoch seconds and shown in GMT+8.
            if (shipment.mLastDetail == null) {

                currentPositionText.setText(shipment.mCompany + "：" + shipment.mOutSid);

                if (!TextUtils.isEmpty(shipment.mCreateTime)) {
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    try {
                        currentTimeText.setText(sdf.format(Long.parseLong(shipment.mCreateTime) * 1000L));
                    } catch (NumberFormatException e) {
                        currentTimeText.setVisibility(View.GONE);
                    }
                } else {
                    currentTimeText.setVisibility(View.GONE);
                }

            } else {
                final ShipmentState lastDetail = shipment.mLastDetail;

                currentPositionText.setText(lastDetail.mDesc);
                currentTimeText.setText(lastDetail.getDisplayTimenew());

            }

            // Opens the tracking screen for this shipment with only the products matched to it.
            logisticsLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, ShipmentActivity.class);
                    intent.putExtra("shipment_id", shipment.mId);
                    intent.putParcelableArrayListExtra("products", productList);
                    intent.putExtra("oid", orderDetail.mId);
                    intent.putExtra("event_type", orderDetail.mEventType);
                    PageNavigator.startActivityWithAnim2(OrderDetailActivity.this,
                            intent);
                }

            });

            // A divider goes before every row but the first, so n shipments get n-1 dividers.
            if (shipmentsContainer.getChildCount() > 0) {
                View divider = new View(this);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtils.dipToPx(this, 1f)));
                divider.setBackgroundColor(getResources().getColor(AppResources.ColorRes.bg_divider));
                shipmentsContainer.addView(divider);
            }
            shipmentsContainer.addView(newLayout);
        }
    }

    // An empty invoice name hides the invoice section; otherwise the type code is mapped to a
    // label.
    private void bindInvoice() {

        if (TextUtils.isEmpty(orderDetail.mInvoiceName)) {
            invoiceContainer.setVisibility(View.GONE);
        } else {
            invoiceContainer.setVisibility(View.VISIBLE);
            invoiceTypeText.setText(getInvoiceTypeName(orderDetail.mInvoiceType));
            invoiceHeadText.setText(orderDetail.mInvoiceName);
        }
    }

    /**
     * 赔付
     */

    private void bindCompensation(){
        // The compensation entry points show only when the platform switch is the exact string
        // "ON"; the bottom bar opens an explanatory web page and the apply button opens the apply
        // page for this order.
        if (orderDetail != null && orderDetail.mOrderCompensationItem != null
                && TextUtils.equals("ON", orderDetail.mOrderCompensationItem.mPlatformSwitch)) {
            compensationEmptyLayout.setVisibility(View.VISIBLE);
            compensationBottomLayout.setVisibility(View.VISIBLE);

            compensationBottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserNavigator.openWebView(OrderDetailActivity.this, null, "http://m.shop.example/app/about.html#3");
                }
            });

            compensationApplyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserNavigator.openWebView(OrderDetailActivity.this, null,
                            "http://m.shop.example/app/compensate/index.html?oid="+orderDetail.mId);
                }
            });

        } else {
            compensationEmptyLayout.setVisibility(View.GONE);
            compensationBottomLayout.setVisibility(View.GONE);
        }

        // Apply records are rebuilt each bind; an empty list hides the container, and a null list
        // leaves it as it was.
        if (orderDetail != null && orderDetail.mOrderCompensationItem != null && orderDetail.mOrderCompensationItem.mApplyList != null){
            compensationContainer.removeAllViews();

            if (orderDetail.mOrderCompensationItem.mApplyList.size() > 0){
                compensationContainer.setVisibility(View.VISIBLE);
            } else {
                compensationContainer.setVisibility(View.GONE);
            }

            for (int i = 0; i < orderDetail.mOrderCompensationItem.mApplyList.size(); i++){
                final OrderCompensationItem.CompensationApplyItem item = orderDetail.mOrderCompensationItem.mApplyList.get(i);

                RelativeLayout linearLayout = (RelativeLayout)getLayoutInflater().inflate(LayoutRes.compensation_view_item, null);
                linearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserNavigator.openWebView(OrderDetailActivity.this, null,
                                "http://m.shop.example/app/compensate/detail.html?compensation_id="+item.mCompensationId);
                    }
                });
                TextView title = (TextView)linearLayout.findViewById(IdRes.show_text);

                String compensationType = "";
                // Types 1, 2 and 3 map to their three claim labels; any other type leaves the
                // title empty.
                if (item.mCompensationType == 1){
                    compensationType = "贵就赔";
                } else if (item.mCompensationType == 2) {
                    compensationType = "慢就赔";
                } else if (item.mCompensationType == 3) {
                    compensationType = "假就赔";
                }

                title.setText(compensationType);

                TextView describeText = (TextView)linearLayout.findViewById(IdRes.status_text);
                describeText.setText(item.mApplyStatusStr);

                compensationContainer.addView(linearLayout);
            }
        }
    }

    // Presale orders show two stages, deposit and final payment, with amounts in hundredths, e.g.
    // a deposit of 5000 shows as 50.00.
    private void bindPresell() {
        if (orderDetail.mIsPresell == 1) {
            presellContainer.setVisibility(View.VISIBLE);
            presellRightText1.setText(Html.fromHtml(String.format("定金 <font color=\"#ff4965\">￥%.2f</font>", orderDetail.mDeposit / 100.0)));
            presellRightText2.setText(Html.fromHtml(String.format("尾款 <font color=\"#ff4965\">￥%.2f</font>", orderDetail.mFinalPayment / 100.0)));

            if (TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_PAY")) {
                // While unpaid, presale status 0 means the deposit is still due; otherwise the
                // deposit is paid and server time in seconds decides between final payment not yet
                // open and final payment due.
                if (orderDetail.mPresellStatus == 0) {
                    presellLeftView1.setVisibility(View.VISIBLE);
                    presellMiddleText1.setText("待付款");
                    presellMiddleText2.setText("未开始");
                    presellMiddleText2.setTextColor(getResources().getColor(AppResources.ColorRes.text_main_66));
                } else {
                    long now = TimeUtils.getServerTimeMillis() / 1000;
                    if (now < orderDetail.mPresellBeginTime) {
                        presellMiddleText1.setText("已完成");
                        presellMiddleText2.setText("未开始");
                        presellLeftView1.setVisibility(View.VISIBLE);
                        presellMiddleText2.setTextColor(getResources().getColor(AppResources.ColorRes.text_main_66));
                        TextView endTimeText = (TextView) findViewById(IdRes.tv_end_time);
                        endTimeText.setVisibility(View.VISIBLE);
                        // Before the final-payment window opens, the start time is shown as epoch
                        // seconds converted to milliseconds.
                        endTimeText.setText(CommonUtils.dateFormat(orderDetail.mPresellBeginTime * 1000L, "yyyy.MM.dd HH:mm") + "开始支付尾款");
                    } else if (now < orderDetail.mPresellEndTime) {
                        presellLeftView2.setVisibility(View.VISIBLE);
                        presellMiddleText1.setText("已完成");
                        presellMiddleText2.setText("待付款");
                    }
                }
            } else if (TextUtils.equals(orderDetail.mStatus, "CLOSE")) {
                if (orderDetail.mPresellStatus == 0) {
                    presellMiddleText1.setTextColor(getResources().getColor(AppResources.ColorRes.text_main_66));
                    presellMiddleText1.setText("定金未支付");
                    presellMiddleText2.setTextColor(getResources().getColor(AppResources.ColorRes.text_main_66));
                    presellMiddleText2.setText("未开始");
                } else {
                    presellMiddleText1.setText("已完成");
                    presellMiddleText2.setTextColor(getResources().getColor(AppResources.ColorRes.text_main_66));
                    presellMiddleText2.setText("尾款未支付");
                }
            } else {
                presellMiddleText1.setText("已完成");
                presellMiddleText2.setText("已完成");
            }
        } else {
            presellContainer.setVisibility(View.GONE);
        }
    }

    // Travel orders hide the bar, then configureActionButton sets the quick button; if it and the
    // shipment button both end up gone the bar is hidden as well.
    private void bindBottomButtons() {
        if (TextUtils.equals(orderDetail.mEventType, "travel")) {
            orderHandleLayout.setVisibility(View.GONE);
        } else {
            orderHandleLayout.setVisibility(View.VISIBLE);
        }
        quickWatchButton.setText(configureActionButton(orderDetail));
        if (quickWatchButton.getVisibility() == View.GONE && shipmentDetailButton.getVisibility() == View.GONE) {
            orderHandleLayout.setVisibility(View.GONE);
        }
    }

    // Refills the adapter's own list in place; the adapter gets the order before the rows change
    // so rows built on notify can read it.
    private void bindProducts() {
        products.clear();
        productAdapter.setOrderDetail(orderDetail);
        products.addAll(orderDetail.mProducts);
        productAdapter.notifyDataSetChanged();
    }

    // The status image call also starts the payment countdown timers as a side effect.
    private void bindStatus() {
        orderStateText.setText(orderDetail.mStatusText);
        statusImage.setImageResource(getStatusImageRes(orderDetail, orderDetail.mEventType));
        // An expected ship date shows only while waiting for shipment and when the server gives a
        // positive time in seconds.
        if (orderDetail.mGmtPreShip > 0 && "WAIT_FOR_SHIPPING".equals(orderDetail.mStatus)) {
            presellShipTimeText.setVisibility(View.VISIBLE);
            presellShipTimeText.setText("预计发货时间" + CommonUtils.dateFormat(orderDetail.mGmtPreShip * 1000L, "MM月dd日"));
        } else {
            presellShipTimeText.setVisibility(View.GONE);
        }
    }

    private void bindOrderInfo() {
        orderIdText.setText(orderDetail.mId);

        if (orderDetail.mBrandInfo != null) {
            brandInfoText.setText(orderDetail.mBrandInfo);
        }

        // Long-pressing the order id row copies the id to the clipboard; the after-sale button
        // does the same copy.
        findViewById(IdRes.ll_order_id).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppUtils3.copyToClipboard(OrderDetailActivity.this, orderDetail.mId, "订单编号");
                ToastUtils.showToast(StringRes.copy_done);
                return true;
            }
        });

        findViewById(IdRes.btn_after_sale).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils3.copyToClipboard(OrderDetailActivity.this, orderDetail.mId, "订单编号");
                ToastUtils.showToast(StringRes.copy_done);
            }
        });

        createTimeText.setText(CommonUtils.dateFormat(orderDetail.mGeneratedTime * 1000L, "yyyy-MM-dd HH:mm:ss"));
        if (TextUtils.isEmpty(orderDetail.mRemark)) {
            remarkContainer.setVisibility(View.GONE);
        } else {
            remarkContainer.setVisibility(View.VISIBLE);
            remarkText.setText(orderDetail.mRemark);
        }
    }

    // The total paid adds the shipping fee to the payment, both in hundredths, e.g. 12900 and 1000
    // show as 139.00.
    private void bindPayment() {
        paymentText.setText(String.format("￥%.2f", (double)(orderDetail.mPayment + orderDetail.mShippingFee) / 100));

        if (orderDetail.mExpenses != null && orderDetail.mExpenses.size() > 0) {
            expensesContainer.removeAllViews();
            int size = orderDetail.mExpenses.size();
            for (int i = 0; i < size; i++) {
                View item = LayoutInflater.from(this).inflate(LayoutRes.item_order_detail_youhui, null);
                TextView titleText = (TextView) item.findViewById(IdRes.tv_title);
                TextView descText = (TextView) item.findViewById(IdRes.tv_desc);
                View dividerView = item.findViewById(IdRes.v_line);
                // The last expense row hides its divider so the list does not end on a line.
                if (i == size - 1) {
                    dividerView.setVisibility(View.GONE);
                }
                SizeItem.SizeKV expenseItem = orderDetail.mExpenses.get(i);
                titleText.setText(expenseItem.mKey);
                descText.setText(expenseItem.mValue);
                expensesContainer.addView(item);
            }
        }
    }

    // Configures the quick action button by status, setting its visibility and click action
    // directly, and returns only its label; a status with no action hides the whole bottom bar.
    private String configureActionButton(final OrderDetail orderDetail) {
        final String buttonValue;

        if (TextUtils.equals(orderDetail.mStatus, "DONE")) {
            // Reads the bound order field; bindBottomButtons passes that same field as the
            // parameter, so both refer to one order.
            if (!this.orderDetail.mIsRated) {
                quickWatchButton.setVisibility(View.VISIBLE);
                buttonValue = "立即评价";
                quickWatchButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderDetailActivity.this, RatingActivity.class);
                        intent.putParcelableArrayListExtra("products",
                                new ArrayList<>(OrderDetailActivity.this.orderDetail.mProducts));
                        intent.putExtra("oid", OrderDetailActivity.this.orderDetail.mId);
                        intent.putExtra("event_type", orderDetail.mEventType);
                        // Seller uid, avatar and nick are passed only for c2c orders, which rate
                        // the seller rather than the platform.
                        if (TextUtils.equals(orderDetail.mEventType, "c2c")) {
                            intent.putExtra("uid", orderDetail.mSellerProfile.mUid);
                            intent.putExtra("avatar", orderDetail.mSellerProfile.mAvatar);
                            intent.putExtra("nick", orderDetail.mSellerProfile.mNick);
                        }
                        PageNavigator.startActivityWithAnim2(OrderDetailActivity.this, intent);
                    }
                });
            } else  {
                quickWatchButton.setVisibility(View.GONE);
                buttonValue = "";
            }

        } else if (TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_SHIPPING")) {
            if (TextUtils.equals(orderDetail.mEventType, "c2c")) {
                quickWatchButton.setVisibility(View.GONE);
                buttonValue = "";
            } else {
                quickWatchButton.setVisibility(View.VISIBLE);
                buttonValue = "提醒发货";
                quickWatchButton.setTextColor(getResources().getColor(AppResources.ColorRes.text_main_99));
                quickWatchButton.setBackgroundResource(AppResources.DrawableIds.btn_order_item_gray);
                quickWatchButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("router", "bb/trade/order_detail");
                        analyse("订单详情页_提醒发货按钮_点击");
                        // The first two taps report a successful reminder and count an analytics
                        // event; later taps only show the try-tomorrow toast. Both paths disable
                        // the button for 500 ms before showing the toast.
                        if (remindCount < 2) {
                            remindCount++;
                            quickWatchButton.setEnabled(false);
                            quickWatchButton.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    quickWatchButton.setEnabled(true);
                                    ToastUtils.showToast(StringRes.remind_delivery_success);
                                }
                            }, 500);
                            MobclickAgent.onEvent(OrderDetailActivity.this, "kShipmentReminder");
                        } else {
                            quickWatchButton.setEnabled(false);
                            quickWatchButton.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    quickWatchButton.setEnabled(true);
                                    ToastUtils.showToast(StringRes.remind_tomorrow);
                                }
                            }, 500);
                        }
                    }
                });
            }

        } else if (TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_RECEIVING")) {
            // The shipment-detail button is set only in this branch; for other statuses it keeps
            // its previous visibility.
            if (orderDetail.mRecentShipments == null || orderDetail.mRecentShipments.isEmpty()) {
                shipmentDetailButton.setVisibility(View.GONE);
            } else {
                shipmentDetailButton.setVisibility(View.VISIBLE);
                shipmentDetailButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderDetailActivity.this, ShipmentActivity.class);
                        intent.putExtra("oid", orderDetail.mId);
                        PageNavigator.startActivityWithAnim2(OrderDetailActivity.this, intent);
                    }
                });
            }

            quickWatchButton.setVisibility(View.VISIBLE);
            buttonValue = "确认收货";
            quickWatchButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmReceipt(orderDetail);
                }
            });
        } else if (TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_GROUP")) {
            if (this.orderDetail.mPintuanOrderInfo != null) {
                groupDescText.setVisibility(View.VISIBLE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                // The group-buy countdown runs for the seconds left until the group's end time and
                // also shows how many members are still needed.
                countDownTimer = new PintuanCountDownTimer(TimeUtils.secondsUntil(orderDetail.mPintuanOrderInfo.mEndTime) * 1000L,
                        groupDescText, orderDetail.mPintuanOrderInfo.mNeedNum);
                countDownTimer.start();
            } else {
                groupDescText.setVisibility(View.GONE);
            }

            quickWatchButton.setVisibility(View.VISIBLE);
            buttonValue = "喊人参团";
            quickWatchButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = ChannelUtils.createRouteIntent("minebex://fightgroup_detail");
                    intent.putExtra("group_code", orderDetail.mGroupCode);
                    intent.putExtra("isShowShare", true);
                    RouteNavigator.startActivityPushLeft(OrderDetailActivity.this, intent);
                }
            });
        } else {
            orderHandleLayout.setVisibility(View.GONE);
            buttonValue = "";
        }
        return buttonValue;
    }

    // Captures the order for the confirm callback, then asks the user to confirm with a message
    // chosen by the shipping kind; only the positive button sends the request.
    public void confirmReceipt(OrderDetail orderDetail) {
        confirmingOrder = orderDetail;
        final String oid = orderDetail.mId;

        int messageId;
        if ("0".equals(shipId)) {
            messageId = StringRes.confirm_recived_face2face;
        } else {
            messageId = StringRes.confirm_recived_third;
        }
        new AlertDialog.Builder(this).setTitle("提示").setMessage(messageId)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmOrder(oid);
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    // Finishes any still-running confirm request before sending a new one, then shows the loading
    // view until the listener's onComplete hides it.
    private void confirmOrder(String oid) {
        if (confirmOrderRequest != null && !confirmOrderRequest.isFinished) {
            confirmOrderRequest.finish();
        }

        confirmOrderRequest = new ConfirmOrderRequest();
        confirmOrderRequest.setOrderId(oid);
        confirmOrderRequest.setRequestListener(confirmOrderListener);
        addRequestToQueue(confirmOrderRequest);
        loadingView.setVisibility(View.VISIBLE);
    }

    // Maps the status to its image, returning 0 for a null order or an unknown status. For unpaid
    // orders it also shows the countdown area and starts the matching presale or auto-close timer,
    // so it must run after the order field is set.
    private int getStatusImageRes(OrderDetail orderDetail, CharSequence eventType) {
        int statusImageRes = 0;

        if (orderDetail != null) {
            if (TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_PAY")) {
                if (orderDetail.mIsPresell == 1 && orderDetail.mPresellStatus == 1) {
                    countTimeContainer.setVisibility(View.VISIBLE);
                    long now = TimeUtils.getServerTimeMillis() / 1000;
                    // For a presale with deposit paid: before the final-payment window it shows
                    // the start time; inside the window it counts down to the end, e.g. 7200
                    // seconds left gives 7200000 ms; after the window it hides the countdown.
                    if (now < orderDetail.mPresellBeginTime) {
                        presellCountdownText.setText(CommonUtils.dateFormat(orderDetail.mPresellBeginTime * 1000L, "yyyy.MM.dd HH:mm") + "\n开始支付尾款");
                    } else if (now < orderDetail.mPresellEndTime) {
                        if (presellCountDownTimer != null) {
                            presellCountDownTimer.cancel();
                        }
                        presellCountDownTimer = new PresellCountDownTimer(presellCountdownText, (orderDetail.mPresellEndTime - now) * 1000L, 1);
                        presellCountDownTimer.start();
                    } else {
                        countTimeContainer.setVisibility(View.GONE);
                    }
                } else { //普通订单
                    countTimeContainer.setVisibility(View.VISIBLE);
                    if (presellCountDownTimer != null) {
                        presellCountDownTimer.cancel();
                    }
                    // Ordinary unpaid orders count toward the creation time plus the configured
                    // pay duration, using the negated result of secondsUntil as the timer length,
                    // in mode 0.
                    presellCountDownTimer = new PresellCountDownTimer(presellCountdownText,
                            -(TimeUtils.secondsUntil(orderDetail.mGeneratedTime + ConfigManager.getInstance().getPayDuration())) * 1000L, 0);
                    presellCountDownTimer.start();
                }
                statusImageRes = AppResources.DrawableIds.img_waitingforpayment;

            } else if (TextUtils.equals(orderDetail.mStatus, "CLOSE")) {
                statusImageRes = AppResources.DrawableIds.img_close;

            } else if (TextUtils.equals(orderDetail.mStatus, "DONE")) {
                // Done orders show the finished image once rated or when c2c; otherwise they show
                // the rate-me image.
                statusImageRes = (this.orderDetail.mIsRated || TextUtils.equals(eventType, "c2c")) ? AppResources.DrawableIds.img_finish
                        : AppResources.DrawableIds.img_sign;

            } else if (TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_SHIPPING")) {
                statusImageRes = AppResources.DrawableIds.img_waitfordelivery;

            } else if (TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_RECEIVING")) {
                if (TextUtils.equals(eventType, "travel")) {
                    statusImageRes = AppResources.DrawableIds.img_qinziyou_travel;
                } else {
                    statusImageRes = AppResources.DrawableIds.img_shipped;
                }
            } else if (TextUtils.equals(orderDetail.mStatus, "WAIT_FOR_GROUP")) {
                statusImageRes = AppResources.DrawableIds.img_waitfordelivery;
            }
        }

        return statusImageRes;
    }

    // Invoice type 1 maps to personal, 2 to company, and anything else keeps the default "none"
    // label.
    private String getInvoiceTypeName(int invoiceType) {
        String name = "无";
        switch (invoiceType) {
            case 1:
                name = "个人发票";
                break;

            case 2:
                name = "公司发票";
                break;
        }
        return name;
    }

    // Static so the timer holds no reference to the activity; it ticks once a second and redraws
    // the group-buy waiting text.
    private static class PintuanCountDownTimer extends CountDownTimer {
        private TextView countText;
        private int needNum;

        public PintuanCountDownTimer(long millisInFuture, TextView countText, int needNum) {
            super(millisInFuture, 1000);
            this.countText = countText;
            this.needNum = needNum;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateCountText(millisUntilFinished / 1000);
        }

        /**
         * Splits seconds into hours, minutes and seconds, e.g. 3725 gives 1 hour, 2 minutes, 5
         * seconds.
         */
        private void updateCountText(long seconds) {
            long hour = seconds / 3600;
            long minute = (seconds - 3600 * hour) / 60;
            long second = (seconds - 3600 * hour - 60 * minute);
            String strHour = hour + "小时";
            String strMinute = minute + "分";
            String strSecond = second + "秒";
            SpannableStringBuilder style = new SpannableStringBuilder(countText.getContext().getString(AppResources.StringRes.fight_wait_tip1, strHour + strMinute + strSecond, needNum));
            // Span offsets assume the formatted text puts the hour digits at index 2, a
            // two-character hour suffix, one-character minute and second suffixes, and three
            // characters before the member count. For 1h 5m 9s and 3 members, the spans cover
            // [2,3), [5,6), [7,8) and [11,12).
            final int basePos = 2;
            int length = String.valueOf(hour).length();
            style.setSpan(new ForegroundColorSpan(countText.getContext().getResources().getColor(AppResources.ColorRes.bg_red)), basePos, basePos + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int ss = basePos + length + 2;
            length = String.valueOf(minute).length();
            style.setSpan(new ForegroundColorSpan(countText.getContext().getResources().getColor(AppResources.ColorRes.bg_red)), ss, ss + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss += length + 1;
            length = String.valueOf(second).length();
            style.setSpan(new ForegroundColorSpan(countText.getContext().getResources().getColor(AppResources.ColorRes.bg_red)), ss, ss + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss += length + 3;
            length = String.valueOf(needNum).length();
            style.setSpan(new ForegroundColorSpan(countText.getContext().getResources().getColor(AppResources.ColorRes.bg_red)), ss, ss + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            countText.setText(style);
        }

        @Override
        public void onFinish() {
            // When time runs out it only shows the ended message; the order is not reloaded.
            countText.setText("拼团已经结束啦");
        }
    }

    // 获取用户订单金额中待收取的运费
    public int getPendingShippingFee() {
        // Reports the shipping fee only for a c2c order still waiting for shipment; before the
        // first load, or in any other case, it returns 0.
        if (orderDetail != null && "c2c".equals(orderDetail.mEventType)
                && "WAIT_FOR_SHIPPING".equals(orderDetail.mStatus)) {
            return orderDetail.mShippingFee;
        }
        return 0;
    }

    // Non-static because onFinish has to call loadOrderDetail on the activity; it redraws the
    // review duration every second.
    private class ApprovalCountDownTimer extends CountDownTimer {
        private TextView countText;

        public ApprovalCountDownTimer(long millisInFuture, TextView countText) {
            super(millisInFuture, 1000);
            this.countText = countText;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateCountText(millisUntilFinished);
        }

        private void updateCountText(long milliseconds) {
            String format = "<span style='color:#858585'><font color='#FF4965'>审核时长: %s </font></span>";
            // Converts the remaining milliseconds to whole seconds before formatting, so 90500 ms
            // shows as 90 seconds.
            String str = String.format(format, TimeUtils.formatHmsCn(milliseconds / 1000));
            countText.setText(Html.fromHtml(str));
        }

        @Override
        public void onFinish() {
            loadOrderDetail();
        }
    }

    // Mode 0 counts down to automatic order close as minutes and seconds; any other mode counts
    // down to the end of payment with days shown. On finish the text is hidden.
    private static class PresellCountDownTimer extends CountDownTimer {

        private TextView textView;
        private int mode;

        public PresellCountDownTimer(TextView textView, long millisInFuture, int mode) {
            super(millisInFuture, 1000);
            this.textView = textView;
            this.mode = mode;
        }

        @Override
        public void onFinish() {
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (textView != null) {
                if (mode == 0) {
                    textView.setText(TimeUtils.formatMinSec(millisUntilFinished / 1000) + "后自动关闭订单");
                } else {
                    textView.setText(TimeUtils.formatClockWithDays(millisUntilFinished / 1000) + "后停止支付");
                }
            }
        }
    }
}
