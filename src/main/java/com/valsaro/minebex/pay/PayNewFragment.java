/*
 * Runs the checkout screen through a fixed order. onCreate wires the hot-plug engine, the
 * presenter and a proxy adapter that pairs the cell adapter with a one-row address bar adapter,
 * and onActivityCreated starts the first reloadPayInfo. The presenter reports back through
 * onItemsLoaded, onPrepared and onFinished. EventBus handlers and onActivityResult (request codes
 * 1000, 2001, 10001) write into tradeInfo and start another reload. The pay button runs a chain of
 * checks, any of which can stop submission, before resubmitTrade.
 */
package com.valsaro.minebex.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.HBDialog;
import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.update.util.AppUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.e.AddressHolder;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HotPlugEngine;
import com.valsaro.minebex.hbhotplugui.adapter.HotPlugAdapter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.callback.EventResults;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hybrid.HybridActionClosePoplayerForPay;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.order.adapter.AdapterProxy;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.MemberCardCloseAction;
import com.valsaro.minebex.pay.dialogs.PaySelectVipCardDialog;
import com.valsaro.minebex.pay.hotplugui.cell.PayAddressCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMessageCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayUserAgreementCell;
import com.valsaro.minebex.pay.hotplugui.service.PayCellRegistry;
import com.valsaro.minebex.pay.hotplugui.service.PayCellProcessor;
import com.valsaro.minebex.pay.hotplugui.service.PayListConverter;
import com.valsaro.minebex.pay.hotplugui.viewholder.MemberCardHolder;
import com.valsaro.minebex.pay.hybrid.HybridWebView;
import com.valsaro.minebex.pay.list.PayListPresenter;
import com.valsaro.minebex.pay.list.PayVipRequestHolder;
import com.valsaro.minebex.pay.model.PayVipSelectModel;
import com.valsaro.minebex.pay.order.OrderHolder;
import com.valsaro.minebex.pay.request.PaySelectVipRequest;
import com.valsaro.minebex.recommend.adapter.base.RecommendBaseAdapter;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.trade.term.TermEvent;
import com.valsaro.minebex.trade.tradeutil.Invoker2;
import com.valsaro.minebex.utils.AccountVerifyChecker;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ViewTextUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checkout page fragment. PayListPresenter builds the cell list, and this fragment shows the
 * totals bar. EventBus events from cells become edits to activity.tradeController.tradeInfo,
 * usually followed by reloadPayInfo(). Most handlers dereference activity, which is set in
 * onCreate.
 */
@PageTrack("结算页")
public class PayNewFragment
        extends BaseFragment
        implements PayListPresenter.PayListCallback {

    /**
     * Set in onPause and cleared in onResume. While it is true, error events, the coupon picker
     * and the other-pay-type toggles are ignored.
     */
    private boolean paused;
    public PayNewActivity activity;
    private TextView totalMoneyView;
    private TextView shippingInfoView;
    private AutoLoadMoreListView autoLoadListView;
    ListView listView;
    AdapterProxy adapter;
    private EmptyView emptyView;
    private HotPlugAdapter cellAdapter;
    public PayListPresenter payPresenter;
    /**
     * Starts true and is cleared after the first member card ad impression is tracked, so ad_show
     * fires at most once per fragment instance.
     */
    private boolean memberCardAdPending = true;
    /**
     * Id from a pay_open_address_aid click, sent as the aid extra when the delivery address list
     * opens; it stays 0 until such a click.
     */
    private int addressId;
    /**
     * Compared with incoming addresses in updateAddress and checked for a non-zero mId before
     * paying; an address_delete change event sets it to null.
     */
    Address address;
    private AutumnManager hotPlugEngine;
    /**
     * When non-empty and different from the address's mName, the pay button offers to complete
     * identity info instead of showing a plain toast.
     */
    String realName;

    /**
     * Scanned by getProductMessagesJson for product message cells.
     */
    public List<ItemCell> cells = new ArrayList<>();
    /**
     * Latest reminder from the agreement cell. While it reports not agreed, tapping pay runs it
     * instead of submitting.
     */
    PayUserAgreementCell.AgreementReminder userAgreementAction;
    /**
     * Created on the first VIP card selection and then reused, so its unfinished request blocks a
     * second one.
     */
    private PayVipRequestHolder vipSelectController;
    /**
     * Read from the member_group_price argument, -1 when absent. onPrepared opens the member card
     * page only while it is positive, then sets it to 0, so the page opens once.
     */
    private int memberGroupPrice = -1;
    private String clubCardGuideType;
    /**
     * Built in onViewCreated. It takes show? from scrolling and refresh_ui from onItemsLoaded,
     * which keeps the floating address bar in step with the list.
     */
    Invoker2 addressBarCallback;
    public PayThridMethodView thirdPayMethodView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // This manager feeds the cell registry and is closed in onDestroy.
        hotPlugEngine = new AutumnManager.Builder().build(getActivity());
        HotPlugEngine.HotPlugEngineBuilder engineBuilder = new HotPlugEngine.HotPlugEngineBuilder();
        engineBuilder.converter = new PayListConverter();
        engineBuilder.service = new PayCellProcessor();
        engineBuilder.registry = new PayCellRegistry(hotPlugEngine);
        HotPlugEngine engine = engineBuilder.build();
        // cellAdapter starts on the presenter's itemCells list; onItemsLoaded later gives it the
        // loaded cells through setItems.
        payPresenter = new PayListPresenter(this, engine);
        cellAdapter = new HotPlugAdapter(engine, payPresenter.itemCells);
        // The proxy serves the cell adapter together with AddressBarAdapter, whose single row
        // exists only while an address cell has an address.
        adapter = new AdapterProxy(getActivity());
        adapter.adapter = cellAdapter;
        adapter.baseAdapter = new AddressBarAdapter();
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        // Almost every handler and the pay button read this field.
        activity = (PayNewActivity) getActivity();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_pay_new, container, false);
        autoLoadListView = (AutoLoadMoreListView) findViewById(R.id.cart_list_view);
        emptyView = (EmptyView) findViewById(R.id.cart_empty_view);
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is disabled; the list only shows the presenter's cells.
        autoLoadListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = autoLoadListView.getRefreshableView();
        listView.setAdapter(adapter);
        autoLoadListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
                // When a finger drag starts, the focused field loses focus and the soft keyboard
                // closes, so typing in a cell ends once the user scrolls.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View currentFocus = activity.getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                    // Any exception here is printed and the scroll continues. One example is
                    // getCurrentFocus returning null after clearFocus.
                    try {
                        final InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public final void onScroll(final AbsListView view, final int firstVisibleItem, final int
                    visibleItemCount, final int totalItemCount) {
                // Each scroll reports the first visible index, so the floating address bar can
                // stay hidden while the address row is still on screen.
                if (addressBarCallback != null) {
                    addressBarCallback.invoke("show?", firstVisibleItem);
                }
            }
        });

        ((BackToTopButton) findViewById(R.id.cart_back_top_btn))
                .attachToList(autoLoadListView, 20);

        View mFragmentView = this.mFragmentView;
        totalMoneyView = (TextView) mFragmentView.findViewById(R.id.tv_total_money);
        shippingInfoView = (TextView) mFragmentView.findViewById(R.id.tv_shipping_info);
        mFragmentView.findViewById(R.id.btn_pay_order_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order, and any of them can end the tap: agreement,
                // missing address, identity card status, then the credit auth popups.
                if (userAgreementAction != null && !userAgreementAction.agreed) {
                    userAgreementAction.run();
                    return;
                }
                final Map<String, String> eventData = new HashMap<>();
                eventData.put("e_name", "支付订单点击");
                if (activity.tradeController.tradeInfo != null) {
                    eventData.put("cart_id", activity.tradeController.tradeInfo.cartIds);
                }
                ArrayList<CartItem> needPayCartItems = activity.getConfirmCartItems();
                if (needPayCartItems != null && needPayCartItems.size() > 0) {
                    // buy_ids joins the mIId of every product in every confirmed cart item with
                    // commas: items [1,2] and [3] give "1,2,3". An item without products adds
                    // nothing but still adds its separator, so [1], none, [3] gives "1,,3".
                    StringBuilder buyIds = new StringBuilder();
                    for (int i = 0; i < needPayCartItems.size(); i++) {
                        CartItem item = needPayCartItems.get(i);
                        if (item != null && item.mProducts != null) {
                            for (int j = 0; j < item.mProducts.size(); j++) {
                                buyIds.append(item.mProducts.get(j).mIId);
                                if (j != item.mProducts.size() - 1) {
                                    buyIds.append(",");
                                }
                            }
                        }
                        if (i != needPayCartItems.size() - 1) {
                            buyIds.append(",");
                        }
                    }
                    eventData.put("buy_ids", buyIds.toString());
                }

                eventData.put("router", "bb/trade/pay");
                analyse("event_click", eventData);

                // 地址相关逻辑判断开始
                if (activity != null && activity.confirmResult != null) {
                    // 不隐藏地址(也就是要求填写收货地址)
                    if (activity.confirmResult.isHiddenAddress == 0) {
                        // 没有选择地址
                        if (address == null || address.mId == 0) {
                            // When an address is required (isHiddenAddress 0) and there is none,
                            // or its mId is 0, payment stops. A dialog offers the new-address
                            // page, and the list scrolls to the top.
                            HBDialog.Builder builder = new HBDialog.Builder(activity);
                            builder.setTitleRes(R.string.dialog_title_notice);
                            builder.setMessageRes(R.string.dialog_message_no_address);
                            builder.setPositiveButtonColor(getResources().getColor(R.color.trade_main_color));
                            builder.setNegativeButtonColor(getResources().getColor(R.color.trade_main_color));
                            builder.setNegativeButtonRes(R.string.dialog_btn_cancel, null);
                            builder.setPositiveButtonRes(R.string.dialog_button_new_address, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(final DialogInterface dialog, final int which) {
                                    openChangeAddress();
                                }
                            });
                            builder.show();
                            listView.scrollTo(0, 0);
                            return;
                        }
                    }
                }
                // 地址相关逻辑判断结束

                if (activity.getNeedCardStatus() == 2 || activity.getNeedCardStatus() == 2) {
                    // Reached only when getNeedCardStatus is 2. A non-empty realName that differs
                    // from the address name offers identity completion or a receiver change;
                    // otherwise a toast asks for card info and the list scrolls up. Submission
                    // stops either way.
                    if (!TextUtils.isEmpty(realName) && !TextUtils.equals(realName, address.mName)) {
                        String message = getString(R.string.erro_oversea_unkown_name);
                        new HBDialog.Builder(activity)
                                .setTitle("提示")
                                .setMessage(message)
                                .setPositiveButton("补充身份信息", new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(final DialogInterface dialog, final int which) {
                                        if (address != null) {
                                            String username = "";
                                            if (address.mName != null) {
                                                try {
                                                    // The receiver name is URL-encoded for the query
                                                    // string; if encoding fails it stays empty.
                                                    username = URLEncoder.encode(address.mName, "utf-8");
                                                } catch (final UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            String uri = String.format("minebex://bb/user/edit_credential?cid=%d&username=%s",
                                                    Integer.valueOf(address.mCardId), username);
                                            HBRouter.open(activity, uri);
                                        }
                                    }
                                })
                                .setNegativeButton("修改收货人", new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(final DialogInterface dialog, final int which) {
                                        openDeliveryAddress();
                                    }
                                }).create().show();
                    } else {
                        ToastUtils.showShortToast(getString(R.string.erro_oversea_unkown_cardinfo));
                        listView.scrollTo(0, 0);
                    }
                    return;
                }
                // Passes the three pop fields of the confirm result; a false answer stops the tap
                // here. With no confirm result this check is skipped.
                if (activity.confirmResult != null && !activity.handleAuthPopWithCredit(activity.confirmResult.mBeidaiPayDoubleAuthePop, activity.confirmResult.mBeidaiPayAuthePop, activity.confirmResult.mBeidaiConfirmPayPop)) {
                    return;
                }
                // Every check passed, so the activity submits the trade.
                activity.resubmitTrade();
            }
        });

        final View addressView = findViewById(R.id.addr_container);
        final TextView addressText = (TextView) AppUtils3.findView(addressView, R.id.addr_text);
        addressBarCallback = new Invoker2() {
            // Row index of the address cell. It returns to this initial value whenever no address
            // cell with an address is present.
            private int selectedPosition = 2306867;

            @Override
            public final Object[] invoke(final Object... args) {
                switch ((String) args[0]) {
                    case "show?":
                        final int firstVisibleItem = (int) args[1];
                        // The bar shows only after the list scrolls past the address row. With the
                        // address cell at index 1, first visible 0 or 1 hides it and 2 shows it.
                        addressView.setVisibility(firstVisibleItem <= selectedPosition ? View.GONE : View.VISIBLE);
                        break;
                    case "refresh_ui":
                        // refresh_ui carries the address cell and its index. The cell also goes to
                        // the inline AddressBarAdapter, so both bars show the same address text.
                        final PayAddressCell cell = (PayAddressCell) args[1];
                        ((AddressBarAdapter) adapter.baseAdapter).addressCell = cell;
                        adapter.baseAdapter.notifyDataSetChanged();
                        if (cell == null || !cell.getHasAddress()) {
                            selectedPosition = 2306867;
                        } else {
                            selectedPosition = (int) args[2];
                            addressText.setText("收货地址：" + cell.getAddress());
                        }
                        break;
                    default:
                        break;
                }
                return null;
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here, so the fragment needs an arguments bundle; member_group_price
        // defaults to -1.
        memberGroupPrice = getArguments().getInt("member_group_price", -1);
        clubCardGuideType = getArguments().getString("club_card_guide_type");
        // First load of the checkout data; the results come back later through the PayListCallback
        // methods.
        activity.reloadPayInfo();
    }

    @Override
    public final void onItemsLoaded(List<ItemCell> views, final Object result) {
        dismissLoadingDialog();
        cellAdapter.setItems(views);

        // Only the first PayAddressCell is sent to the address bar, together with its index in the
        // loaded list.
        for (int i = 0; i < views.size(); i++) {
            ItemCell cell = views.get(i);
            if (cell instanceof PayAddressCell) {
                addressBarCallback.invoke("refresh_ui", cell, i);
                break;
            }
        }

        // The proxy is notified after both of its child adapters have their new data.
        adapter.notifyDataSetChanged();

        if (result instanceof ConfirmResult) {
            ConfirmResult confirmResult = (ConfirmResult) result;
            String totalMoneyText = confirmResult.mTotalPaymentText;
            // Full-width yen signs in the total text are replaced with the standard sign; empty or
            // null text passes through unchanged.
            ViewTextUtils.setText(totalMoneyView, !TextUtils.isEmpty(totalMoneyText) ? totalMoneyText.replaceAll("￥", "¥") : totalMoneyText);
            shippingInfoView.setText(confirmResult.mPaybarPromotiontext);

        }
    }

    @Override
    public final void onPrepared() {
        // Called when the list is ready. It hides the empty view, ends the load-more state, shows
        // tradeInfo's earn-cash text when present and may open the member card page.
        emptyView.setVisibility(View.GONE);
        autoLoadListView.onLoadMoreCompleted();
        TextView txtEarnCash = (TextView) mFragmentView.findViewById(R.id.text_earn_cash);
        if (!TextUtils.isEmpty(activity.tradeController.tradeInfo.earnCashText)) {
            txtEarnCash.setVisibility(View.VISIBLE);
            txtEarnCash.setText(activity.tradeController.tradeInfo.earnCashText);
        } else {
            txtEarnCash.setVisibility(View.GONE);
        }

        //处理开通会员
        if (activity.confirmResult != null && activity.confirmResult.show_vip_guide && memberGroupPrice > 0
                && !TextUtils.isEmpty(clubCardGuideType)) {
            // Opens only when the confirm result asks for a VIP guide, a positive price came in
            // the arguments and a guide type is set. vip_club_price and vip_club_formal use
            // buy_member_card_url, vip_club_trail uses the trial URL, and any other type opens
            // nothing.
            String openMemberCardUrl = null;
            if (TextUtils.equals(clubCardGuideType, "vip_club_price") ||
                    TextUtils.equals(clubCardGuideType, "vip_club_formal")) {
                openMemberCardUrl = activity.confirmResult.buy_member_card_url;
            } else if (TextUtils.equals(clubCardGuideType, "vip_club_trail")) {
                openMemberCardUrl = activity.confirmResult.trial_buy_member_card_url;
            }
            if (openMemberCardUrl != null) {
                String adLoc;
                if (TextUtils.equals(clubCardGuideType, "vip_club_price")) {
                    adLoc = "vip_product";
                } else {
                    adLoc = "product";
                }
                String price = "" + this.memberGroupPrice;
                // Zeroing the price makes the memberGroupPrice > 0 check fail on later onPrepared
                // calls.
                this.memberGroupPrice = 0;
                try {
                    // Example: type vip_club_price and price 30 give
                    // url?enter=1&price=30&adloc=vip_product&club_card_guide_type=vip_club_price.
                    // Every other type uses adloc=product.
                    openMemberCardUrl = openMemberCardUrl + "?enter=1";
                    openMemberCardUrl = openMemberCardUrl + "&price=" + URLEncoder.encode(price);
                    openMemberCardUrl = openMemberCardUrl + "&adloc=" + adLoc;
                    openMemberCardUrl = openMemberCardUrl + "&club_card_guide_type=" + clubCardGuideType;

                    final MemberCardHolder.OpenUrlEvent event = new MemberCardHolder.OpenUrlEvent(openMemberCardUrl);
                    // The handler is called directly rather than posted through EventBus, so the
                    // popup opens within this call.
                    onEventMainThread(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onFinished() {
        autoLoadListView.onRefreshComplete();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the presenter's reference to this fragment once the fragment leaves its
        // activity.
        payPresenter.callback = null;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (hotPlugEngine != null) {
            // Closes the AutumnManager built in onCreate.
            hotPlugEngine.close();
        }
        super.onDestroy();
    }

    public void onEventMainThread(final HotPlugEvents.ErrorEvent event) {
        if (paused) {
            return;
        }
        // Only failed error events show a dialog, and none does while the page is paused.
        if (event.failed) {
            activity.showErrorDialog("提示", "页面出错，请稍后再试");
        }
    }

    public void onEventMainThread(EventResults.Result event) {
        // Only completed requests are acted on.
        if (!event.success) {
            return;
        }
        // Only the cart_product_num_update action is handled; a non-empty server message is
        // toasted first.
        if (TextUtils.equals("cart_product_num_update", event.action.name)) {
            if (!TextUtils.isEmpty(event.response.message)) {
                ToastUtils.showShortToast(event.response.message);
            }
            if (!event.response.success) {
                // A failed cart quantity update resets quantityAdjust to 0. The page reloads
                // either way.
                activity.tradeController.quantityAdjust = 0;
            }
            activity.reloadPayInfo();
        }
    }

    public void onEventMainThread(HotPlugEvents.ClickEventMessage event) {
        // Each branch matches the click event name. Opening the coupon picker and toggling pay
        // types are skipped while paused.
        if (activity == null) {
            return;
        }
        final String action = event.clickEvent.name;
        if (TextUtils.equals("pey_select_coupon", action)) {
            if (paused) {
                return;
            }
            // The coupon picker receives totals, brand ids, cart ids, the coupon list and the
            // current coupon code; its answer arrives under request code 10001.
            Intent intent = new Intent();
            intent.setClass(getActivity(), HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/trade/cash_coupon"));
            intent.putExtra("fragment_key", 0);
            intent.putExtra("total_fee", activity.tradeController.tradeInfo.totalFee);
            intent.putExtra("coupon_brand_ids", activity.tradeController.tradeInfo.couponBrandIds);
            intent.putExtra("c2c_coupon_brand_ids", activity.tradeController.tradeInfo.c2cCouponBrandIds);
            intent.putExtra("cart_ids", activity.tradeController.tradeInfo.cartIds);
            intent.putParcelableArrayListExtra("coupons", activity.coupons);
            intent.putExtra("selected_coupon_serial_number", activity.tradeController.tradeInfo.couponCode);
            PageNavigator.startFragmentActivityForResult(this, intent, 10001);
        } else if (TextUtils.equals("pay_open_address_aid", action)) {
            // Only stores the id; openDeliveryAddress later sends it as the aid extra.
            addressId = event.clickEvent.getInt("aid");
        } else if (TextUtils.equals("pay_open_address_select", action)) {
            openDeliveryAddress();
        } else if (TextUtils.equals("pay_add_address", action)) {
            openChangeAddress();
        } else if (TextUtils.equals("pey_select_other_pay_type", action)) {
            if (paused) {
                return;
            }
            // pay_type 0 toggles with no check. 2 and 13 toggle only when checkAccountReady
            // returns true. 9 and any other value do nothing. Each toggle reloads the page.
            final int payType = event.clickEvent.getInt("pay_type");
            switch (payType) {
                case 0:
                    activity.tradeController.tradeInfo.otherPayType0Checked = !activity.tradeController.tradeInfo.otherPayType0Checked;
                    activity.reloadPayInfo();
                    return;
                case 2:
                    if (AccountVerifyChecker.checkAccountReady(activity)) {
                        activity.tradeController.tradeInfo.otherPayType2Checked = !activity.tradeController.tradeInfo.otherPayType2Checked;
                        activity.reloadPayInfo();
                    }
                    return;
                case 9:
                    return;
                case 13:
                    if (AccountVerifyChecker.checkAccountReady(activity)) {
                        activity.tradeController.tradeInfo.otherPayType13Checked = !activity.tradeController.tradeInfo.otherPayType13Checked;
                        activity.reloadPayInfo();
                    }
                    return;
                default:
                    return;
            }
        } else if (TextUtils.equals("member_card_ad_show", action)) {
            // Tracked only on the first show, with the event data as the title.
            if (memberCardAdPending) {
                final Map<String, Object> eventData = new HashMap<>();
                eventData.put("e_name", "会员卡");
                eventData.put("router", "bb/trade/pay");
                eventData.put("title", event.data.data);
                AnalyseManager.getAnalyser().trackEvent("ad_show", eventData);
                memberCardAdPending = false;
            }
        } else if (TextUtils.equals("pay_vip_card_select", action)) {
            final String vipCardCode = event.clickEvent.getString("vip_card_type");
            final String vipChecked =
                    event.clickEvent.getString("vip_checked");
            // With the refresh marker in the event data, no request is sent. A vip_checked of "1"
            // sets card type "0", any other value uses the clicked card code; batch pay resets to
            // "0", then the page reloads.
            if (event.data != null && "key_pay_vip_refresh_event".equals(event.data.data)) {
                if("1".equals(vipChecked)) {
                    activity.tradeController.tradeInfo.vipCardType = "0";
                } else {
                    activity.tradeController.tradeInfo.vipCardType = vipCardCode;
                }
                activity.tradeController.tradeInfo.vipBatchPay = "0";
                activity.reloadPayInfo();
                return;
            }
            // cms_amt falls back to "" without data, and pay_method to "" without the
            // third-party view.
            final String cmsAmt = event.data != null ? event.data.data : "";
            String payMethod = thirdPayMethodView != null ? thirdPayMethodView.getThirdPayMethod() : "";

            if (vipSelectController == null) {
                vipSelectController = new PayVipRequestHolder();
            }
            // The loading dialog shown here is dismissed in the listener's onComplete.
            showLoadingDialog();
            final PayVipRequestHolder controller = vipSelectController;
            final RequestListener<PayVipSelectModel> listener = new RequestListener<PayVipSelectModel>() {
                @Override
                public void onSuccess(PayVipSelectModel model) {
                    // On success the model is serialized to JSON for the dialog. Confirming writes
                    // the chosen card type and batch pay into tradeInfo and reloads; a failed
                    // model only toasts its message.
                    if (model.mSuccess) {
                        PaySelectVipCardDialog dialog = PaySelectVipCardDialog.newInstance(GsonUtils.toJson(model));
                        dialog.listener = new PaySelectVipCardDialog.OnVipConfirmListener() {
                            @Override
                            public void onConfirm(String vipCardType, String batchPay) {
                                if (activity != null) {
                                    activity.tradeController.tradeInfo.vipCardType = vipCardType;
                                    activity.tradeController.tradeInfo.vipBatchPay = batchPay;
                                    activity.reloadPayInfo();
                                }
                            }
                        };
                        dialog.show(getChildFragmentManager(), PaySelectVipCardDialog.class.getSimpleName());
                    } else {
                        ToastUtils.showShortToast(model.mMessage);
                    }
                }

                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                }

                @Override
                public void onError(Exception e) {
                    handleException(e);
                }
            };
            // 上一个请求未结束时不再重复发起
            if (controller.request == null || controller.request.isFinish()) {
                // The request carries pay_method, vip_card_type, cms_amt and two 1-or-0 flags for
                // whether particular payment apps are installed.
                controller.request = new PaySelectVipRequest();
                controller.request.mUrlParams.put("pay_method", payMethod);
                controller.request.mUrlParams.put("vip_card_type", vipCardCode);
                controller.request.mUrlParams.put("weixin_installed", CommonUtils.isWeixinInstalled() ? 1 : 0);
                controller.request.mUrlParams.put("alipay_installed",
                        AppUtils.isAppInstalled(AppGlobals.getApplication(), "com.eg.android.AlipayGphone", 0) ? 1 : 0);
                controller.request.setRequestListener(listener);
                controller.request.mUrlParams.put("cms_amt", cmsAmt);
                RequestSender.send(controller.request);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1000 from both address pages, 2001 from the bank picker opened by the pay
        // method listener, and 10001 from the coupon picker. Results other than RESULT_OK are
        // ignored.
        switch (requestCode) {
            case 1000:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The returned address goes through updateAddress, which reloads only when it
                // differs from the current one.
                Address address = data.getParcelableExtra("address");
                updateAddress(address);
                break;
            case 2001://银行select activity
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }

                // The picked bank type is stored in tradeInfo and shown in the pay method view; no
                // reload happens here.
                if (thirdPayMethodView != null) {
                    BankType select = data.getParcelableExtra("bank_type");
                    if (select != null) {
                        activity.tradeController.tradeInfo.bankType = select;
                        thirdPayMethodView.setBankType(select);
                    }
                }
                break;
            case 10001:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }

                // The coupon result is applied only while thirdPayMethodView is set.
                if (thirdPayMethodView != null) {
                    Coupon selectCoupon = data.getParcelableExtra("coupon");
                    boolean added = data.getBooleanExtra("activate", false);
                    // A newly activated coupon goes to the head of the activity's coupon list, so
                    // the next picker opening includes it.
                    if (selectCoupon != null && added) {
                        activity.coupons.add(0, selectCoupon);
                    }

                    // A result with no coupon means the user chose none: the code is cleared and
                    // noCouponSelected is set.
                    if (selectCoupon != null) {
                        activity.tradeController.tradeInfo.couponCode = selectCoupon.serial_number;
                        activity.tradeController.tradeInfo.noCouponSelected = false;
                    } else {
                        activity.tradeController.tradeInfo.couponCode = null;
                        activity.tradeController.tradeInfo.noCouponSelected = true;
                    }
                    // The reload is posted to the main-thread queue, so it runs after
                    // onActivityResult returns. It is skipped if activity is null by then.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null) {
                                activity.reloadPayInfo();
                            }
                        }
                    });

                }
                break;
        }
    }

    protected final int getThirdPayType() {
        // Returns 0 when no pay method view is attached.
        return thirdPayMethodView != null ? thirdPayMethodView.getThridPayType() : 0;
    }

    protected final String getProductMessagesJson() {
        // Builds {itemTag: message} JSON from product message cells, skipping empty messages; a
        // repeated tag keeps the later message. Example: tag a with x and tag b with an empty
        // message give {"a":"x"}. Returns "" when no cell has a message.
        if (cells != null && !cells.isEmpty()) {
            // 生成{itemTag：message}键值对
            final Map<String, String> messageMap = new HashMap<>();
            for (final ItemCell cell : cells) {
                if (cell instanceof PayProductMessageCell) {
                    final String msg = ((PayProductMessageCell) cell).getMessage();
                    if (!TextUtils.isEmpty(msg)) {
                        messageMap.put(((PayProductMessageCell) cell).getItemTag(), msg);
                    }
                }
            }

            if (messageMap.size() > 0) {
                return GsonUtils.toJson2(messageMap, new TypeToken<HashMap<String, String>>() {
                }.getType());
            }
        }
        return "";
    }

    private void updateAddress(final Address address) {
        if (activity == null) {
            return;
        }

        // A reload happens only when the address differs by equals. The new id is stored as a
        // string and addressChanged is set.
        if (this.address == null || !this.address.equals(address)) {
            activity.tradeController.tradeInfo.addressId = String.valueOf(address.mId);
            activity.tradeController.tradeInfo.addressChanged = true;
            activity.reloadPayInfo();
        }
    }

    protected final void openDeliveryAddress() {
        // Opens the delivery address list with address_type 0 and the aid from the last
        // pay_open_address_aid click; the pick returns under code 1000.
        Intent intent = new Intent();
        intent.setClass(getActivity(), HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/user/delivery_address"));
        intent.putExtra("address_type", 0);
        intent.putExtra("aid", addressId);
        PageNavigator.startFragmentActivityForResult(this, intent, 1000);
    }

    final void openChangeAddress() {
        // Opens the change-order-address page; its result also returns under code 1000.
        Intent intent = new Intent();
        intent.setClass(getActivity(), HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/trade/change_order_address"));
        PageNavigator.startFragmentActivityForResult(this, intent, 1000);
    }


    public void onEventMainThread(AddressHolder event) {
        // Null events and events without an address are ignored.
        if (event == null || event.address == null) {
            return;
        }
        updateAddress(event.address);
    }

    public void onEventMainThread(CertificateNotify notify) {
        // Only a successful certificate notice triggers a reload.
        if (!notify.success) {
            return;
        }

        if (activity != null) {
            activity.reloadPayInfo();
        }
    }

    public void onEventMainThread(final OrderHolder holder) {
        // Only the kPayRefreshPage text triggers a reload.
        if (activity != null && TextUtils.equals(holder.text, "kPayRefreshPage")) {
            activity.reloadPayInfo();
        }
    }

    public void onEventMainThread(HotPlugEvents.ChangeEvent event) {
        if (event == null || !event.changed) {
            return;
        }

        if (activity == null) {
            return;
        }

        // pay_id_card_number reloads only when memberEnterType is -1; otherwise it matches neither
        // address tag and nothing happens. address_delete clears both the id and the cached
        // address before reloading.
        if (TextUtils.equals("pay_id_card_number", event.tag) && activity.memberEnterType == -1) {
            activity.reloadPayInfo();
            return;
        }
        if (TextUtils.equals("address_delete", event.tag)) {
            activity.tradeController.tradeInfo.addressId = "";
            address = null;
            activity.reloadPayInfo();
            return;
        } else if (TextUtils.equals("address_changed", event.tag)) {
            activity.reloadPayInfo();
            return;
        }
    }

    public void onEventMainThread(MemberCardCloseAction closeAction) {
        if (closeAction != null) {
            PayNewActivity activity = this.activity;
            if (activity != null && activity.tradeController != null && activity.tradeController.tradeInfo != null) {
                // Tracks the switch as opened or closed, with the hint as title, then stores
                // keepCard and reloads.
                if (closeAction.keepCard) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("title", closeAction.hint);
                    EventTracker.getInstance().onEvent(null, "会员卡开关_打开", map);
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("title", closeAction.hint);
                    EventTracker.getInstance().onEvent(null, "会员卡开关_关闭", map);
                }
                activity.tradeController.tradeInfo.keepMemberCard = closeAction.keepCard;
                activity.reloadPayInfo();
            }
        }
    }

    public void onEventMainThread(MemberCardCloseAction.CloseMemberCardEvent event) {
        PayNewActivity activity = this.activity;
        if (activity != null && activity.tradeController != null && activity.tradeController.tradeInfo != null) {
            // Unlike MemberCardCloseAction, this stores the flag without tracking or reloading.
            activity.tradeController.tradeInfo.keepMemberCard = event.keep;
        }
    }

    public void onEventMainThread(PayUserAgreementCell.AgreementReminder event) {
        PayNewActivity activity = this.activity;
        if (activity != null && activity.tradeController != null && activity.tradeController.tradeInfo != null) {
            // Stored only when tradeInfo exists. The pay button then runs this reminder until it
            // is agreed.
            userAgreementAction = event;
        }
    }


    // 勾选条款
    public void onEventMainThread(TermEvent event) {
        if (activity == null) {
            return;
        }

        // There is no paused check here, unlike the pay type toggles.
        activity.tradeController.tradeInfo.termChecked = event.checked;
        activity.reloadPayInfo();
    }

    public void onEventMainThread(MemberCardHolder.OpenUrlEvent openUrlEvent) {
        if (this.activity == null) {
            return;
        }
        final PayNewActivity activity = this.activity;
        // Shows a full-screen web popup for the member card URL. The loading dialog stays until
        // the page finishes loading, and the popup is added over the activity's content frame.
        activity.showLoadingDialog();


        final View popView = LayoutInflater.from(this.activity).inflate(R.layout.pay_member_card_pop_layout, null, false);
        final HybridWebView webView = (HybridWebView) popView.findViewById(R.id.webview);
        webView.disablePullToRefresh();
        FrameLayout android_content = ((FrameLayout) activity
                .getWindow().getDecorView()
                .findViewById(android.R.id.content));
        if (android_content != null) {
            android_content.addView(popView);
        }

        // Closes the popup once. The first call destroys the WebView, removes the view and returns
        // [true]; later calls return [false]. The activity and HybridActionClosePoplayerForPay
        // both hold it, so either side can close the popup.
        final Invoker2 callback = new Invoker2() {
            private boolean destroyed = false;

            @Override
            public final Object[] invoke(final Object... args) {
                boolean yes;
                if (!this.destroyed) {
                    ((WebView) webView.getRefreshableView()).destroy();
                    //removeView
                    ((ViewGroup) popView.getParent()).removeView(popView);
                    this.destroyed = true;
                    yes = true;
                } else {
                    yes = false;
                }
                return Arrays.asList(yes).toArray();
            }
        };
        // A transparent background lets the page underneath show through the popup.
        webView.getRefreshableView().setBackgroundColor(0);
        webView.getRefreshableView().setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(
                    final WebView view, final String url) {
                // URLs that HBRouter can open are handled inside the app; all others load in the
                // WebView.
                if (HBRouter.open(view.getContext(), url)) {
                    return true;
                } else
                    return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                try {
                    // Exceptions from dismissing the dialog are swallowed.
                    PayNewFragment.this.activity.dismissLoadingDialog();
                } catch (final Exception e) {
                }
            }

            @Override
            public void onReceivedError(final WebView view, final int errorCode,
                                        final String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    // A load error closes the popup through the same once-only callback.
                    callback.invoke();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.getRefreshableView().loadUrl(openUrlEvent.url);
        activity.tradeMonitor = callback;
        HybridActionClosePoplayerForPay.sCallback = callback;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Supplies the inline address row for AdapterProxy: one row while addressCell has an address,
     * none otherwise. getView therefore reads addressCell only after getCount has returned 1.
     */
    static final class AddressBarAdapter extends RecommendBaseAdapter {
        PayAddressCell addressCell;

        @Override
        public final int getCount() {
            return addressCell != null && addressCell.getHasAddress() ? 1 : 0;
        }

        @Override
        public final Object getItem(final int position) {
            return "address_bar_holder";
        }

        @Override
        public final long getItemId(final int position) {
            return 0;
        }

        @Override
        public final View getView(final int position, final View convertView, final ViewGroup parent) {
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.trade_pay_addr_promt, parent, false);

            // Only the top line is visible; the bottom line and the address text keep their space
            // but are hidden.
            View lineTop = (View) AppUtils3.findView(view, R.id.line_top);
            lineTop.setVisibility(View.VISIBLE);
            View line = (View) AppUtils3.findView(view, R.id.line);
            line.setVisibility(View.INVISIBLE);

            TextView addrText = (TextView) AppUtils3.findView(view, R.id.addr_text);
            addrText.setVisibility(View.INVISIBLE);
            addrText.setText("收货地址：" + addressCell.getAddress());

            return view;
        }

        @Override
        public final void setData(final Object algorithm) {

        }

        @Override
        public final void appendData(final Object algorithm) {

        }
    }

}
