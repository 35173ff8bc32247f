/*
 * Runs the checkout payment flow: the router target or a saved state picks a screen, and
 * showStepWithData loads intent or saved data into one shared TradeManager.TradeInfo that the
 * fragments read through the public getters. User actions call submitTrade, payTrade or
 * setShippingAddress, which hand tradeInfo to TradeManager; its answers come back through
 * tradeCallback, and shipping checks also arrive through EventBus, switching screens or opening
 * dialogs. A balance payment first passes a phone or image code check through the send and verify
 * requests. The activity also inflates the coupon, point, balance and pay-method rows into a
 * container a fragment supplies, and keeps the chosen method in payMethod. onCreate must link
 * tradeManager to tradeInfo and tradeCallback before the first screen is shown.
 */
package com.valsaro.minebex.settlement.pay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.model.MSItem;
import com.valsaro.minebex.model.Manfan;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.PayPresellInfo;
import com.valsaro.minebex.model.TradeCreateResult;
import com.valsaro.minebex.model.TravelItem;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.push.MineBexPushManager;
import com.valsaro.minebex.resource.R;
import com.valsaro.minebex.settlement.coupon.CouponActivity;
import com.valsaro.minebex.settlement.holder.PaymentTypes;
import com.valsaro.minebex.settlement.model.AdditionalInfo;
import com.valsaro.minebex.settlement.model.BankType;
import com.valsaro.minebex.settlement.model.CheckShippingData;
import com.valsaro.minebex.settlement.model.PayAdditionalParams;
import com.valsaro.minebex.settlement.model.PayResult;
import com.valsaro.minebex.settlement.model.ProcessResult;
import com.valsaro.minebex.settlement.pay.BankTypeSelectorActivity;
import com.valsaro.minebex.settlement.pay.TradeManager;
import com.valsaro.minebex.settlement.pay.fragment.PayAgainFragment;
import com.valsaro.minebex.settlement.pay.fragment.PayErrorFragment;
import com.valsaro.minebex.settlement.pay.fragment.PayFragment;
import com.valsaro.minebex.settlement.pay.fragment.PaySuccessFragment;
import com.valsaro.minebex.settlement.request.SendBalanceCodeRequest;
import com.valsaro.minebex.settlement.request.VerifyBalanceCodeRequest;
import com.valsaro.minebex.utils.RadioGroupManager;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.alarmmannager.core.AlarmScheduler;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付页面
 */
@Router(bundleName = "Core", isPublic = false, login = true, value = {"bb/trade/pay",
        "bb/trade/pay_right_now", "bb/trade/pay_success", "bb/trade/pay_fail", "bb/pintuan/pay_result"})
public class PayActivity extends BaseSwipeBackActivity {

    /**
     * 界面路由类型
     */
    private int routeType;

    // Runs every server step (create, pay, status, process, shipping check) and reports back
    // through tradeCallback; its own tradeInfo field must point at this activity's tradeInfo, so
    // each place that replaces tradeInfo also reassigns it.
    public TradeManager tradeManager;

    // The single order being built or paid; fragments read it through the getters below, and
    // onSaveInstanceState saves it only on the failure screen (route type 2).
    public TradeManager.TradeInfo tradeInfo = new TradeManager.TradeInfo();
    private int totalTaxes;// 总行邮税
    // Money is kept in cents: refreshBalanceView shows 12345 as "￥123.45". Set from the confirm
    // result or from a ProcessResult, and copied into tradeInfo.balance by syncTradeInfo only
    // while the balance box is checked and enabled.
    private int balance = 0;// 账户余额
    // Point deduction offered by the confirm result; the point row is only added when this is
    // above zero, and ticking it copies this value into tradeInfo.discount.
    private int pointFee = 0;// 积分可抵扣金额
    private int overseaStatus;
    /**
     * 运费
     */
    private HashMap<Integer, Integer> shippingFeeMap;
    /**
     * 税费
     */
    private HashMap<Integer, Integer> shippingTaxesMap;

    private String payTip;

    private String orderType;
    private String travelContract;
    private TravelItem travelItem;

    public HashMap<Integer, Integer> getShippingFeeMap() {
        return shippingFeeMap;
    }

    public HashMap<Integer, Integer> getShippingTaxesMap() {
        return shippingTaxesMap;
    }

    // Sums every value of the tax map, returning 0 when no map has arrived yet; for example {1:
    // 300, 2: 150} gives 450.
    public int getShippingTaxTotal() {
        int taxTotal = 0;
        if (shippingTaxesMap != null)
            for (Map.Entry<Integer, Integer> entry : shippingTaxesMap.entrySet()) {
                taxTotal += entry.getValue();
            }
        return taxTotal;
    }

    // Reads the shipping fee from tradeInfo.serviceFee, which the confirm result or a shipping
    // check sets.
    public int getShippingFee() {
        return tradeInfo.serviceFee;
    }

    public int getTotalDiscountFee() {
        return tradeInfo.totalDiscountFee;
    }

    /**
     * 处理运费校验结果
     */
    public void onEventMainThread(PaymentTypes.TradeInfoHolder info) {
        // Receives shipping check results posted through EventBus; the activity registers in
        // onCreate and unregisters in onDestroy. Unlike case 10 of tradeCallback, this path keeps
        // the current address, and its fallback dialog closes the activity on confirm.
        final TradeManager.TradeResult tradeResult = info.trade;
        // Events of any other type are ignored here.
        if (tradeResult.type == 10) {
            dismissLoadingDialog();
            CheckShippingData shippingResult = (CheckShippingData) tradeResult.data;
            // Status 4 and 6 open the same blocked-items dialog, with and without the link row;
            // any other non-zero status falls to a dialog whose button finishes the activity.
            if (tradeResult.status == 0) {
                LogUtils.info("weihao", "shipping check success");
                shippingFeeMap = shippingResult.shippingFeeMap;
                shippingTaxesMap = shippingResult.shippingTaxesMap;
                tradeInfo.serviceFee = getShippingFee();
                refreshPayFragment();
            } else if (tradeResult.status == 4) {
                showOrderFailDialog("选择地址失败", shippingResult.message, shippingResult.mMSItems);
            } else if (tradeResult.status == 6) {
                showOrderFailDialogNoH5("选择地址失败", shippingResult.message, shippingResult.mMSItems);
            } else {
                showSimpleDialog("提示", tradeResult.message);
            }
        }
    }

    public String getPayTip() {
        return payTip;
    }

    public Address getAddress() {
        return address;
    }

    public int getOverseaStatus() {
        return overseaStatus;
    }

    public int getNeedCardImage() {
        return needCardImage;
    }

    public ArrayList<CartItem> getChosenCarts() {
        return chosenCarts;
    }

    public ArrayList<ExpensesInfo> getExpenses() {
        return expenses;
    }

    public int getBalance() {
        return balance;
    }

    // Never returns null, so callers can compare or show the value without a check; the same holds
    // for getTravelContract.
    public String getOrderType() {
        return orderType != null ? orderType : "";
    }

    public String getTravelContract() {
        return travelContract != null ? travelContract : "";
    }

    public TravelItem getTravelItem() {
        return travelItem;
    }

    // Returns the deduction now applied to the trade, which is 0 until the point box is ticked,
    // not the pointFee on offer.
    public int getPointFee() {
        return tradeInfo.discount;
    }

    public int getTotalTaxes() {
        return totalTaxes;
    }

    public int getPrice() {
        return tradeInfo.price;
    }

    public int getOriginPrice() {
        return tradeInfo.originPrice;
    }

    public int getDiscount() {
        return tradeInfo.getPayable();
    }


    // 优惠券抵扣金额
    private int couponDenominations;

    // On the submit screen (route type 1) the chosen coupon counts only when the price reaches its
    // condition: price 10000, condition 9900, denomination 1000 gives 1000, while price 9000 gives
    // 0, as does no coupon. Other screens use couponDenominations from the last ProcessResult.
    public int getCouponDeduction() {
        int couponDeduction = couponDenominations;
        if (routeType == 1
                && tradeInfo.coupon != null
                && tradeInfo.price >= tradeInfo.coupon.condition) {
            couponDeduction = tradeInfo.coupon.denominations;
        } else if (routeType == 1) {
            couponDeduction = 0;
        }
        return couponDeduction;
    }

    public String getManfanDesc() {
        return manfanDesc;
    }

    public List<Manfan> getManfans() {
        return manfans;
    }

    public ArrayList<Coupon> getCoupons() {
        return coupons;
    }

    public PayPresellInfo getPresellInfo() {
        return presellInfo;
    }

    // Each flag is true when the confirm result's matching isHidden field is 0; fragments read
    // them to hide the address, coupon or remark sections, and showCoupon also decides whether
    // addPayMethodsWithExtras adds the coupon row.
    public boolean showAddress = true;
    public boolean showCoupon = true;
    public boolean showRemark = true;

    private String manfanDesc;
    private List<Manfan> manfans;
    private ArrayList<Coupon> coupons;
    private PayPresellInfo presellInfo;
    private int needCardImage;

    /**
     * 购物车商品列表
     */
    private ArrayList<CartItem> chosenCarts;
    private ArrayList<ExpensesInfo> expenses;

    /**
     * 选中的收货地址
     */
    private Address address;
    /**
     * 准备选中的收货地址
     */
    private Address pendingAddress;

    // A null address is ignored, so an existing choice survives a confirm result without an
    // address; otherwise the address id is copied into tradeInfo.shippingType.
    public void setAddress(Address address) {
        if (address != null) {
            this.address = address;
            tradeInfo.shippingType = address.mId;
        }
    }

    // A new address whose shipping type differs from the current one, or a first address, needs a
    // server shipping check: it waits in pendingAddress until case 10 of tradeCallback succeeds
    // and commits it with the new fees. Same shipping type skips the check and commits at once.
    public void setShippingAddress(Address address) {
        pendingAddress = address;
        if (this.address == null || this.address.mShippingType != address.mShippingType) {
            tradeManager.checkShipping(address.mId, tradeInfo.shopId, tradeInfo.cartIds);
            showLoadingDialog(getString(R.string.loading_message), true);
        } else {
            setAddress(pendingAddress);
            refreshPayFragment();
        }
    }

    public void setCoupon(Coupon coupon) {
        tradeInfo.coupon = coupon;
    }

    // A null manfan clears the trade's manfan but leaves the previous promotionTitle in place.
    public void setManfan(Manfan manfan) {
        tradeInfo.manfan = manfan;
        if (manfan != null) {
            tradeInfo.promotionTitle = manfan.promotionTitle;
        }
    }

    // Dispatches every TradeManager answer by result type and then status, where status 0 is
    // success. Most branches close the loading dialog first, because the request that led here
    // opened it; type 4 does not, since its wait is shown by statusDialog instead.
    private TradeManager.TradeCallback tradeCallback = new TradeManager.TradeCallback() {
        @Override
        public void onResult(TradeManager.TradeResult tradeResult) {

            switch (tradeResult.type) {
                case 1:
                    dismissLoadingDialog();
                    if (tradeResult.status == 0) {
                        TradeCreateResult createResult = (TradeCreateResult) tradeResult.data;
                        // The trade id is read back from tradeManager.tradeInfo, which is normally
                        // the same object as tradeInfo.
                        tradeInfo.tradeId = tradeManager.tradeInfo.tradeId;
                        tradeInfo.createTime = TimeUtils.elapsedSince(0L);
                        LogUtils.info("weihao", "trade create success, " + tradeInfo.tradeId);

                        // Schedules one local notification with id 1 for 20 minutes later (1000 ×
                        // 60 × 20 = 1,200,000 ms), unless one with that id is already pending, so
                        // repeated orders do not stack reminders.
                        if (!AlarmScheduler.hasPendingAlarm(1)) {
                            AlarmScheduler.scheduleNotification(1,
                                    NotificationModel.buildUnpayNotification(),
                                    1000L * 60 * 20);
                        }
                        // A created order goes straight into payment; payTrade opens a new loading
                        // dialog for that step.
                        payTrade();

                        if (MineBexApplication.getInstance().isRecentlyActive()) {
                            MobclickAgent.onEvent(PayActivity.this, "kNotifyOrder", MineBexApplication.getInstance().getPageName());
                        }

                        // mSource is not declared in this class; when it is non-empty the order
                        // total is reported with it as "source".
                        if (!TextUtils.isEmpty(mSource)) {
                            Map<String, String> args = new HashMap<>(1);
                            args.put("source", mSource);
                            MobclickAgent.onEventValue(PayActivity.this, "kH5PayVolume", args, tradeInfo.getTotalAmount());
                        }
                    } else if (tradeResult.status == 4) {
                        TradeCreateResult createResult = (TradeCreateResult) tradeResult.data;
                        showOrderFailDialog(getString(R.string.order_create_fail), createResult.message, createResult.mMSItems);
                    } else if (tradeResult.status == 6) {
                        TradeCreateResult createResult = (TradeCreateResult) tradeResult.data;
                        showOrderFailDialogNoH5(getString(R.string.order_create_fail), createResult.message, createResult.mMSItems);
                    } else if (tradeResult.status == 5) {
                        TradeCreateResult createResult = (TradeCreateResult) tradeResult.data;
                        // Status 5 asks the user to wait: the seconds are the text after the first
                        // colon of createResult.data, so "x:8" gives 8, and 5 stays when parsing
                        // fails.
                        int waitTime = 5;

                        try {
                            waitTime = Integer.parseInt(createResult.data.substring(createResult.data.indexOf(":") + 1));
                        } catch (Exception e) {

                            // When LogUtils.enabled is set a parse failure is rethrown at once;
                            // otherwise it is reported through MobclickAgent.reportError and the
                            // default wait is used.
                            if (LogUtils.enabled) {
                                throw new RuntimeException("can not wait for " + createResult.data);
                            } else {
                                MobclickAgent.reportError(PayActivity.this, "can not wait for " + createResult.data);
                            }
                        }

                        // A LoadingDialog with its countdown set to the wait time shows the server
                        // message; this branch does not resubmit the order itself.
                        LoadingDialog loadingDialog = new LoadingDialog(PayActivity.this, R.style.LoadingDialogTheme, createResult.message);
                        loadingDialog.countdown = waitTime;
                        loadingDialog.show();
                    } else {
                        showSimpleDialog(getString(R.string.order_create_fail), tradeResult.message);
                    }
                    break;
                case 2:
                    dismissLoadingDialog();
                    if (tradeResult.status == 0) {
                        // The data is only read as a TradeCreateResult when it is one; the card
                        // suggestion it carries is later put into the success fragment's
                        // arguments.
                        if (tradeResult.data instanceof TradeCreateResult) {
                            TradeCreateResult createResult = (TradeCreateResult) tradeResult.data;
                            tradeInfo.cardSuggestion = createResult.mCardSuggestion;
                        }
                        LogUtils.info("weihao", "trade update success, " + tradeInfo.tradeId);
                        payTrade();
                    } else {
                        // Any failure here leads to a non-cancelable dialog whose button opens the
                        // home screen with tab 3 and from_pay, then closes this activity.
                        Intent intent = RouteNavigator.getHomeIntent(PayActivity.this);
                        intent.putExtra("from_pay", true);
                        intent.putExtra("tab", 3);
                        showDialogWithIntent(getString(R.string.order_pay_fail), tradeResult.message, intent);
                    }
                    break;
                case 3:
                    dismissLoadingDialog();
                    if (tradeResult.status == 0) {
                        LogUtils.info("weihao", "trade pay success, " + tradeInfo.tradeId);
                        // A payment accepted by the channel is not yet final; the status dialog
                        // stays up in its checking state until a type 4 answer dismisses it or
                        // switches it to the timeout text.
                        statusDialog.showChecking();
                    } else {
                        ToastUtils.showToast(tradeResult.message);
                        // A payment that was not completed moves to the failure screen (route type
                        // 2), which rebuilds tradeInfo and asks the server about the order again.
                        showStep(2);
                    }
                    break;
                case 4:
                    if (tradeResult.status == 0) {
                        LogUtils.info("weihao", "trade status done, " + tradeInfo.tradeId);
                        if (tradeResult.data != null &&
                                tradeResult.data instanceof PayResult) {
                            tradeInfo.payResult = (PayResult) tradeResult.data;
                        }
                        // The channel that just succeeded is saved so onCreate uses it as the
                        // default method next time.
                        PrefUtils.put(PayActivity.this, "pref_pay_method", tradeInfo.payChannel);
                        // The checking dialog must be closed before the success screen replaces
                        // the current fragment.
                        if (statusDialog.statusAlert.isShowing()) {
                            statusDialog.statusAlert.dismiss();
                        }
                        // Route type 4 falls into the success branch of showStepWithData, which
                        // reads tradeInfo.payResult set just above.
                        showStep(4);

                        if (MineBexApplication.getInstance().isRecentlyActive()) {
                            Map<String, String> args = new HashMap<>();
                            args.put("source", MineBexApplication.getInstance().getPageName());
                            MobclickAgent.onEventValue(PayActivity.this, "kNotifyVolume", args, tradeInfo.getTotalAmount());
                        }
                        MineBexPushManager.deleteTag(PayActivity.this, "注册未购买");
                    } else {
                        statusDialog.showTimeout();
                    }
                    break;
                case 8:
                    dismissLoadingDialog();
                    if (tradeResult.status == 0) {
                        // A ProcessResult refreshes the balance, manfan text, coupon deduction and
                        // promotion title used by the retry screens.
                        ProcessResult processResult = (ProcessResult) tradeResult.data;
                        balance = processResult.balance;
                        manfanDesc = processResult.manfan_desc;
                        couponDenominations = processResult.coupon_denominations;
                        LogUtils.info("weihao", "trade process success");
                        tradeInfo.promotionTitle = processResult.promotionTitle;
                        // The failure screen shows PayErrorFragment; other route types, such as
                        // paying an existing order (route type 3), show PayAgainFragment.
                        if (routeType == 2) {
                            Bundle args = new Bundle();
                            putAnalyseTarget(args, "bb/trade/pay_fail");
                            fragmentSwitcher.showFragment(PayErrorFragment.class.getName(), args);
                        } else {
                            fragmentSwitcher.showFragment(PayAgainFragment.class.getName(), null);
                        }
                        // Uses balanceText and balanceCheckBox, which exist only after
                        // addBalanceView has inflated the balance row.
                        refreshBalanceView();
                    } else {
                        LogUtils.error("weihao", "获取余额失败");
                        showSimpleDialog("提示", "获取订单信息失败，请稍后再试");
                    }
                    break;
                case 9:
                    dismissLoadingDialog();
                    if (tradeResult.status == 0) {
                        LogUtils.info("weihao", "trade balance pay success, " + tradeInfo.tradeId);
                        // Balance-only payments skip the status dialog: a success goes straight to
                        // the success screen, like case 4.
                        if (tradeResult.data != null
                                && tradeResult.data instanceof PayResult) {
                            tradeInfo.payResult = (PayResult) tradeResult.data;
                        }
                        showStep(4);
                        if (MineBexApplication.getInstance().isRecentlyActive()) {
                            Map<String, String> args = new HashMap<>();
                            args.put("source", MineBexApplication.getInstance().getPageName());
                            MobclickAgent.onEventValue(PayActivity.this, "kNotifyVolume", args, tradeInfo.getTotalAmount());
                        }
                        MineBexPushManager.deleteTag(PayActivity.this, "注册未购买");
                    } else {
                        // The retry dialog's button calls showStep(2), moving to the failure
                        // screen without closing the activity.
                        showDialogWithRetryStep(getString(R.string.order_pay_fail), tradeResult.message, 2);
                    }
                    break;
                case 10: {
                    dismissLoadingDialog();
                    // Answer to the shipping check started by setShippingAddress; only success
                    // commits pendingAddress, so a rejected address never becomes the current one.
                    CheckShippingData shippingResult = (CheckShippingData) tradeResult.data;
                    if (tradeResult.status == 0) {
                        LogUtils.info("weihao", "shipping check success");
                        shippingFeeMap = shippingResult.shippingFeeMap;
                        shippingTaxesMap = shippingResult.shippingTaxesMap;
                        // Unlike the EventBus path, the fee comes from the check's own total.
                        tradeInfo.serviceFee = shippingResult.totalShippingFee;
                        setAddress(pendingAddress);
                        refreshPayFragment();
                    } else if (tradeResult.status == 4) {
                        showOrderFailDialog("选择地址失败", shippingResult.message, shippingResult.mMSItems);
                    } else if (tradeResult.status == 6) {
                        showOrderFailDialogNoH5("选择地址失败", shippingResult.message, shippingResult.mMSItems);
                    } else {
                        ToastUtils.showToast(tradeResult.message);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void showOrderFailDialog(String title, String message, List<MSItem> mms) {
        showAddressFailDialog(title, message, mms, true);
    }

    private void showOrderFailDialogNoH5(String title, String message, List<MSItem> mms) {
        showAddressFailDialog(title, message, mms, false);
    }

    // Builds a fresh dialog each call and rebinds the view fields below to it, so these fields
    // always point at the latest failure dialog.
    private void showAddressFailDialog(String title, String message, List<MSItem> mms, boolean showH5Layout) {

        final Dialog dia = new Dialog(this, R.style.dialog_dim);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_addfailed_view, null);

        mCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        mFailedTitle = (TextView) view.findViewById(R.id.tv_failed_title);
        mFailedMessage = (TextView) view.findViewById(R.id.tv_failed_message);
        mChangePosition = (TextView) view.findViewById(R.id.tv_change_position);
        mBackCart = (TextView) view.findViewById(R.id.tv_back_cart);
        mFailedLayout = (LinearLayout) view.findViewById(R.id.failed_pic_layout);
        mFailedScroll = (HorizontalScrollView) view.findViewById(R.id.failed_pic_scrollview);
        mGoH5 = (TextView) view.findViewById(R.id.tv_goh5);

        // The picture strip is 90% of the screen width, for example 972 px on a 1080 px wide
        // screen, and scrolls sideways when the pictures do not fit.
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams((int) (DisplayUtils.getScreenWidth(this) * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        mFailedScroll.setLayoutParams(vlp);
        // Each blocked item gets a 60 dp square picture with 2.5 dp margins on every side; a null
        // or empty list hides the strip.
        if (mms != null && mms.size() > 0) {
            mFailedScroll.setVisibility(View.VISIBLE);
            final int picsize = DisplayUtils.dpToPx(this, 60f);
            final int margin = DisplayUtils.dpToPx(this, 2.5f);
            for (int i = 0; i < mms.size(); i++) {
                CustomImageView item = new CustomImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(picsize, picsize);
                lp.setMargins(margin, margin, margin, margin);
                item.setLayoutParams(lp);
                ImageLoader.with(this).load(mms.get(i).img).withDefaults().into(item);
                mFailedLayout.addView(item);
            }
        } else {
            mFailedScroll.setVisibility(View.GONE);
        }
        mFailedTitle.setText(title);
        mFailedMessage.setText(message);
        // The extra row opens a web page whose address comes from
        // ConfigManager.getShippingDescLink.
        if (showH5Layout) {
            mGoH5.setVisibility(View.VISIBLE);
            mGoH5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = RouteNavigator.getWebviewIntent(PayActivity.this);
                    String url = ConfigManager.getInstance().getShippingDescLink();
                    intent.putExtra("url", url);
                    intent.putExtra("title", "关于特定地区不发货");
                    RouteNavigator.startActivityPushLeft(PayActivity.this, intent);
                }
            });
        } else {
            mGoH5.setVisibility(View.GONE);
        }
        mBackCart.setText("返回购物车");
        // Going back to the cart closes the dialog and the whole activity.
        mBackCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dia.isShowing()) {
                    dia.dismiss();
                }
                finish();
            }
        });
        mChangePosition.setText("修改收货地址");
        mChangePosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dia.isShowing()) {
                    dia.dismiss();
                }
                // Casts the current fragment to PayFragment, so this button assumes the submit
                // screen is showing.
                PayFragment payFragment = (PayFragment) fragmentSwitcher.findFragment(fragmentSwitcher.getCurrentTab());
                payFragment.openAddressList();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dia.isShowing()) {
                    dia.dismiss();
                }
            }
        });


        dia.setContentView(view);
        if (!dia.isShowing()) {
            dia.show();
            dia.show();
        }
    }


    private ImageView mCancel;
    private TextView mFailedTitle;
    private TextView mFailedMessage;
    private TextView mChangePosition;
    private TextView mBackCart;
    private LinearLayout mFailedLayout;
    private HorizontalScrollView mFailedScroll;
    private TextView mGoH5;


    // Refreshed by checkAccountBound; the code tips read the last four characters of its
    // telephone.
    MinebexUserInfo userInfo;
    private Dialog verifyDialog;

    private TextView verifyTipsView;
    private EditText verifyCodeInput;
    private Button getCodeButton;
    private ImageView captchaImage;
    private SendCodeTimer sendCodeTimer;

    private SendBalanceCodeRequest sendCodeRequest;
    private VerifyBalanceCodeRequest verifyCodeRequest;
    // Set when a send response asks for an image code; verifyBalanceCode then flags its request
    // with setPicType.
    private boolean captchaRequired;

    private Button changeBankButton;
    private TextView bankNameText;
    private TextView pointText;
    private TextView couponText;
    private TextView balanceText;


    private CheckBox couponCheckBox;
    private CheckBox pointCheckBox;
    private CheckBox balanceCheckBox;
    private View pointView;
    private View balanceView;

    private FragmentNavigator fragmentSwitcher;

    // Set after a code passes verification; submitTradeChecked then sends the trade without asking
    // again. Nothing in this class clears it.
    private boolean verifyInProgress = false;
    private ApiCallback<CommonData> sendCodeCallback = new ApiCallback<CommonData>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData commonData) {
            // A success toast is always shown and any running countdown is stopped before the
            // response decides between the image and text paths.
            if (commonData.success) {
                ToastUtils.showToast(commonData.message);
                if (sendCodeTimer != null) {
                    sendCodeTimer.cancel();
                }

                // Data containing "img_checkcode" is split on "|"; the second part is the image
                // address, and exactly two parts with a non-empty second one are needed before the
                // image path is taken.
                if (!TextUtils.isEmpty(commonData.data)
                        && commonData.data.contains("img_checkcode")) {
                    final String[] parts = commonData.data.split("\\|");
                    if (parts.length == 2 && !TextUtils.isEmpty(parts[1])) {
                        captchaRequired = true;
                        captchaImage.setVisibility(View.VISIBLE);
                        captchaImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Appending the current time as ts gives each tap a new address,
                                // so a cached picture is not shown again.
                                ImageLoader.with(PayActivity.this)
                                        .load(parts[1] + "&ts=" + System.currentTimeMillis())
                                        .into(captchaImage);
                            }
                        });
                        // In image mode the get-code button is hidden and tapping the image loads
                        // a new one instead.
                        getCodeButton.setVisibility(View.GONE);
                        ImageLoader.with(PayActivity.this)
                                .load(parts[1] + "&ts=" + System.currentTimeMillis())
                                .into(captchaImage);
                    }
                } else {
                    // Starts a 60 second countdown on the get-code button and shows the last four
                    // digits of the phone number in the tips.
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.mTelephone)) {
                        sendCodeTimer = new SendCodeTimer(60 * 1000L, 1000L, getCodeButton);
                        sendCodeTimer.start();
                        String tips = String.format("为了保证您的资金安全，" +
                                        "使用余额支付需通过手机验证。验证码已发送到尾号为%s的手机",
                                userInfo.mTelephone
                                        .substring(userInfo.mTelephone.length() - 4));
                        verifyTipsView.setText(tips);
                    }
                }
            } else {
                // A failed send re-enables the button and hides the dialog; hide keeps
                // verifyDialog, so showBalanceVerify can show it again later.
                resetGetCodeButton();
                verifyDialog.hide();
                ToastUtils.showToast(commonData.message);
            }
        }

        @Override
        public void onError(Exception e) {
            resetGetCodeButton();
            verifyDialog.hide();
            if (PayActivity.this != null) {
                handleException(e);
            }
        }
    };

    private ApiCallback<CommonData> verifyCodeCallback = new ApiCallback<CommonData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData commonData) {
            // The loading dialog opened by verifyBalanceCode is closed before either outcome.
            dismissLoadingDialog();
            if (commonData.success) {
                // The verified response's data travels with the trade in tradeInfo.subject.
                tradeInfo.subject = commonData.data;
                showLoadingDialog(getString(R.string.submit_trade), true);
                verifyInProgress = true;
                tradeManager.startTrade(tradeInfo);
            } else {
                ToastUtils.showToast(commonData.message);
                // A wrong code reopens the same dialog, as the dialog's own button has already
                // closed it.
                showBalanceVerify(true);
            }
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            handleException(e);
        }
    };

    private boolean pointChosen = false;
    // -1 means the user has not touched the balance box yet, 0 unchecked, 1 checked;
    // refreshBalanceView only applies its verified-account default while this is -1.
    private int balanceCheckState = -1;
    private RadioGroupManager payMethodGroup = new RadioGroupManager();
    // Holds the radio tag of the chosen method (2 to 7, see toPayMethodType); 0 means none of the
    // saved choice matched the configured list.
    private int payMethod = 2;

    private PayStatusDialog statusDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        fragmentSwitcher = new FragmentNavigator(this);

        tradeManager = new TradeManager(this);
        // Starts from the channel saved after the last successful payment; 0 when nothing is
        // stored.
        payMethod = PrefUtils.get(this, "pref_pay_method", 0);

        Intent intent = getIntent();
        Bundle intentData = intent.getExtras();

        // Router targets map to route types: pay 1, pay_right_now 3, pay_success 4, pay_fail 2,
        // pintuan pay_result 10; any other intent reads the pay_fragment extra, default 1.
        String targetRouter = intent.getStringExtra("router_target");
        if ("bb/trade/pay".equals(targetRouter)) {
            routeType = 1;
        } else if ("bb/trade/pay_right_now".equals(targetRouter)) {
            routeType = 3;
        } else if ("bb/trade/pay_success".equals(targetRouter)) {
            routeType = 4;
        } else if ("bb/trade/pay_fail".equals(targetRouter)) {
            routeType = 2;
        } else if ("bb/pintuan/pay_result".equals(targetRouter)) {
            routeType = 10;
        } else {
            routeType = intent.getIntExtra("pay_fragment", 1);
        }

        // After a restart the saved route type and data win over the intent; tradeInfo and balance
        // come back only when the failure screen saved them.
        if (savedInstanceState != null) {
            routeType = savedInstanceState.getInt("pay_fragment", 1);
            intentData = savedInstanceState.getBundle("pay_data");

            if (savedInstanceState.containsKey("current_trade")) {
                tradeInfo = savedInstanceState.getParcelable("current_trade");
                balance = savedInstanceState.getInt("current_balance");
            }
        }

        // Callback and shared trade object must be wired before showStepWithData, since the first
        // screen may start a request at once.
        tradeManager.setCallback(tradeCallback);
        tradeManager.tradeInfo = tradeInfo;
        tradeInfo.bankType = new BankType();
        // Reading pay_direct from intentData assumes the intent carried extras or the saved state
        // held them.
        tradeInfo.useBalance = intentData.getBoolean("pay_direct");

        // Without a stored bank, bank type "0" and a default description are used, which the bank
        // row treats as no bank chosen.
        String bankJson = PrefUtils.get(this, "pref_tenpay_bank");
        if (TextUtils.isEmpty(bankJson)) {
            tradeInfo.bankType.mBankType = "0";
            tradeInfo.bankType.mDesc = "不足金额由其他方式支付";
        } else {
            tradeInfo.bankType = JsonUtils.fromJsonClass(bankJson, BankType.class);
        }

        statusDialog = new PayStatusDialog();
        // statusDialog is created first because later callbacks use it without a null check.
        showStepWithData(routeType, intentData);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pay_fragment", routeType);
        // The intent extras are saved as the data for rebuilding; the support fragment state is
        // removed afterwards so saved fragments are not restored and showStepWithData builds the
        // screen again.
        outState.putBundle("pay_data", getIntent().getExtras());
        if (routeType == 2) {
            outState.putParcelable("current_trade", tradeInfo);
            outState.putInt("current_balance", balance);
        }
        //clear FM
        outState.remove("android:support:fragments");
    }

    /**
     * 切换到指定的界面
     */
    public void showStep(int routeType) {
        // Reuses the original intent extras as the screen data.
        showStepWithData(routeType, getIntent().getExtras());
    }

    /**
     * 切换到指定的界面
     *
     * @param routeType 要显示的界面路由类型
     */
    public void showStepWithData(int routeType, Bundle data) {
        // Submit screen: intent extras fill tradeInfo, and the parcelable confirm result, when
        // present, fills coupons, address, fees and flags before PayFragment is shown.
        if (routeType == 1) {
            // The title is set inside try because mActionBar may not be ready; other branches
            // check it for null instead.
            try {
                mActionBar.setTitle(R.string.title_submit_order);
            } catch (Exception e) {
            }
            // These four values are sent back under the same keys (with cart_ids for shopId) by
            // openCouponPage, so the coupon page sees the same selection.
            tradeInfo.shopId = data.getString("cate_ids");
            tradeInfo.promoCode = data.getString("coupon_brand_ids");
            tradeInfo.note = data.getString("c2c_coupon_brand_ids");
            tradeInfo.cartIds = data.getString("nums");

            tradeInfo.price = data.getInt("price", 0);
            tradeInfo.originPrice = data.getInt("origin_price", 0);
            tradeInfo.totalDiscountFee = data.getInt("total_discount_fee", 0);
            tradeInfo.additionalInfo = JsonUtils.fromJsonClass(data.getString("additional"), AdditionalInfo.class);
            tradeInfo.payParams = JsonUtils.fromJsonClass(data.getString("pay_params"), PayAdditionalParams.class);

            // Without a confirm result only the tradeInfo fields above are filled; no fragment is
            // shown and this.routeType is not reset.
            ConfirmResult result = data.getParcelable("result");
            if (result != null) {
                totalTaxes = result.mTotalTaxes;
                boolean gotTradeCoupon = false;
                // Coupons with a tip get status 4, and only the first with selected == 1 becomes
                // the trade coupon; for example two selected coupons leave the second unselected
                // in the trade.
                for (Coupon coupon : result.coupons) {
                    if (!TextUtils.isEmpty(coupon.tip)) {
                        coupon.status = 4;
                    }
                    if (coupon.selected == 1 && !gotTradeCoupon) {
                        setCoupon(coupon);
                        gotTradeCoupon = true;
                    }
                }

                // The list is copied before the unavailable coupons are appended, so
                // result.coupons itself stays unchanged; appended entries carry status 3, which
                // the count methods use to tell them apart.
                coupons = new ArrayList<>(result.coupons);
                for (Coupon coupon : result.na_coupons) {
                    coupon.status = 3;
                }
                coupons.addAll(result.na_coupons);
                showAddress = result.isHiddenAddress == 0;
                showCoupon = result.isHiddenCoupon == 0;
                showRemark = result.isHiddenRemark == 0;

                manfans = result.manfan;
                orderType = result.mOrderType;
                travelContract = result.mTravelContract;
                travelItem = result.mTravelItem;

                balance = result.balance;
                pointFee = result.mPointFee;
                setAddress(result.address);
                tradeInfo.sign = result.sign;
                tradeInfo.timestamp = result.timestamp;
                shippingFeeMap = result.shippingFeeMap;
                shippingTaxesMap = result.shippingTaxesMap;
                tradeInfo.serviceFee = result.mTotalShippingFee;
                overseaStatus = result.mOverseaStatus;
                needCardImage = result.mNeedCardImage;

                // The presell info derived from the result sets the trade's pay mode and mixed
                // amount through applyPresellInfo.
                presellInfo = PayPresellInfo.createInstance(result);
                applyPresellInfo();

                chosenCarts = data.getParcelableArrayList("chosen_carts");
                expenses = data.getParcelableArrayList("expenses");

                Bundle bundle = new Bundle();
                putAnalyseTarget(bundle, "bb/trade/pay");
                fragmentSwitcher.showFragment(PayFragment.class.getName(), bundle);

                this.routeType = 1;
                payTip = result.mPayTip;
            }
        } else if (routeType == 2) {

            // Only when the submit screen is showing is the trade rebuilt: a new TradeInfo keeps
            // the id, price, fees, deductions, creation time and presell fields, and the server is
            // asked about the order again.
            if (TextUtils.equals(PayFragment.class.getName(), fragmentSwitcher.getCurrentTab())) {
                TradeManager.TradeInfo oldTrade = tradeInfo;
                tradeInfo = new TradeManager.TradeInfo();
                tradeInfo.tradeId = oldTrade.tradeId;
                tradeInfo.price = oldTrade.price;
                // The amount payable under the old settings is fixed as presetPayable, so the
                // retry screen starts from what the first attempt asked for.
                tradeInfo.presetPayable = oldTrade.getPayable();
                tradeInfo.serviceFee = oldTrade.serviceFee;
                tradeInfo.balance = oldTrade.balance;
                tradeInfo.discount = oldTrade.discount;
                tradeInfo.createTime = oldTrade.createTime;
                tradeInfo.mixedPayAmount = oldTrade.mixedPayAmount;
                tradeInfo.payMode = oldTrade.payMode;
                // TradeManager must see the new object too, otherwise its results would update the
                // discarded one.
                tradeManager.tradeInfo = tradeInfo;
                queryPayResult();
            }
            if (mActionBar != null) {
                mActionBar.setTitle(R.string.title_pay_result);
            }

            this.routeType = 2;
        } else if (routeType == 3) {
            if (mActionBar != null) {
                mActionBar.setTitle(R.string.title_pay_order);
            }

            // Paying an existing order: everything comes from intent extras, with tid turned from
            // an int into a string and missing amounts read as 0.
            tradeInfo.flag = data.getInt("flag");
            tradeInfo.tradeId = String.valueOf(data.getInt("tid", 0));
            tradeInfo.price = data.getInt("total_fee", 0);
            tradeInfo.createTime = data.getLong("create_time", 0L);
            tradeInfo.originPrice = data.getInt("origin_fee", 0);
            // -1 is the default when no payment amount was passed.
            tradeInfo.presetPayable = data.getInt("payment", -1);
            tradeInfo.serviceFee = data.getInt("shipping_fee", 0);
            tradeInfo.discount = data.getInt("point_fee", 0);


            expenses = data.getParcelableArrayList("expenses");
            this.routeType = 3;

            presellInfo = JsonUtils.fromJsonClass(data.getString("pay_presell_info"), PayPresellInfo.class);
            applyPresellInfo();
            queryPayResult();
        } else {
            // Every other route type, such as 4 or 10, counts as the success screen; the pay_suc
            // event is tracked first.
            if (mActionBar != null) {
                mActionBar.setTitle("支付完成");
            }
            String eventName = "pay_suc";
            Map<String, Object> infos = new HashMap<>();
            infos.put("tradeId", tradeInfo.tradeId);
            ArrayList<CartItem> buyCarList = getChosenCarts();
            StringBuilder buyIds = null;
            // Joins the product ids of all chosen carts with commas, for example carts with
            // products 11, 12 and 13 give "11,12,13"; without carts no buy_ids is sent.
            if (buyCarList != null && buyCarList.size() > 0) {
                buyIds = new StringBuilder();
                for (int i = 0; i < buyCarList.size(); i++) {
                    CartItem item = buyCarList.get(i);
                    if (item != null && item.mProducts != null) {
                        for (int k = 0; k < item.mProducts.size(); k++) {
                            buyIds.append(item.mProducts.get(k).mIId);
                            if (k != item.mProducts.size() - 1) {
                                buyIds.append(",");
                            }
                        }
                    }
                    if (i != buyCarList.size() - 1) {
                        buyIds.append(",");
                    }
                }
            }
            if (buyIds != null) {
                infos.put("buy_ids", buyIds.toString());
            }
            AnalyseManager.getInstance().trackEvent(eventName, infos);

            // A group code in the payment result means a group order: member status 2 opens the
            // group detail with sharing shown and closes this activity, any other status shows the
            // group result fragment resolved through ActionRouter.
            if (tradeInfo.payResult != null && !TextUtils.isEmpty(tradeInfo.payResult.mGroupCode)) {
                if (tradeInfo.payResult.mMemberStatus == 2) {
                    HBRouter.open(this, String.format("minebex://bb/pintuan/detail?group_code=%s&first_show_share=true", tradeInfo.payResult.mGroupCode));
                    finish();
                } else {
                    Bundle args = new Bundle();
                    args.putString("code", tradeInfo.payResult.mGroupCode);
                    putAnalyseTarget(args, "bb/pintuan/pay_result");
                    fragmentSwitcher.showFragment(((Class) ActionRouter.resolveClass(
                            "beibeiaction://minebex/goto_pintuan_paysuccess")).getName(), args);
                }
            } else if ("bb/pintuan/pay_result".equals(getIntent().getStringExtra("router_target"))) {
                // Reached through the pintuan pay_result route; the group code comes from the
                // intent's token extra instead of the payment result.
                if (tradeInfo.payResult.mMemberStatus == 2) {
                    HBRouter.open(this, String.format("minebex://bb/pintuan/detail?group_code=%s&first_show_share=true", getIntent().getStringExtra("token")));
                    finish();
                } else {
                    Bundle args = new Bundle();
                    args.putString("code", getIntent().getStringExtra("token"));
                    putAnalyseTarget(args, "bb/pintuan/pay_result");
                    fragmentSwitcher.showFragment(((Class) ActionRouter.resolveClass(
                            "beibeiaction://minebex/goto_pintuan_paysuccess")).getName(), args);
                }
            } else {
                // Plain orders show PaySuccessFragment with the numeric trade id and any card
                // suggestion from the update step.
                Bundle bundle = new Bundle();
                bundle.putInt("tid", DisplayUtils.parseInt(tradeInfo.tradeId));
                if (tradeInfo.cardSuggestion != null) {
                    bundle.putParcelable("card_suggestion", tradeInfo.cardSuggestion);
                    LogUtils.info("tcxw", "switch paysuccess card, " + tradeInfo.cardSuggestion.toJsonString());
                } else {
                    LogUtils.info("tcxw", "switch paysuccess card is null ");
                }
                putAnalyseTarget(bundle, "bb/trade/pay_success");
                fragmentSwitcher.showFragment(PaySuccessFragment.class.getName(),
                        bundle);
            }
            MinebexUserInfo user = AccountManager.getUserInfo();
            if ((user.mUserTag & 0x20) != 0) {
                AccountManager.saveUserInfo(user);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a loading dialog left open when the user returns, for example after a payment
        // step started in another activity.
        dismissLoadingDialog();
    }

    // Tells whichever of the three payment fragments is current to redraw from the activity's
    // state; other fragments are left alone.
    private void refreshPayFragment() {
        Fragment fragment = fragmentSwitcher.findFragment(fragmentSwitcher.getCurrentTab());
        if (fragment instanceof PayFragment) {
            PayFragment payFragment = (PayFragment) fragment;
            payFragment.refreshPage();
        } else if (fragment instanceof PayErrorFragment) {
            PayErrorFragment payErrorFragment = (PayErrorFragment) fragment;
            payErrorFragment.updatePriceView();
        } else if (fragment instanceof PayAgainFragment) {
            PayAgainFragment payAgainFragment = (PayAgainFragment) fragment;
            payAgainFragment.refreshPage();
        }
    }

    // Copies the user's choices into tradeInfo before a submit: balance is reset to 0 and filled
    // only when chosen, and the pay channel always follows payMethod. Only the submit screen also
    // copies the remark, invoice type and receipt title.
    private void syncTradeInfo() {
        Fragment fragment = fragmentSwitcher.findFragment(fragmentSwitcher.getCurrentTab());
        if (fragment instanceof PayFragment) {
            PayFragment payFragment = (PayFragment) fragment;
            tradeInfo.balance = 0;
            if (isBalanceChosen()) {
                tradeInfo.balance = balance;

            }
            tradeInfo.payChannel = payMethod;
            tradeInfo.addressId = payFragment.getRemarkJson();
            tradeInfo.extraAmount = payFragment.getInvoiceType();
            tradeInfo.extraText = payFragment.getReceiptTitle();
        } else if (fragment instanceof PayErrorFragment) {
            PayErrorFragment payErrorFragment = (PayErrorFragment) fragment;
            tradeInfo.balance = 0;
            if (isBalanceChosen()) {
                tradeInfo.balance = balance;
            }
            tradeInfo.payChannel = payMethod;
        } else if (fragment instanceof PayAgainFragment) {
            tradeInfo.balance = 0;
            if (isBalanceChosen()) {
                tradeInfo.balance = balance;
            }
            tradeInfo.payChannel = payMethod;
        }
    }

    // Non-cancelable; its only button closes the activity.
    public void showSimpleDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setCancelable(false).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.create().show();
    }

    // Non-cancelable; its button starts the given intent and then closes this activity.
    public void showDialogWithIntent(String title, String message,
                                     final Intent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setCancelable(false).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RouteNavigator.startActivityPushLeft(PayActivity.this, intent);
                        finish();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // Releases TradeManager, finishes any unfinished code requests and dismisses the verify
        // dialog so no window stays attached to a destroyed activity.
        if (tradeManager != null) {
            tradeManager.release();
        }
        if (verifyCodeRequest != null && !verifyCodeRequest.isFinished) {
            verifyCodeRequest.finish();
            verifyCodeRequest = null;
        }
        if (sendCodeRequest != null && !sendCodeRequest.isFinished) {
            sendCodeRequest.finish();
            sendCodeRequest = null;
        }
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Non-cancelable; its button switches to the given step and keeps the activity open.
    public void showDialogWithRetryStep(String title, String message,
                                        final int step) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setCancelable(false).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showStep(step);
                    }
                });
        builder.create().show();
    }

    public void submitTrade() {
        submitTradeChecked(true);
    }

    /**
     * 提交订单
     *
     * @param checkAddress 是否需要检查地址
     */
    public void submitTradeChecked(boolean checkAddress) {
        // 同步用户选择到创建订单的实体类中
        syncTradeInfo();
        // 尝试创建新订单
        if (tradeInfo.balance != 0 && !verifyInProgress && tradeInfo.getTotalAmount() != 0) {
            // Balance is in use, no code has passed yet and the total is not zero, so the code
            // check runs first and its success starts the trade; a zero total goes straight
            // through.
            showBalanceVerify(checkAddress);
        } else {
            // The loading dialog is opened before the request so the callback's
            // dismissLoadingDialog has one to close.
            showLoadingDialog(getString(R.string.submit_trade), true);
            tradeManager.startTrade(tradeInfo);
        }
    }

    /**
     * 根据后台数据设置预售支付方式的个字段
     */
    private void applyPresellInfo() {
        // Without presell info the trade keeps its pay mode and mixed amount; with it, protocol 1
        // uses the deposit and other values use the full payment, both truncated to int cents.
        if (presellInfo != null) {
            tradeInfo.payMode = presellInfo.mShowPresellProtocol;
            if (presellInfo.mShowPresellProtocol == 1) {
                tradeInfo.mixedPayAmount = (int) presellInfo.mPresellDeposit;
            } else {
                tradeInfo.mixedPayAmount = (int) presellInfo.mPresellPayment;
            }
        }
    }

    /**
     * 生成订单后进入支付流程
     */
    public void payTrade() {
        // Starts payment for the trade already created; the answer comes back as result type 2, 3
        // or 9 in tradeCallback.
        tradeManager.payWithInfo(tradeInfo);
        showLoadingDialog(getString(R.string.pay_trade), true);
    }

    /**
     * 获取订单的处理信息
     */
    private void queryPayResult() {
        // Its ProcessResult answer (type 8) refreshes the balance and coupon values and shows the
        // retry or failure fragment.
        showLoadingDialog(getString(R.string.loading_message));
        tradeManager.processTradeInfo(tradeInfo);
    }

    /**
     * @param codeListener 点击“确定”后要执行的操作
     */
    private void confirmGiveUp(final Runnable codeListener) {
        // Cancel does nothing; only confirm runs the given action.
        AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
        builder.setTitle(R.string.pay_title_warm_prompt);
        builder.setMessage(R.string.pay_give_up);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                codeListener.run();
            }
        });
        builder.show();
    }

    @Override
    protected boolean onPreFinish() {
        // 支付失败时确认放弃
        if (TextUtils.equals(fragmentSwitcher.getCurrentTab(), PayErrorFragment.class.getName())) {
            // On the failure screen leaving first asks to confirm; confirm opens the home screen
            // with tab 3, and true is returned here.
            confirmGiveUp(new Runnable() {
                @Override
                public void run() {
                    Intent intent = RouteNavigator.getHomeIntent(PayActivity.this);
                    intent.putExtra("from_pay", true);
                    intent.putExtra("tab", 3);
                    RouteNavigator.startActivityPushLeft(PayActivity.this,
                            intent);
                }
            });
            return true;
        }

        // On the success screen leaving also opens the home screen with tab 3; on the group result
        // screen it opens the group home instead, and both return false.
        if (TextUtils.equals(fragmentSwitcher.getCurrentTab(), PaySuccessFragment.class.getName())) {
            Intent intent = RouteNavigator.getHomeIntent(this);
            intent.putExtra("from_pay", true);
            intent.putExtra("tab", 3);
            RouteNavigator.startActivityPushLeft(this, intent);
            return false;
        } else if (ActionRouter.resolveClass(
                "beibeiaction://minebex/goto_pintuan_paysuccess") != null) {
            if (TextUtils.equals(fragmentSwitcher.getCurrentTab(), ((Class) ActionRouter
                    .resolveClass("beibeiaction://minebex/goto_pintuan_paysuccess")).getName())) {
                HBRouter.open(this, "minebex://bb/pintuan/home");
            }
        }
        return false;
    }

    private void openAccountSecurity() {
        Intent intent = RouteNavigator.getBindIntent(this);
        intent.putExtra("type", 1);
        RouteNavigator.startActivityPushLeft(this, intent);
    }

    private void showPhoneInvalid() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.dialog_title_notice);
        dialog.setMessage(R.string.dialog_message_invalid_telephone);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAccountSecurity();
            }
        });
        dialog.show();
    }

    private void showPhoneNotVerified() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.dialog_title_notice);
        dialog.setMessage("您的手机尚未验证，请先进行验证");
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = RouteNavigator.getBindIntent(PayActivity.this);
                intent.putExtra("type", 8);
                RouteNavigator.startActivityPushLeft(PayActivity.this, intent);
            }
        });
        dialog.show();
    }

    public boolean checkAccountBound() {
        userInfo = AccountManager.getUserInfo();
        // Missing user data or mMultiSign ends the payment: a logged-in user gets a login-changed
        // notice, otherwise the login screen opens, and the activity closes either way.
        if (userInfo == null || userInfo.mMultiSign == null) {
            if (AccountManager.isLoggedIn())
                AccountManager.notifyLoginChanged();
            else {
                ToastUtils.showToast(R.string.has_not_login);
                RouteNavigator.startActivityPushLeft(PayActivity.this, RouteNavigator.getLoginIntent((Context) PayActivity.this));
            }
            finish();
            return false;
        }
        // An empty phone number leads to the bind screen with type 1, an unverified one to type 8;
        // in both cases false stops the balance payment.
        if (TextUtils.isEmpty(userInfo.mTelephone)) {
            showPhoneInvalid();
            return false;
        }
        if (!userInfo.mMultiSign.mTelephoneVerified) {
            showPhoneNotVerified();
            return false;
        }
        return true;
    }

    private void sendBalanceCode() {
        // An unfinished earlier request is finished before the new one is dispatched, so only the
        // latest request is kept in sendCodeRequest.
        if (sendCodeRequest != null && !sendCodeRequest.isFinished) {
            sendCodeRequest.finish();
        }
        sendCodeRequest = new SendBalanceCodeRequest();
        sendCodeRequest.setRequestListener(sendCodeCallback);
        ApiBlockFilter.dispatch(sendCodeRequest);
    }

    private void verifyBalanceCode(String code) {
        if (verifyCodeRequest != null && !verifyCodeRequest.isFinished) {
            verifyCodeRequest.finish();
        }

        verifyCodeRequest = new VerifyBalanceCodeRequest();
        verifyCodeRequest.setCode(code);
        // The entered code is for the image when the last send response asked for one.
        if (captchaRequired) {
            verifyCodeRequest.setPicType();
        }
        verifyCodeRequest.setRequestListener(verifyCodeCallback);
        ApiBlockFilter.dispatch(verifyCodeRequest);
        showLoadingDialog("正在验证...");
    }

    // Stops the countdown and restores the button text; the null checks let it run before the
    // dialog has ever been built.
    private void resetGetCodeButton() {
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
            sendCodeTimer = null;
        }
        if (getCodeButton != null) {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(getString(R.string.pay_apply_bind_phone_get_code));
        }
    }

    public void showBalanceVerify(boolean checkAddress) {

        // No bound, verified phone means no code check, so the trade is not started.
        if (!checkAccountBound()) {
            return;
        }
        // 检查是否已获得授权，如果已获得授权，则不需要短信验证
        if (checkAddress
                && (address != null && address.mAuthorized > 0)) {
            // With an authorized address and checkAddress true, the code step is skipped and the
            // trade starts at once.
            showLoadingDialog(getString(R.string.submit_trade), true);
            tradeManager.startTrade(tradeInfo);
            return;
        }

        // A built dialog that is hidden is shown again with its input and timer state intact
        // instead of being rebuilt.
        if (verifyDialog != null && !verifyDialog.isShowing()) {
            verifyDialog.show();
            return;
        }
        // The first call inflates the dialog and keeps its views in fields, which the send
        // callback and the timer use later.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_enter_code, null);
        verifyTipsView = (TextView) customView.findViewById(R.id.tv_balance_tips);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.mTelephone)) {
            String tips = String.format("为了保证您的资金安全，使用余额支付需通过手机验证。验证码将发送到尾号为%s的手机",
                    userInfo.mTelephone.substring(userInfo.mTelephone.length() - 4));
            verifyTipsView.setText(tips);
        }
        verifyCodeInput = (EditText) customView.findViewById(R.id.edt_code);
        getCodeButton = (Button) customView.findViewById(R.id.btn_get_code);
        captchaImage = (ImageView) customView.findViewById(R.id.iv_code);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBalanceCode();
            }
        });

        builder.setView(customView).setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty code only gives a toast, and the dialog's button still closes
                        // it; the user reopens it by submitting again.
                        if (TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
                            ToastUtils.showToast("验证码不能为空");
                        } else {
                            verifyBalanceCode(verifyCodeInput.getText().toString());
                        }
                    }
                });
        builder.setTitle("安全验证");
        verifyDialog = builder.create();
        verifyDialog.show();
    }

    public void openBankSelector() {
        Intent intent = new Intent(this, BankTypeSelectorActivity.class);
        // Request code 2001 is matched in onActivityResult to take the chosen bank.
        RouteNavigator.startActivityZoomInForResult(this, intent, 2001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; 2001 brings a bank type, 10001 a coupon from
        // the coupon page.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2001) {
                tradeInfo.bankType = data.<BankType>getParcelableExtra("bank_type");
                bankNameText.setText(tradeInfo.bankType.mDesc);
                changeBankButton.setVisibility(View.VISIBLE);
            } else if (10001 == requestCode) {
                Coupon c = data.getParcelableExtra("coupon");
                // A coupon activated on that page is put at the front of the list before being
                // chosen.
                if (data.getBooleanExtra("activate", false)) {
                    getCoupons().add(0, c);
                }
                setCoupon(c);
                showChosenCoupon();
            }
        }
    }

    private void refreshBalanceView() {

        // With a positive balance the row shows the amount and is enabled; with 0 or less it is
        // hidden and disabled, so isBalanceChosen returns false.
        int balance = getBalance();

        if (balance > 0) {
            balanceText.setText(String.format("￥%.2f", balance / 100.0));

            // A user's own toggle is kept across rebuilds; otherwise the box starts checked only
            // when both phone and email are verified.
            if (balanceCheckState != -1) {
                balanceCheckBox.setChecked(balanceCheckState != 0);
            } else {
                MinebexUserInfo user = AccountManager.getUserInfo();
                if (user != null && user.mMultiSign != null
                        && user.mMultiSign.mTelephoneVerified
                        && user.mMultiSign.mEmailVerified) {
                    balanceCheckBox.setChecked(true);
                } else {
                    balanceCheckBox.setChecked(false);
                }
            }

            balanceCheckBox.setEnabled(true);
            balanceView.setVisibility(View.VISIBLE);
        } else {
            balanceText.setText("￥0.00");
            balanceCheckBox.setEnabled(false);
            balanceView.setVisibility(View.GONE);
        }
    }

    public boolean isBalanceChosen() {
        // Both checked and enabled are needed, so a checked box on a hidden, disabled row does not
        // count.
        return balanceCheckBox.isChecked() && balanceCheckBox.isEnabled();
    }

    private int toPayMethodType(String payWay) {
        // Maps configured names to the radio tags used by the add views: alipay 2, weixin 3,
        // tenpay 4, tenpay_bank 5, alipay_wap 6, alipay_web_bank 7; any other name also gives 2.
        int payMethod = 2;
        if (TextUtils.equals(payWay, "alipay")) {
            payMethod = 2;
        } else if (TextUtils.equals(payWay, "weixin")) {
            payMethod = 3;
        } else if (TextUtils.equals(payWay, "tenpay")) {
            payMethod = 4;
        } else if (TextUtils.equals(payWay, "tenpay_bank")) {
            payMethod = 5;
        } else if (TextUtils.equals(payWay, "alipay_wap")) {
            payMethod = 6;
        } else if (TextUtils.equals(payWay, "alipay_web_bank")) {
            payMethod = 7;
        }
        return payMethod;
    }

    private int selectPayMethod(List<String> payList) {
        // Keeps the current payMethod if the list has a matching name, otherwise sets it to 0 so
        // the caller picks the first entry.
        for (String payWay : payList) {

            if (payMethod == toPayMethodType(payWay)) {
                return payMethod;
            }
        }
        payMethod = 0;
        return payMethod;
    }

    public void addPayMethods(final ViewGroup container) {
        addPayMethodsWithExtras(container, false);
    }

    public void addPayMethodsWithExtras(final ViewGroup container, boolean addExtra) {
        // The bank choice is reloaded from preferences on every rebuild, with the same "0" default
        // as onCreate.
        String bankJson = PrefUtils.get(this, "pref_tenpay_bank");
        tradeInfo.bankType = new BankType();
        if (TextUtils.isEmpty(bankJson)) {
            tradeInfo.bankType.mBankType = "0";
            tradeInfo.bankType.mDesc = "不足金额由其他方式支付";
        } else {
            tradeInfo.bankType = JsonUtils.fromJsonClass(bankJson, BankType.class);
        }
        payMethodGroup.clearButtons();
        // Checking any radio stores its tag in payMethod; the tags set in the add views must match
        // toPayMethodType.
        payMethodGroup.changeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                payMethod = (Integer) buttonView.getTag();
            }
        };
        // With extras the coupon row (when showCoupon) and the point row (when pointFee is above
        // zero) come before the balance row.
        if (addExtra) {
            if (showCoupon) {
                addCouponView(container);
            }

            if (pointFee > 0) {
                addPointView(container);
            }
        }

        addBalanceView(container);

        List<String> payList = ConfigManager.getInstance().getPayMethods();
        // Runs before reordering so the saved choice is known when the list is moved.
        selectPayMethod(payList);
        if (addExtra) {
            reorderPayMethods(payList);
        }
        // Needs at least one configured method, since a list with no match falls back to its first
        // entry.
        if (payMethod == 0) {
            payMethod = toPayMethodType(payList.get(0));
        }

        final int currentPaymethod = payMethod;

        // With extras only the first two methods are shown, followed by a row that expands to the
        // full list.
        if (addExtra) {
            addPayMethodViewsUpTo(payList, container, currentPaymethod, 2);
            addMoreView(container, currentPaymethod, payList);
        } else {
            addPayMethodViews(payList, container, currentPaymethod);
        }
    }

    private void reorderPayMethods(final List<String> payList) {
        // The current choice moves to the front, then the configured default moves ahead of it and
        // becomes the choice when the list names it. For example with
        // ["alipay","weixin","tenpay"], choice 4 and default "weixin" the list ends as
        // ["weixin","tenpay","alipay"] with choice 3.
        if (payMethod != 0) {
            moveMethodToFront(payList, payMethod);
        }
        // 将默认支付方式置顶
        String payMethdDefault = ConfigManager.getInstance()
                .getDefaultPayMethod();
        if (!TextUtils.isEmpty(payMethdDefault)) {
            moveMethodToFront(payList, toPayMethodType(payMethdDefault));

            for (String method : payList) {
                if (TextUtils.equals(payMethdDefault, method)) {
                    payMethod = toPayMethodType(payMethdDefault);
                }
            }
        }
    }

    private void moveMethodToFront(List<String> payList, int method) {

        // Shifts the matching entry to index 0 in place, keeping the others in order:
        // ["alipay","weixin","tenpay"] with method 4 becomes ["tenpay","alipay","weixin"]. No
        // match or a match already at index 0 changes nothing.
        int methodIndex = -1;
        for (int i = 0; i < payList.size(); i++) {
            if (toPayMethodType(payList.get(i)) == method) {
                methodIndex = i;
                break;
            }
        }

        // 将该支付方式置顶
        if (methodIndex >= 1) {
            String defaultMethodString = payList.get(methodIndex);
            for (; methodIndex > 0; methodIndex--) {
                payList.set(methodIndex, payList.get(methodIndex - 1));
            }
            payList.set(0, defaultMethodString);
        }
    }

    private String getPayPromotion2(String payMethod) {
        HashMap<String, String> payPromotion = ConfigManager.getInstance()
                .getPayPromotion();

        // Returns an empty string when there is no promotion map or no text for the method, which
        // the add views treat as hiding the promotion line.
        if (payPromotion == null) {
            return "";
        }

        return !TextUtils.isEmpty(payPromotion.get(payMethod)) ? payPromotion
                .get(payMethod) : "";
    }

    private void addPayMethodViews(List<String> payList, ViewGroup container,
                                   int selectedMethod) {
        addPayMethodViewsUpTo(payList, container, selectedMethod, payList.size());
    }

    private void addPayMethodViewsUpTo(List<String> payList, ViewGroup container,
                                       int selectedMethod, int stopMethodCount) {

        // A count of 0 or less, or one at least the list size, shows the whole list; otherwise
        // only that many leading entries are shown.
        if (stopMethodCount >= payList.size() || stopMethodCount <= 0) {
            stopMethodCount = payList.size();
        }

        for (int i = 0; i < stopMethodCount; i++) {
            String payWay = payList.get(i);

            if (TextUtils.equals(payWay, "alipay")) {
                addAlipayView(container, selectedMethod,
                        getPayPromotion2(payWay));
            } else if (TextUtils.equals(payWay, "weixin")) {
                addWeixinView(container, selectedMethod,
                        getPayPromotion2(payWay));
            } else if (TextUtils.equals(payWay, "tenpay")) {
                addTenpayView(container, selectedMethod,
                        getPayPromotion2(payWay));
            } else if (TextUtils.equals(payWay, "tenpay_bank")) {
                addTenpayBankView(container, selectedMethod,
                        getPayPromotion2(payWay));
            } else if (TextUtils.equals(payWay, "alipay_wap")) {
                addAlipayWapView(container, selectedMethod,
                        getPayPromotion2(payWay));
            } else if (TextUtils.equals(payWay, "alipay_web_bank")) {
                addAlipayWebBankView(container, selectedMethod,
                        getPayPromotion2(payWay));
            }
        }
    }

    private void addBalanceView(final ViewGroup container) {
        // Inflating into the container fills the balance fields that refreshBalanceView and
        // isBalanceChosen use.
        View view = View.inflate(this, R.layout.layout_pay_method_balance, container);
        balanceText = (TextView) view.findViewById(R.id.tv_pay_with_balance);
        balanceCheckBox = (CheckBox) view.findViewById(R.id.cb_pay_with_balance);
        balanceView = view.findViewById(R.id.rl_pay_with_balance);

        balanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackPayType("kBanlancePay");
                balanceCheckBox.setChecked(!balanceCheckBox.isChecked());
            }
        });

        balanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The state is saved before the account check, so unchecking an unverified account
                // runs this again and stores 0.
                balanceCheckState = isChecked ? 1 : 0;
                if (isChecked && !checkAccountBound()) {
                    buttonView.setChecked(false);
                }
            }
        });

        refreshBalanceView();
    }

    private void addPointView(final ViewGroup container) {
        View view = View.inflate(this, R.layout.layout_pay_method_point, container);
        pointText = (TextView) view.findViewById(R.id.tv_pay_with_point);
        pointCheckBox = (CheckBox) view.findViewById(R.id.cb_pay_with_point);
        pointView = view.findViewById(R.id.rl_pay_with_point);

        pointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointCheckBox.setChecked(!pointCheckBox.isChecked());
            }
        });
        // The local copy is used for the label and the initial deduction; the listener reads the
        // field again when toggled.
        final int pointFee = this.pointFee;

        // The second number is whole currency units: a pointFee of 1250 shows 1250 and 12.
        pointText.setText(String.format("使用%d个贝壳抵用%d元", pointFee, pointFee / 100));

        pointCheckBox.setChecked(pointChosen);
        if (tradeInfo != null && pointChosen) {
            tradeInfo.discount = pointFee;
        }

        pointCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The deduction is set or cleared on every toggle and the current payment fragment
                // redraws its totals.
                tradeInfo.discount = isChecked ? PayActivity.this.pointFee : 0;
                pointChosen = isChecked;
                refreshPayFragment();
            }
        });
    }

    private void openCouponPage() {
        // Opens the coupon page with the order price and the trade's selection values; its answer
        // returns under request code 10001.
        Intent intent = new Intent(PayActivity.this, CouponActivity.class);
        intent.putExtra("fragment_key", 0);
        intent.putExtra("total_fee", getPrice());
        intent.putExtra("coupon_brand_ids", tradeInfo.promoCode);
        intent.putExtra("c2c_coupon_brand_ids", tradeInfo.note);
        intent.putExtra("cart_ids", tradeInfo.shopId);
        intent.putParcelableArrayListExtra("coupons", getCoupons());
        startActivityForResult(intent, 10001);
    }

    private void showChosenCoupon() {
        // Shows the denomination in whole units, for example 1550 cents as 15.
        int showDeno = (tradeInfo == null ? 0 : tradeInfo.coupon.denominations) / 100;
        couponText.setText(String.format("使用现金券抵用%d元", showDeno));
        couponCheckBox.setChecked(true);
    }

    private int countAvailableCoupons() {
        // Counts every coupon except status 3, the status given to unavailable coupons in
        // showStepWithData; countUnavailableCoupons counts only status 3.
        int couponCount = 0;
        if (coupons != null) {
            for (Coupon coupon : coupons) {
                if (coupon.status == 3) {
                    continue;
                }
                couponCount++;
            }
        }

        return couponCount;
    }

    private int countUnavailableCoupons() {
        int couponCount = 0;
        if (coupons != null) {
            for (Coupon coupon : coupons) {
                if (coupon.status != 3) {
                    continue;
                }
                couponCount++;
            }
        }

        return couponCount;
    }

    private void addCouponView(final ViewGroup container) {
        View view = View.inflate(this, R.layout.layout_pay_method_coupon, container);
        couponText = (TextView) view.findViewById(R.id.tv_pay_with_coupon);
        couponCheckBox = (CheckBox) view.findViewById(R.id.cb_pay_with_coupon);
        View couponView = view.findViewById(R.id.rl_pay_with_coupon);

        // Tapping a checked row removes the coupon and shows the available count; tapping an
        // unchecked row opens the coupon page instead.
        couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponCheckBox.isChecked()) {
                    couponText.setText(String.format("可使用现金券%d张", countAvailableCoupons()));
                    if (tradeInfo != null) {
                        tradeInfo.coupon = null;
                    }
                    couponCheckBox.setChecked(false);
                } else {
                    openCouponPage();
                }
            }
        });

        couponCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                refreshPayFragment();
            }
        });

        // An already chosen coupon is shown on rebuild; otherwise the text shows the available
        // count, else the unavailable count, else zero available.
        if (tradeInfo != null && tradeInfo.coupon != null) {
            showChosenCoupon();
        } else {
            String couponTips;
            if (countAvailableCoupons() > 0) {
                couponTips = String.format("可使用现金券%d张", countAvailableCoupons());
            } else if (countUnavailableCoupons() > 0) {
                couponTips = String.format("不可用现金券%d张", countUnavailableCoupons());
            } else {
                couponTips = String.format("可使用现金券%d张", countAvailableCoupons());
            }

            couponText.setText(couponTips);
            couponCheckBox.setChecked(false);
        }
    }

    private void trackPayType(String eventId) {
        MobclickAgent.onEvent(PayActivity.this, "kPayType", eventId);
    }

    private void addAlipayView(ViewGroup container, int payMethod,
                               String payPromotion) {
        // Each method view follows the same pattern: inflate into the container, make the whole
        // row check its radio and track the tap, show or hide the promotion line, tag the radio
        // with its toPayMethodType value and register it with payMethodGroup.
        View view = View.inflate(this, R.layout.layout_pay_method_alipay, container);
        final RadioButton radio = (RadioButton) view.findViewById(R.id.cb_pay_with_alipay_client);

        view.findViewById(R.id.rl_pay_with_alipay_client).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackPayType("kAliPay");
                radio.setChecked(true);
            }
        });

        TextView pro = (TextView) view.findViewById(R.id.tv_pay_with_promotion_alipay);
        if (TextUtils.isEmpty(payPromotion)) {
            pro.setVisibility(View.GONE);
        } else {
            pro.setVisibility(View.VISIBLE);
            pro.setText(payPromotion);

        }

        // The tag must equal toPayMethodType("alipay") because the group listener copies it into
        // payMethod.
        radio.setTag(2);
        if ((2 == payMethod)) {
            radio.setChecked(true);
        }

        payMethodGroup.addButton(radio);
    }

    private void addAlipayWebBankView(ViewGroup container, int payMethod,
                                      String payPromotion) {
        View view = View.inflate(this, R.layout.layout_pay_method_alipay_web_bank, container);
        final RadioButton radio = (RadioButton) view.findViewById(R.id.cb_pay_with_alipay_web_bank);

        view.findViewById(R.id.rl_pay_with_alipay_web_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackPayType("kAliPayWebBank");
                radio.setChecked(true);
            }
        });
        TextView pro = (TextView) view.findViewById(R.id.tv_pay_with_promotion_alipay_web_bank);
        if (TextUtils.isEmpty(payPromotion)) {
            pro.setVisibility(View.GONE);
        } else {
            pro.setVisibility(View.VISIBLE);
            pro.setText(payPromotion);
        }

        radio.setTag(7);
        if ((7 == payMethod)) {
            radio.setChecked(true);
        }

        payMethodGroup.addButton(radio);
    }

    private void addAlipayWapView(ViewGroup container, int payMethod,
                                  String payPromotion) {
        View view = View.inflate(this, R.layout.layout_pay_method_alipay_wap, container);
        final RadioButton radio = (RadioButton) view.findViewById(R.id.cb_pay_with_alipay_wap_client);
        view.findViewById(R.id.rl_pay_with_alipay_wap_client).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackPayType("kAliPayWap");
                radio.setChecked(true);
            }
        });
        TextView pro = (TextView) view.findViewById(R.id.tv_pay_with_promotion_alipay_wap);
        if (TextUtils.isEmpty(payPromotion)) {
            pro.setVisibility(View.GONE);
        } else {
            pro.setVisibility(View.VISIBLE);
            pro.setText(payPromotion);
        }

        radio.setTag(6);
        if ((6 == payMethod)) {
            radio.setChecked(true);
        }

        payMethodGroup.addButton(radio);
    }

    private void addWeixinView(ViewGroup container, int payMethod,
                               String payPromotion) {
        View view = View.inflate(this, R.layout.layout_pay_method_weixin, container);
        final RadioButton radio = (RadioButton) view.findViewById(R.id.cb_pay_with_wechat);
        view.findViewById(R.id.rl_pay_with_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackPayType("kWeixinPay");
                radio.setChecked(true);
            }
        });

        TextView pro = (TextView) view.findViewById(R.id.tv_pay_with_promotion_weixin);
        if (TextUtils.isEmpty(payPromotion)) {
            pro.setVisibility(View.GONE);
        } else {
            pro.setVisibility(View.VISIBLE);
            pro.setText(payPromotion);
        }

        radio.setTag(3);
        if ((3 == payMethod)) {
            radio.setChecked(true);
        }

        payMethodGroup.addButton(radio);
    }

    private void addTenpayView(ViewGroup container, int payMethod,
                               String payPromotion) {
        View view = View.inflate(this, R.layout.layout_pay_method_tenpay, container);
        final RadioButton radio = (RadioButton) view.findViewById(R.id.cb_pay_with_tenpay);
        view.findViewById(R.id.rl_pay_with_tenpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackPayType("kTenPay");
                radio.setChecked(true);
            }
        });

        TextView pro = (TextView) view.findViewById(R.id.tv_pay_with_promotion_tenpay);
        if (TextUtils.isEmpty(payPromotion)) {
            pro.setVisibility(View.GONE);
        } else {
            pro.setVisibility(View.VISIBLE);
            pro.setText(payPromotion);
        }

        radio.setTag(4);
        if ((4 == payMethod)) {
            radio.setChecked(true);
        }

        payMethodGroup.addButton(radio);
    }

    private void addTenpayBankView(ViewGroup container, int payMethod,
                                   String payPromotion) {
        View view = View.inflate(this, R.layout.layout_pay_method_tenpay_bank, container);
        final RadioButton radio = (RadioButton) view.findViewById(R.id.cb_pay_with_tenpay_bank);

        view.findViewById(R.id.rl_pay_with_tenpay_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackPayType("kTenPayBank");
                radio.setChecked(true);
                // While the bank type is still the "0" default, tapping the row also opens the
                // bank selector.
                if (TextUtils.equals(
                        tradeInfo.bankType.mBankType, "0")
                        && radio.isEnabled()) {
                    openBankSelector();
                }
            }
        });
        TextView pro = (TextView) view.findViewById(R.id.tv_pay_with_promotion_tenpay_bank);
        if (TextUtils.isEmpty(payPromotion)) {
            pro.setVisibility(View.GONE);
        } else {
            pro.setVisibility(View.VISIBLE);
            pro.setText(payPromotion);
        }

        radio.setTag(5);
        if ((5 == payMethod)) {
            radio.setChecked(true);
        }

        payMethodGroup.addButton(radio);

        bankNameText = (TextView) view.findViewById(R.id.tv_pay_with_tenpay_bank_name);
        changeBankButton = (Button) view.findViewById(R.id.btn_change_bank);
        changeBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio.setChecked(true);
                if (radio.isEnabled()) {
                    openBankSelector();
                }
            }
        });
        // The bank name row shows the description of the bank loaded for this rebuild.
        if (tradeInfo.bankType != null) {
            bankNameText.setText(tradeInfo.bankType.mDesc);
            changeBankButton.setVisibility(View.VISIBLE);
        }
    }

    private void addMoreView(final ViewGroup container, final int selectedMethod, final List<String> payList) {
        View view = View.inflate(this, R.layout.layout_pay_method_more, container);
        View linearLayout = view.findViewById(R.id.ll_pay_method_more);
        // Expanding clears the container and rebuilds the coupon row, the point row when pointFee
        // is above zero, the balance row and the full method list with the earlier selection.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
                addCouponView(container);
                if (pointFee > 0) {
                    addPointView(container);
                }
                addBalanceView(container);
                addPayMethodViews(payList, container, selectedMethod);
            }
        });
    }

    // Counts down on the get-code button after a code is sent; onFinish and resetGetCodeButton put
    // the button back.
    public class SendCodeTimer extends CountDownTimer {
        private Button timerButton;
        private String getCodeText;

        public SendCodeTimer(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            timerButton = button;
            getCodeText = button.getContext().getString(R.string.pay_apply_bind_phone_get_code);
        }

        @Override
        public void onFinish() {
            // With a button the full reset runs; without one only the field is cleared.
            if (timerButton != null) {
                resetGetCodeButton();
            } else {
                sendCodeTimer = null;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Updates only while the verify dialog is showing, so a hidden dialog keeps its last
            // text; at 42300 ms left the button reads "(42)..." followed by the get-code text.
            if (verifyDialog.isShowing() && timerButton != null) {
                timerButton.setEnabled(false);
                timerButton.setText("(" + millisUntilFinished / 1000L + ")..." + getCodeText);
            }
        }
    }

    // One status dialog reused for every payment check: showChecking shows a spinner and state 1,
    // showTimeout hides it and sets state 2, and the button acts on the current state.
    public class PayStatusDialog {
        private int state = 1;

        private TextView titleText;
        private ProgressBar progressBar;

        private AlertDialog statusAlert;

        public PayStatusDialog() {
            ViewGroup dialogTitle = (ViewGroup) LayoutInflater.from(PayActivity.this).inflate(R.layout.dialog_title_loading, null);
            titleText = (TextView) dialogTitle.findViewById(android.R.id.title);
            progressBar = (ProgressBar) dialogTitle.findViewById(R.id.pb_title);

            titleText.setText("支付状态");
            // Non-cancelable, so the user leaves only through the button, which
            // onStatusDialogConfirm handles by state.
            statusAlert = new AlertDialog.Builder(PayActivity.this).setCustomTitle(dialogTitle).setCancelable(false)
                    .setMessage("正在确认付款结果，请稍候...").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onStatusDialogConfirm(dialog, which);
                        }
                    }).create();
        }

        public void showChecking() {
            state = 1;

            progressBar.setVisibility(View.VISIBLE);
            statusAlert.setMessage("正在确认付款结果，请稍候...");

            if (!statusAlert.isShowing()) {
                statusAlert.show();
            }
        }

        public void showTimeout() {
            state = 2;

            progressBar.setVisibility(View.GONE);
            statusAlert.setMessage("确认超时了，如果你已完成付款，可能是支付宝未及时返回付款结果，请稍后返回我的贝贝查看订单状态");

            if (!statusAlert.isShowing()) {
                statusAlert.show();
            }
        }

        private void onStatusDialogConfirm(DialogInterface dialog, int which) {
            // In state 1 the button only closes the dialog; states 2 and 3 open the home screen on
            // tab 3 with the trade id and leave the dialog open.
            switch (state) {
                case 1:
                    dialog.dismiss();
                    break;
                case 2:
                case 3:
                    Intent intent = RouteNavigator.getHomeIntent(PayActivity.this);
                    intent.putExtra("from_pay", true);
                    intent.putExtra("tab", 3);
                    intent.putExtra("tid", tradeInfo.tradeId);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    private Bundle putAnalyseTarget(Bundle bundle, String router) {
        // A null bundle is replaced by a new one, so callers should use the returned bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString("analyse_target", router);
        return bundle;
    }

}
