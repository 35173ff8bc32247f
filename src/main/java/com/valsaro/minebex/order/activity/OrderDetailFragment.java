/*
 * Shows one order's detail screen. It reads the order id and flags from the fragment arguments and
 * builds a hot-plug engine. It hands both to OrderDetailLoader, which calls back through
 * showItems, showRecommend, showFooter, onSectionLoaded, onSectionFinished and onLoadError. A
 * single AdapterProxy feeds the list: hot-plug order cells come first, then a paged recommendation
 * list that loads more as the user scrolls. Footer buttons are built from server JSON, and each
 * tap is routed by its action type to refunds, buy-more, sharing or EventCenter. Countdown expiry,
 * a successful refund, an order-confirm result and any StringHolder event all reload the order
 * through loadData.
 */
package com.valsaro.minebex.order.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.ListViewExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.baby.BabyProfileHelper;
import com.valsaro.minebex.cart.view.ProfileToastView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.e.StringHolder;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HotPlugEngine;
import com.valsaro.minebex.hbhotplugui.HotPlugEngine.HotPlugEngineBuilder;
import com.valsaro.minebex.hbhotplugui.callback.EventResults;
import com.valsaro.minebex.hbhotplugui.adapter.HotPlugAdapter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.BuyMoreClickEvent;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.order.event.OrderEvent;
import com.valsaro.minebex.order.adapter.AdapterProxy;
import com.valsaro.minebex.order.adapter.CancelReasonAdapter;
import com.valsaro.minebex.order.share.OrderItemShareController;
import com.valsaro.minebex.order.share.OrderItemSharePresenter;
import com.valsaro.minebex.order.hotpotui.support.CommonModelConverter;
import com.valsaro.minebex.order.hotpotui.support.OrderCellRegistry;
import com.valsaro.minebex.order.hotpotui.support.OrderListFlags;
import com.valsaro.minebex.order.hotpotui.detail.action.ApplyRefundAction;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.RemindSellerAction;
import com.valsaro.minebex.order.model.OrderButton;
import com.valsaro.minebex.order.model.OrderReturnApply;
import com.valsaro.minebex.order.model.OrderReturnReason;
import com.valsaro.minebex.order.model.OrderReturnReasonList;
import com.valsaro.minebex.order.request.OrderReturnApplyRequest;
import com.valsaro.minebex.order.request.OrderReturnReasonGetRequest;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.trade.views.TradeAutoLoadMoreListView;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.tuan.support.CountDownTimer2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.TradeBuyMoreHelper;
import com.valsaro.minebex.utils.ViewTextUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OrderDetailCallback so OrderDetailLoader can push order cells, recommendations,
 * footer JSON and per-section load state back into this view. The loader identifies a section by
 * LOAD_ORDER_DETAIL or LOAD_RECOMMEND.
 */
@PageTrack(pageName = "订单详情", autoTrack = true)
public class OrderDetailFragment extends BaseFragment implements OrderDetailLoader.OrderDetailCallback {
    
    /**
     * Taken from the "oid" argument, defaulting to an empty string. It is sent with every
     * order-detail load and every refund apply request.
     */
    String orderId;
    /**
     * Besides loading data, the loader exposes hasMore, recommendPage and items, which the list
     * callbacks read directly.
     */
    OrderDetailLoader presenter;
    
    private AutumnManager autumnManager;
    private OrderItemSharePresenter orderHelper;
    private OrderItemShareController shareHelper;
    
    /**
     * Built once in onCreate and only while still null. The same instance is shared by the loader
     * and the HotPlugAdapter.
     */
    private HotPlugEngine hotpotEngine;
    
    private TradeAutoLoadMoreListView pullListView;
    private TradeAutoLoadMoreListView.LoadMoreListView listView;
    private EmptyView emptyView;
    private TextView countDownView;
    RelativeLayout handleLayout;
    private LinearLayout footerContainer;
    private View recommendFooter;
    /**
     * Wraps two adapters: adapter holds the hot-plug order cells and baseAdapter holds
     * recommendations. showItems and showRecommend update them through this proxy.
     */
    private AdapterProxy adapter;
    
    /**
     * Assigned only in getPageListener. showRecommend and the recommend adapter's transformer both
     * dereference it, so getPageListener must have run before recommendations arrive.
     */
    private ListViewExposureTracker pageTracker;
    /**
     * Created lazily on the first tap of the "more" button and reused afterwards. createMorePopup
     * stores its measured height in popupHeight, which is used to place the popup just above the
     * button bar.
     */
    PopupWindow moreButtonPopup;
    int popupHeight;
    /**
     * Holds the reason_id of the last refund reason submitted from the refund dialog.
     */
    int returnReasonId = 0;
    /**
     * Set true only by showProfileToast, and only when the toast actually appears. Nothing in this
     * class resets it, so the toast shows at most once per fragment instance.
     */
    boolean profileToastShown = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "comefrom_chat" argument becomes OrderListFlags.enabled, which the engine uses as
        // its item converter.
        boolean showGmInfo = getArguments().getBoolean("comefrom_chat", false);
        orderId = getArguments().getString("oid", "");
        autumnManager = new AutumnManager.Builder().build(getActivity());
        // "is_captain" defaults to empty and is forwarded unchanged to every loadOrderDetail call.
        captainFlag = getArguments().getString("is_captain", "");
        if (hotpotEngine == null) {
            HotPlugEngineBuilder builder = new HotPlugEngineBuilder();
            builder.converter = new CommonModelConverter();
            OrderListFlags flags = new OrderListFlags();
            flags.enabled = showGmInfo;
            builder.itemConverter = flags;
            builder.registry = new OrderCellRegistry(autumnManager);
            hotpotEngine = builder.build();
        }
        orderHelper = new OrderItemSharePresenter(getActivity(), autumnManager);
        shareHelper = new OrderItemShareController(getActivity());
        // The loader gets this fragment as its callback, so every result ends up in the overridden
        // callback methods below.
        presenter = new OrderDetailLoader(this, hotpotEngine);
        HotPlugAdapter hotpotAdapter = new HotPlugAdapter(hotpotEngine, null);
        RecommendAdapter recommendAdapter = new RecommendAdapter(getActivity());
        // The transformer looks up the exposure type through pageTracker at call time, not at
        // construction, so a tracker created later in getPageListener is still used.
        recommendAdapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public Object transform(Object o) {
                return pageTracker.getExposedType(o);
            }
        });
        adapter = new AdapterProxy(getActivity());
        adapter.adapter = hotpotAdapter;
        adapter.baseAdapter = recommendAdapter;
        // Registration enables the three onEventMainThread handlers. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent so it can be attached and detached as a list footer as pages
        // load.
        recommendFooter = inflater.inflate(R.layout.recommend_footer, null, false);
        mFragmentView = inflater.inflate(R.layout.order_detail_listview, container, false);
        
        handleLayout = (RelativeLayout) mFragmentView.findViewById(R.id.rl_order_handle);
        footerContainer = (LinearLayout) mFragmentView.findViewById(R.id.ll_detail_footer_container);
        countDownView = (TextView) mFragmentView.findViewById(R.id.tv_group_desc);
        pullListView = (TradeAutoLoadMoreListView) findViewById(R.id.list_lv);
        emptyView = (EmptyView) findViewById(R.id.list_empty_view);
        profileToastView = (ProfileToastView) mFragmentView.findViewById(R.id.profile_toast_view);
        
        return mFragmentView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is turned off. Only the load-more hook below drives further requests.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // canLoadMore defers to the loader's hasMore flag, and loadMore asks for the page number
        // the loader is tracking. Paging state therefore lives entirely in the loader.
        pullListView.setOnLoadMoreHelper(new TradeAutoLoadMoreListView.LoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return presenter.hasMore;
            }
            
            @Override
            public void loadMore() {
                presenter.loadRecommend(presenter.recommendPage);
            }
        });
        listView = (TradeAutoLoadMoreListView.LoadMoreListView) pullListView.getRefreshableView();
        // Added before setAdapter, because older Android versions only accept footers on a
        // ListView before an adapter is set.
        listView.addFooterView(recommendFooter);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                // i is the first visible position and size is the order-cell count plus three.
                // With 5 cells the threshold is 8. The toast appears once i reaches 8. It is
                // hidden when i drops below 8 or reaches 16 or more. Because profileToastShown
                // stays true, scrolling back into that range does not show it again.
                int size;
                if (presenter.items != null) {
                    size = presenter.items.size();
                } else {
                    size = 0;
                }
                size += 3;
                if (i >= size && !profileToastShown) {
                    showProfileToast();
                }
                // This hide check runs on every scroll callback, but it only touches the view once
                // the toast has been shown.
                if (i >= size + 8 || i < size) {
                    if (profileToastShown) {
                        profileToastView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Started last so that the list, adapter and empty view are all wired before any callback
        // can arrive.
        loadData();
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus so no reload reaches a destroyed fragment, closes the manager,
        // and cancels any pending share requests from both share helpers.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (autumnManager != null) {
            autumnManager.close();
        }
        orderHelper.cancelRequest();
        shareHelper.cancelRequest();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with RESULT_OK hides the profile toast. Every other result is
        // ignored here.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                profileToastView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * The single reload entry point, used by the initial view setup, the retry button, both
     * timers, a successful refund and three event handlers. It resets the empty view to its
     * fetching state before each request.
     */
    private void loadData() {
        emptyView.resetAsFetching();
        presenter.loadOrderDetail(orderId, captainFlag);
    }

    @Override
    public final void showItems(List<ItemCell> items) {
        // The new cells are applied only when the proxy's inner adapter is a HotPlugAdapter. The
        // proxy itself is then notified, so its combined count covers both lists.
        BaseAdapter adapter = this.adapter.adapter;
        if (adapter instanceof HotPlugAdapter) {
            ((HotPlugAdapter) adapter).setItems(items);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showRecommend(RecommendData recommends, boolean isReset) {
        // A reset replaces both the recommendation data and the exposure ids. Otherwise the page
        // is appended and its ids are added to those already tracked.
        if (isReset) {
            pageTracker.addIds(true, recommends.pageTrackData, recommends.recList);
            adapter.setData2(recommends);
        } else {
            pageTracker.addIds(false, recommends.pageTrackData, recommends.recList);
            adapter.appendData(recommends);
        }
    }

    @Override
    public final void onSectionLoaded(int section) {
        switch (section) {
            // A finished order load ends any load-more spinner and hides the empty view, which
            // reveals the list.
            case LOAD_ORDER_DETAIL:
                pullListView.onLoadMoreCompleted();
                emptyView.setVisibility(View.GONE);
                break;
                
            case LOAD_RECOMMEND:
                pullListView.onLoadMoreCompleted();
                // The end-of-list footer is removed while more pages remain or when there are no
                // recommendations, and it is attached once the last non-empty page has loaded.
                if (presenter.hasMore || adapter.baseAdapter.getCount() == 0) {
                    listView.removeFooterView(recommendFooter);
                } else {
                    listView.addFooterView(recommendFooter);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public final void onSectionFinished(int section) {
        switch (section) {
            case LOAD_RECOMMEND:
                // Only the recommend section ends the refresh state. Finishing the order-detail
                // section needs no view change.
                pullListView.onRefreshComplete();
                break;
            case LOAD_ORDER_DETAIL:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoadError(Exception e, int section) {
        // Error reporting through handleException is skipped once the fragment is detached, but
        // the view-state handling below still runs.
        if (getActivity() != null) {
            handleException(e);
        }
        switch (section) {
            case LOAD_ORDER_DETAIL:
                // The retry listener calls loadData, which already resets the view to fetching, so
                // the second reset only repeats that state.
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();
                        emptyView.resetAsFetching();
                    }
                });
                break;
            case LOAD_RECOMMEND:
                // A failed recommendation page drops the footer. Control then falls into default,
                // which only breaks.
                listView.removeFooterView(recommendFooter);
            default:
                break;
        }
    }
    
    @Override
    public final void showFooter(JsonObject footer) {
        // Nothing is built when the fragment is detached, because inflation and resources below
        // need an Activity.
        if (getActivity() == null) {
            return;
        }
        if (footer == null) {
            // A null footer, a missing "buttons" array or an empty one all hide the whole button
            // bar and skip the timer logic.
            handleLayout.setVisibility(View.GONE);
            return;
        }
        JsonArray buttons = footer.getAsJsonArray("buttons");
        if (buttons == null || buttons.size() <= 0) {
            handleLayout.setVisibility(View.GONE);
            return;
        }
        handleLayout.setVisibility(View.VISIBLE);
        // Buttons from any earlier call are cleared first, since each reload calls showFooter
        // again.
        footerContainer.removeAllViews();
        boolean needCountDown = false;
        // Timer data sits under "lable". An absent or empty object hides the countdown line.
        JsonObject timer = footer.getAsJsonObject("lable");
        if (!isJsonEmpty(timer)) {
            countDownView.setVisibility(View.VISIBLE);
            long groupEndTime = 0;
            if (hasKey(timer, "gmt_end")) {
                // "gmt_end" is an absolute end time, which TimeUtils.secondsUntil turns into
                // seconds left before the value is scaled to milliseconds.
                groupEndTime = timer.get("gmt_end").getAsLong();
            }

            long auditLeftTime = 0;
            if (hasKey(timer, "apply_return_left_time")) {
                auditLeftTime = timer.get("apply_return_left_time").getAsLong();
            }
            // When both fields are present, the group end time wins. "apply_return_left_time" is
            // already a remaining count of seconds. If neither value is positive, the countdown
            // line stays visible but no timer starts and needCountDown stays false.
            if (groupEndTime > 0) {
                needCountDown = true;
                int needNum = 0;
                if (hasKey(timer, "needNum")) {
                    needNum = timer.get("needNum").getAsInt();
                }
                GroupCountDownTimer groupCountDownTimer = new GroupCountDownTimer(TimeUtils.secondsUntil(groupEndTime) * 1000L, countDownView, needNum);
                groupCountDownTimer.start();
            } else if (auditLeftTime > 0) {
                needCountDown = true;
                AuditCountDownTimer auditCountDownTimer = new AuditCountDownTimer(auditLeftTime * 1000, countDownView);
                auditCountDownTimer.start();
            }
        } else {
            countDownView.setVisibility(View.GONE);
        }
        // Buttons are split into overflow and inline groups. With a countdown, only the last
        // button is inline and the rest go to "more". Without one, the last three are inline. For
        // 5 buttons and no countdown, indexes 0 and 1 go to "more" and 2 to 4 stay inline. With a
        // countdown, 0 to 3 go to "more". buttons.get(0) is safe because an empty array returned
        // earlier.
        final List<JsonElement> moreList = new ArrayList<JsonElement>();
        List<JsonElement> commonList = new ArrayList<JsonElement>();
        int total = buttons.size();
        if (needCountDown) {
            if (total > 1) {
                for (int i = 0; i < total; i++) {
                    if (i < total - 1) {
                        moreList.add(buttons.get(i));
                    } else {
                        commonList.add(buttons.get(i));
                    }
                }
            } else {
                commonList.add(buttons.get(0));
            }
        } else {
            if (total > 3) {
                for (int i = 0; i < total; i++) {
                    if (i < total - 3) {
                        moreList.add(buttons.get(i));
                    } else {
                        commonList.add(buttons.get(i));
                    }
                }
            } else {
                for (int i = 0; i < total; i++) {
                    commonList.add(buttons.get(i));
                }
            }
        }
        
        if (moreList.size() > 0) {
            // The overflow button reuses the footer-button layout but drops its background, and it
            // is added to footerContainer ahead of the inline buttons.
            final TextView moreButton = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_order_detail_footer_button, null).findViewById(R.id.btn);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, AppUtils3.dpToPx(15.0F), 0);
            // Horizontal padding is 5dp, while vertical padding is 5 raw pixels.
            moreButton.setPadding(AppUtils3.dpToPx(5.0F), 5, AppUtils3.dpToPx(5.0F), 5);
            moreButton.setLayoutParams(params);
            moreButton.setBackgroundResource(0);
            moreButton.setText("更多");
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The popup is built from this call's moreList on the first tap only. Later
                    // taps toggle the same instance.
                    if (moreButtonPopup == null) {
                        moreButtonPopup = createMorePopup(moreList);
                    }
                    if (!moreButtonPopup.isShowing()) {
                        int popWidth = AppUtils3.dpToPx(103.0F);
                        int[] loc = new int[2];
                        view.getLocationOnScreen(loc);
                        int[] location = new int[2];
                        handleLayout.getLocationOnScreen(location);
                        // The popup is centred horizontally on the tapped button and its bottom
                        // sits at the top of handleLayout. For a button at x=600 that is 100px
                        // wide, with a popWidth of 309px, x is 600 + 50 - 154 = 496, and y is
                        // handleLayout's top minus popupHeight.
                        moreButtonPopup.showAtLocation(view, Gravity.NO_GRAVITY, loc[0] + view.getWidth() / 2 - popWidth / 2, location[1] - popupHeight);
                    } else {
                        moreButtonPopup.dismiss();
                    }

                    // The click is logged on every tap, whether it opens or closes the popup.
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    CommonUtils.addRouterParam(data);
                    AnalyseManager.getAnalyser().clickEventWithData("更多按钮",data);
                }
            });
            footerContainer.addView(moreButton);
        }
        addFooterButtons(commonList);
    }
    
    private void addFooterButtons(List<JsonElement> buttons) {
        for (JsonElement buttonElement : buttons) {
            // Entries that fail to parse or have empty text are skipped, so the number of inline
            // buttons can be lower than commonList's size.
            final OrderButton button = GsonUtils.fromJsonSafely(buttonElement.toString(), OrderButton.class);
            if (button != null && !TextUtils.isEmpty(button.text)) {
                TextView btn = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_order_detail_footer_button, null).findViewById(R.id.btn);
                // Inline buttons have a fixed height of 26dp, unlike the wrap-content "more"
                // button.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils3.dpToPx(26.0F));
                params.setMargins(0, 0, AppUtils3.dpToPx(12.0F), 0);
                btn.setLayoutParams(params);
                btn.setText(button.text);
                // Only "normal", "highlight" and "disable" change the text colour, and only
                // "highlight" swaps the background. Any other style keeps the layout defaults.
                if (TextUtils.equals(button.style, "normal")) {
                    btn.setTextColor(getResources().getColor(R.color.text_main_33));
                } else if (TextUtils.equals(button.style, "highlight")) {
                    btn.setTextColor(getResources().getColor(R.color.trade_main_color));
                    btn.setBackgroundResource(R.drawable.btn_order_detail_item_red);
                } else if (TextUtils.equals(button.style, "disable")) {
                    btn.setTextColor(getResources().getColor(R.color.text_main_66));
                }
                // A null popup marks an inline button, so there is nothing to dismiss when it is
                // tapped.
                bindButtonClick(btn, button, null);
                footerContainer.addView(btn);
            }
        }
    }

    final void bindButtonClick(TextView buttonView, OrderButton button, final PopupWindow popup) {
        // The action stays null when the button has no action object or no "type" key. Such a
        // button is still clickable but does nothing beyond closing its popup.
        ClickEvent action = null;
        // The three known types are built directly. Any other type goes to ClickEventParser.
        if (button.action!= null && button.action.has("type")) {
            String type = button.action.get("type").getAsString();
            if (TextUtils.equals(type, "remind_shipping")) {
                action = new RemindSellerAction(button.action);
            } else if (TextUtils.equals(type, "apply_refund")) {
                action = new ApplyRefundAction(button.action);
            } else if (TextUtils.equals(type, "order_share")) {
                action = new TypeClickEvent(button.action);
            } else {
                action = ClickEventParser.parse(button.action);
            }
        }
        final ClickEvent finalAction = action;
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popup != null) {
                    popup.dismiss();
                }
                if (finalAction == null) {
                    return;
                }
                // Order matters. Refund, buy-more and the two share types are handled locally, and
                // everything else goes to EventCenter. The earn_share and EventCenter branches do
                // not call ViewTextUtils.trackClick.
                if (finalAction instanceof ApplyRefundAction) {
                    requestReturnReasons();
                    ViewTextUtils.trackClick(finalAction);
                } else if (TradeBuyMoreHelper.isBuyMoreAction(finalAction)) {
                    // The cast relies on isBuyMoreAction having matched this event. The third
                    // argument, 1, is passed through to the helper unchanged.
                    TradeBuyMoreHelper.handleBuyMore(getActivity(), (BuyMoreClickEvent) finalAction, 1);
                    ViewTextUtils.trackClick(finalAction);
                } else if (finalAction instanceof TypeClickEvent && TextUtils.equals(((TypeClickEvent) finalAction).type, "order_share")) {
                    // Sharing an order item needs only the action's "iid". The share data is
                    // loaded asynchronously by orderHelper.
                    String iid = finalAction.getString("iid");
                    orderHelper.requestShareData(iid);
                    ViewTextUtils.trackClick(finalAction);
                } else if (finalAction instanceof TypeClickEvent && TextUtils.equals(((TypeClickEvent) finalAction).type, "earn_share")) {
                    // earn_share passes the action's "code", its "tid" and an optional "e_name"
                    // from parameters, which falls back to empty, to shareHelper.loadShareInfo.
                    String action = finalAction.getString("code");
                    String uid = finalAction.getString("tid");
                    String eventName = "";
                    if (finalAction.parameters!=null && finalAction.parameters.has("e_name")) {
                        eventName = finalAction.parameters.get("e_name").getAsString();
                    }
                    shareHelper.loadShareInfo(action, eventName, uid);
                } else {
                    EventCenter.dispatch(getActivity(), finalAction);
                }
            }
        });
    }
    
    @SuppressWarnings("unused")
    public void onEventMainThread(EventResults.Result event) {
        String action = event.action.getString("method");
        if (TextUtils.equals("minebex.trade.order.confirm", action)) {
            loadData();
        }
    }
    
    @SuppressWarnings("unused")
    public void onEventMainThread(OrderEvent orderEvent) {
        // A transport failure shows the generic network toast. A successful transport with a
        // failed response shows the server message. Only a successful "trade_buy_more" action goes
        // on to TradeBuyMoreHelper.
        final EventResults.Result event = orderEvent.event;
        if (event.success) {
            if (!event.response.success) {
                ToastUtils.showShortToast(event.response.message);
                return;
            }
            String eventType = event.action.name;
            if (TextUtils.isEmpty(eventType)) {
                return;
            }
            if (TextUtils.equals("trade_buy_more", eventType)) {
                TradeBuyMoreHelper.handleResult(getActivity(), event);
            }
        } else {
            ToastUtils.showShortToast("网络错误，请稍候重试");
        }
    }
    
    @SuppressWarnings("unused")
    public void onEventMainThread(StringHolder data) {
        loadData();
    }

    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> listeners = new ArrayList<>();
        // Each call builds a new tracker over pullListView and replaces the field. Recommendation
        // ids collected by an earlier tracker are not carried over.
        pageTracker = new ListViewExposureTracker(pullListView);
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("e_name", "推荐商品_曝光");
        pageTracker.extraParams = extraParams;
        listeners.add(pageTracker);

        return listeners;
    }
    
    /**
     * json 是否为空，内含判空
     */
    private static boolean isJsonEmpty(JsonObject jsonObject) {
        // Both null and {} count as empty. hasKey builds on this, so a missing timer object yields
        // false and never a null dereference.
        return jsonObject == null || jsonObject.size() <= 0;
    }
    
    /**
     * jsonObject是否含有某个key值
     */
    private static boolean hasKey(JsonObject jsonObject, String key) {
        return !isJsonEmpty(jsonObject) && jsonObject.has(key);
    }
    
    /**
     * Counts down to the group-buy end in one-second steps. On finish it shows the ended text and
     * reloads the order so the footer reflects the new state.
     */
    final class GroupCountDownTimer extends CountDownTimer2 {
        private int needNum;
        private TextView countDownView;
        private OrderDetailFragment outerFragment;

        private GroupCountDownTimer(long millisInFuture, TextView countDownView, int needNum) {
            super(millisInFuture, 1000L);
            outerFragment = OrderDetailFragment.this;
            this.countDownView = countDownView;
            this.needNum = needNum;
        }

        @Override
        public void onFinish() {
            countDownView.setText("拼团已经结束啦");
            outerFragment.loadData();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For 3725000 ms, left is 3725 s, hour is 1, the remainder is 125, minute is 2 and
            // seconds is 5, which gives "1小时2分5秒".
            long left = millisUntilFinished / 1000;
            long hour = left / (60 * 60);
            left = left - (hour * 60 * 60);
            long minute = left / 60;
            long seconds = left - minute * 60;

            String timeLeft = hour + "小时" + minute + "分" + seconds + "秒";
            CharSequence text = countDownView.getContext().getString(R.string.fight_wait_tip1, timeLeft, needNum);
            SpannableStringBuilder ss = new SpannableStringBuilder(text);
            // highlight hours, minutes, seconds and the needed number inside the formatted tip
            int startIndex = 4;
            // The offsets assume the formatted tip puts the hour digits at index 4, followed by
            // two characters, then the minute digits and one character, then the seconds digits
            // and three more characters before needNum. For 1h 2m 5s, the spans are [4,5), [7,8),
            // [9,10), and needNum starts at 13.
            int hourIndex = startIndex + String.valueOf(hour).length();
            ss.setSpan(new ForegroundColorSpan(countDownView.getContext().getResources().getColor(R.color.bg_red)), startIndex, hourIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex = hourIndex + 2;
            int minuteIndex = startIndex + String.valueOf(minute).length();
            ss.setSpan(new ForegroundColorSpan(countDownView.getContext().getResources().getColor(R.color.bg_red)), startIndex, minuteIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex = minuteIndex + 1;
            int secondIndex = startIndex + String.valueOf(seconds).length();
            ss.setSpan(new ForegroundColorSpan(countDownView.getContext().getResources().getColor(R.color.bg_red)), startIndex, secondIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex = secondIndex + 3;
            ss.setSpan(new ForegroundColorSpan(countDownView.getContext().getResources().getColor(R.color.bg_red)), startIndex, startIndex + String.valueOf(needNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countDownView.setText(ss);
        }
    }
    
    /**
     * Counts down the refund-review time every second. On finish it only reloads the order and
     * leaves the last text as it was.
     */
    final class AuditCountDownTimer extends CountDownTimer2 {

        private TextView countDownView;
        private OrderDetailFragment outerFragment;

        AuditCountDownTimer(long millisInFuture, TextView countDownView) {
            super(millisInFuture, 1000L);
            outerFragment = OrderDetailFragment.this;
            this.countDownView = countDownView;
        }

        @Override
        public void onFinish() {
            outerFragment.loadData();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining milliseconds are converted to whole seconds for TimeUtils.formatHmsCn,
            // and the result is embedded in coloured HTML that Html.fromHtml renders.
            String leftTime = TimeUtils.formatHmsCn(millisUntilFinished / 1000);
            String htmlTxt = String.format("<span style='color:#858585'><font color='#FF4965'>审核时长: %s </font></span>", leftTime);
            countDownView.setText(Html.fromHtml(htmlTxt));
        }
    }
    
    /**
     * Section ids that the loader passes to onSectionLoaded, onSectionFinished and onLoadError.
     */
    static final int LOAD_ORDER_DETAIL = 1;
    static final int LOAD_RECOMMEND = 2;

    ProfileToastView profileToastView;

    private void showProfileToast() {
        // The toast appears only when no baby profile exists. If one exists, the flag stays false
        // and the check repeats on later scrolls past the threshold.
        if (!BabyProfileHelper.hasBabyProfiles()) {
            profileToastShown = true;
            profileToastView.showWithAnimation(this, - AppUtils3.dpToPx(93.0F), "订单详情页_猜你想搜_profile气泡");
        }
    }


    private PopupWindow createMorePopup(List list) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.trade_more_btn_layout, null, false);
        // The width of 103dp matches popWidth in the click handler, which the horizontal centring
        // depends on.
        final PopupWindow popupWindow = new PopupWindow(view, AppUtils3.dpToPx(103.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable plus outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // This local row height of 44dp shadows the popupHeight field. The field is assigned only
        // after measuring, further down.
        int popupHeight = AppUtils3.dpToPx(44.0F);
        LinearLayout moreLayout = (LinearLayout) view.findViewById(R.id.more_btn_layout);
        for (Object action : list) {
            TextView textView = new TextView(getActivity());
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, popupHeight));
            textView.setId(R.id.order_more_pop_item);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            moreLayout.addView(textView);
            OrderButton button = GsonUtils.fromJsonSafely(((JsonElement)action).toString(), OrderButton.class);
            textView.setText(button.text);
            // Passing the popup makes a tap on an overflow item dismiss the popup before its
            // action runs.
            bindButtonClick(textView, button, popupWindow);
        }
        // Measuring with unspecified specs gives the full content height, for example two 44dp
        // rows plus any layout padding. The result is stored for positioning above the button bar.
        view.measure(0, 0);
        this.popupHeight = view.getMeasuredHeight();
        return popupWindow;
    }
    
    /**
     * Set by showRefundDialog. It is cleared when the user cancels or when a refund apply
     * succeeds.
     */
    Dialog refundDialog;
    /**
     * Any server message is shown as a toast. Only a successful apply closes the dialog and
     * reloads the order. onComplete hides the loading dialog shown when the request was queued.
     */
    SimpleListener<OrderReturnApply> returnApplyListener = new SimpleListener<OrderReturnApply>() {
        public void onError(Exception e) {
            handleException(e);
        }

        public void onSuccess(OrderReturnApply data) {
            if (!TextUtils.isEmpty(data.message)) {
                ToastUtils.showShortToast(data.message);
            }

            if (data.success) {
                if (refundDialog != null && refundDialog.isShowing()) {
                    refundDialog.dismiss();
                    refundDialog = null;
                }
                loadData();
            }
        }

        public void onComplete() {
            dismissLoadingDialog();
        }
    };
    /**
     * Read from the "is_captain" argument in onCreate and forwarded with each order-detail load.
     */
    private String captainFlag;

    private SimpleListener<OrderReturnReasonList> returnReasonListener = new SimpleListener<OrderReturnReasonList>() {
        public void onError(Exception e) {
            handleException(e);
        }

        // The dialog is skipped when the fragment is detached. onComplete still hides the loading
        // dialog.
        public void onSuccess(OrderReturnReasonList data) {
            if (getActivity() == null) {
                return;
            } else {
                showRefundDialog(data);
            }
        }

        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    /**
     * Queues the reason request with loading type 1 and shows a loading dialog, which
     * returnReasonListener's onComplete dismisses.
     */
    private void requestReturnReasons() {
        OrderReturnReasonGetRequest request = new OrderReturnReasonGetRequest();
        request.setRequestListener(returnReasonListener);
        request.setLoadingType(1);
        addRequestToQueue(request);
        showLoadingDialog(R.string.aftersale_loading_message_process);
    }

    private void showRefundDialog(final OrderReturnReasonList orderReturnReasonList) {
        // A null response or null reason list shows nothing.
        if (orderReturnReasonList == null || orderReturnReasonList.mOrderReturnReasons == null) {
            return;
        }
        List<String> reasonList = new ArrayList<>();
        // reasonList follows the order of mOrderReturnReasons, so an index selected in the adapter
        // maps straight back to its reason_id.
        for (OrderReturnReason orderReturnReason: orderReturnReasonList.mOrderReturnReasons) {
            reasonList.add(orderReturnReason.desc);
        }
        LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.trade_refund_layout, null);
        refundDialog = new Dialog(getActivity(), R.style.AftersaleNoContentDialogTheme);
        refundDialog.getWindow().setContentView(view);

        view.findViewById(R.id.moment_btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refundDialog != null) {
                    refundDialog.dismiss();
                    refundDialog = null;
                }
            }
        });
        final TextView textTitle = (TextView) view.findViewById(R.id.tv_title);
        textTitle.setText(orderReturnReasonList.title);
        ListView listView = (ListView) view.findViewById(R.id.trade_select_list);
        final CancelReasonAdapter tempAdapter = new CancelReasonAdapter(getActivity(), reasonList);
        listView.setAdapter(tempAdapter);
        view.findViewById(R.id.moment_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any index outside the reason list, including a negative value, ignores the tap
                // and leaves the dialog open.
                int index = tempAdapter.selectedIndex;
                if (index < 0 || index >= orderReturnReasonList.mOrderReturnReasons.size()) {
                    return;
                }
                returnReasonId = orderReturnReasonList.mOrderReturnReasons.get(index).reason_id;
                OrderReturnApplyRequest request = new OrderReturnApplyRequest();
                // The apply request carries the order id and the chosen reason_id. The dialog
                // stays open until returnApplyListener reports success.
                request.mEntityParams.put("oid", orderId);
                request.mEntityParams.put("reason_id", returnReasonId);
                request.setRequestListener(returnApplyListener);
                request.setLoadingType(1);
                addRequestToQueue(request);
                showLoadingDialog(R.string.aftersale_loading_message_process);
            }
        });

        refundDialog.show();
    }

}
