/*
 * Runs the checkout screen: it picks a stage from the router target, an int extra or saved state,
 * loads that stage's data into the shared TradeManager's tradeInfo, and swaps fragments through
 * one FragmentNavigator. The order form starts with a TradeConfirmRequest, and its ConfirmResult
 * fills tradeInfo and backs the getters the fragments read. Submitting either creates the trade at
 * once or first runs a phone-code check when account balance is spent. Trade outcomes come back
 * through payListener, where the event type picks the next dialog, stage or fragment. payStage,
 * tradeInfo and confirmResult are the state all of these share, and onCreate sets the listener and
 * bank type before the first showStage call.
 */
package com.valsaro.minebex.trade.pay.activity;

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
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.android.hbview.dialog.CustomDialog;
import com.minebex.common.analyse.AnalyseSender;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.dialog.SingleButtonDialog;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.event.PayCompleteEvent;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.model.MSItem;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.PayPresellInfo;
import com.valsaro.minebex.model.SingleButtonModel;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.model.TradeCreateResult;
import com.valsaro.minebex.model.TradePresell;
import com.valsaro.minebex.model.TravelItem;
import com.valsaro.minebex.model.net.request.TradeConfirmRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.android.uranus.PushRouter;
import com.valsaro.minebex.trade.model.AdditionalInfo;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.model.PayAdditionalParams;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.trade.model.ProcessResult;
import com.valsaro.minebex.trade.pay.TradeResult;
import com.valsaro.minebex.trade.pay.TradeManager;
import com.valsaro.minebex.trade.pay.TradeInfo;
import com.valsaro.minebex.trade.pay.fragment.PayAgainFragment;
import com.valsaro.minebex.trade.pay.fragment.PayErrorFragment;
import com.valsaro.minebex.trade.pay.fragment.PayFragment;
import com.valsaro.minebex.trade.pay.fragment.PaySuccessFragment;
import com.valsaro.minebex.trade.request.SendBalanceCodeRequest;
import com.valsaro.minebex.trade.request.VerifyBalanceCodeRequest;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.utils.alarmmannager.core.AlarmScheduler;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * Hosts the order form, payment, failure and success fragments. One TradeManager keeps the trade
 * state they share.
 */
public class PayActivity extends BaseActivity {
    // fragment容器定义
    private FragmentNavigator fragmentHelper;
    // 当前支付阶段
    private int payStage;
    // 支付状态弹窗
    private PayStatusDialog payStatusDialog;
    /**
     * Refreshed by checkPhoneVerified; the send-code listener and the code dialog read its
     * telephone to show the last four digits, so a phone check must run before either of them.
     */
    MinebexUserInfo userInfo;
    private Button codeButton;
    private ImageView codeImage;
    private TextView failedTitle;
    private TextView failedMessage;
    private TextView changePositionView;
    private TextView backCartView;
    private ImageView cancelView;
    private CustomDialog codeDialog;
    private EditText codeInput;
    /**
     * Set once a send-code response asks for an image check code; verifyBalanceCode then marks the
     * request as the picture type. Nothing in this class clears it afterwards.
     */
    private boolean checkCodeRequired;
    /**
     * Countdown that keeps the get-code button disabled for 60 seconds after a code is sent;
     * resetCodeButton cancels it and sets it back to null.
     */
    private ResendCodeTimer resendTimer;
    /**
     * Held so that a newer send or verify call can finish a request still in flight, and so that
     * onDestroy can finish either one.
     */
    private SendBalanceCodeRequest sendCodeRequest;
    private VerifyBalanceCodeRequest verifyCodeRequest;
    private HorizontalScrollView failedPicScroll;
    private LinearLayout failedPicLayout;
    private TextView goH5View;
    // 确认之后的收货信息
    private Address address;
    // 确认之后的可用优惠券
    private ArrayList<Coupon> coupons;
    // 确认之后的结果
    private ConfirmResult confirmResult;
    // 订单状态
    public final TradeManager payManager = new TradeManager();
    /**
     * Fee breakdown from the last confirm result (mExpensesV2) or from the last process result
     * (mExpenses), whichever came later.
     */
    private ArrayList<ExpensesInfo> expenses;
    // 确认之后的预售信息
    private PayPresellInfo presellInfo;
    //确认之后的贝贝余额
    private int balance = 0;
    /**
     * 会员入口类型，默认 -1
     */
    public int memberEnterType = -1;

    /**
     * Failure dialog variant that shows the link to the shipping-area page; payListener uses it
     * for create status 4.
     */
    private void showFailedDialogWithH5(String header, String message, List<MSItem> errorItems) {
        showFailedDialog(header, message, errorItems, true);
    }

    /**
     * Failure dialog variant without that link; payListener uses it for create status 6.
     */
    private void showFailedDialogWithoutH5(String header, String message, List<MSItem> errorItems) {
        showFailedDialog(header, message, errorItems, false);
    }

    /**
     * Builds a new Dialog on each call and reassigns the failed-dialog view fields to that
     * dialog's views, so the fields always point at the most recently built dialog.
     */
    private void showFailedDialog(String header, String message, List<MSItem> errorItems, boolean needGoH5) {
        final Dialog dialog = new Dialog(this, R.style.dialog_dim);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_addfailed_view, null);
        cancelView = (ImageView) contentView.findViewById(R.id.iv_cancel);
        failedTitle = (TextView) contentView.findViewById(R.id.tv_failed_title);
        failedMessage = (TextView) contentView.findViewById(R.id.tv_failed_message);
        changePositionView = (TextView) contentView.findViewById(R.id.tv_change_position);
        backCartView = (TextView) contentView.findViewById(R.id.tv_back_cart);
        failedPicLayout = (LinearLayout) contentView.findViewById(R.id.failed_pic_layout);
        failedPicScroll = (HorizontalScrollView) contentView.findViewById(R.id.failed_pic_scrollview);
        goH5View = (TextView) contentView.findViewById(R.id.tv_goh5);
        // The image row is fixed at 90% of the screen width; on a 1080 px wide screen the cast
        // gives 972 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (DisplayUtils.getScreenWidth(this) * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        failedPicScroll.setLayoutParams(params);
        int margin = 0;
        int picSide = 0;
        // A null or empty item list hides the image row. Otherwise each item gets a 60 dp square
        // thumbnail with 2.5 dp margins, so each one takes 65 dp of the scrollable row.
        if (errorItems != null && errorItems.size() > 0) {
            failedPicScroll.setVisibility(View.VISIBLE);
            picSide = DisplayUtils.dp2px(this, 60.0f);
            margin = DisplayUtils.dp2px(this, 2.5f);
            for (int i = 0; i < errorItems.size(); i++) {
                CustomImageView imageView = new CustomImageView(this);
                LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(picSide, picSide);
                innerParams.setMargins(margin, margin, margin, margin);
                imageView.setLayoutParams(innerParams);
                // fit() scales each item image to the 60 dp view it is loaded into.
                ImageLoader.with(this).load(errorItems.get(i).img).fit().into(imageView);
                failedPicLayout.addView(imageView);
            }
        } else {
            failedPicScroll.setVisibility(View.GONE);
        }

        failedTitle.setText(header);
        failedMessage.setText(message);
        // The link opens a web view whose URL comes from ConfigManager, so the page it shows can
        // change without a code change.
        if (needGoH5) {
            goH5View.setVisibility(View.VISIBLE);
            goH5View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = IntentHelper.getWebViewIntent(PayActivity.this);
                    intent.putExtra("url", ConfigManager.getInstance().getShippingDescLink());
                    intent.putExtra("title", "关于特定地区不发货");
                    IntentUtils.start(PayActivity.this, intent);
                }
            });
        } else {
            goH5View.setVisibility(View.GONE);
        }
        backCartView.setText("返回购物车");
        // Going back to the cart closes the dialog and finishes the whole activity.
        backCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                finish();
            }
        });
        changePositionView.setText("修改收货地址");
        // Changing the address casts the current tab to PayFragment, so this button expects the
        // order-form fragment to be the visible one.
        changePositionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                PayFragment payFragment = (PayFragment) fragmentHelper.findFragment(fragmentHelper.getCurrentTab());
                payFragment.openAddressList();
            }
        });
        // The close icon only dismisses the dialog and leaves the user on the current page.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(contentView);
        if (!dialog.isShowing()) {
            dialog.show();
            dialog.show();
        }
    }

    /**
     * Adds the analytics target key to the bundle, creating a bundle when given null. Callers must
     * use the returned bundle, because a null argument is replaced by a new one.
     */
    private Bundle putAnalyseTarget(Bundle data, String target) {
        if (data == null) {
            data = new Bundle();
        }
        data.putString("analyse_target", target);
        return data;
    }

    /**
     * This getter and the ones after it read the last ConfirmResult. Before any confirmation
     * arrives they return "", 0 or null.
     */
    public String getPayTip() {
        return confirmResult != null ? confirmResult.mPayTip : "";
    }

    public Address getAddress() {
        return address;
    }

    public int getOverseaStatus() {
        return confirmResult != null ? confirmResult.mOverseaStatus : 0;
    }

    public int getNeedCardStatus() {
        return confirmResult != null ? confirmResult.mNeedCardStatus : 0;
    }

    public ArrayList<CartItem> getCartItems() {
        return confirmResult != null ? confirmResult.cart_items : null;
    }

    public ArrayList<ExpensesInfo> getExpenses() {
        return expenses;
    }

    public int getBalance() {
        return balance;
    }

    public String getOrderType() {
        return (confirmResult != null && confirmResult.mOrderType != null) ? confirmResult.mOrderType : "";
    }

    public String getTravelContract() {
        return (confirmResult != null && confirmResult.mTravelContract
                != null) ? confirmResult.mTravelContract : "";
    }

    public TravelItem getTravelItem() {
        return confirmResult != null ? confirmResult.mTravelItem : null;
    }

    public String getTotalPaymentText() {
        return confirmResult != null ? confirmResult.mTotalPaymentText : "";
    }

    public String getPaybarPromotionText() {
        return confirmResult != null ? confirmResult.mPaybarPromotiontext : "";
    }

    public TradePresell getTradePresell() {
        return confirmResult != null ? confirmResult.mTradePresell : null;
    }

    public boolean isAddressHidden() {
        return confirmResult != null && confirmResult.isHiddenAddress == 0;
    }

    public boolean isRemarkHidden() {
        return confirmResult != null && confirmResult.isHiddenRemark == 0;
    }

    /**
     * Read from tradeInfo, not confirmResult, so a later process result (event type 8), which
     * overwrites activities, is reflected here too.
     */
    public List<TradeActivityInfo> getActivityInfos() {
        return payManager.tradeInfo != null ? payManager.tradeInfo.activities : null;
    }

    public ArrayList<Coupon> getCoupons() {
        return coupons;
    }

    public PayPresellInfo getPresellInfo() {
        return presellInfo;
    }

    /**
     * A null address is ignored, which keeps the previous address and aid. tradeInfo must already
     * exist here.
     */
    public void setAddress(Address address) {
        if (address != null) {
            this.address = address;
            payManager.tradeInfo.aid = address.mId;
        }
    }

    /**
     * If the same address is picked again (by equals), only the fragment views are refreshed.
     * Otherwise the new aid and a shipping check go into tradeInfo and the trade is reloaded; the
     * address field keeps the old value until a confirm result calls setAddress. The argument must
     * be non-null on that second path.
     */
    public void changeAddress(Address address) {
        if (this.address != null && this.address.equals(address)) {//选回来了
            setAddress(address);
            refreshCurrentFragment();
        } else {
            payManager.tradeInfo.aid = address.mId;
            payManager.tradeInfo.checkShipping = true;
            reloadTradeInfo();
        }
    }

    /**
     * Only tradeInfo.couponId changes, and null clears it. Nothing is reloaded here, and the next
     * applyConfirmResult overwrites couponId with the server's value.
     */
    public void setCoupon(Coupon coupon) {
        if (coupon != null) {
            payManager.tradeInfo.couponId = coupon.serial_number;
        } else {
            payManager.tradeInfo.couponId = null;
        }
    }
    /**
     * When the activity is relaunched for the group-buy result and the action route resolves to a
     * class, that class is shown as a fragment. The token goes in as its code, tagged for
     * analytics.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String routerTarget = intent.getStringExtra("router_target");
        Object pintuanPaySuccessClazz = ActionRouter.route("beibeiaction://minebex/goto_pintuan_paysuccess");
        if (TextUtils.equals("bb/pintuan/pay_result", routerTarget) && pintuanPaySuccessClazz != null) {
            Bundle data = new Bundle();
            data.putString("code", getIntent().getStringExtra("token"));
            data = putAnalyseTarget(data, "bb/pintuan/pay_result");
            fragmentHelper.showFragment(((Class) pintuanPaySuccessClazz).getName(), data);
        }
    }

    /**
     * setContentView and the FragmentNavigator must exist before showStage, which shows fragments
     * through that navigator.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        fragmentHelper = new FragmentNavigator(this);
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        if (data != null) {
            // -1 means no member entry. The success stage treats 1 as the member-card purchase
            // path, and onPreFinish finishes the failure page directly for any value other than
            // -1.
            memberEnterType = data.getInt("member_enter_type", -1);
        }
        String routerTarget = intent.getStringExtra("router_target");

        // Router targets map to stages: pay to 1, pay_right_now to 3, pay_success to 4, pay_fail
        // to 2, and the group-buy result to 10. Any other target falls back to the int extra
        // pay_fragment, which defaults to 1.
        if ("bb/trade/pay".equals(routerTarget)) {
            payStage = 1;
        } else if ("bb/trade/pay_right_now".equals(routerTarget)) {
            payStage = 3;
        } else if ("bb/trade/pay_success".equals(routerTarget)) {
            payStage = 4;
        } else if ("bb/trade/pay_fail".equals(routerTarget)) {
            payStage = 2;
        } else if ("bb/pintuan/pay_result".equals(routerTarget)) {
            payStage = 10;//拼团
        } else {
            payStage = intent.getIntExtra("pay_fragment", 1);
        }

        // Restored state overrides both the stage and the extras. The trade itself and the balance
        // are only saved under stage 2, so only that stage gets them back.
        if (savedInstanceState != null) {
            payStage = savedInstanceState.getInt("pay_fragment", 1);
            data = savedInstanceState.getBundle("pay_data");
            if (savedInstanceState.containsKey("current_trade")) {
                payManager.tradeInfo = (TradeInfo) savedInstanceState.getParcelable("current_trade");
                balance = savedInstanceState.getInt("current_balance");
            }
        }
        // The listener is attached before showStage so that no trade event arrives without a
        // handler.
        payManager.setListener(payListener);

        // Bank type starts as a fresh object, then is replaced by the JSON saved in prefs, or set
        // to type "0" with its default description when nothing is saved.
        payManager.tradeInfo.bankType = new BankType();
        payManager.tradeInfo.payDirect = data.getBoolean("pay_direct");
        String bankString = PrefUtils.getString(this, "pref_tenpay_bank");
        if (TextUtils.isEmpty(bankString)) {
            payManager.tradeInfo.bankType.mBankType = "0";
            payManager.tradeInfo.bankType.mDesc = "不足金额由其他方式支付";
        } else {
            payManager.tradeInfo.bankType = JsonUtils.fromJsonClass(bankString, BankType.class);
        }


        // Built once here because its constructor inflates views with this activity as context;
        // payListener reuses it for event types 3 and 4.
        payStatusDialog = new PayStatusDialog();
        // Stage 10, and any stage value other than 1, 2 or 3, falls into showStage's success
        // branch.
        showStage(payStage, data);
    }

    /**
     * Stores the stage and the launch extras for recreation. The trade parcel and balance are
     * added only for stage 2, and the support-fragment key is removed so that showStage rebuilds
     * the fragments instead of the system restoring them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pay_fragment", payStage);
        outState.putBundle("pay_data", getIntent().getExtras());
        if (payStage == 2) {
            outState.putParcelable("current_trade", payManager.tradeInfo);
            outState.putInt("current_balance", balance);
        }
        outState.remove("android:support:fragments");//不保存fragments
    }

    /**
     * Re-enters a stage with the launch extras; payListener uses it with 2 after a failed payment
     * and with 4 after a successful one.
     */
    public void showStageFromIntent(int stage) {
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        showStage(stage, data);
    }

    /**
     * Copies a successful confirm result into activity state and tradeInfo. A null result changes
     * nothing.
     */
    public void applyConfirmResult(ConfirmResult result) {
        if (result != null) {
            this.confirmResult = result;//全部保存待用
            // Usable coupons that carry a tip get status 4. Unusable ones get status 3 and are
            // appended after them, so the list holds usable coupons first. Both lists must be
            // non-null.
            for (Coupon coupon : result.coupons) {
                if (!TextUtils.isEmpty(coupon.tip)) {
                    coupon.status = 4;
                }
            }
            coupons = new ArrayList<Coupon>(result.coupons);
            for (Coupon coupon : result.na_coupons) {
                coupon.status = 3;
            }
            coupons.addAll(result.na_coupons);
            balance = result.balance;
            setAddress(result.address);
            //更新tradeinfo
            payManager.tradeInfo.sign = result.sign;
            payManager.tradeInfo.timestamp = result.timestamp;
            payManager.tradeInfo.shippingFee = result.mTotalShippingFee;
            payManager.tradeInfo.price = result.mRealPayment;
            payManager.tradeInfo.balance = result.mCashBalanceCost;
            payManager.tradeInfo.totalFee = result.mPayment;
            payManager.tradeInfo.totalPayment = result.mTotalPayment;
            payManager.tradeInfo.activities = result.mTradeActivityInfos;

            payManager.tradeInfo.cashBalanceText = result.mCashBalanceText;
            payManager.tradeInfo.useCashBalance = result.mUsedCashBalance;
            payManager.tradeInfo.pointFee = result.mPointFee;
            payManager.tradeInfo.usedPointFee = result.mUsedPointFee;
            payManager.tradeInfo.pointDiscount = result.mPointDiscount;
            payManager.tradeInfo.pointDiscountText = result.mPointDiscountText;
            payManager.tradeInfo.couponDiscountText = result.mCouponDiscountText;
            payManager.tradeInfo.couponId = result.mCouponId;
            // Brand and shop coupon id lists are flattened into comma-separated strings for
            // tradeInfo.
            payManager.tradeInfo.couponIds = joinIds(result.mCouponBrandIds);
            payManager.tradeInfo.c2cCouponIds = joinIds(result.mCtcShopCouponIds);
            // Member type becomes 1 when a club card can be bought, or 2 when a card is in use. If
            // neither holds, or mMemberCard is null, the earlier member values stay unchanged.
            if (result.mMemberCard != null) {
                if (result.mMemberCard.mCanBuyClubCard) {
                    payManager.tradeInfo.memberCardType = 1;
                } else if (result.mMemberCard.mUseCard) {
                    payManager.tradeInfo.memberCardType = 2;
                }
                if (result.mMemberCard.mMemberCardData != null &&
                        !TextUtils.isEmpty(result.mMemberCard.mMemberCardData.mTips)) {
                    payManager.tradeInfo.memberCardTips = result.mMemberCard.mMemberCardData.mTips;
                } else {
                    payManager.tradeInfo.memberCardTips = "";
                }

                if (!TextUtils.isEmpty(result.mMemberCard.mBuyNotice)) {
                    payManager.tradeInfo.buyNotice = result.mMemberCard.mBuyNotice;
                } else {
                    payManager.tradeInfo.buyNotice = "";
                }

                if (!TextUtils.isEmpty(result.mMemberCard.mBuyTarget)) {
                    payManager.tradeInfo.buyTarget = result.mMemberCard.mBuyTarget;
                } else {
                    payManager.tradeInfo.buyTarget = "";
                }
            }
            expenses = result.mExpensesV2;
            // Presell info is rebuilt from each confirm result; applyPresellInfo must run
            // afterwards to copy it into tradeInfo.
            this.presellInfo = PayPresellInfo.createInstance(result);

        }
    }

    /**
     * Joins ids with commas and no trailing separator, for example ["12","34","56"] gives
     * "12,34,56". A null or empty list gives "".
     */
    private String joinIds(List<String> ids) {
        StringBuilder builder = new StringBuilder();
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                builder.append(ids.get(i));
                if (i != ids.size() - 1) {
                    builder.append(",");
                }
            }
        }

        return builder.toString();//最后返回一个 xxx,xxx,xxx
    }

    /**
     * Stage 1 confirms a new order, 2 is the payment-failure page, 3 re-pays an existing trade,
     * and every other value runs the success handling.
     */
    public void showStage(int stage, Bundle data) {
        if (stage == 1) {
            // Any exception while setting the title is swallowed so that stage 1 still goes on to
            // send the confirm request.
            try {
                mActionBar.setTitle(R.string.title_submit_order);
            } catch (Exception e) {
            }
            // Stage 1 reads the cart ids, counts and JSON extras from data, so data must be
            // non-null here.
            payManager.tradeInfo.cartIds = data.getString("cart_ids", "");
            payManager.tradeInfo.nums = data.getString("nums", "");
            payManager.tradeInfo.additionalInfo = JsonUtils.fromJsonClass(data.getString("additional"), AdditionalInfo.class);
            payManager.tradeInfo.payAdditionalParams = JsonUtils.fromJsonClass(data.getString
                            ("pay_params"), PayAdditionalParams.class);
            payManager.tradeInfo.checkShipping = data.getBoolean("check_shipping", true);

            payManager.tradeInfo.c2cCouponIds = data.getString("my_ctc_coupon_shop_ids", "");
            payManager.tradeInfo.couponIds = data.getString("my_coupon_brand_ids", "");

            payManager.tradeInfo.payDirect = data.getBoolean("pay_direct");
            // The order form appears only when the confirm request succeeds, through
            // showPayFragment.
            requestTradeConfirm(true, data);
        } else if (stage == 2) {
            // The trade is re-queried only when the order form is the current tab. Either way
            // payStage becomes 2, and when event type 8 returns with payStage 2 it shows
            // PayErrorFragment.
            if (TextUtils.equals(PayFragment.class.getName(), fragmentHelper.getCurrentTab())) {
                loadTradeInfo();
            }
            if (mActionBar != null) {
                mActionBar.setTitle(R.string.title_pay_result);
            }
            payStage = 2;
        } else if (stage == 3) {
            if (mActionBar != null) {
                mActionBar.setTitle(R.string.title_pay_order);
            }
            // The trade id is taken from a string extra first, then from an int extra: an int 123
            // gives "123", no tid at all gives "0", and a null bundle leaves "".
            String tradeId = "";
            if (data != null) {
                tradeId = data.getString("tid");
                if (TextUtils.isEmpty(tradeId)) {
                    tradeId = String.valueOf(data.getInt("tid", 0));
                }
            }
            payManager.tradeInfo.tradeId = tradeId;
            payStage = 3;
            // Presell info from the extras is applied to tradeInfo before the trade is re-queried.
            presellInfo = JsonUtils.fromJsonType(data.getString("pay_presell_info"), PayPresellInfo
                    .class);
            applyPresellInfo();
            loadTradeInfo();
        } else {//成功
            if (mActionBar != null) {
                mActionBar.setTitle("支付完成");
            }
            Map<String, Object> analyseData = new HashMap<>();

            analyseData.put("tradeId", payManager.tradeInfo.tradeId);
            ArrayList<CartItem> cartItems = getCartItems();
            // Collects product ids across all items into buy_ids, separated by commas. An item
            // with no products still adds its separator, for example items [[a], null, [c]] give
            // "a,,c".
            if (cartItems != null && cartItems.size() > 0) {
                StringBuilder idBuilder = new StringBuilder();
                for (int i = 0; i < cartItems.size(); i++) {
                    CartItem item = cartItems.get(i);
                    if (item != null && item.mProducts != null) {
                        for (int j = 0; j < item.mProducts.size(); j++) {
                            idBuilder.append(item.mProducts.get(j).mIId);
                            if (j != item.mProducts.size() - 1) {
                                idBuilder.append(",");
                            }
                        }
                    }
                    if (i != cartItems.size() - 1) {
                        idBuilder.append(",");
                    }
                }
                analyseData.put("buy_ids", idBuilder.toString());
            }

            AnalyseSender.getInstance().send("pay_suc", analyseData);
            //会员入口
            if (memberEnterType == 1) {
                ToastUtils.show(R.string.member_card_buy_success);
                finish();
                HotPlugEvents.CellUpdateEvent idCardEvent = new HotPlugEvents.CellUpdateEvent();
                idCardEvent.success = true;
                idCardEvent.type = "pay_id_card_number";
                EventBus.getDefault().post(idCardEvent);
            } else if (payManager.tradeInfo.payResult != null && !TextUtils.isEmpty(payManager
                    .tradeInfo.payResult.mJumpUrl)) {
                Ads ad = new Ads();
                ad.target = payManager.tradeInfo.payResult.mJumpUrl;
                AdsDispatcher.handleClick(ad, this);
                Class<?> clazz = HBRouter.getActivityName(payManager.tradeInfo.payResult.mJumpUrl);

                if (clazz != null && TextUtils.equals(clazz.getName(), PayActivity.class.getName())) {
                    //继续留在上一页
                } else {
                    finish();
                }
            } else if (payManager.tradeInfo.payResult != null && !TextUtils.isEmpty(payManager
                    .tradeInfo.payResult.mGroupCode)) {
                if (payManager.tradeInfo.payResult.mMemberStatus == 2) {
                    HBRouter.open(this, String.format("minebex://bb/pintuan/detail?group_code=%s&first_show_share=true",
                            payManager.tradeInfo.payResult.mGroupCode));
                    finish();
                } else {
                    Bundle arg = new Bundle();
                    arg.putString("code", payManager.tradeInfo.payResult.mGroupCode);
                    arg = putAnalyseTarget(arg, "bb/pintuan/pay_result");
                    fragmentHelper.showFragment(((Class) ActionRouter.route("beibeiaction://minebex/goto_pintuan_paysuccess")).getName(), arg);
                }
            } else if ("bb/pintuan/pay_result".equals(getIntent().getStringExtra("router_target"))) {
                if (payManager.tradeInfo.payResult != null && payManager.tradeInfo.payResult.mMemberStatus == 2) {
                    HBRouter.open(this, String.format("minebex://bb/pintuan/detail?group_code=%s&isFromPayPage=1", getIntent().getStringExtra("token")));
                    finish();
                } else {
                    Bundle arg = new Bundle();
                    arg.putString("code", getIntent().getStringExtra("token"));
                    arg = putAnalyseTarget(arg, "bb/pintuan/pay_result");
                    fragmentHelper.showFragment(((Class) ActionRouter.route("beibeiaction://minebex/goto_pintuan_paysuccess")).getName(), arg);
                }
            } else {
                Bundle arg = new Bundle();
                arg.putInt("tid", DisplayUtils.parseInt(payManager.tradeInfo.tradeId));
                if (payManager.tradeInfo.cardSuggestion != null) {
                    arg.putParcelable("card_suggestion", payManager.tradeInfo.cardSuggestion);
                    LogUtils.info("PayActivity", "switch paysuccess card, " +
                            payManager.tradeInfo.cardSuggestion.toJsonString());
                }
                arg = putAnalyseTarget(arg, "bb/trade/pay_success");
                fragmentHelper.showFragment(PaySuccessFragment.class.getName(), arg);
            }
            // Bit 5 of the user tag (value 32) triggers a user update after payment; the user
            // returned here must be non-null.
            MinebexUserInfo userInfo = UserManager.getUser();
            if ((userInfo.mUserTag & (1 << 5)) != 0) {
                UserManager.updateUser(userInfo);
            }
            // Posted on every success path, including those that finish the activity or route
            // elsewhere.
            EventBus.getDefault().post(new PayCompleteEvent());
        }
    }

    /**
     * The confirm result is applied before the presell info because applyConfirmResult rebuilds
     * presellInfo, which applyPresellInfo then copies into tradeInfo.
     */
    private void showPayFragment(ConfirmResult result) {
        applyConfirmResult(result);
        applyPresellInfo();
        Bundle arg = new Bundle();
        arg = putAnalyseTarget(arg, "bb/trade/pay");
        fragmentHelper.showFragment(PayFragment.class.getName(), arg);
        payStage = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any loading dialog still up when the activity returns to the foreground is dismissed.
        dismissLoadingDialog();
    }

    /**
     * Only the three payment fragments are refreshed; any other current fragment is left as is.
     */
    private void refreshCurrentFragment() {
        Fragment fragment = fragmentHelper.findFragment(fragmentHelper.getCurrentTab());
        if (fragment instanceof PayFragment) {
            PayFragment pfragment = (PayFragment) fragment;
            pfragment.refreshPayInfo();
        } else if (fragment instanceof PayErrorFragment) {
            PayErrorFragment pfragment = (PayErrorFragment) fragment;
            pfragment.refreshViews();
        } else if (fragment instanceof PayAgainFragment) {
            PayAgainFragment pfragment = (PayAgainFragment) fragment;
            pfragment.refreshPayViews();
        }
    }

    /**
     * Copies the user's choices from the visible fragment into tradeInfo before submitting. The
     * order form supplies pay bank, remark and two more values with the field mapping shown; the
     * other two fragments supply only the pay bank.
     */
    private void saveFragmentState() {
        Fragment fragment = fragmentHelper.findFragment(fragmentHelper.getCurrentTab());
        if (fragment instanceof PayFragment) {
            PayFragment pfragment = (PayFragment) fragment;
            payManager.tradeInfo.payBank = pfragment.getThirdPayType();
            payManager.tradeInfo.remark = pfragment.getOrderDetailText();
            payManager.tradeInfo.installmentCount = pfragment.getInvoiceType();
            payManager.tradeInfo.installmentCode = pfragment.getReceiptTitle();
        } else if (fragment instanceof PayErrorFragment) {
            PayErrorFragment payErrorFragment = (PayErrorFragment) fragment;
            payManager.tradeInfo.payBank = payErrorFragment.getThirdPayType();
        } else if (fragment instanceof PayAgainFragment) {
            PayAgainFragment payAgainFragment = (PayAgainFragment) fragment;
            payManager.tradeInfo.payBank = payAgainFragment.getThirdPayType();
        }
    }

    /**
     * Not cancelable: the user must press OK, which finishes the activity.
     */
    public void showErrorDialog(String header, String message) {
        new CustomDialog.Builder(this).setTitle(header).setCancelable(false)
                .setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create().show();
    }

    /**
     * Like showErrorDialog, but OK starts the given intent before finishing.
     */
    public void showErrorDialogWithIntent(String header, String message, final Intent intent) {
        new CustomDialog.Builder(this).setTitle(header).setCancelable(false)
                .setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IntentUtils.start(PayActivity.this, intent);
                finish();
            }
        }).create().show();
    }

    /**
     * Finishes any pending code requests and dismisses the code dialog so that none of them
     * outlives the activity's window.
     */
    @Override
    protected void onDestroy() {
        if (payManager != null) {
            payManager.release();
        }
        if (verifyCodeRequest != null && !verifyCodeRequest.isFinished) {
            verifyCodeRequest.finish();
            verifyCodeRequest = null;
        }
        if (sendCodeRequest != null && !sendCodeRequest.isFinished) {
            sendCodeRequest.finish();
            sendCodeRequest = null;
        }
        if (codeDialog != null) {
            codeDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Set after the balance code is verified, so a later submitPay creates the trade without
     * asking for a code again.
     */
    private boolean tradeSubmitted = false;

    /**
     * Submits with force set, which skips the code dialog when the address is authorized.
     */
    public void confirmGiveUpPay() {
        submitPay(true);//force submit
    }

    /**
     * A code check is needed only when balance is spent, no verified submission has happened yet,
     * and the total is nonzero. For example, a balance cost of 500 with a total of 1000 asks for a
     * code, while a balance cost of 0 creates the trade at once.
     */
    public void submitPay(boolean force) {
        saveFragmentState();
        if (payManager.tradeInfo.balance != 0 && !tradeSubmitted &&
                payManager.tradeInfo.totalPayment != 0) {
            requestBalanceVerification(force);
        } else {
            showLoadingDialog(getString(R.string.submit_trade), true);
            payManager.createTrade();
        }
    }

    /**
     * Protocol 1 stores the deposit, any other value stores the full presell payment. The int cast
     * drops any fraction toward zero, so 12.9 becomes 12.
     */
    private void applyPresellInfo() {
        if (presellInfo != null) {
            payManager.tradeInfo.presellProtocol = presellInfo.mShowPresellProtocol;
            if (presellInfo.mShowPresellProtocol == 1) {//显示的是定金模式
                payManager.tradeInfo.presellPayment = (int) presellInfo.mPresellDeposit;
            } else {
                payManager.tradeInfo.presellPayment = (int) presellInfo.mPresellPayment;

            }
        }
    }

    /**
     * Starts payment with this activity as context; payListener calls it after a trade is created
     * (type 1) or updated (type 2).
     */
    public void startPayTrade() {
        showLoadingDialog(getString(R.string.pay_trade), true);
        payManager.pay(this);
    }

    /**
     * Re-queries an existing trade; payListener handles the result as event type 8.
     */
    private void loadTradeInfo() {
        showLoadingDialog(getString(R.string.loading_message));
        payManager.processTrade();
    }

    /**
     * Cancel does nothing, while OK runs the given action.
     */
    private void confirmGiveUp(final Runnable runnable) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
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
                runnable.run();
            }
        });
        builder.show();
    }

    /**
     * Returns true when it handles leaving the screen itself. On the failure page a member entry
     * finishes at once; otherwise the user is asked to confirm and sent to the order list. Other
     * pages return false so the default finish goes ahead, after opening the order list or the
     * group home where that applies.
     */
    @Override
    protected boolean onPreFinish() {
        boolean handled = true;
        if (TextUtils.equals(fragmentHelper.getCurrentTab(), PayErrorFragment.class.getName())) {
            if (memberEnterType != -1) {
                finish();
            } else {
                confirmGiveUp(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = IntentHelper.getOrderListIntent(PayActivity.this);
                        intent.putExtra("from_pay", true);
                        intent.putExtra("tab", 3);
                        IntentUtils.start(PayActivity.this, intent);
                    }
                });
            }
        } else {
            if (TextUtils.equals(fragmentHelper.getCurrentTab(), PaySuccessFragment.class.getName())) {
                Intent intent = IntentHelper.getOrderListIntent(PayActivity.this);
                intent.putExtra("from_pay", true);
                intent.putExtra("tab", 3);
                IntentUtils.start(PayActivity.this, intent);
            } else if (ActionRouter.route("beibeiaction://minebex/goto_pintuan_paysuccess") != null
                    && TextUtils.equals(fragmentHelper.getCurrentTab(),
                    ((Class) ActionRouter.route("beibeiaction://minebex/goto_pintuan_paysuccess")).getName())) {//是拼团的支付成功页
                HBRouter.open(this, "minebex://bb/pintuan/home");
            }
            handled = false;
        }
        return handled;
    }

    /**
     * Opens phone verification with type 1, for a missing telephone.
     */
    private void openVerifyPhone() {
        Intent intent = IntentHelper.getVerifyDialogIntent(this);
        intent.putExtra("type", 1);
        IntentUtils.start(this, intent);
    }

    private void showInvalidPhoneDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_notice);
        builder.setMessage(R.string.dialog_message_invalid_telephone);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                openVerifyPhone();
            }
        });
        builder.show();
    }

    /**
     * Opens verification with type 8, for an existing but unverified telephone.
     */
    private void showUnverifiedDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_notice);
        builder.setMessage("您的手机尚未验证，请先进行验证");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = IntentHelper.getVerifyDialogIntent(PayActivity.this);
                intent.putExtra("type", 8);
                IntentUtils.start(PayActivity.this, intent);
            }
        });
        builder.show();
    }

    /**
     * Returns true only when the user has a telephone and it is verified. A missing user or sign
     * data triggers a fresh login, or the login screen when logged out, then finishes the
     * activity.
     */
    public boolean checkPhoneVerified() {
        userInfo = UserManager.getUser();
        if (userInfo != null && userInfo.mMultiSign != null) {
            // 是否有电话
            if (TextUtils.isEmpty(userInfo.mTelephone)) {
                showInvalidPhoneDialog();
                return false;
            }
            // 手机是否验证
            if (!userInfo.mMultiSign.mTelephoneVerified) {
                showUnverifiedDialog();
                return false;
            }
            return true;
        } else {
            if (UserManager.isLoggedIn()) {
                UserManager.login();
            } else {
                ToastUtils.show(R.string.has_not_login);
                Intent intent = IntentUtils.getLoginIntent((Context) this);
                IntentUtils.start(this, intent);
            }
            finish();
            return false;
        }
    }

    /**
     * Finishes any unfinished send request before starting a new one, so that only one reply
     * reaches sendCodeListener.
     */
    private void sendBalanceCode() {
        if (sendCodeRequest != null && !sendCodeRequest.isFinished) {
            sendCodeRequest.finish();
        }
        sendCodeRequest = new SendBalanceCodeRequest();
        sendCodeRequest.setRequestListener(sendCodeListener);
        RequestSender.send(sendCodeRequest);
    }

    private RequestListener<CommonData> sendCodeListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(final CommonData result) {
            if (result.success) {
                ToastUtils.show(result.message);
                if (resendTimer != null) {
                    resendTimer.cancel();
                }
                // When the reply asks for an image check code, data is split on '|' and needs
                // exactly two parts with a non-empty second part, which is used as the image URL.
                if (!TextUtils.isEmpty(result.data) && result.data.contains("img_checkcode")) {
                    final String[] parts = result.data.split("\\|");
                    if (parts.length == 2 && !TextUtils.isEmpty(parts[1])) {
                        checkCodeRequired = true;
                        codeImage.setVisibility(View.VISIBLE);
                        codeImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A timestamp parameter makes every load a distinct URL, so
                                // tapping the image fetches a new code instead of a cached image.
                                ImageLoader.with(PayActivity.this).
                                        load(parts[1] + "&ts=" + System.currentTimeMillis())
                                        .into(codeImage);
                            }
                        });
                        codeButton.setVisibility(View.GONE);
                        ImageLoader.with(PayActivity.this).load(parts[1] + "&ts=" + System
                                .currentTimeMillis()).into(codeImage);
                    }
                } else {
                    // For an SMS code, a 60 s timer ticking each second starts, and the tip shows
                    // the last four digits of the phone, for example a number ending in 5678 shows
                    // 5678.
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.mTelephone)) {
                        resendTimer = new ResendCodeTimer(60000L, 1000L, codeButton);//60s的定时器
                        resendTimer.start();
                        String tips = String.format("为了保证您的资金安全，使用余额支付需通过手机验证。验证码已发送到尾号为%s的手机", userInfo.mTelephone.substring(userInfo.mTelephone.length() - 4));
                        balanceTipsView.setText(tips);
                    }
                }
            } else {
                // A failed send re-enables the button and hides the code dialog, keeping it for
                // reuse.
                resetCodeButton();
                codeDialog.hide();
                ToastUtils.show(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            resetCodeButton();
            codeDialog.hide();
            if (PayActivity.this != null) {
                PayActivity.this.handleException(e);
            }
        }

        @Override
        public void onComplete() {
        }
    };
    private TextView balanceTipsView;

    /**
     * Finishes any unfinished verify request first, and sends the image-code type when
     * checkCodeRequired is set.
     */
    private void verifyBalanceCode(String code) {
        if (verifyCodeRequest != null && !verifyCodeRequest.isFinished) {
            verifyCodeRequest.finish();
        }
        verifyCodeRequest = new VerifyBalanceCodeRequest();
        verifyCodeRequest.setCode(code);
        if (checkCodeRequired) {//如果需要验证码
            verifyCodeRequest.setTypePic();
        }
        verifyCodeRequest.setRequestListener(verifyCodeListener);
        RequestSender.send(verifyCodeRequest);
        showLoadingDialog("正在验证...");
    }

    /**
     * Success stores the returned data as the pay password, marks the trade as verified and
     * creates it. Failure toasts and calls requestBalanceVerification with force, which creates
     * the trade directly when the address is authorized and otherwise shows the code dialog again.
     */
    private RequestListener<CommonData> verifyCodeListener = new RequestListener<CommonData>() {

        @Override
        public void onSuccess(CommonData result) {
            dismissLoadingDialog();
            if (result.success) {
                payManager.tradeInfo.payPassword = result.data;
                showLoadingDialog(getString(R.string.submit_trade), true);
                tradeSubmitted = true;
                payManager.createTrade();
            } else {
                ToastUtils.show(result.message);
                requestBalanceVerification(true);
            }
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            PayActivity.this.handleException(e);
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Counts down on the get-code button; one tick at 59400 ms left shows "(59)..." followed by
     * the idle text.
     */
    public class ResendCodeTimer extends CountDownTimer {

        private Button button;
        private String idleText;

        public ResendCodeTimer(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
            this.idleText = button.getContext().getString(R.string.pay_apply_bind_phone_get_code);
        }

        @Override
        public void onFinish() {
            if (button != null) {
                // Finishing resets the button, which also cancels this timer and clears
                // resendTimer.
                resetCodeButton();
            } else {
                resendTimer = null;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is only updated while the code dialog is visible.
            if (codeDialog.isShowing() && button != null) {
                button.setEnabled(false);
                button.setText("(" + millisUntilFinished / 1000L + ")..." + idleText);
            }
        }

    }

    /**
     * Cancels the countdown and restores the enabled button and its idle text; it is safe to call
     * when either one is null.
     */
    private void resetCodeButton() {
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        if (codeButton != null) {
            codeButton.setEnabled(true);
            codeButton.setText(getString(R.string.pay_apply_bind_phone_get_code));
        }
    }

    /**
     * Held so that a new confirm request can finish an older one still in flight.
     */
    private TradeConfirmRequest tradeConfirmRequest;

    /**
     * The phone must pass checkPhoneVerified first. With force and an authorized address the trade
     * is created directly. A hidden existing dialog is shown again, keeping its input and image
     * state. Otherwise the dialog is built and its view fields assigned.
     */
    public void requestBalanceVerification(boolean force) {
        if (checkPhoneVerified()) {
            if (force && address != null && address.mAuthorized > 0) {
                showLoadingDialog(getString(R.string.submit_trade), true);
                payManager.createTrade();
            } else if (codeDialog != null && !codeDialog.isShowing()) {
                codeDialog.show();
            } else {
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                View codeView = LayoutInflater.from(this).inflate(R.layout.dialog_enter_code, null);
                balanceTipsView = (TextView) codeView.findViewById(R.id.tv_balance_tips);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.mTelephone)) {
                    String tips = String.format("为了保证您的资金安全，使用余额支付需通过手机验证。验证码将发送到尾号为%s的手机", userInfo.mTelephone.substring(userInfo.mTelephone.length() - 4));
                    balanceTipsView.setText(tips);
                }
                codeInput = (EditText) codeView.findViewById(R.id.edt_code);
                codeButton = (Button) codeView.findViewById(R.id.btn_get_code);
                codeImage = (ImageView) codeView.findViewById(R.id.iv_code);
                codeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendBalanceCode();
                    }
                });
                builder.setView(codeView).setCancelable(false)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty code only shows a toast; nothing is sent.
                        if (TextUtils.isEmpty(codeInput.getText().toString())) {
                            ToastUtils.show("验证码不能为空");
                        } else {
                            verifyBalanceCode(codeInput.getText().toString());
                        }
                    }
                });
                builder.setTitle("安全验证");
                codeDialog = builder.create();
                codeDialog.show();
            }
        }
    }

    public void reloadTradeInfo() {
        showLoadingDialog(getString(R.string.loading_message), true);
        // Stage 1 re-runs requestConfirm, and every other stage re-queries the existing order.
        if (payStage == 1) {
            payManager.requestConfirm();
        } else {
            payManager.processTrade();
        }
    }

    /**
     * Finishes a pending confirm, then builds a new request from tradeInfo's cart ids, counts and
     * coupon ids plus the given shipping-check flag, logs a pre_treat analytics event and queues
     * it.
     */
    public void requestTradeConfirm(boolean checkShipping, Bundle data) {
        if (tradeConfirmRequest != null && !tradeConfirmRequest.isFinished) {
            finishRequest(tradeConfirmRequest);
        }
        showLoadingDialog(" ");
        tradeConfirmRequest = new TradeConfirmRequest();
        tradeConfirmRequest.setRequestListener(confirmListener);
        tradeConfirmRequest.setCartIds(payManager.tradeInfo.cartIds).setNums(payManager.tradeInfo.nums).setCouponIds(payManager
                .tradeInfo.couponIds).setC2CCouponIds(payManager.tradeInfo.c2cCouponIds).setCheckShipping(checkShipping);
        if (payManager.tradeInfo.payDirect) {
            tradeConfirmRequest.setPayDirect();
        }
        // Pay-direct type and group code come from the JSON pay_params parsed in stage 1.
        if (payManager.tradeInfo.payAdditionalParams != null) {
            tradeConfirmRequest.setPayDirectType(payManager.tradeInfo.payAdditionalParams.payDirectType);
            if (!TextUtils.isEmpty(payManager.tradeInfo.payAdditionalParams.groupCode)) {
                tradeConfirmRequest.setGroupCode(payManager.tradeInfo.payAdditionalParams.groupCode);
            }
        }
        Map<String, Object> data1 = new HashMap<>();
        data1.put("cartId", payManager.tradeInfo.cartIds);
        data1.put("num", payManager.tradeInfo.nums);
        AnalyseSender.getInstance().send("pre_treat", data1);
        addRequestToQueue(tradeConfirmRequest);
    }

    /**
     * Success updates the pay methods stored in ConfigManager before showing the form; an empty
     * method list leaves the stored list as it is. A shipping_deny reply retries with the shipping
     * check off. Any other failure shows a dialog that finishes the activity.
     */
    private RequestListener<ConfirmResult> confirmListener = new RequestListener<ConfirmResult>() {
        @Override
        public void onSuccess(ConfirmResult result) {
            if (result.success) {
                ConfigManager.getInstance().updateDefaultPayMethod(result.mDefaultPayMethod);
                if (result.mPayMethods != null && !result.mPayMethods.isEmpty()) {
                    ConfigManager.getInstance().updatePayMethods(result.mPayMethods);
                }
                if (result.mPayPromotions != null) {
                    ConfigManager.getInstance().updatePayPromotions(result.mPayPromotions);
                }
                showPayFragment(result);
            } else {
                if (TextUtils.equals(result.data, "shipping_deny")) {
                    requestTradeConfirm(false, getIntent().getExtras());
                } else {
                    SingleButtonModel singleButtonModel = new SingleButtonModel();
                    singleButtonModel.mDialogTitle = result.message;
                    singleButtonModel.mStrBottomButton = "我知道了";
                    SingleButtonDialog builder = new SingleButtonDialog();
                    final Dialog dialog = builder.createDialog(PayActivity.this, singleButtonModel);
                    builder.bottomButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            PayActivity.this.finish();
                        }
                    });
                    dialog.show();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            PayActivity.this.handleException(e);
        }

        @Override
        public void onComplete() {
            // Runs after success or error, so the loading dialog is always closed.
            dismissLoadingDialog();
        }
    };
    /**
     * Only the first failed shipping check (event type 10) shows the closing dialog; later
     * failures restore the address and show a toast.
     */
    private Boolean showCloseDialog = true;

    /**
     * Event types, judged by their handling and log text: 1 creates the trade, 2 updates it, 3
     * pays, 4 polls payment status, 9 pays by balance, 8 processes an existing trade, and 10
     * checks shipping. Status 0 means success in each.
     */
    private TradeManager.TradeListener payListener = new TradeManager.TradeListener() {
        @Override
        public void onTradeResult(TradeResult event) {
            switch (event.type) {
                case 1:
                    dismissLoadingDialog();
                    if (event.status == 0) {
                        final TradeCreateResult result = (TradeCreateResult) event.data;
                        // After creation, an unpaid reminder is scheduled 20 minutes later
                        // (20*60*1000 = 1,200,000 ms) unless one is already pending, then payment
                        // starts.
                        payManager.tradeInfo.createTime = TimeUtils.elapsedSince(0L);
                        LogUtils.info("PayActivity", "trade create success, " + payManager.tradeInfo.tradeId);
                        if (!AlarmScheduler.hasPendingAlarm(1)) {
                            AlarmScheduler.scheduleNotification(1,
                                    NotificationModel.buildUnpayNotification(),
                                    20 * 60 * 1000L);// 20min后启动
                        }
                        startPayTrade();
                        if (MineBexApplication.getInstance().isPushEvent()) {
                            MobclickAgent.onEvent(PayActivity.this, "kNotifyOrder", MineBexApplication.getInstance().getPushSource());
                        }
                        if (!TextUtils.isEmpty(mSource)) {
                            Map<String, String> map = new HashMap<>(1);
                            map.put("source", mSource);
                            MobclickAgent.onEventValue(PayActivity.this, "kH5PayVolume", map,
                                    payManager.tradeInfo.totalPayment);
                        }
                    } else if (event.status == 4) {
                        TradeCreateResult tradeCreateResult = (TradeCreateResult) event.data;

                        showFailedDialogWithH5(getString(R.string.order_create_fail), tradeCreateResult.message, tradeCreateResult.mMSItems);
                    } else if (event.status == 6) {
                        TradeCreateResult tradeCreateResult = (TradeCreateResult) event.data;
                        showFailedDialogWithoutH5(getString(R.string.order_create_fail), tradeCreateResult.message, tradeCreateResult.mMSItems);
                    } else if (event.status == 5) {
                        TradeCreateResult tradeCreateResult = (TradeCreateResult) event.data;
                        // Wait seconds are parsed from the text after the first ':' in data, for
                        // example "x:12" gives 12. Without a colon the whole string is parsed. If
                        // parsing fails, 5 is kept, except that logging-enabled builds throw.
                        int wait = 5;
                        try {
                            wait = Integer.parseInt(tradeCreateResult.data.substring(tradeCreateResult.data.indexOf(":") + 1));
                        } catch (Exception ex) {
                            if (LogUtils.enabled) {
                                throw new RuntimeException("can not wait for " + tradeCreateResult.data);
                            } else {
                                MobclickAgent.reportError(PayActivity.this, "can not wait for " + tradeCreateResult.data);
                            }
                        }
                        LoadingDialog loadingDialog = new LoadingDialog(PayActivity.this, R.style.LoadingDialogTheme, tradeCreateResult.message);
                        loadingDialog.countdown = wait;
                        loadingDialog.show();
                    } else {
                        // Any other create status shows an error dialog that finishes the
                        // activity.
                        showErrorDialog(getString(R.string.order_create_fail), event.message);
                    }
                    break;
                case 2:
                    dismissLoadingDialog();
                    // A successful update keeps the card suggestion for the success page and
                    // starts payment; a failure leads to the order list.
                    if (event.status == 0) {
                        if (event.data instanceof TradeCreateResult) {
                            TradeCreateResult result = (TradeCreateResult) event.data;
                            payManager.tradeInfo.cardSuggestion = result.mCardSuggestion;
                        }
                        LogUtils.info("PayActivity", "trade update success, " + payManager.tradeInfo.tradeId);
                        startPayTrade();
                    } else {
                        Intent intent = IntentHelper.getOrderListIntent(PayActivity.this);
                        intent.putExtra("from_pay", true);
                        intent.putExtra("tab", 3);
                        showErrorDialogWithIntent(getString(R.string.order_pay_fail), event.message, intent);
                    }
                    break;
                case 3:
                    dismissLoadingDialog();
                    // Success shows the processing dialog while the status is confirmed; failure
                    // shows any message and switches to the failure stage.
                    if (event.status == 0) {
                        LogUtils.info("PayActivity", "trade pay success, " + payManager.tradeInfo.tradeId);
                        payStatusDialog.showProcessing();
                    } else {
                        if (!TextUtils.isEmpty(event.message)) {
                            ToastUtils.show(event.message);
                        }
                        showStageFromIntent(2);
                    }
                    break;
                case 4:
                    // Confirmed payment stores the pay result, saves the pay bank to prefs, closes
                    // the status dialog and enters the success stage. A nonzero status turns the
                    // dialog into the timeout message.
                    if (event.status == 0) {
                        LogUtils.info("PayActivity", "trade status done, " + payManager.tradeInfo.tradeId);
                        if (event.data != null && event.data instanceof PayResult) {
                            payManager.tradeInfo.payResult = (PayResult) event.data;
                        }
                        PrefUtils.putInt(PayActivity.this, "pref_pay_method", payManager.tradeInfo.payBank);//将支付方式写入prefs
                        if (payStatusDialog.dialog.isShowing()) {
                            payStatusDialog.dialog.dismiss();
                        }
                        showStageFromIntent(4);
                        if (MineBexApplication.getInstance().isPushEvent()) {
                            Map<String, String> map = new HashMap<>();
                            map.put("source", MineBexApplication.getInstance().getPushSource());
                            MobclickAgent.onEventValue(PayActivity.this, "kNotifyVolume", map,
                                    payManager.tradeInfo.totalPayment);
                        }
                        PushRouter.setTag(PayActivity.this, "注册未购买");
                    } else {
                        payStatusDialog.showTimeout();
                    }
                    break;
                case 9:
                    dismissLoadingDialog();
                    // Balance payment succeeds without the status dialog or the pref write; a
                    // failure dialog leads to the failure stage when confirmed.
                    if (event.status == 0) {
                        LogUtils.info("PayActivity", "trade balance pay success, " + payManager.tradeInfo.tradeId);
                        if (event.data != null && event.data instanceof PayResult) {
                            payManager.tradeInfo.payResult = (PayResult) event.data;
                        }
                        showStageFromIntent(4);
                        if (MineBexApplication.getInstance().isPushEvent()) {
                            Map<String, String> map = new HashMap<>();
                            map.put("source", MineBexApplication.getInstance().getPushSource());
                            MobclickAgent.onEventValue(PayActivity.this, "kNotifyVolume", map,
                                    payManager.tradeInfo.totalPayment);
                        }
                        PushRouter.setTag(PayActivity.this, "注册未购买");
                    } else {
                        CommonDialog dialog = new CustomDialog.Builder(PayActivity.this)
                                .setTitle(getString(R.string.order_pay_fail)).setCancelable(false)
                                .setMessage(event.message)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showStageFromIntent(2);
                                    }
                                }).create();
                        dialog.show();
                    }
                    break;
                case 8:
                    dismissLoadingDialog();
                    // The re-queried amounts overwrite tradeInfo. Stage 2 then shows the failure
                    // fragment, and any other stage shows the pay-again fragment.
                    if (event.status == 0) {
                        ProcessResult processResult = (ProcessResult) event.data;
                        balance = processResult.balance;
                        LogUtils.info("PayActivity", "trade process success");
                        payManager.tradeInfo.price = processResult.mRealPayment;
                        payManager.tradeInfo.totalPayment = processResult.mTotalPayment;
                        payManager.tradeInfo.useCashBalance = processResult.mUsedCashBalance;
                        payManager.tradeInfo.activities = processResult.mTradeActivityInfos;
                        payManager.tradeInfo.balance = processResult.mCashBalanceCost;
                        payManager.tradeInfo.cashBalanceText = processResult.mCashBalanceText;
                        payManager.tradeInfo.totalFee = processResult.mPayment;
                        expenses = processResult.mExpenses;
                        if (payStage == 2) {
                            Bundle data = new Bundle();
                            data = putAnalyseTarget(data, "bb/trade/pay_fail");
                            fragmentHelper.showFragment(PayErrorFragment.class.getName(), data);
                        } else {
                            fragmentHelper.showFragment(PayAgainFragment.class.getName(), null);
                        }
                        refreshCurrentFragment();
                    } else {
                        LogUtils.error("PayActivity", "ID_TRADE_PROC, 获取订单信息失败，请稍后再试");
                        showErrorDialog("提示", "获取订单信息失败，请稍后再试");
                    }
                    break;
                case 10:
                    dismissLoadingDialog();
                    ConfirmResult result = (ConfirmResult) event.data;
                    // Success applies the new confirm result. Failure restores the balance, points
                    // and coupon choices from the last confirm result so that the order form
                    // matches what the server accepted.
                    if (event.status == 0 && result != null) {
                        LogUtils.info("PayActivity", "shipping check success");
                        applyConfirmResult(result);
                        refreshCurrentFragment();//仅更新回填的信息
                    } else {
                        if (PayActivity.this.confirmResult != null) {
                            payManager.tradeInfo.useCashBalance = PayActivity.this.confirmResult.mUsedCashBalance;
                            payManager.tradeInfo.usedPointFee = PayActivity.this.confirmResult.mUsedPointFee;
                            payManager.tradeInfo.couponId = PayActivity.this.confirmResult.mCouponId;
                        }
                        if (showCloseDialog) {
                            SingleButtonModel singleButtonModel = new SingleButtonModel();
                            singleButtonModel.mDialogTitle = event.message;
                            singleButtonModel.mStrBottomButton = "我知道了";
                            SingleButtonDialog dialog = new SingleButtonDialog();
                            final Dialog d = dialog.createDialog(PayActivity.this, singleButtonModel);
                            dialog.bottomButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d.dismiss();
                                    PayActivity.this.finish();
                                }
                            });
                            d.show();
                            showCloseDialog = false;
                        } else {
                            // Re-setting the current address puts aid back to the confirmed
                            // address, undoing the aid that changeAddress set.
                            PayActivity.this.setAddress(address);
                            refreshCurrentFragment();
                            ToastUtils.show(event.message);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Status 1 means still confirming, so the button only dismisses the dialog. Status 2, the
     * timeout, makes the button open the order list for this trade.
     */
    public class PayStatusDialog {
        private CommonDialog dialog;
        private ProgressBar progressBar;
        private TextView titleView;
        private int status = 1;

        public PayStatusDialog() {
            ViewGroup titleView = (ViewGroup) LayoutInflater.from(PayActivity.this).inflate(R
                    .layout.dialog_title_loading, null);
            // The title and progress bar live in a custom title view, so the spinner can be hidden
            // on timeout.
            this.titleView = (TextView) titleView.findViewById(android.R.id.title);
            progressBar = (ProgressBar) titleView.findViewById(R.id.pb_title);
            this.titleView.setText("支付状态");
            CustomDialog.Builder builder = new CustomDialog.Builder(PayActivity.this);
            builder.params.customTitleView = titleView;
            dialog = builder
                    .setCancelable(false).setMessage("正在确认付款结果，请稍候...")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onDialogButtonClick(dialog, which);
                        }
                    }).create();
        }

        /**
         * Resets to status 1 with the spinner shown; the dialog is shown only if it is not already
         * visible.
         */
        public void showProcessing() {
            status = 1;
            progressBar.setVisibility(View.VISIBLE);
            dialog.setMessage("正在确认付款结果，请稍候...");
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        /**
         * Switches to status 2, hides the spinner and shows the timeout text in the same dialog.
         */
        public void showTimeout() {
            status = 2;
            progressBar.setVisibility(View.GONE);
            dialog.setMessage("确认超时了，如果你已完成付款，可能是支付宝未及时返回付款结果，请稍后返回我的贝贝查看订单状态");
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        private void onDialogButtonClick(DialogInterface dialog, int which) {
            switch (status) {
                case 1:
                    dialog.dismiss();
                    break;
                case 2:
                case 3:
                    Intent intent = IntentHelper.getOrderListIntent(PayActivity.this);
                    intent.putExtra("from_pay", true);
                    intent.putExtra("tab", 3);
                    intent.putExtra("tid", payManager.tradeInfo.tradeId);
                    PayActivity.this.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
