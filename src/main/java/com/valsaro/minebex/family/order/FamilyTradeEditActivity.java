/*
 * Runs an order-filling screen for a family travel item. It reads the item, sku and package
 * identifiers from the launching intent, loads travel info from the server on every resume, and
 * lays out either a ticket view or a package view depending on the item type. The first successful
 * load builds the header, service list and person form and sets `loaded`; later loads only refresh
 * prices and the promotion tip. Submitting validates the form, sends an apply request, sends a
 * confirm request with the returned cart id on success, and finally opens the pay route with the
 * confirmed result.
 */
package com.valsaro.minebex.family.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbrouter.util.JsonUtil;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.order.adapter.DateAdapter;
import com.valsaro.minebex.family.order.adapter.TicketDateAdapter;
import com.valsaro.minebex.family.order.adapter.TradeAdapter;
import com.valsaro.minebex.family.order.modle.TradeEditBean;
import com.valsaro.minebex.family.order.modle.TravelServiceInfo;
import com.valsaro.minebex.family.order.modle.TradeTravelInfo;
import com.valsaro.minebex.family.order.modle.TradeTravelResult;
import com.valsaro.minebex.family.order.modle.TradeTravellerListResult;
import com.valsaro.minebex.family.order.modle.TravelApplyResult;
import com.valsaro.minebex.family.order.modle.TravelTicketDate;
import com.valsaro.minebex.family.order.modle.TravellerInfo;
import com.valsaro.minebex.family.order.request.TradeTravelApplyRequest;
import com.valsaro.minebex.family.order.request.TradeTravelGetRequest;
import com.valsaro.minebex.family.order.request.TradeTravelInfoRequest;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.family.widget.ClearEditText;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.net.request.TradeConfirmRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UiUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写订单页
 */
@Router(value = {"bb/family/fill_order"}, login = true, bundleName = "Family")
@PageName(value = "填写订单页")
public class FamilyTradeEditActivity extends BaseActivity {

    private HBTopbar topBar;

    private RecyclerView tradeInfoList;

    // Holds the service items shown in the list, with the product header and the person-form
    // footer attached to it; checkTravelArea and buildTradeItems read its data list at submit
    // time.
    private TradeAdapter tradeInfoAdapter;

    // iid, skuId and packageId start from intent extras; skuId is later replaced by a ticket date
    // tap or a date-picker result, and the next info load uses the new value.
    private String iid;
    private String skuId;
    private String packageId;
    // Set from packageData.limitNum on the first bind and 0 until then, so before a load the plus
    // button is refused and validateInput rejects every quantity.
    private int maxNum;//最大购买数量
    // Starts at 1, is reset from packageData.num on the first bind and from the server on each
    // price request, and is sent with every info request and the apply and confirm requests.
    private int quantity = 1;//商品数量
    // Total shown in the bottom bar and passed to the pay page; it comes from ticketPriceMin, the
    // package total, or a server total, depending on the path.
    private int price;// 商品总额
    // Defaults to -1 when the extra is missing; with no sku selected, changeNum multiplies it by
    // the new quantity to get a local total.
    private int ticketPriceMin;
    // Defaults to -1 when the extra is missing and is only forwarded to the date picker.
    private int monthRange;

    /* packageInfo view start*/
    private LinearLayout packageLayout;
    private TextView packageTitleView;
    private PriceTextView packagePriceView;
    private TextView packageDescView;
    /* packageInfo view end */

    private LinearLayout ticketLayout;
    private TextView ticketTitleView;
    private PriceTextView ticketPriceView;
    private TextView ticketPriceDescView;
    private TextView ticketDescView;
    private TextView ticketTimeView;
    private RecyclerView ticketTimeList;
    private TicketDateAdapter ticketDateAdapter;

    private TextView detailView;
    private TextView numView;
    private TextView plusView;
    private TextView minusView;

    private LinearLayout orderPeopleLayout;
    private TextView subscriberTextView;
    private ClearEditText subscriberNameEdit;
    private ClearEditText subscriberPhoneEdit;
    private TextView travellerTextView;
    private ClearEditText travellerNameEdit;
    private ClearEditText travellerPhoneEdit;
    private ClearEditText travellerCardEdit;
    private TextView travellerAddView;

    private TextView numTitleView;
    private PriceTextView priceView;
    private TextView promotionView;
    private Button confirmButton;
    private EmptyView emptyView;

    private TradeConfirmRequest confirmRequest;//下单

    // Service items kept from the first ticket-mode bind. In ticket mode the adapter list is not
    // refilled, so buildTradeItems falls back to this list when the adapter list is empty.
    private List<TravelServiceInfo> ticketItems;

    // Kept so a pending info request and a pending apply request can be finished before a
    // replacement is sent; travelGetRequest is only overwritten.
    TradeTravelInfoRequest travelInfoRequest;
    TradeTravelGetRequest travelGetRequest;
    TradeTravelApplyRequest travelApplyRequest;
    // Set only when an apply request succeeds; confirmCart sends it and the pay bundle carries it
    // under "cate_ids".
    private String cartId;//购物车id
    // The value "ticket" switches every layout, validation and payload decision to the ticket
    // path. It is replaced by a missing extra (which gives null) and later by a non-empty server
    // mType.
    private String itemType = "";
    // Separates the first full bind from later price-only refreshes. It also decides whether a
    // loading dialog is shown and whether a failure turns the empty view into a retry screen.
    private boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_family_trade_edit);

        // initData must run first because initViews reads ticketPriceMin when it sets the ticket
        // price view.
        initData();
        initViews();
    }

    private void initData() {
        skuId = getIntent().getStringExtra("sku_id");
        iid = getIntent().getStringExtra("iid");
        packageId = getIntent().getStringExtra("package_id");
        itemType = getIntent().getStringExtra("item_type");
        // Both int extras fall back to -1 when absent.
        monthRange = getIntent().getIntExtra("month_range", -1);
        ticketPriceMin = getIntent().getIntExtra("ticket_package_price_min", -1);
    }

    // Builds the list with a header for the package or ticket and quantity, a footer for the
    // booker and traveller form, a bottom price bar, and an empty view that stays in the fetching
    // state until the first load.
    private void initViews() {

        tradeInfoList = (RecyclerView) findViewById(R.id.rv_trade_info);
        tradeInfoList.setLayoutManager(new LinearLayoutManager(this));
        tradeInfoAdapter = new TradeAdapter(this, new ArrayList<TravelServiceInfo>());
        tradeInfoList.setAdapter(tradeInfoAdapter);
        // Records an analytics event with the package id, attraction name and time whenever an
        // attraction time is tapped in the list.
        tradeInfoAdapter.setAttractionTimeListener(new DateAdapter.AttractionTimeListener() {
            @Override
            public void onAttractionTimeClick(String time, String attractionName) {
                Map<String, String> map = new HashMap<>();
                map.put("package_id", packageId);
                map.put("attraction_name", attractionName);
                map.put("time", time);
                analyse("亲子游_填写订单页_景点游玩时间_点击", map);
            }
        });

        topBar = (HBTopbar) findViewById(R.id.top_bar);
        // The top-bar back button goes through the same abandon dialog as the system back key.
        topBar.setTitle("填写订单").setBackButton(R.drawable.ic_actbar_back, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                showExitDialog();
            }
        });

        // Inflated with a null parent and attached to the adapter as its header once its views are
        // looked up.
        View headerView = LayoutInflater.from(this).inflate(R.layout.family_layout_head_trade_edit, null);

        /* package info part start */
        packageLayout = (LinearLayout) headerView.findViewById(R.id.ll_taopiao_view);
        packageTitleView = (TextView) headerView.findViewById(R.id.tv_title);
        packagePriceView = (PriceTextView) headerView.findViewById(R.id.tv_price_per_package);
        packageDescView = (TextView) headerView.findViewById(R.id.tv_desc);
        numTitleView = (TextView) headerView.findViewById(R.id.tv_num_title);
        /* package info part end*/

        /* ticket info part start*/
        ticketLayout = (LinearLayout) headerView.findViewById(R.id.ll_ticket);
        ticketTitleView = (TextView) headerView.findViewById(R.id.tv_ticket_title);
        ticketPriceView = (PriceTextView) headerView.findViewById(R.id.tv_ticket_price_per_package);
        // Shows the minimum ticket price passed in the intent before any server data arrives;
        // applyPriceInfo later replaces it.
        ticketPriceView.setPrice(ticketPriceMin);
        ticketPriceDescView = (TextView) headerView.findViewById(R.id.tv_ticket_price_desc);
        ticketDescView = (TextView) headerView.findViewById(R.id.tv_ticket_desc);
        ticketTimeView = (TextView) headerView.findViewById(R.id.tv_ticket_time);
        ticketTimeList = (RecyclerView) headerView.findViewById(R.id.rv_ticket_time_select);
        // Horizontal strip of selectable ticket dates.
        ticketTimeList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Starts with no dates; setTicketDates supplies them after the first load.
        ticketDateAdapter = new TicketDateAdapter(this, null);
        ticketDateAdapter.setTicketDateListener(new TicketDateAdapter.TicketDateListener() {
            @Override
            public void onTicketDateClick(TravelTicketDate t, int position) {
                // Position 2 opens the full date picker, and position 1 adopts that date's sku and
                // reloads info for it; taps at other positions do nothing here.
                if (position == 2) {
                    openDatePicker();
                } else if (position == 1) {
                    FamilyTradeEditActivity.this.skuId = String.valueOf(t.mSkuId);
                    loadTravelInfo();
                }
            }
        });
        ticketTimeList.setAdapter(ticketDateAdapter);
        /*ticket info part end*/

        detailView = (TextView) headerView.findViewById(R.id.tv_detail);
        numView = (TextView) headerView.findViewById(R.id.tv_num);
        plusView = (TextView) headerView.findViewById(R.id.tv_num_plus);
        minusView = (TextView) headerView.findViewById(R.id.tv_num_minus);
        tradeInfoAdapter.setHeaderView(headerView);

        // changeNum takes 0 for minus and 1 for plus.
        minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNum(0);
            }
        });
        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNum(1);
            }
        });

        // The footer carries the booker and traveller inputs, filled from server data or from the
        // traveller chooser.
        View footerView = LayoutInflater.from(this).inflate(R.layout.family_item_trade_subscriber_info, null);
        orderPeopleLayout = (LinearLayout) footerView.findViewById(R.id.ll_order_people_info);
        subscriberTextView = (TextView) footerView.findViewById(R.id.tv_subscriber_text);
        subscriberNameEdit = (ClearEditText) footerView.findViewById(R.id.edt_subscriber_name);
        subscriberPhoneEdit = (ClearEditText) footerView.findViewById(R.id.edt_subscriber_phone);
        travellerTextView = (TextView) footerView.findViewById(R.id.tv_traveller_text);
        travellerNameEdit = (ClearEditText) footerView.findViewById(R.id.edt_traveller_name);
        travellerPhoneEdit = (ClearEditText) footerView.findViewById(R.id.edt_traveller_phone);
        travellerCardEdit = (ClearEditText) footerView.findViewById(R.id.edt_traveller_card_id);
        travellerAddView = (TextView) footerView.findViewById(R.id.tv_traveller_add);
        travellerAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("package_id", packageId);
                analyse("亲子游_填写订单页_选择出游人_点击", map);
                // Request code 16 is matched in onActivityResult together with result code 19.
                startActivityForResult(new Intent(FamilyTradeEditActivity.this, FamilyChooseTravelerActivity.class), 16);
            }
        });
        // Each input is tagged with the analytics event name recorded when typing in that field
        // ends.
        subscriberNameEdit.setEventName("亲子游_填写订单页_预订人姓名输入框_结束输入");
        subscriberPhoneEdit.setEventName("亲子游_填写订单页_预订人手机号输入框_结束输入");
        travellerNameEdit.setEventName("亲子游_填写订单页_出游人姓名输入框_结束输入");
        travellerPhoneEdit.setEventName("亲子游_填写订单页_出游人手机号输入框_结束输入");
        travellerCardEdit.setEventName("亲子游_填写订单页_出游人身份证输入框_结束输入");
        tradeInfoAdapter.setFooterView(footerView);

        priceView = (PriceTextView) findViewById(R.id.tv_price);
        promotionView = (TextView) findViewById(R.id.tv_promotion);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Keeps the fetching state on screen until loadTravelInfo's listener either hides it or
        // turns it into a retry screen.
        emptyView.resetAsFetching();
    }

    // Android delivers onActivityResult before onResume, so after the date picker returns,
    // loadTravelInfo runs twice; the second call finishes the first request before sending its
    // own.
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the traveller chooser; once loaded, it only
        // refreshes prices and the promotion tip and keeps what the user typed.
        loadTravelInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 19 from the traveller chooser is handled; an empty extra leaves the
        // form unchanged.
        if (requestCode == 16 && resultCode == 19) {
            String stringExtra = data.getStringExtra("KEY_TRAVELLER_DATA");
            if (!TextUtils.isEmpty(stringExtra)) {
                // Parses the chosen traveller from JSON and fills only the traveller fields; the
                // booker fields are left as they are.
                TradeTravellerListResult.TravellerInfo travellerInfo = (TradeTravellerListResult.TravellerInfo) JsonUtil.fromJson(stringExtra,
                        new TypeToken<TradeTravellerListResult.TravellerInfo>() {
                }.getType());
                if (travellerInfo != null) {
                    travellerCardEdit.setText(travellerInfo.mIdCardNum);
                    travellerNameEdit.setText(travellerInfo.mName);
                    travellerPhoneEdit.setText(travellerInfo.mMobilNum);
                }
            }
        } else if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Falls back to 0 when the extra is missing.
                long selectDay = data.getLongExtra("time_long", 0L);
                skuId = data.getStringExtra("sku_id");
                ticketTimeList.setVisibility(View.GONE);
                ticketTimeView.setVisibility(View.VISIBLE);
                showTicketTime(selectDay);
                loadTravelInfo();
            }
        }
    }

    // Writes the formatted date and its suffix into the date row, adds a right arrow 10dp from the
    // text, and makes the row reopen the picker when tapped.
    private void showTicketTime(long selectDay) {
        ticketTimeView.setText(new StringBuffer().append(FamilyViewUtils.formatDate(selectDay)).append(" ")
                .append(FamilyViewUtils.formatDateSuffix(selectDay)).toString());
        ticketTimeView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_qinziyou_arrow_right), null);
        ticketTimeView.setCompoundDrawablePadding(UiUtils.dpToPx(mContext, 10.0F));
        ticketTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    // Sends the item, package, month range and item type to the date picker under request code 17,
    // which onActivityResult matches with RESULT_OK.
    private void openDatePicker() {
        Intent intent = new Intent(this, FamilyDateActivity.class);
        intent.putExtra("iid", iid);
        intent.putExtra("package_id", packageId);
        intent.putExtra("month_range", monthRange);
        intent.putExtra("item_type", itemType);
        startActivityForResult(intent, 17);
    }

    // The "continue" button has an empty handler and the "abandon" button finishes the activity;
    // both buttons use the same orange color.
    private void showExitDialog() {
        CommonDialog.Builder dialog = new CommonDialog.Builder(FamilyTradeEditActivity.this);
        dialog.setTitle("提醒");
        dialog.setMessage("订单就要填写完成了，确定现在放弃吗");
        dialog.setNegativeButton("继续填写", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.setNegativeButtonColor(getResources().getColor(R.color.family_orange_FF7F00));
        dialog.setPositiveButtonColor(getResources().getColor(R.color.family_orange_FF7F00));
        dialog.show();
    }

    // Finishes and drops any pending info request before a new one is built from the current
    // skuId, packageId, itemType and quantity.
    private void loadTravelInfo() {
        if (travelInfoRequest != null) {
            travelInfoRequest.finish();
            travelInfoRequest = null;
        }
        // The first load relies on the empty view as its progress indicator, so a dialog appears
        // only on later refreshes.
        if (loaded) {
            showLoadingDialog(" ");
        }
        travelInfoRequest = new TradeTravelInfoRequest(skuId, packageId, itemType, quantity);
        travelInfoRequest.setRequestListener(travelInfoListener);
        addRequestToQueue(travelInfoRequest);
    }

    // onComplete is empty here, so the loading dialog is dismissed in onSuccess and onError
    // instead.
    RequestListener<TradeTravelInfo> travelInfoListener = new RequestListener<TradeTravelInfo>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(TradeTravelInfo data) {
            dismissLoadingDialog();
            // A non-empty server type replaces itemType before binding, so the layout follows the
            // server rather than the intent.
            if (data.success) {
                if (!FamilyViewUtils.isEmptyObject((Object) data.mType)) {
                    itemType = data.mType;
                }
                // After the first load only prices and the promotion tip change, which keeps the
                // user's form input and quantity.
                if (loaded) {
                    applyPriceInfo(data);
                    showPromotionTip(data.mPromotionTip);
                } else {
                    //bind data
                    bindTravelInfo(data);
                    bindTravellers(data);
                    emptyView.setVisibility(View.GONE);
                    loaded = true;
                }
            } else {
                ToastUtils.showToast(data.message);
                // Failures after the first load only show a toast; before it, the empty view
                // becomes a retry that calls loadTravelInfo again.
                if (!loaded) {
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTravelInfo();
                        }
                    });
                }
            }
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            ErrorHandler.handleException(e);
            if (!loaded) {
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadTravelInfo();
                    }
                });
            }
        }
    };

    // Shows the person section only for non-ticket items, then pre-fills it from entries typed
    // "book" (booker) and "traveller"; a later entry of the same type overwrites an earlier one,
    // and other types are ignored.
    private void bindTravellers(TradeTravelInfo data) {
        if (TextUtils.equals("ticket", itemType)) {
            orderPeopleLayout.setVisibility(View.GONE);
        } else {
            orderPeopleLayout.setVisibility(View.VISIBLE);
        }
        // bind travellers
        if (data.mTravellerInfos != null) {
            for (TravellerInfo travellerInfo : data.mTravellerInfos) {
                if (TextUtils.equals(travellerInfo.mTravellerType, "book")) {
                    // The section label changes only when the server sends a non-empty label text.
                    if (!TextUtils.isEmpty(travellerInfo.mTravellerTypeText)) {
                        subscriberTextView.setText(travellerInfo.mTravellerTypeText);
                    }
                    subscriberNameEdit.setText(travellerInfo.mTravellerName);
                    subscriberPhoneEdit.setText(travellerInfo.mTravellerTel);
                } else if (TextUtils.equals(travellerInfo.mTravellerType, "traveller")) {
                    if (!TextUtils.isEmpty(travellerInfo.mTravellerTypeText)) {
                        travellerTextView.setText(travellerInfo.mTravellerTypeText);
                    }
                    travellerCardEdit.setText(travellerInfo.mCardNum);
                    travellerNameEdit.setText(travellerInfo.mTravellerName);
                    travellerPhoneEdit.setText(travellerInfo.mTravellerTel);
                }
            }
        }
    }

    // Does nothing when packageData is null, which leaves quantity and maxNum at their earlier
    // values. In ticket mode it shows the ticket block and starts the price at ticketPriceMin;
    // otherwise it shows the package block and refills the adapter with the package's services.
    private void bindTravelInfo(TradeTravelInfo data) {
        if (data.packageData != null) {
            if (TextUtils.equals("ticket", itemType)) {
                // ticketItems is kept only when the server list is non-empty, so an empty list
                // keeps any earlier value.
                if (!FamilyViewUtils.isEmpty(data.packageData.travelServiceInfos)) {
                    ticketItems = data.packageData.travelServiceInfos;
                }
                packageLayout.setVisibility(View.GONE);
                ticketLayout.setVisibility(View.VISIBLE);
                detailView.setVisibility(View.GONE);
                ticketTitleView.setText(data.mTicketTitle);
                ticketPriceDescView.setVisibility(View.GONE);
                numTitleView.setText("购买数量");
                price = ticketPriceMin;
                // With server dates the selectable strip is shown; otherwise a fixed time is
                // shown, and mTicketTime is multiplied by 1000 to turn seconds into milliseconds.
                if (data.mTravelTicketInfo != null && data.mTravelTicketInfo.ticketDates != null
                        && !data.mTravelTicketInfo.ticketDates.isEmpty()) {
                    ticketTimeView.setVisibility(View.GONE);
                    ticketTimeList.setVisibility(View.VISIBLE);
                    setTicketDates(data.mTravelTicketInfo.ticketDates);
                } else {
                    ticketTimeView.setVisibility(View.VISIBLE);
                    ticketTimeList.setVisibility(View.GONE);
                    ticketTimeView.setText(TimeUtils.formatDateMinute(data.mTicketTime * 1000L));
                }
            } else {
                numTitleView.setText("套餐份数");
                packageLayout.setVisibility(View.VISIBLE);
                ticketLayout.setVisibility(View.GONE);
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(data.packageData.personnelInfo);
                packageTitleView.setText(data.packageData.title);
                packageDescView.setText(data.packageData.desc);
                packagePriceView.setPrice(data.packageData.price);
                price = data.packageData.totalPrice;
                // The adapter list is cleared and refilled only here; in ticket mode it keeps
                // whatever it held, normally nothing, so submit falls back to ticketItems.
                tradeInfoAdapter.getData().clear();
                if (data.packageData.travelServiceInfos != null && !data.packageData.travelServiceInfos.isEmpty()) {
                    tradeInfoAdapter.getData().addAll(data.packageData.travelServiceInfos);
                }
                tradeInfoAdapter.notifyDataSetChanged();
            }
            priceView.setPriceTextWith100Dot(price);
            showPromotionTip(data.mPromotionTip);
            // A server num of 3 gives quantity 3, while 0 or 1 gives 1, so the quantity starts at
            // no less than 1.
            quantity = data.packageData.num > 1 ? data.packageData.num : 1;
            maxNum = data.packageData.limitNum;
            numView.setText(String.valueOf(quantity));
        }
    }

    // Hides the promotion row when the tip is null or empty; updateQuantity, by contrast, only
    // ever shows it.
    private void showPromotionTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            promotionView.setVisibility(View.VISIBLE);
            promotionView.setText(tip);
        } else {
            promotionView.setVisibility(View.GONE);
        }
    }

    // Null or empty lists are ignored, so the adapter keeps any dates it already has.
    private void setTicketDates(List<TravelTicketDate> dates) {
        if (dates != null && !dates.isEmpty()) {
            ticketDateAdapter.setDates(dates);
        }
    }

    // Plus is refused with a toast when quantity is below 1 or already at maxNum; minus stops at
    // 1. With no sku the total is computed locally, e.g. ticketPriceMin 5000 and quantity 2 plus
    // one gives 3 and 15000. With a sku the server is asked and the quantity changes only when it
    // replies.
    private void changeNum(int clickedId) {
        if (clickedId == 1) {// add
            // With maxNum 5 and quantity 5 this branch shows the limit toast and leaves the
            // quantity at 5.
            if (quantity < 1 || quantity >= maxNum) {
                ToastUtils.showToast("最多选择" + maxNum + "件");
                return;
            }

            if (TextUtils.isEmpty(skuId)) {
                updateQuantity(quantity+1, ticketPriceMin*(quantity+1), null);
            }else {
                requestTravelPrice(quantity + 1);
            }
        } else if (clickedId == 0) {// minus
            if (quantity <= 1) {
                return;
            }
            if (TextUtils.isEmpty(skuId)) {
                updateQuantity(quantity-1, ticketPriceMin*(quantity-1), null);
            }else {
                requestTravelPrice(quantity - 1);
            }
        }
    }

    // Stores the new quantity and total, greys minus at 1 and plus at maxNum (1 wins when maxNum
    // is 1), updates the count and price, and shows the tip only when it is non-empty, so an older
    // tip is never hidden here.
    private void updateQuantity(int quantity, int price, String promotionTip) {
        this.quantity = quantity;
        this.price = price;
        if (quantity <= 1) {
            minusView.setTextColor(getResources().getColor(R.color.text_main_99));
            plusView.setTextColor(getResources().getColor(R.color.family_orange_FF7F00));
        } else if (quantity >= maxNum) {
            minusView.setTextColor(getResources().getColor(R.color.family_orange_FF7F00));
            plusView.setTextColor(getResources().getColor(R.color.text_main_99));
        } else {
            minusView.setTextColor(getResources().getColor(R.color.family_orange_FF7F00));
            plusView.setTextColor(getResources().getColor(R.color.family_orange_FF7F00));
        }
        numView.setText(String.valueOf(quantity));
        priceView.setPriceTextWith100Dot(price);
        if (!TextUtils.isEmpty(promotionTip)) {
            promotionView.setVisibility(View.VISIBLE);
            promotionView.setText(promotionTip);
        }
    }

    // Shows a loading dialog that the listener's onComplete dismisses; the requested quantity is
    // not stored until the server's mNum arrives.
    private void requestTravelPrice(int quantity) {
        showLoadingDialog(" ");
        travelGetRequest = new TradeTravelGetRequest();
        travelGetRequest.setNum(quantity).setSkuId(skuId).setRequestListener(travelResultListener);
        addRequestToQueue(travelGetRequest);
    }


    RequestListener<TradeTravelResult> travelResultListener = new RequestListener<TradeTravelResult>() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(TradeTravelResult result) {
            if (result.success) {
                updateQuantity(result.mNum, result.mTotalPrice, result.mPromotionTip);
            } else {
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    // Refreshes only prices. In ticket mode it sets the unit price from mPrice, shows the "/份"
    // unit text and takes mTotalPrice as the total; otherwise it uses the package price and total.
    // Nothing changes when packageData is null.
    private void applyPriceInfo(TradeTravelInfo data) {
        if (data.packageData != null) {
            if (TextUtils.equals("ticket", itemType)) {
                ticketPriceView.setPrice(data.mPrice);
                ticketPriceDescView.setVisibility(View.VISIBLE);
                ticketPriceDescView.setText("/份");
                price = data.mTotalPrice;
            } else {
                packagePriceView.setPrice(data.packageData.price);
                price = data.packageData.totalPrice;
            }
            priceView.setPriceTextWith100Dot(price);
        }
    }

    // Nothing is sent unless validateInput passes. On a pass it records an analytics event,
    // finishes any earlier apply request, and sends the current sku, quantity, both persons and
    // the trade items in one apply request.
    private void submitOrder() {
        if (validateInput()) {
            Map map = new HashMap();
            map.put("item_id", iid);
            map.put("sku_id", skuId);
            analyse("亲子游_填写订单页_确定_点击", map);
            showLoadingDialog(" ");
            if (travelApplyRequest != null) {
                travelApplyRequest.finish();
                travelApplyRequest = null;
            }
            TradeEditBean tradeEditBean = new TradeEditBean();
            tradeEditBean.mIId = iid;
            tradeEditBean.mSkuId = skuId;
            tradeEditBean.mNum = quantity;
            tradeEditBean.mRetryTime = "1";
            tradeEditBean.mTravellerInfos = buildTravellers();
            tradeEditBean.mTradeItemDataList = buildTradeItems();

            travelApplyRequest = new TradeTravelApplyRequest(tradeEditBean);
            travelApplyRequest.setRequestListener(travelApplyListener);
            addRequestToQueue(travelApplyRequest);
        }
    }

    // A successful apply stores the cart id and immediately starts the confirm step; a failed one
    // only shows the server message.
    RequestListener<TravelApplyResult> travelApplyListener = new RequestListener<TravelApplyResult>() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(TravelApplyResult result) {
            if (result.success) {
                cartId = result.cartId;
                confirmCart();
            } else {
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    // Checks run in a fixed order and the first failure shows its toast and returns false:
    // quantity in 1..maxNum, date or area selection, booker (non-ticket items only), traveller
    // name and phone, then ID card.
    private boolean validateInput() {
        if (quantity <= 0 || quantity > maxNum) {
            ToastUtils.showToast("请选择商品数量");
            return false;
        }
        // && binds tighter than ||, so this fails when a ticket item has no sku, or when any
        // travel-area service in the list is unselected, whatever the item type.
        if (TextUtils.equals(itemType, "ticket") && TextUtils.isEmpty(skuId) || !checkTravelArea()) {
            ToastUtils.showToast("请选择出游时间");
            return false;
        }
        if (!TextUtils.equals("ticket", itemType)) {
            if (TextUtils.isEmpty(subscriberNameEdit.getText().toString().trim())) {
                ToastUtils.showToast("请填写预订人姓名");
                return false;
            } else if (TextUtils.isEmpty(subscriberPhoneEdit.getText().toString().trim()) || subscriberPhoneEdit.getText().toString().trim().length() != 11) {
                if (TextUtils.isEmpty(subscriberPhoneEdit.getText().toString().trim())) {
                    ToastUtils.showToast("请填写预订人电话");
                    return false;
                } else {
                    ToastUtils.showToast("预订人手机号格式有误!");
                    return false;
                }
            }
        }

        if (TextUtils.isEmpty(travellerNameEdit.getText().toString().trim())) {
            ToastUtils.showToast("请填写出游人姓名");
            return false;
        } else if (TextUtils.isEmpty(travellerPhoneEdit.getText().toString().trim()) || travellerPhoneEdit.getText().toString().trim().length() != 11) {
            if (TextUtils.isEmpty(travellerPhoneEdit.getText().toString().trim())) {
                ToastUtils.showToast("请填写出游人电话");
                return false;
            }
            ToastUtils.showToast("出游人手机号格式有误!");
            return false;

        }
        // The trimmed ID card must be exactly 18 characters; empty and wrong-length input get
        // different toasts, and both return false.
        if (TextUtils.isEmpty(travellerCardEdit.getText().toString().trim()) || travellerCardEdit.getText().toString().trim().length() != 18) {
            if (TextUtils.isEmpty(travellerCardEdit.getText().toString().trim())) {
                ToastUtils.showToast("请填写出游人身份证");
            } else {
                ToastUtils.showToast("身份证号码格式有误!");
            }
            return false;
        }

        return true;
    }

    // Returns false as soon as any "travel_area" service has a negative selectedPosition; an empty
    // list, or one with no such services, passes.
    private boolean checkTravelArea() {
        for (TravelServiceInfo goodsItem : tradeInfoAdapter.getData()) {
            if (TextUtils.equals(goodsItem.serviceType, "travel_area")) {
                if (goodsItem.selectedPosition < 0) {
                    return false;
                }
            }
        }
        return true;
    }

    // Always returns two entries, the booker first and then the traveller with card type 1; the
    // text is sent untrimmed even though validation trims it.
    private List<TravellerInfo> buildTravellers() {
        List<TravellerInfo> travellers = new ArrayList<>();
        //预订人
        TravellerInfo travellerInfo = new TravellerInfo();
        travellerInfo.mTravellerType = "book";
        travellerInfo.mTravellerName = subscriberNameEdit.getText().toString();
        travellerInfo.mTravellerTel = subscriberPhoneEdit.getText().toString();
        travellers.add(travellerInfo);
        //出游人
        travellerInfo = new TravellerInfo();
        travellerInfo.mTravellerType = "traveller";
        travellerInfo.mTravellerName = travellerNameEdit.getText().toString();
        travellerInfo.mTravellerTel = travellerPhoneEdit.getText().toString();
        travellerInfo.mCardNum = travellerCardEdit.getText().toString();
        travellerInfo.mCardType = 1;
        travellers.add(travellerInfo);
        return travellers;
    }

    // Builds one item per adapter entry from its tps id and use time; only when that gives none
    // and the item is a ticket are the items from ticketItems used instead.
    private List<TradeEditBean.TradeItemData> buildTradeItems() {
        List<TradeEditBean.TradeItemData> tradeItemDatas = new ArrayList<>();
        for (TravelServiceInfo goodsItem : tradeInfoAdapter.getData()) {
            TradeEditBean.TradeItemData tradeItemData = new TradeEditBean.TradeItemData();
            tradeItemData.mTpsId = goodsItem.tpsId;
            tradeItemData.mGmtUsed = goodsItem.gmtUsed;
            tradeItemDatas.add(tradeItemData);
        }
        if (tradeItemDatas.size() == 0 && TextUtils.equals("ticket", itemType)) {
            if (ticketItems != null) {
                for (TravelServiceInfo goodsItem : ticketItems) {
                    TradeEditBean.TradeItemData tradeItemData = new TradeEditBean.TradeItemData();
                    tradeItemData.mTpsId = goodsItem.tpsId;
                    tradeItemData.mGmtUsed = goodsItem.gmtUsed;
                    tradeItemDatas.add(tradeItemData);
                }
            }
        }
        return tradeItemDatas;
    }

    // Finishes an unfinished earlier confirm request, then confirms the cart with the current
    // quantity in pay-direct mode.
    public void confirmCart() {
        if (confirmRequest != null && !confirmRequest.isFinished) {
            finishRequest(confirmRequest);
        }
        showLoadingDialog(" ");
        confirmRequest = new TradeConfirmRequest();
        confirmRequest.setRequestListener(confirmListener);
        confirmRequest.setCartIds(cartId).setNums(String.valueOf(quantity)).setPayDirect();
        addRequestToQueue(confirmRequest);
    }

    private RequestListener<ConfirmResult> confirmListener = new RequestListener<ConfirmResult>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(ConfirmResult result) {
            // On success it records a success event and opens the pay route with the cart id,
            // quantity, confirm result and pay-direct flag; the same total is sent as both price
            // and origin_price.
            if (result.success) {
                ErrorReporter.report("kFamilyTradeSuccess", "亲子游");
                Bundle args = new Bundle();
                args.putString("cate_ids", cartId);
                args.putString("nums", String.valueOf(quantity));
                args.putInt("price", price);
                args.putInt("origin_price", price);
                args.putParcelable("result", result);
                args.putBoolean("pay_direct", true);
                HBRouter.open(FamilyTradeEditActivity.this.mContext, "minebex://bb/trade/pay", args);
            } else {
                ToastUtils.showToast(result.message);
            }

        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };
}
