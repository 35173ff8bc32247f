/*
 * Shows the logistics details page for an order: a header with the waybill, products, receiver,
 * notices, pickup locker, subscribe and ad blocks, then the tracking steps, then an endless list
 * of recommended items. The launch intent is parsed into ids, and reload() sends either the
 * shipment-id request or the after-sale refund request. Both requests report to the shared
 * shipmentDetailListener, which rebuilds every header block and then starts recommendation paging
 * from page 0. Later pages come from the list's load-more helper. EventBus events from the
 * after-sale flow, from sharing and from the ad manager update the page while it is registered
 * between onCreate and onDestroy.
 */
package com.valsaro.minebex.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.ShareResultEvent;
import com.minebex.common.share.util.ShareUtil;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.aftersale.model.ShipmentOrderItem;
import com.valsaro.minebex.aftersale.request.GetRefundShipmentRequest;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.cart.tracking.ClampedPositionTrackerV2;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.order.adapter.LogisticsAdapter;
import com.valsaro.minebex.order.model.ExpressBox;
import com.valsaro.minebex.order.model.LogisticsDelayModel;
import com.valsaro.minebex.order.model.LogisticsNotice;
import com.valsaro.minebex.order.model.ShipmentDetail;
import com.valsaro.minebex.order.model.ShipmentMemberCard;
import com.valsaro.minebex.order.model.ShipmentSubscribeWechat;
import com.valsaro.minebex.order.request.GetExpressBoxCodeRequest;
import com.valsaro.minebex.order.request.GetShipmentRequest;
import com.valsaro.minebex.order.request.LogisticsDelayUserConfirmWaitingRequest;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.rtlog.EventTracker;
import com.valsaro.minebex.trade.tradeutil.Invoker2;
import com.valsaro.minebex.trade.tradeutil.TradeRouter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.IntentLinkSpan;
import com.valsaro.minebex.utils.TextViewHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.tuan.support.TuanNavigator;

/**
 * Router entry for "bb/trade/shippment_check", opened only for logged-in users; the page
 * annotation tracks views and stay time, and the "oid" analyse key is read from orderId.
 */
@PageTrack(value = "物流详情页", trackPageView = true, trackStay = true)
@Router(bundleName = "Core", value = {"bb/trade/shippment_check"}, isPublic = false, login = true)
public class ShipmentActivity extends BaseSwipeBackActivity {

    //数据请求 相关
    // 0: 按 shipment_id 查询物流；1: 按售后运单查询物流
    private int requestMode = RequestType.AFTER_SALE_CODE;
    // Waybill number for the refund request; set from the intent and replaced when an after-sale
    // success event arrives.
    private String outSid;
    private String company;
    // Set by the after-sale success event and consumed in onResume, so the refund request runs
    // once when the user comes back to this page.
    private boolean needRefundRefresh;

    // Mode constants: parseIntent picks AFTER_SALE_CODE when shipment_id is positive, and reload()
    // then calls requestShipment(); ORDER_ID routes reload() to requestRefundShipment().
    private class RequestType {
        private static final int AFTER_SALE_CODE = 0;
        private static final int ORDER_ID = 1;
    }

    // Positive only when the intent carried "shipment_id"; parseIntent reads 0 when it is absent,
    // and that selects the refund path.
    private int shipmentId;
    // Sent with both detail requests and with each delay confirmation built from a notice.
    @AnalyseKey("oid") String orderId;
    private String orderItemId;
    // Kept so that a newer reload can finish an older in-flight request, and so the call button
    // can tell whether phones are still being fetched.
    GetShipmentRequest shipmentRequest;
    private GetRefundShipmentRequest refundShipmentRequest;

    LinearLayout tipsContainer;  // 物流提醒
    // Only passed to the adapter's constructor; onSuccess refills adapter.mData directly rather
    // than this list.
    private List<ShipmentState> shipmentStates = new ArrayList<>();//投递状态

    LinearLayout productsContainer;
    AutoLoadMoreListView loadMoreListView;
    ListView innerListView;
    LogisticsAdapter shipmentAdapter;

    // The same instance is handed to shipmentAdapter, so the tracking rows and the recommendations
    // share one ListView adapter.
    RecommendAdapter recommendAdapter = new RecommendAdapter(ShipmentActivity.this);
    View recommendFooter;

    // Next page to request; reset to 0 on each detail success and set to page_num + 1 after each
    // recommendation page.
    int recommendPage;    //翻页信息
    GetRecommendRequest recommendRequest;
    boolean hasMoreRecommend = true;  // 是否还有推荐物品，默认如果网络请求此为true，请求失败此为false
    // Created lazily in getPageListener and read by both recommendation listeners and by the
    // adapter's item-to-page getter.
    ClampedPositionTrackerV2 recommendPageListener; //详情页推荐流页面监听
    // Comma-joined item ids of the shown order items, or null when none have an id; sent with each
    // recommendation request.
    String itemIids;

    // Set from the adapter's hasHeader after a successful delay confirmation and cleared at the
    // end of the next detail success; while true that success forces hasHeader to false.
    boolean refreshAfterDelay;    // 物流延迟确认后，刷新页面标记

    EmptyView emptyView; // 空视图
    TextView emptyTipView;

    View headerView;
    View topInfoView;
    TextView logisticsIdView;
    TextView logisticsProviderView;
    // 一键复制
    TextView copyButton;
    //拨打电话
    View callButton;
    // Assigned only when a detail with an express box arrives; expressCodeListener and the
    // countdown write to it afterwards.
    TextView expressBoxCodeView;
    LinearLayout subscribeContainer;
    private LinearLayout adsContainer;
    Button logisticsComplain;

    // Fills or hides the receiver block from a ShipmentDetail passed as args[0]; built in onCreate
    // so it can capture the header views.
    Invoker2 receiverInfoBinder;
    // Phone list of the latest detail response; the call button reads it, and the dialog indexes
    // into it by row.
    List<String> companyPhones;

    // Shows the modify-code button when the detail supports it, and then hides the call button.
    Invoker2 modifyCodeBinder;

    // Owned by the activity; onDestroy clears its queue so no pending tick touches the views
    // afterwards.
    private CountdownHandler countdownHandler = new CountdownHandler();

    // Runs the pickup-code resend countdown by sending itself one message per second. Each message
    // carries the remaining seconds in arg1 and the TextView in obj. Starting from arg1 60, the
    // first tick shows "59 S"; the message holding 1 reaches 0 and restores the button, so it is
    // re-enabled after about 59 seconds.
    static final class CountdownHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            // 1000 is the same `what` value expressCodeListener uses for the first message; other
            // messages are ignored.
            if (msg.what == 1000) {
                int countdown = msg.arg1;
                TextView textView = (TextView) msg.obj;
                countdown -= 1;
                if (countdown > 0) {
                    textView.setText(countdown + " S");
                    // A fresh message carries the decremented count forward, because the handled
                    // message is recycled after this call.
                    Message nextMessage = Message.obtain(null, msg.what, countdown, 0, textView);
                    sendMessageDelayed(nextMessage, 1000);
                } else {
                    // Restores the state that expressCodeListener disabled and greyed when the
                    // code was sent.
                    textView.setEnabled(true);
                    textView.setTextColor(Color.parseColor("#ff4965"));
                    textView.setText("获取提取码");
                }
            }
        }
    }

    // Builds the header and list, wires the binders and click handlers, reads the intent, then
    // starts loading. parseIntent must run before reload() because the request mode and ids come
    // from it. EventBus registration comes last, so events sent before it are not delivered here.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);

        setCenterTitle(R.string.app_logictics);

        loadMoreListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        // Pull-to-refresh is off; the list only triggers load-more at its end.
        loadMoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
        innerListView = loadMoreListView.getRefreshableView();

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();

        // The header is inflated without a parent because the ListView adopts it as a header view
        // below.
        headerView = LayoutInflater.from(this).inflate(R.layout.shipment_detail_header, null, false);
        emptyTipView = (TextView) headerView.findViewById(R.id.tv_empty);
        logisticsIdView = (TextView) headerView.findViewById(R.id.tv_logistics_id);
        copyButton = (TextView) headerView.findViewById(R.id.tv_copy);
        logisticsProviderView = (TextView) headerView.findViewById(R.id.tv_logistics_provider);
        productsContainer = (LinearLayout) headerView.findViewById(R.id.products_container);
        tipsContainer = (LinearLayout) headerView.findViewById(R.id.ll_shipment_tips);
        adsContainer = (LinearLayout) headerView.findViewById(R.id.ll_shipment_ads);
        topInfoView = headerView.findViewById(R.id.ship_top_info);
        logisticsComplain = (Button) headerView.findViewById(R.id.btn_logistics_complain);

        final TextView modifyCodeView = (TextView) AppUtils3.findView(headerView, R.id.modify_shipment_code_btn);
        // Stored so onSuccess can call it with the detail; it closes over modifyCodeView, which is
        // local to onCreate.
        modifyCodeBinder = new Invoker2() {

            @Override
            public Object[] invoke(final Object... args) {
                final ShipmentDetail detail = (ShipmentDetail) args[0];
                if (detail.hasModifyShipCodeFeature()) {
                    modifyCodeView.setVisibility(View.VISIBLE);

                    modifyCodeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the router target supplied by the response, so the detail
                            // object is captured for the listener.
                            HBRouter.open(v.getContext(), detail.modify_ship_code_url);
                        }
                    });
                    // callButton is only assigned further down in onCreate, which works because
                    // this binder runs only from onSuccess. It also runs after onSuccess sets the
                    // call button's visibility, so this GONE wins.
                    callButton.setVisibility(View.GONE);
                } else {
                    modifyCodeView.setVisibility(View.GONE);
                }
                return null;
            }
        };

        final View receiverView = (View) AppUtils3.findView(headerView, R.id.rl_receiver_info);
        final TextView receiverTitleView = (TextView) AppUtils3.findView(headerView, R.id.tv_receiver_title);
        final TextView receiverPhoneView = (TextView) AppUtils3.findView(headerView, R.id.tv_receiver_phone);
        final TextView receiverAddressView = (TextView) AppUtils3.findView(headerView, R.id.tv_receiver_address);
        // Shows title, phone and address only when the response has receiver info; otherwise the
        // whole receiver row is hidden.
        receiverInfoBinder = new Invoker2() {

            @Override
            public Object[] invoke(final Object... args) {
                final ShipmentDetail detail = (ShipmentDetail) args[0];
                if (detail.mReceiverInfo != null) {
                    receiverView.setVisibility(View.VISIBLE);

                    receiverTitleView.setText(detail.mReceiverInfo.title);

                    receiverPhoneView.setText(detail.mReceiverInfo.phone);
                    receiverAddressView.setText(detail.mReceiverInfo.address);
                } else {
                    receiverView.setVisibility(View.GONE);
                }
                return null;
            }
        };

        subscribeContainer = (LinearLayout) headerView.findViewById(R.id.ll_subscribe_container);

        // header view placed inner listview
        innerListView.addHeaderView(headerView);

        // Footer added once recommendations run out and removed while more pages remain.
        recommendFooter = LayoutInflater.from(this).inflate(R.layout.recommend_footer, null, false);

        parseIntent(getIntent());
        // Load-more only fires while hasMoreRecommend is true, which an error or a last page turns
        // false.
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMoreRecommend;
            }

            @Override
            public void onLoadMore() {
                // A request still running blocks a second one, so fast scrolling cannot fetch the
                // same page twice.
                if (recommendRequest == null || recommendRequest.isFinish()) {
                    recommendRequest = GetRecommendRequest.createMyOrderDetail(itemIids);
                    recommendRequest.setApiMethod("minebex.module.pintuan.recom.list.get");
                    recommendRequest.setPageNum(recommendPage);
                    recommendRequest.setRequestListener(new RequestListener<RecommendResult>() {
                        @Override
                        public void onComplete() {
                            loadMoreListView.onLoadMoreCompleted();
                        }

                        @Override
                        public void onSuccess(RecommendResult result) {
                            RecommendData data = new RecommendData();
                            data.applyResult(result);
                            // A positive page_num appends to the list and its exposure ids; page 0
                            // replaces both, as after a fresh detail load.
                            if (result.page_num > 0) {
                                recommendPageListener.addIds(false, data.pageTrackData, data.recList);
                                recommendAdapter.appendData(data);
                            } else {
                                recommendPageListener.addIds(true, data.pageTrackData, data.recList);
                                recommendAdapter.setData(data);
                            }
                            // Recommendation exposure positions start after the tracking rows; for
                            // example, 5 shipment rows and 20 recommendations give the range 5 to
                            // 25.
                            int headerViewCount = shipmentAdapter.getShipmentCount();
                            if (recommendPageListener != null) {
                                recommendPageListener.setRange(headerViewCount, headerViewCount + shipmentAdapter.recommendAdapter.getCount());
                            }
                            hasMoreRecommend = result.hasMore;
                            // The next load asks for the page after the one just returned.
                            recommendPage = result.page_num + 1;

                            // 给个默认foot view
                            if (!hasMoreRecommend) {
                                // Whether the footer shows depends on hasMore of the last page
                                // received.
                                innerListView.addFooterView(recommendFooter);
                            } else {
                                innerListView.removeFooterView(recommendFooter);
                            }
                            shipmentAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Exception e) {
                            // After a failure paging stops for this detail load; the next detail
                            // success sets hasMoreRecommend back to true.
                            handleException(e);

                            hasMoreRecommend = false;
                            loadMoreListView.onLoadMoreFailed();
                            innerListView.removeFooterView(recommendFooter);
                        }
                    });
                    addRequestToQueue(recommendRequest);
                }
            }
        });
        // The adapter combines tracking states and the recommendation adapter into one list.
        shipmentAdapter = new LogisticsAdapter(this, shipmentStates);
        shipmentAdapter.recommendAdapter = this.recommendAdapter;
        // Recommendation items get their page data from the exposure tracker, which must exist by
        // the time items are bound.
        shipmentAdapter.recommendAdapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public Object transform(Object src) {
                return recommendPageListener.getExposedType(src);
            }
        });
        innerListView.setAdapter(shipmentAdapter);
        // The EmptyView starts in fetching state and shows only while the adapter has no rows.
        innerListView.setEmptyView(emptyView);

        // Looked up on the activity layout rather than the header.
        callButton = findViewById(R.id.img_call);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a shipment request is in flight the phone list may not be set yet, so the
                // tap only shows a toast.
                if (shipmentRequest != null && !shipmentRequest.isFinished) {
                    ToastUtils.showShortToastRes(R.string.toast_shipment_fetching);
                    return;
                }
                // No phones from the response means nothing to dial.
                if (companyPhones == null || companyPhones.isEmpty()) {
                    ToastUtils.showShortToastRes(R.string.toast_shipment_lose);
                    return;
                }
                // One phone dials directly; several open a picker whose rows map to list indexes.
                if (companyPhones.size() == 1) {
                    String phone = companyPhones.get(0);
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        String scheme = String.format("tel:%s", phone);
                        intent.setData(Uri.parse(scheme));
                        // ACTION_DIAL only fills the dialer, and the catch turns a missing dialer
                        // app into a toast.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        TuanNavigator.startActivityWithAnim(ShipmentActivity.this, intent);
                    } catch (Exception e) {
                        ToastUtils.showShortToast("未安装拨打电话的应用");
                    }
                } else {
                    CommonDialog.Builder builder = new CommonDialog.Builder(view.getContext());
                    // The provider name shown in the header is put into the dialog title, or an
                    // empty string when none has been shown.
                    String provider = logisticsProviderView.getText().toString();
                    CommonDialog.Builder titledBuilder = builder.setTitle(
                            getString(R.string.dialog_title_select_call, TextUtils.isEmpty(provider) ? "" : provider));
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.select_dialog_item,
                            companyPhones);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String phone = companyPhones.get(which);
                            try {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                String scheme = String.format("tel:%s", phone);
                                intent.setData(Uri.parse(scheme));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                TuanNavigator.startActivityWithAnim(ShipmentActivity.this, intent);
                            } catch (Exception e) {
                                ToastUtils.showShortToast("未安装拨打电话的应用");
                            }
                        }
                    };
                    // Adapter and item listener are set on the builder's params directly rather
                    // than through builder methods.
                    titledBuilder.params.adapter = adapter;
                    titledBuilder.params.itemClickListener = listener;
                    titledBuilder.setCancelable(true).show();
                }
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("运单编号复制");
                // Copies "<provider>;运单编号:<id>" using whatever the header shows at tap time.
                String str = logisticsProviderView.getText().toString() + ";运单编号:" + logisticsIdView.getText().toString();
                CommonUtils.copyToClipboard(ShipmentActivity.this, str, "运单编号");
                ToastUtils.showShortToast("已复制运单编号");
            }
        });
        // Starts the detail request and the ad load; the detail success then starts
        // recommendations.
        reload();
        // Registered here and unregistered first in onDestroy; the onEventMainThread methods
        // receive events only while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Drops queued countdown ticks so the handler stops writing to views of a destroyed page.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    // Asks the ad manager for slot 403; the result arrives as an AdsLoadedEvent, which is filtered
    // on the same id.
    private static void loadAds() {
        AdsRequestBuilder builder = new AdsRequestBuilder().withId(403);
        AdManager.getInstance().loadAds(builder);
    }

    // Chooses the request by requestMode and reloads ads, so each reload refreshes both the
    // details and the ad strip.
    final void reload() {
        if (requestMode == RequestType.AFTER_SALE_CODE) {
            requestShipment();
        } else {
            requestRefundShipment();
        }
        loadAds();
    }

    // Looks up logistics by company, order, order item and waybill.
    private void requestRefundShipment() {
        // An unfinished earlier request is finished before the new one, so two responses do not
        // both reach the shared listener.
        if (refundShipmentRequest != null && !refundShipmentRequest.isFinished) {
            refundShipmentRequest.finish();
        }
        refundShipmentRequest = new GetRefundShipmentRequest();
        refundShipmentRequest.setCompany(company);
        refundShipmentRequest.setOid(orderId);
        refundShipmentRequest.setOiid(orderItemId);
        refundShipmentRequest.setOutSid(outSid);
        refundShipmentRequest.setRequestListener(shipmentDetailListener);
        addRequestToQueue(refundShipmentRequest);
    }

    // Looks up logistics by shipment id and order id, and finishes any older request the same way.
    private void requestShipment() {
        if (shipmentRequest != null && !shipmentRequest.isFinished) {
            shipmentRequest.finish();
        }
        shipmentRequest = new GetShipmentRequest();
        shipmentRequest.setShipmentId(shipmentId);
        shipmentRequest.setOrderId(orderId);
        shipmentRequest.setRequestListener(shipmentDetailListener);
        addRequestToQueue(shipmentRequest);
    }

    // A reused instance takes the new extras and reloads, so the page follows the latest intent.
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
        reload();
    }

    // Also clears any loading dialog left by sharing or by the code request when the user returns.
    @Override
    public void onResume() {
        super.onResume();
        dismissLoadingDialog();
        // The flag is cleared before the request so it fires once for each after-sale success
        // event.
        if (needRefundRefresh) {
            needRefundRefresh = false;
            requestRefundShipment();
        }
    }

    // 售后页面提交运单成功后，需要更新物流信息
    public void onEventMainThread(Invoker2 invocation) {
        // The invoker is queried with keys: "event" must return the success marker before "outsid"
        // and "company" are read. Any cast or index failure is caught and ignored.
        try {
            Object[] results = invocation.invoke("event");
            String event = (String) results[0];

            // Only the waybill and company are stored here; the refresh itself waits until
            // onResume.
            if (TextUtils.equals(event, "AfterSaleShipmentActivity_Success")) {
                needRefundRefresh = true;
                results = invocation.invoke("outsid");
                outSid = (String) results[0];
                results = invocation.invoke("company");
                company = (String) results[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Share code 3 closes the loading dialog the share button opened; other codes leave it.
    public void onEventMainThread(ShareResultEvent shareEvent) {
        if (shareEvent != null && shareEvent.code == 3) {
            dismissLoadingDialog();
        }
    }

    // Rebuilds the ad strip on each matching event; an empty or null list hides it.
    public void onEventMainThread(AdsLoadedEvent event) {
        List<Ads> adsList = event.ads;
        // Events for other slots are ignored.
        if (event.id == 403) {
            adsContainer.removeAllViews();
            if (adsList == null || adsList.isEmpty()) {
                adsContainer.setVisibility(View.GONE);
                return;
            }
            for (Ads ads : adsList) {
                ImageView img = new ImageView(this);
                int width = AppUtils3.getScreenWidth(this);
                // With no size from the server the height keeps a 640:100 ratio, e.g. 1080 wide
                // gives 1080*100/640 = 168 in integer math.
                int height = width * 100 / 640;
                if (ads.width != 0 && ads.height != 0) {
                    // With a size it keeps the ad's own ratio, e.g. 750x200 on 1080 wide gives
                    // 288.
                    height = width * ads.height / ads.width;
                }
                img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height));
                ImageLoader.with(this).load(ads.img).into(img);
                adsContainer.addView(img);

                // The click handler reads the ad back from the tag instead of capturing the loop
                // variable.
                img.setTag(ads);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openAd((Ads) v.getTag(), ShipmentActivity.this);
                    }
                });

                // Each displayed ad logs one "ad_show" event to both the analyser and the event
                // tracker.
                Map<String, Object> data = new HashMap<>();
                data.put("router", "bb/trade/shippment_check");
                data.put("rid", ads.rid);
                data.put("sid", ads.sid);
                data.put("title", ads.title);
                data.put("e_name", ads.e_name);
                data.put("url", ads.target);
                data.put("item_track_data", ads.item_track_data);
                data.put("page_track_data", ads.page_track_data);
                AnalyseManager.getAnalyser().trackEvent("ad_show", data);
                EventTracker.EventTrackerHolder.getInstance().track("ad_show", ads.item_track_data);
            }
            adsContainer.setVisibility(View.VISIBLE);
        }

    }

    // A null intent leaves all fields as they were; missing extras give 0 or whatever HBRouter
    // returns for strings.
    private void parseIntent(Intent intent) {
        if (intent != null) {
            shipmentId = HBRouter.getInt(intent.getExtras(), "shipment_id", 0);
            orderId = HBRouter.getString(intent.getExtras(), "oid");
            orderItemId = HBRouter.getString(intent.getExtras(), "oiid");
            outSid = HBRouter.getString(intent.getExtras(), "out_sid");
            company = HBRouter.getString(intent.getExtras(), "company");
            // Any positive shipment_id selects the shipment-id lookup, even when order and waybill
            // data are present.
            if (shipmentId > 0) {
                requestMode = RequestType.AFTER_SALE_CODE;
            } else {
                requestMode = RequestType.ORDER_ID;
            }
        }
    }

    // Shared by both detail requests. On success it rewrites every header block from the response,
    // then restarts recommendation paging; on error it turns the EmptyView into a retry control
    // that calls reload().
    private RequestListener<ShipmentDetail> shipmentDetailListener = new RequestListener<ShipmentDetail>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(final ShipmentDetail detail) {
            // The adapter's list is refilled in place so the ListView keeps the same adapter
            // object.
            LogisticsAdapter adapter = shipmentAdapter;
            List<ShipmentState> states = detail.mDetail;
            boolean afterDelay = refreshAfterDelay;
            if (adapter.mData == null) {
                adapter.mData = new ArrayList<>();
            }
            adapter.mData.clear();
            if (states != null) {
                adapter.mData.addAll(states);
            }
            // hasHeader needs no delay refresh, at least one state, and the first state having
            // mStatus 3.
            adapter.hasHeader = !afterDelay && !adapter.mData.isEmpty() && adapter.mData.get(0).mStatus == 3;
            adapter.notifyDataSetChanged();

            // Product rows are rebuilt from scratch each time so a reload never doubles them.
            productsContainer.removeAllViews();
            if (detail != null && detail.mOrderItems != null) {
                List<ShipmentOrderItem> orderItems = detail.mOrderItems;
                int count = 0;
                for (ShipmentOrderItem orderItem : orderItems) {
                    count++;
                    View productInfoView =
                            LayoutInflater.from(ShipmentActivity.this).inflate(R.layout.item_shipment_product_detail, productsContainer, false);
                    ImageView imgProductIcon = (ImageView) productInfoView.findViewById(R.id.img_product_icon0);
                    TextView productNameTextView = (TextView) productInfoView.findViewById(R.id.tv_product_name);
                    TextView skuInfoTextsView = (TextView) productInfoView.findViewById(
                            R.id.tv_sku_info);
                    TextView productNumTextView = (TextView) productInfoView.findViewById(R.id.tv_product_num);
                    TextView currentPriceTextView = (TextView) productInfoView.findViewById(R.id.tv_current_price);
                    View paddingLine = productInfoView.findViewById(R.id.v_padding_line);

                    ImageRequest iconRequest = ImageLoader.with(mContext).load(orderItem.mImg);
                    iconRequest.mode = 2;
                    iconRequest.into(imgProductIcon);
                    productNameTextView.setText(orderItem.mTitle);
                    skuInfoTextsView.setText(orderItem.mSkuProperties);
                    productNumTextView.setText(orderItem.mNum);
                    // The price string is parsed to an integer and formatted with divisor 100
                    // behind the currency sign.
                    currentPriceTextView.setText(String.format("￥%s", CommonUtils.formatFraction(AppUtils3.parseIntDefaultZero(orderItem.mPrice), 100)));

                    // The divider under the last product is made invisible; count is 1-based, so
                    // it equals size on the last row.
                    if (count == orderItems.size()) {
                        paddingLine.setVisibility(View.INVISIBLE);
                    }
                    productsContainer.addView(productInfoView);
                }
            }
            shipmentAdapter.notifyDataSetChanged();
            // When the response hides the header, waybill, provider and copy stay as last set;
            // only the container is hidden.
            if (detail.mHeaderHidden) {
                topInfoView.setVisibility(View.GONE);
            } else {
                topInfoView.setVisibility(View.VISIBLE);
                logisticsIdView.setText(detail.mOutId);
                logisticsProviderView.setText(detail.mCompany);
                copyButton.setVisibility(View.VISIBLE);
            }

            companyPhones = detail.mCompanyPhones;
            // The call button shows only when the first phone is non-empty.
            if (companyPhones == null || companyPhones.size() <= 0 || TextUtils.isEmpty(companyPhones.get(0))) {
                callButton.setVisibility(View.GONE);
            } else {
                callButton.setVisibility(View.VISIBLE);
            }

            // Must run after the call button visibility above, because it may hide that button
            // again.
            modifyCodeBinder.invoke(detail);

            receiverInfoBinder.invoke(detail);

            // With no tracking states, a tip links to a web query page opened in the app's web
            // view intent.
            if (detail.mDetail == null || detail.mDetail.isEmpty()) {
                emptyTipView.setVisibility(View.VISIBLE);
                emptyTipView.setText(getResources().getText(R.string.no_shipment_at_present));
                final Intent intent = TradeRouter.webViewIntent(ShipmentActivity.this);
                intent.putExtra("title", "快递查询");
                intent.putExtra("url", "http://m.kuaidi100.com");
                intent.putExtra("display_share", false);
                SpannableString spannableString = new SpannableString(emptyTipView.getText());
                // The link span covers characters 19 to 25 of the resource text, so it depends on
                // that string's exact wording.
                spannableString.setSpan(new IntentLinkSpan(intent), 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                emptyTipView.setText(spannableString);
                emptyTipView.setMovementMethod(LinkMovementMethod.getInstance());
                emptyTipView.setBackgroundColor(Color.WHITE);
                // The whole tip is also clickable and opens the same page with a bottom-entry
                // animation.
                emptyTipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold);
                    }
                });
            }

            // Notice rows are cleared first so repeated successes do not pile them up.
            tipsContainer.removeAllViews();
            if (detail.mLogisticsNotice != null && detail.mLogisticsNotice.size() > 0) {
                for (final LogisticsNotice notice : detail.mLogisticsNotice) {
                    View noticeView = LayoutInflater.from(ShipmentActivity.this).inflate(R.layout.layout_logistics_notice, tipsContainer, false);
                    TextView textView = (TextView) noticeView.findViewById(R.id.tv_logistics_notice);
                    // The clickable part is the button text appended after the message, e.g. a
                    // 10-char message and 4-char button make the span 10 to 14.
                    int index = notice.mMassage.length();
                    int masssageLength = notice.mMassage.length();
                    int end = masssageLength + notice.mButtonText.length();
                    SpannableString spannableString = new SpannableString(notice.mMassage + notice.mButtonText);
                    final String noticeOrderId = orderId;
                    final String noticeCompany = notice.mCompany;
                    final String noticeOutSid = notice.mOutSid;
                    ClickableSpan delaySpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            LogisticsDelayUserConfirmWaitingRequest request = new LogisticsDelayUserConfirmWaitingRequest();
                            request.setRequestListener(new RequestListener<LogisticsDelayModel>() {
                                @Override
                                public void onSuccess(LogisticsDelayModel object) {
                                    ToastUtils.showShortToast(object.mMessage);
                                    // Remembers whether the header was hidden, so the reload
                                    // caused by this confirmation keeps the header hidden.
                                    refreshAfterDelay = !shipmentAdapter.hasHeader;

                                    if (object.mSuccess) {
                                        reload();
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    handleException(e);
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                            // Values are captured per notice, so each row confirms its own company
                            // and waybill.
                            request.mUrlParams.put("oid", noticeOrderId);
                            request.mUrlParams.put("company", noticeCompany);
                            request.mUrlParams.put("outSid", noticeOutSid);
                            addRequestToQueue(request);
                        }
                    };
                    // Span errors are caught so one bad notice still leaves its row added.
                    try {
                        spannableString.setSpan(delaySpan, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4facfc")), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(spannableString);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tipsContainer.addView(noticeView);
                }
            }

            // Shows the complain button with the response text or hides it; the click opens the
            // URL only when it is non-empty.
            TextViewHelper.setClickableTextOrHide(logisticsComplain, detail.mLogisticsComplain,
                    new TextViewHelper.ClickAction() {

                        @Override
                        public void perform() {
                            if (!TextUtils.isEmpty(detail.mLogisticsComplainUrl)) {
                                HBRouter.open(ShipmentActivity.this, String.format("minebex://bb/base/webview?url=%s", detail.mLogisticsComplainUrl));
                            }
                        }
                    });

            // The subscribe block is rebuilt only when present; otherwise it is just hidden.
            ShipmentSubscribeWechat subscribe = detail.mSubscribeWechat;
            if (subscribe != null) {
                subscribeContainer.removeAllViews();
                if (subscribe.mShareLines != null && !subscribe.mShareLines.isEmpty()) {
                    for (ShipmentSubscribeWechat.Line line : subscribe.mShareLines) {
                        View linearLayout = LayoutInflater.from(ShipmentActivity.this).inflate(R.layout.trade_shipment_subscribe_line, subscribeContainer, false);
                        TextView titleView = (TextView) linearLayout.findViewById(R.id.title);
                        TextView contentView = (TextView) linearLayout.findViewById(R.id.content);
                        ImageView iconView = (ImageView) linearLayout.findViewById(R.id.icon);

                        titleView.setText(line.title);
                        contentView.setText(line.content);

                        ImageLoader.with(ShipmentActivity.this).load(line.icon).into(iconView);

                        subscribeContainer.addView(linearLayout);
                    }
                }
                // Inflating with attachToRoot true returns the container itself, so the lookups
                // below search the whole subscribe container.
                if (subscribe.mShareBtnText != null || subscribe.mShareBtnIcon != null) {
                    LinearLayout shareButtonLayout = (LinearLayout) LayoutInflater.from(ShipmentActivity.this).inflate(R.layout.trade_shipment_subscribe_share, subscribeContainer, true);
                    TextView shareTextView = (TextView) shareButtonLayout.findViewById(R.id.tv_share);
                    shareTextView.setText(subscribe.mShareBtnText);

                    ImageView shareImageView = (ImageView) shareButtonLayout.findViewById(R.id.iv_share);
                    ImageLoader.with(ShipmentActivity.this).load(subscribe.mShareBtnIcon).into(shareImageView);

                    shareButtonLayout.findViewById(R.id.ll_share_button).setOnClickListener(new ShareOnClickListener(subscribe));
                }
                subscribeContainer.setVisibility(View.VISIBLE);
            } else {
                subscribeContainer.setVisibility(View.GONE);
            }

            // Locker views are looked up on each success; expressBoxCodeView is assigned here for
            // the countdown.
            final ExpressBox expressBox = detail.mExpressBox;
            View expressBoxContainer = headerView.findViewById(R.id.express_box_container);
            if (expressBox == null) {
                expressBoxContainer.setVisibility(View.GONE);
            } else {
                expressBoxContainer.setVisibility(View.VISIBLE);

                TextView expressBoxName = (TextView) headerView.findViewById(R.id.express_box_name);
                expressBoxName.setText(expressBox.mName);
                TextView expressBoxAddress = (TextView) headerView.findViewById(R.id.express_box_address);
                expressBoxAddress.setText(expressBox.mAddress);

                expressBoxCodeView = (TextView) headerView.findViewById(R.id.express_box_code);
                // The map button is found on the activity, and tapping it does nothing unless the
                // locker has a location.
                findViewById(R.id.express_box_map).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (expressBox.mLocation != null) {
                            String lng = expressBox.mLocation.mLongitude;
                            String lat = expressBox.mLocation.mLatitude;
                            String title = expressBox.mName;
                            String address = expressBox.mAddress;

                            Bundle data = new Bundle();
                            data.putString("lng", lng);
                            data.putString("lat", lat);
                            data.putString("title", title);
                            data.putString("address", address);
                            data.putString("topbar_title", "自提柜地址");
                            HBRouter.open(ShipmentActivity.this, "minebex://bb/map/home", data);
                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("router", "bb/trade/shippment_check");
                            AnalyseManager.getAnalyser().clickEventWithData("地图定位", dataMap);
                        }
                    }
                });
                expressBoxCodeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no code known, a new one is requested and the countdown starts on
                        // success; with a code, it is shown in a dialog.
                        if (TextUtils.isEmpty(expressBox.mVerifyCode)) {
                            showLoadingDialog();
                            GetExpressBoxCodeRequest request = new GetExpressBoxCodeRequest();
                            request.mUrlParams.put("express_box_id", expressBox.mExpressBoxId);
                            request.setRequestListener(expressCodeListener);
                            addRequestToQueue(request);
                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("router", "bb/trade/shippment_check");
                            AnalyseManager.getAnalyser().clickEventWithData("发送提取码", dataMap);
                        } else {
                            CommonDialog.Builder builder = new CommonDialog.Builder(
                                    ShipmentActivity.this);
                            builder.setTitle("获取提取码");
                            builder.setMessage("你的提取码为：" + expressBox.mVerifyCode);
                            builder.setPositiveButton("知道了", null);
                            builder.show();
                        }
                    }
                });
            }

            // Shows a pulsing member-card image when an image URL is present; a tap opens its
            // target through the ad router.
            final ShipmentMemberCard card = detail.mMemberCard;
            ImageView memberCardImageView = (ImageView) findViewById(R.id.iv_shipment_member_card);
            if (card != null && !TextUtils.isEmpty(card.image)) {
                memberCardImageView.setVisibility(View.VISIBLE);
                ImageRequest cardRequest = ImageLoader.with(ShipmentActivity.this);
                cardRequest.placeholder = Integer.MIN_VALUE;
                cardRequest.load(card.image).into(memberCardImageView);
                memberCardImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ads ad = new Ads();
                        ad.target = card.target;
                        AdRouter.openAd(ad, ShipmentActivity.this);
                    }
                });

                // The scale goes from 1.0 to 1.08 around the center for 800 ms, repeating forever
                // in reverse for a pulse.
                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.08f,
                        1.0f, 1.08f, ScaleAnimation.RELATIVE_TO_SELF,
                        0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(800);
                animation.setRepeatCount(-1);
                animation.setRepeatMode(ScaleAnimation.REVERSE);
                memberCardImageView.startAnimation(animation);
            } else {
                memberCardImageView.setVisibility(View.GONE);
            }

            // Joins non-empty iids with a leading comma and drops it, e.g. "a", "", "b" gives
            // "a,b"; if none has an id, iids stays null.
            String iids = null;
            if (detail != null && detail.mOrderItems != null) {
                StringBuilder iidBuilder = new StringBuilder();
                List<ShipmentOrderItem> orderItems = detail.mOrderItems;
                int count = orderItems.size();
                for (int i = 0; i < count; i++) {
                    String iid = orderItems.get(i).mIid;
                    if (!TextUtils.isEmpty(iid)) {
                        iidBuilder.append(",");
                        iidBuilder.append(iid);
                    }
                }
                if (!TextUtils.isEmpty(iidBuilder)) {
                    iids = iidBuilder.substring(1);
                }
            }
            itemIids = iids;
            // A fresh detail always starts recommendations from page 0 with paging enabled.
            recommendPage = 0;
            hasMoreRecommend = true;
            // 请求推荐
            if (recommendRequest == null || recommendRequest.isFinish()) {
                recommendRequest = GetRecommendRequest.createMyOrderDetail(itemIids);
                recommendRequest.setApiMethod("minebex.module.pintuan.recom.list.get");
                recommendRequest.setPageNum(recommendPage);
                recommendRequest.setRequestListener(new RequestListener<RecommendResult>() {
                    @Override
                    public void onComplete() {
                        loadMoreListView.onLoadMoreCompleted();
                    }

                    @Override
                    public void onSuccess(RecommendResult result) {
                        RecommendData data = new RecommendData();
                        data.applyResult(result);
                        if (result.page_num > 0) {
                            recommendPageListener.addIds(false, data.pageTrackData, data.recList);
                            recommendAdapter.appendData(data);
                        } else {
                            recommendPageListener.addIds(true, data.pageTrackData, data.recList);
                            recommendAdapter.setData(data);
                        }
                        int headerViewCount = shipmentAdapter.getShipmentCount();
                        if (recommendPageListener != null) {
                            recommendPageListener.setRange(headerViewCount, headerViewCount + shipmentAdapter.recommendAdapter.getCount());
                        }
                        hasMoreRecommend = result.hasMore;
                        recommendPage = result.page_num + 1;

                        // 给个默认foot view
                        if (!hasMoreRecommend) {
                            innerListView.addFooterView(recommendFooter);
                        } else {
                            innerListView.removeFooterView(recommendFooter);
                        }
                        shipmentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception e) {
                        handleException(e);

                        hasMoreRecommend = false;
                        loadMoreListView.onLoadMoreFailed();
                        innerListView.removeFooterView(recommendFooter);
                    }
                });
                addRequestToQueue(recommendRequest);
            }
            // Cleared after use so only the reload right after a delay confirmation forces
            // hasHeader off.
            refreshAfterDelay = false;
        }

        // The EmptyView's retry goes back to fetching state and repeats the same reload.
        @Override
        public void onError(Exception e) {
            ToastUtils.showShortToastRes(R.string.failed_on_fetch_shipment);

            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.resetAsFetching();
                    reload();
                }
            });
        }
    };

    // Confirms a code was sent, greys and disables the code view, then starts the 60-count
    // countdown; the dialog closes on complete.
    RequestListener<CommonData> expressCodeListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData object) {
            ToastUtils.showShortToast(object.message);
            expressBoxCodeView.setEnabled(false);
            expressBoxCodeView.setTextColor(Color.parseColor("#8F8F8F"));
            // what 1000 and arg1 60 are the values CountdownHandler expects.
            Message message = Message.obtain(null, 1000, 60, 0, expressBoxCodeView);
            countdownHandler.sendMessage(message);
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            handleException(e);
        }
    };

    // Shares the subscribe QR image as an image-only share; the loading dialog it opens is closed
    // by ShareResultEvent or onResume.
    private class ShareOnClickListener implements View.OnClickListener {

        private ShipmentSubscribeWechat subscribe;

        public ShareOnClickListener(ShipmentSubscribeWechat subscribe) {
            this.subscribe = subscribe;
        }

        @Override
        public void onClick(View v) {
            analyse("发送二维码");
            showLoadingDialog("加载中", true);

            ShareUtil.Builder builder = new ShareUtil.Builder();
            builder.imageUrl = subscribe.mShareImageUrl;
            builder.qrCode = true;
            builder.imageOnly = true;
            builder.build().share(ShipmentActivity.this, 2, 0, null);
        }
    }

    // Returns the single recommendation exposure tracker, creating it on the first call with the
    // list view and its fixed event name and router.
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();

        if (recommendPageListener == null) {
            recommendPageListener = new ClampedPositionTrackerV2(loadMoreListView, "2");
            Map<String, Object> trackParams = new HashMap<>();
            trackParams.put("e_name", "推荐商品_曝光");
            trackParams.put("router", "bb/trade/shippment_check");
            recommendPageListener.extraParams = trackParams;
        }

        listeners.add(recommendPageListener);
        return listeners;
    }
}
