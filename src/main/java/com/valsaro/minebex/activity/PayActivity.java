/*
 * Runs the order checkout and payment screens. showStep picks a screen. Step 1 builds a new order
 * from intent extras and a ConfirmResult, step 3 pays an existing order from its extras, step 2
 * restarts the trade after submission, and any other step shows the success page. A TradeManager
 * works on the same TradeInfo as this activity and reports each request through mTradeListener,
 * which chains create or process results into an expiry check and then payTrade. Paying with the
 * account balance first needs a verified phone and an SMS code. Shipping rechecks come back as
 * TradeEvents on the EventBus. Fragments call back into the public methods here to build the
 * payment method rows, coupon, point and balance rows and to read the order totals.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.event.TradeEvent;
import com.valsaro.minebex.fragment.PayAgainFragment;
import com.valsaro.minebex.fragment.PayErrorFragment;
import com.valsaro.minebex.fragment.PayFragment;
import com.valsaro.minebex.fragment.PaySuccessFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.TradeListener;
import com.valsaro.minebex.manager.TradeManager;
import com.valsaro.minebex.manager.TradeManager.TradeInfo;
import com.valsaro.minebex.manager.TradeResult;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.BankType;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.CheckShippingData;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.model.UpstreamSMS;
import com.valsaro.minebex.model.MSItem;
import com.valsaro.minebex.model.Manfan;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.MinebexUpSMSVerifyRequest;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.net.request.GetUpstreamSmsRequest;
import com.valsaro.minebex.model.net.request.GetVoiceCodeRequest;
import com.valsaro.minebex.model.net.request.SendBalanceCodeRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.model.net.request.VerifyBalanceCodeRequest;
import com.valsaro.minebex.module.c2c.bean.ProductItem;
import com.valsaro.minebex.module.c2c.bean.UserInfoItem;
import com.valsaro.minebex.settlement.coupon.CouponActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.RadioGroupManager;
import com.valsaro.minebex.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps both screen state and trade state in fields, so fragments read totals, coupons and address
 * through getters. They change the trade only through methods such as setCoupon, changeAddress and
 * submitTrade, which write into mTradeInfo before the manager sends it.
 */
public class PayActivity extends BaseActivity {

    /**
     * The same instance is shared with mTradeManager.tradeInfo. Whenever this field is replaced,
     * the manager's reference must be reassigned too, as in onCreate and in step 2.
     */
    public TradeInfo mTradeInfo = new TradeInfo();

    /**
     * Account balance in hundredths of a yuan; refreshBalanceView shows 12345 as "￥123.45". It
     * comes from ConfirmResult at step 1 and from saved state only when the activity was saved at
     * step 2. updatePayFields copies either all of it or 0 into mTradeInfo.balance, never part of
     * it.
     */
    int mBalance = 0;


    private TradeListener mTradeListener = new TradeListener() {

        // The manager reports every step here by its type: 1 create, 2 update, 8 process, 4 and 9
        // paid, a failed step 3 is a client payment error, and the shipping checks 10 and 12 go
        // out as a TradeEvent.
        @Override
        public void onTradeResult(TradeResult result) {
            switch (result.type) {
                case 1:
                    onSubmit(result);
                    break;
                case 2:
                    onCheckTradeResp(result);
                    break;
                case 8:
                    onCheck(result);
                    break;
                case 4:
                case 9:
                    onPay(result);
                    break;
                case 10:
                case 12:
                    // The result goes out through EventBus instead of being handled inline.
                    // onEventMainThread in this class acts only on type 10.
                    EventBus.getDefault().post(new TradeEvent(result));
                    break;
                // Any other type is acted on only as a failed step-3 result, which goes to onPay
                // to show its message. Successful results of other types are dropped here.
                default:
                    if (result.step == 3 && result.code != 0) {
                        onPay(result);
                    }
            }
        }

        // A successful create (type 1) goes on to checkTradeExpiry, which either shows the expired
        // dialog or calls payTrade. A failure shows the server message in a plain alert.
        public void onSubmit(TradeResult result) {
            if (result.code == 0) {
                checkTradeExpiry();
            } else {
                showAlert("操作失败", result.message);
            }
        }


        // A processed existing trade (type 8, the reply to processExistingTrade from reloadTrade
        // or delayHandler) follows the same path as a created one.
        public void onCheck(TradeResult result) {
            if (result.code == 0) {
                checkTradeExpiry();
            } else {
                showAlert("操作失败", result.message);
            }
        }

        // Closes the loading dialog that checkTradeExpiry opened. On success it moves to step 2
        // with a null bundle, which is allowed because the step 2 branch of showStep never reads
        // bundleData.
        public void onPay(TradeResult result) {
            dismissLoadingDialog();
            if (result.code == 0) {
                showStep(2, null);
            } else {
                showAlert("提示", result.message);
            }
        }

        public void onActivateCouponResp(TradeResult result) {
            showAlert("优惠券激活", result.message);
        }

        // A failed type 2 result leaves the payment flow for HomeActivity, opened at tab 3 with
        // the from_pay flag; the same intent is built in onPreFinish. A success continues to the
        // expiry check and payment.
        public void onCheckTradeResp(TradeResult result) {
            if (result.code != 0) {
                Intent intent = new Intent(PayActivity.this, HomeActivity.class);
                intent.putExtra("from_pay", true);
                intent.putExtra("tab", 3);
                IntentUtils.startActivity(PayActivity.this, intent);
            } else {
                checkTradeExpiry();
            }
        }
    };
    public TradeManager mTradeManager;
    /**
     * Shipping fee for each key of the order as sent by the server. sumShippingFees adds the
     * values into mTradeInfo.shippingFee at step 1, and a successful shipping recheck (type 10,
     * code 0) replaces the map.
     */
    HashMap<Integer, Integer> shippingFeeMap;

    /**
     * Returned by getCouponDenomination whenever mStep is not 1. Only step 1 computes a
     * denomination from the chosen coupon.
     */
    int mDefaultCoupon;

    /**
     * Returns true only when the error fragment is current and the give-up confirmation has been
     * shown. Confirming opens HomeActivity at tab 3. From the success fragment HomeActivity opens
     * at once and false is returned; every other fragment also returns false.
     */
    @Override
    protected boolean onPreFinish() {
        if (TextUtils.equals(mFragSwitcher.getCurrentTab(), PayErrorFragment.class.getName())) {
            confirmGiveUp(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(PayActivity.this, HomeActivity.class);
                    intent.putExtra("from_pay", true);
                    intent.putExtra("tab", 3);
                    IntentUtils.startActivity(PayActivity.this, intent);
                }
            });
        } else {
            if (TextUtils.equals(mFragSwitcher.getCurrentTab(), PaySuccessFragment.class.getName())) {
                Intent intent = new Intent(PayActivity.this, HomeActivity.class);
                intent.putExtra("from_pay", true);
                intent.putExtra("tab", 3);
                IntentUtils.startActivity(PayActivity.this, intent);
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);

        mFragSwitcher = new FragmentNavigator(this);
        mTradeManager = new TradeManager(this);

        // A payment method code as produced by methodCodeOf, read from preferences; 0 means none
        // is stored. addPayMethodsWith later checks it against the allowed methods and replaces 0
        // with the first allowed one.
        payMethod = PrefUtils.getInt(PayActivity.this, "pref_pay_method", 0);

        Intent data = getIntent();
        Bundle bundleData = data.getExtras();

        // The intent picks the first step (default 1), but a saved state overrides both the step
        // and the extras bundle below.
        mStep = data.getIntExtra("pay_fragment", 1);

        if (savedInstanceState != null) {
            mStep = savedInstanceState.getInt("pay_fragment", 1);
            // onSaveInstanceState stores getIntent().getExtras() under "pay_data", so this
            // restores the same extras the intent carried. bundleData must be non-null, because
            // payDirect and showStep read it without a check.
            bundleData = savedInstanceState.getBundle("pay_data");
            // The key is present only if the activity was saved at step 2, so only then are the
            // in-progress trade and the balance brought back.
            if(savedInstanceState.containsKey("current_trade")){
                mTradeInfo = (TradeInfo) savedInstanceState.getParcelable("current_trade");
                mBalance = savedInstanceState.getInt("current_balance");
            }
        }

        // The listener and the shared reference are set after the restore so the manager sees the
        // restored TradeInfo and not the one from the field initializer.
        mTradeManager.setListener(mTradeListener);
        mTradeManager.tradeInfo = mTradeInfo;

        // The bank is set again even after a restore. An empty preference gives the placeholder
        // bank "0"; otherwise the saved JSON is parsed into a BankType and replaces it.
        // addPayMethodsWith repeats the same steps.
        mTradeInfo.bankInfo = new BankType();
        mTradeInfo.payDirect = bundleData.getBoolean("pay_direct");

        String jsonBank = PrefUtils.getString(this, "pref_tenpay_bank");
        if (TextUtils.isEmpty(jsonBank)) {
            mTradeInfo.bankInfo.mBankType = "0";
            mTradeInfo.bankInfo.mDesc = "不足金额由其他方式支付";
        } else {
            mTradeInfo.bankInfo = JsonUtils.fromJsonClass(jsonBank, BankType.class);
        }

        // Created before showStep, because the first screen may need it as soon as its fragment is
        // shown.
        mPayHelper = new PayMethodHelper(this);
        showStep(mStep, bundleData);

        // Registration comes after the first screen is set up and is undone in onDestroy, so
        // TradeEvents from shipping rechecks reach onEventMainThread only while this activity
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pay_fragment", mStep);
        outState.putBundle("pay_data", getIntent().getExtras());
        // Steps 1 and 3 rebuild their trade from the extras, so only step 2, whose TradeInfo is
        // built at run time in showStep, stores the trade and the balance.
        if (this.mStep == 2) {
            outState.putParcelable("current_trade", mTradeInfo);
            outState.putInt("current_balance", mBalance);
        }
        // fragments are rebuilt from the saved step instead of being restored
        outState.remove("android:support:fragments");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Runs a step again with the intent extras. For step 2 the trade is rebuilt only if
     * PayFragment is still the current fragment.
     */
    public void reloadPage(int step) {
        showStep(step, getIntent().getExtras());
    }

    /**
     * Last step set by showStep: 1, 2 or 3. The success branch leaves it unchanged, so after
     * success it keeps the step that came before.
     */
    int mStep;
    private int overseaStatus;

    /**
     * 1 marks a C2C order for isC2c. Only step 1 reads it from the extras; step 3 writes the
     * extras' flag to mTradeInfo.flag instead, so this field keeps its earlier value there.
     */
    int flag;
    private ArrayList<CartItem> chosenCarts;
    private ArrayList<ExpensesInfo> expenses;
    private ProductItem productItem;
    private int nums;
    private int price;
    private UserInfoItem salerInfo;
    private String pid;

    public boolean isC2c() {
        return flag == 1;
    }

    public void showStep(int step, Bundle bundleData) {
        if (step == 1) {
            // Unlike the other branches, which test mActionBar for null, this one catches and
            // ignores any exception from setting the title.
            try {
                mActionBar.setTitle(R.string.title_submit_order);
            } catch (Exception ex) {
                // ignore
            }

            flag = bundleData.getInt("flag");
            mTradeInfo.cartIds = bundleData.getString("cate_ids");
            mTradeInfo.couponsId = bundleData.getString("coupon_brand_ids");
            mTradeInfo.c2cCouponIds = bundleData.getString("c2c_coupon_brand_ids");
            mTradeInfo.nums = bundleData.getString("nums");
            mTradeInfo.price = bundleData.getInt("price", 0);
            mTradeInfo.originPrice = bundleData.getInt("origin_price", 0);
            mTradeInfo.totalDiscountFee = bundleData.getInt("total_discount_fee", 0);
            // The ConfirmResult and both of its coupon lists must be non-null here. A usable
            // coupon with a non-empty tip is marked status 4, and every entry of na_coupons is
            // marked 3 after being appended. For example, two coupons (one with a tip) plus one
            // unavailable coupon give mCoupons of size 3, with countUnusedCoupons returning 2 and
            // countUnavailableCoupons returning 1.
            ConfirmResult result = bundleData.getParcelable("result");
            for (Coupon coupon : result.coupons) {
                if (!TextUtils.isEmpty(coupon.tip)) {
                    coupon.status = 4;
                }
            }
            mCoupons = new ArrayList<>(result.coupons);
            for (Coupon coupon : result.na_coupons) {
                coupon.status = 3;
            }
            mCoupons.addAll(result.na_coupons);
            mManfans = result.manfan;
            mBalance = result.balance;
            pointFee = result.mPointFee;

            // setAddress ignores a null address, so an order without a default address leaves
            // mAddress and addressId unset until the user picks one.
            setAddress(result.address);

            mTradeInfo.sign = result.sign;
            mTradeInfo.timestamp = result.timestamp;

            // With a map of {1: 500, 2: 800}, sumShippingFees gives 1300. A C2C order then
            // replaces this sum with result.shippingFee in the block below.
            shippingFeeMap = result.shippingFeeMap;
            mTradeInfo.shippingFee = sumShippingFees();

            overseaStatus = result.mOverseaStatus;

            chosenCarts = bundleData.getParcelableArrayList("chosen_carts");
            expenses = bundleData.getParcelableArrayList("expenses");

            if (isC2c()) {
                productItem = bundleData.getParcelable("product_item");
                nums = bundleData.getInt("nums");
                price = bundleData.getInt("price");
                salerInfo = bundleData.getParcelable("c2c_saler_info");
                pid =  bundleData.getString("pid");

                mTradeInfo.shippingFee = result.shippingFee;
            }

            mFragSwitcher.showFragment(PayFragment.class
                    .getName(), null);
            mStep = 1;
        } else if (step == 2) {
            // A new TradeInfo is built only when leaving PayFragment. It copies the id, price,
            // shipping, balance, points and expire time. It freezes the old getPayAmount() as
            // overridePrice, so the amount already worked out with coupon and discounts carries
            // over while coupon, address, bank and cart fields are dropped. Step 2 shows no
            // fragment itself; the process result drives the next screen.
            if (TextUtils.equals(PayFragment.class.getName(), mFragSwitcher.getCurrentTab())) {
                TradeInfo oldTrade = this.mTradeInfo;
                mTradeInfo = new TradeInfo();
                mTradeInfo.tradeId = oldTrade.tradeId;
                mTradeInfo.price = oldTrade.price;
                mTradeInfo.overridePrice = oldTrade.getPayAmount();
                mTradeInfo.shippingFee = oldTrade.shippingFee;
                mTradeInfo.balance = oldTrade.balance;
                mTradeInfo.pointFee = oldTrade.pointFee;
                mTradeInfo.expireTime = oldTrade.expireTime;
                mTradeManager.tradeInfo = mTradeInfo;
                reloadTrade();
            }
            if (mActionBar != null) {
                mActionBar.setTitle(R.string.title_pay_result);
            }
            mStep = 2;
        } else if (step == 3) {
            if (mActionBar != null) {
                mActionBar.setTitle(R.string.title_pay_order);
            }
            // Fills the trade of an existing order from the extras. tid is read as an int and
            // stored as a string, and create_time becomes expireTime, to which checkTradeExpiry
            // adds the configured pay duration. reloadTrade then asks the manager to process the
            // trade, and its type 8 result leads to payment.
            mTradeInfo.flag = bundleData.getInt("flag");
            mTradeInfo.tradeId = String.valueOf(bundleData.getInt("tid", 0));
            mTradeInfo.price = bundleData.getInt("total_fee", 0);
            mTradeInfo.expireTime = bundleData.getLong("create_time", 0L);
            mTradeInfo.originPrice = bundleData.getInt("origin_fee", 0);
            mTradeInfo.overridePrice = bundleData.getInt("payment", 0);
            mTradeInfo.shippingFee = bundleData.getInt("shipping_fee", 0);
            mTradeInfo.pointFee = bundleData.getInt("point_fee", 0);
            expenses = bundleData.getParcelableArrayList("expenses");
            mStep = 3;
            reloadTrade();
        } else {
            if (mActionBar != null) {
                mActionBar.setTitle("支付完成");
            }
            // A success event carries the trade id, under a separate event name for C2C orders.
            Map<String, Object> map = new HashMap<>();
            map.put("tradeId", mTradeInfo.tradeId);
            if (isC2c()) {
                AnalyseManager.getInstance().trackEvent("c2c_pay_suc", map);
            } else {
                AnalyseManager.getInstance().trackEvent("pay_suc", map);
            }

            Bundle b = new Bundle();
            // Integer.parseInt throws if tradeId is null or not numeric, so every path that
            // reaches this branch must leave a numeric id in the trade.
            b.putInt("tid", Integer.parseInt(mTradeInfo.tradeId));
            mFragSwitcher.showFragment(PaySuccessFragment.class.getName(), b);
            MinebexUserInfo user = MineBexApplication.getInstance().getUserInfo();
            // User info is saved back through setUserInfo only when bit 0x20 of mUserTag is
            // set. getUserInfo must be non-null at this point.
            if ((user.mUserTag & 0x20) != 0) {
                MineBexApplication.getInstance().setUserInfo(user);
            }
        }
    }

    FragmentNavigator mFragSwitcher;

    @Override
    protected void onResume() {
        super.onResume();
        dismissLoadingDialog();
        // resumeRefresh is set after SMS verification succeeds. From then on each resume schedules
        // one reprocessing of the trade 2000 ms later, and removing the pending message first
        // means several quick resumes lead to a single request.
        if (resumeRefresh) {
            delayHandler.removeMessages(1);
            delayHandler.sendEmptyMessageDelayed(1, 2000L);
        }
    }

    /**
     * Calls the current fragment's refresh hook after a setting here changes. A current fragment
     * of any other class is not touched.
     */
    final void refreshFragment() {
        Fragment currentFrag = mFragSwitcher.findFragment(mFragSwitcher.getCurrentTab());
        if (currentFrag instanceof PayFragment) {
            ((PayFragment) currentFrag).clearInjectedFields();
        } else if (currentFrag instanceof PayErrorFragment) {
            ((PayErrorFragment) currentFrag).clearInjectedFields();
        } else if (currentFrag instanceof PayAgainFragment) {
            ((PayAgainFragment) currentFrag).refreshView();
        }
    }

    /**
     * Copies the UI state into the trade just before it is sent. balance is reset to 0 and set to
     * the whole mBalance only when the balance box is checked and enabled; isBalanceChecked needs
     * addBalanceView to have run. Only PayFragment supplies remark and invoice fields. If another
     * fragment is current, the trade is left as it was.
     */
    private void updatePayFields() {
        Fragment currentFrag = mFragSwitcher.findFragment(mFragSwitcher.getCurrentTab());
        if (currentFrag instanceof PayFragment) {
            PayFragment frag = (PayFragment) currentFrag;
            mTradeInfo.balance = 0;
            if (isBalanceChecked()) {
                mTradeInfo.balance = mBalance;
            }
            mTradeInfo.bankType = payMethod;
            mTradeInfo.remark = frag.getRemarks();
            mTradeInfo.invoiceType = frag.getInvoiceType();
            mTradeInfo.invoiceName = frag.getReceiptTitle();
        } else if (currentFrag instanceof PayErrorFragment) {
            PayErrorFragment frag = (PayErrorFragment) currentFrag;
            mTradeInfo.balance = 0;
            if (isBalanceChecked()) {
                mTradeInfo.balance = mBalance;
            }
            mTradeInfo.bankType = payMethod;
        } else if (currentFrag instanceof PayAgainFragment) {
            PayAgainFragment frag = (PayAgainFragment) currentFrag;
            mTradeInfo.balance = 0;
            if (isBalanceChecked()) {
                mTradeInfo.balance = mBalance;
            }
            mTradeInfo.bankType = payMethod;
        }
    }

    private Address mAddress;

    public HashMap<Integer, Integer> getShippingFeeMap() {
        return shippingFeeMap;
    }

    /**
     * Adds every value in the map; a null map gives 0.
     */
    final int sumShippingFees() {
        int fare = 0;
        if (shippingFeeMap != null) {
            for (Map.Entry<Integer, Integer> feeEntry: shippingFeeMap.entrySet()) {
                fare += feeEntry.getValue();
            }
        }
        return fare;
    }

    public int getShippingFee() {
        return mTradeInfo.shippingFee;
    }

    public int getTotalDiscountFee() {
        return mTradeInfo.totalDiscountFee;
    }

    private TextView failedTitleText;
    private TextView failedMessageText;
    private TextView changePositionText;
    private TextView backCartText;
    private TextView goH5Text;
    private LinearLayout failedPicLayout;
    private ImageView cancelIcon;
    private HorizontalScrollView failedPicScroll;

    /**
     * Builds a new dialog on each call and points the view fields at its views. The picture strip
     * is hidden when the item list is null or empty.
     */
    private void showFailedDialog(String title, String text,List<MSItem> data){

        final Dialog dialog = new Dialog(this, R.style.dialog_dim);

        View dialogView = LayoutInflater.from(PayActivity.this).inflate(R.layout.dialog_addfailed_view, null);

        cancelIcon = (ImageView) dialogView.findViewById(R.id.iv_cancel);
        failedTitleText = (TextView) dialogView.findViewById(R.id.tv_failed_title);
        failedMessageText = (TextView) dialogView.findViewById(R.id.tv_failed_message);
        changePositionText = (TextView) dialogView.findViewById(R.id.tv_change_position);
        backCartText = (TextView) dialogView.findViewById(R.id.tv_back_cart);

        failedPicLayout = (LinearLayout) dialogView.findViewById(R.id.failed_pic_layout);
        failedPicScroll = (HorizontalScrollView) dialogView.findViewById(R.id.failed_pic_scrollview);
        goH5Text = (TextView) dialogView.findViewById(R.id.tv_goh5);

        // The strip is 90% of the screen width; for example, a 1080-pixel screen gives 972 pixels.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams((int)(DisplayUtils.getScreenWidth(PayActivity.this) * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        failedPicScroll.setLayoutParams(scrollParams);

        if(null != data && data.size() > 0){
            failedPicScroll.setVisibility(View.VISIBLE);
            // Each item becomes a 60dp square thumbnail with 2.5dp margins on every side, loaded
            // centre-cropped into the horizontal strip.
            int size = DisplayUtils.dip2px(this, 60f);
            int padding = DisplayUtils.dip2px(this, 2.5f);

            for(int i = 0; i < data.size(); i++) {
                CustomImageView imageView = new CustomImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(padding, padding, padding, padding);
                imageView.setLayoutParams(params);
                ImageLoader.with(this).load(data.get(i).img).centerCrop().into(imageView);
                failedPicLayout.addView(imageView);
            }
        }else{
          failedPicScroll.setVisibility(View.GONE);
        }

        failedTitleText.setText(title);
        failedMessageText.setText(text);
        goH5Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去h5
                Intent intent = new Intent(PayActivity.this, WebViewActivity.class);
                intent.putExtra("url", ConfigManager.getInstance().getShippingDescLink());
                intent.putExtra("title", "关于特定地区不发货");
                IntentUtils.startActivity(PayActivity.this, intent);
            }
        });
        backCartText.setText("返回购物车");
        // Going back to the cart closes both the dialog and this activity. Changing the address
        // and the close icon only dismiss the dialog, leaving the user on the same screen.
        backCartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        changePositionText.setText("修改收货地址");
        changePositionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);

        if(!dialog.isShowing()){
            dialog.show();
        }

    }

    public Address getAddress() {
        return mAddress;
    }

    public int getOverseaStatus() {
        return overseaStatus;
    }

    public ArrayList<CartItem> getChosenCarts() {
        return chosenCarts;
    }

    public ArrayList<ExpensesInfo> getExpenses() {
        return expenses;
    }

    public ProductItem getProductItem() {
        return productItem;
    }

    public int getNums() {
        return nums;
    }

    public int getPrice() {
        return price;
    }

    public UserInfoItem getSalerInfo() {
        return salerInfo;
    }

    public int getBalance() {
        return mBalance;
    }

    public int getTotalFee() {
        return mTradeInfo.price;
    }

    public int getPayAmount() {
        return mTradeInfo.getPayAmount();
    }

    /**
     * At step 1 the coupon counts only if the order price reaches its condition. For example, with
     * price 9900 and condition 10000 it returns 0; with price 10000 it returns the full
     * denomination. Any other step returns mDefaultCoupon.
     */
    public int getCouponDenomination() {
        if (mStep == 1) {
            if (mTradeInfo.coupon != null && mTradeInfo.price >= mTradeInfo.coupon.condition) {
                return mTradeInfo.coupon.denominations;
            } else {
                return 0;
            }
        } else {
            return mDefaultCoupon;
        }
    }

    public String getTradeTitle() {
        return mTradeTitle;
    }

    private List<Manfan> mManfans;

    String mTradeTitle;

    public List<Manfan> getManfans() {
        return mManfans;
    }

    private ArrayList<Coupon> mCoupons;

    public ArrayList<Coupon> getCoupons() {
        return mCoupons;
    }

    /**
     * A null address is ignored, so addressId always matches the last non-null address given.
     */
    public void setAddress(Address address) {
        if (address != null) {
            mAddress = address;
            mTradeInfo.addressId = address.mId;
        }
    }

    /**
     * Holds the address last passed to changeAddress, including while a shipping recheck for it is
     * in progress.
     */
    Address addr;

    /**
     * A new shipping type, or no current address, triggers a shipping recheck and a loading
     * dialog. C2C orders send the product's SKU and count (and only when productItem is set); cart
     * orders send cartIds and nums. The result returns as a type 10 TradeEvent. With the same
     * shipping type the address is applied at once and the fragment refreshed.
     */
    public void changeAddress(Address newAddress) {
        addr = newAddress;
        if (mAddress == null || mAddress.mShippingType != addr.mShippingType) {
            if (isC2c()) {
                if (productItem != null) {
                    mTradeManager.requestC2CShipping(newAddress.mId, nums, productItem.mSkuId);
                }
            } else {
                mTradeManager.requestShipping(newAddress.mId, mTradeInfo.cartIds, mTradeInfo.nums);
            }
            showLoadingDialog(getString(R.string.loading_message), true);
        } else {
            setAddress(addr);
            refreshFragment();
        }
    }

    public void setCoupon(Coupon coupon) {
        mTradeInfo.coupon = coupon;
    }

    /**
     * Passing null clears the manfan but leaves the last manfanTitle in place.
     */
    public void setManfan(Manfan manfan) {
        mTradeInfo.manfan = manfan;
        if (manfan != null) {
            mTradeInfo.manfanTitle = manfan.promotionTitle;
        }
    }

    /**
     * With greenrobot EventBus, the onEventMainThread name makes delivery happen on the main
     * thread, so views can be changed here. Only type 10 shipping checks are handled. Code 0 takes
     * the new fee map, code 4 lists the items that cannot ship to the chosen address, and any
     * other code shows the server message.
     */
    public void onEventMainThread(TradeEvent event) {
        TradeResult result = event.result;
        if (result.type == 10) {
            dismissLoadingDialog();
            CheckShippingData data = (CheckShippingData) result.data;
            switch (result.code) {
                case 0:
                    Logger.debug("xiaoming", "shipping check success");
                    shippingFeeMap = data.shippingFeeMap;
                    mTradeInfo.shippingFee = getShippingFee();
                    refreshFragment();
                    break;
                case 4:
                    showFailedDialog("选择地址失败",data.message,data.mMSItems);
                    break;
                default:
                    showAlert("提示", result.message);
            }
        }
    }

    PayMethodHelper mPayHelper;

    /**
     * Releases the manager, stops unfinished balance-code requests, closes the code dialog and
     * drops any pending refresh. The refresh is dropped because delayHandler would otherwise call
     * processExistingTrade after release. The EventBus registration from onCreate ends here.
     */
    @Override
    protected void onDestroy() {
        if (mTradeManager != null) {
            mTradeManager.release();
        }
        if (verifyBalanceRequest != null && !verifyBalanceRequest.isFinished) {
            verifyBalanceRequest.finish();
            verifyBalanceRequest = null;
        }
        if (sendBalanceRequest != null && !sendBalanceRequest.isFinished) {
            sendBalanceRequest.finish();
            sendBalanceRequest = null;
        }
        if (balanceCodeDialog != null) {
            balanceCodeDialog.dismiss();
        }
        delayHandler.removeMessages(1);

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showAlert(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setCancelable(false).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    }
                }).create().show();
    }

    /**
     * The OK button starts the given intent and then closes this activity.
     */
    public void showAlertWithIntent(String title, String message, final Intent intent) {
        new AlertDialog.Builder(this).setTitle(title).setCancelable(false).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        startActivity(intent);
                        finish();
                    }
                }).create().show();
    }

    /**
     * A non-zero code makes OK open phone binding; zero only closes the alert.
     */
    public void showAlertWithCode(String title, String message, final int errorCode) {
        new AlertDialog.Builder(this).setTitle(title).setCancelable(false).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        if (errorCode != 0) {
                            openBindPhone();
                        }
                    }
                }).create().show();
    }

    public void payNow() {
        submitTrade(true);
    }

    /**
     * Set to true once the balance SMS code is verified, so that the following submitTrade creates
     * the trade directly even though a balance is in use.
     */
    boolean cartSubmitted = false;

    /**
     * Without balance, or after code verification, the trade is created at once and the type 1
     * result continues in onSubmit. With balance it goes through checkAndPay, which may ask for a
     * code. checkBalance lets an authorized address skip that step.
     */
    public void submitTrade(boolean checkBalance) {
        updatePayFields();
        if ((mTradeInfo.balance == 0) || cartSubmitted) {
            showLoadingDialog(getString(R.string.submit_trade), true);
            mTradeManager.createTrade(mTradeInfo);
        } else {
            checkAndPay(checkBalance);
        }
    }

    public void confirmPayment() {
        confirmPaymentWith(true);
    }

    /**
     * Used on the path that sends the intent's nums and skuid extras with createTradeWithIds; a
     * missing extra is read as 0. Unlike submitTrade it does not check cartSubmitted, and after a
     * verified code verifyBalanceListener calls submitTrade, not this method.
     */
    public void confirmPaymentWith(boolean checkBalance) {
        updatePayFields();
        if (mTradeInfo.balance == 0) {
            showLoadingDialog(getString(R.string.submit_trade), true);
            mTradeManager.createTradeWithIds(mTradeInfo, getIntent().getExtras().getInt("nums"), getIntent().getExtras().getInt("skuid"));
        } else {
            checkAndPay(checkBalance);
        }
    }

    public void checkTradeExpiry() {
        // The deadline is expireTime plus the configured pay duration. A non-negative elapsed time
        // since the deadline counts as expired, and the only button then reloads the trade.
        // Otherwise payment starts, and its result arrives as type 4 or 9 in onPay, which closes
        // this loading dialog.
        long toNow = TimeUtils.elapsedSince(mTradeInfo.expireTime + ConfigManager.getInstance().getPayDuration());
        if (toNow >= 0) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(PayActivity.this);
            dialog.setTitle(R.string.title_remove_product);
            dialog.setMessage(R.string.trade_expired);
            dialog.setPositiveButton(R.string.unbind_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    reloadTrade();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } else {
            mTradeManager.payTrade(mTradeInfo);
            showLoadingDialog(getString(R.string.pay_trade), true);
        }
    }

    /**
     * 重新加载支付数据
     *
     */
    private void reloadTrade() {
        // The reply comes back as a type 8 TradeResult and goes to onCheck, which checks expiry
        // and pays.
        showLoadingDialog(getString(R.string.loading));
        mTradeManager.processExistingTrade(mTradeInfo);
    }

    /**
     * Cancel does nothing; only OK runs the given action.
     */
    private void confirmGiveUp(final Runnable onUserOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.pay_title_warm_prompt);
        builder.setMessage(R.string.pay_give_up);
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // 取消
            }
        });
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                onUserOk.run();
            }
        });
        builder.show();
    }

    /**
     * Type 1 is passed to BindActivity on every path that asks the user to bind or verify a phone.
     */
    final void openBindPhone() {
        Intent intent = new Intent(this, BindActivity.class);
        intent.putExtra("type", 1);
        IntentUtils.startActivity(this, intent);
    }

    //===================================================================
    MinebexUserInfo userInfo;

    private void showInvalidPhoneDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(PayActivity.this);
        dialog.setTitle(R.string.dialog_title_notice);
        dialog.setMessage(R.string.dialog_message_invalid_telephone);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openBindPhone();
            }
        });
        dialog.show();
    }

    private void showUnverifiedPhoneDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(PayActivity.this);
        dialog.setTitle(R.string.dialog_title_notice);
        dialog.setMessage("您的手机尚未验证，请先进行验证");
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openBindPhone();
            }
        });
        dialog.show();
    }

    final void showSendMailDialog() {
        new AlertDialog.Builder(PayActivity.this).setTitle(R.string.dialog_title_notice)
                .setMessage(R.string.toast_mail_sended)
                .setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(R.string.dialog_btn_go_to_mail, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IntentUtils.startActivity(PayActivity.this, new Intent(PayActivity.this, BindActivity.class));
                    }
                }).show();
    }

    /**
     * Returns true only for a user with a telephone that is verified. A missing number or an
     * unverified one shows a dialog that leads to phone binding. With no user info at all, a
     * logged-in user gets a refresh and a network toast, and a logged-out user is sent to login;
     * both cases also close this activity. The user read here is kept in userInfo, which
     * checkAndPay uses for the phone hint.
     */
    public boolean checkUserVerified() {
        userInfo = MineBexApplication.getInstance().getUserInfo();
        if (userInfo != null && userInfo.mMultiSign != null) {
            if (TextUtils.isEmpty(userInfo.mTelephone)) {
                showInvalidPhoneDialog();
                return false;
            } else if (!userInfo.mMultiSign.mTelephoneVerified) {
                showUnverifiedPhoneDialog();
                return false;
            }
        } else {
            if (MineBexApplication.getInstance().isLogin()) {
                MineBexApplication.getInstance().refreshUserInfo();
                ToastUtils.showToast(R.string.toast_network_not_good);
            } else {
                ToastUtils.showToast(R.string.toast_no_login);
                IntentUtils.startActivity(PayActivity.this, new Intent(PayActivity.this, LoginActivity.class));
            }
            finish();
            return false;
        }
        return true;
    }


    /**
     * Built once by checkAndPay and shown again later if it exists and is not on screen; onDestroy
     * dismisses it.
     */
    Dialog balanceCodeDialog;
    TextView balanceTipsText;
    EditText codeInput;
    Button getCodeButton;
    ImageView codeImage;
    SmsResendCountDownTimer countDownTimer;

    private SendBalanceCodeRequest sendBalanceRequest;
    private VerifyBalanceCodeRequest verifyBalanceRequest;
    /**
     * When true, the verify request is marked as a picture-code check.
     */
    boolean usePicCode;

    /**
     * Stops any unfinished send request so only one is in progress, and turns caching off so each
     * tap reaches the server.
     */
    final void requestBalanceCode() {
        if (sendBalanceRequest != null && !sendBalanceRequest.isFinished) {
            sendBalanceRequest.finish();
        }
        sendBalanceRequest = new SendBalanceCodeRequest();
        sendBalanceRequest.setSupportCache(false);
        sendBalanceRequest.setRequestListener(balanceCodeListener);
        MineBexApplication.getInstance().getRequestQueue().add(sendBalanceRequest);
    }

    /**
     * Both outcomes first reset the button and cancel any running timer. Success then starts a new
     * countdown of 60 on codeImage; an error shows a retry toast.
     */
    private ApiRequestListener<CommonData> balanceCodeListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData resp) {
            resetCodeButton();
            countDownTimer = new SmsResendCountDownTimer(60, codeImage);
            countDownTimer.start();
        }

        @Override
        public void onError(Exception e) {
            resetCodeButton();
            ToastUtils.showMessage(PayActivity.this, "请求失败，请重试");
        }
    };

    private SimpleListener<CommonData> commonDataListener = new SimpleListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
        }
    };

    /**
     * Replaces any unfinished verify request. Success is handled by verifyBalanceListener, which
     * submits the trade again.
     */
    void verifyBalanceCode(String code) {
        if (verifyBalanceRequest != null && !verifyBalanceRequest.isFinished) {
            verifyBalanceRequest.finish();
        }
        verifyBalanceRequest = new VerifyBalanceCodeRequest();
        verifyBalanceRequest.setSupportCache(false);
        verifyBalanceRequest.setCode(code);
        if (usePicCode) {
            verifyBalanceRequest.setTypePic();
        }
        verifyBalanceRequest.setRequestListener(verifyBalanceListener);
        MineBexApplication.getInstance().getRequestQueue().add(verifyBalanceRequest);
        showLoadingDialog("正在验证...");
    }

    /**
     * After a verified code the trade is sent again with cartSubmitted set, so submitTrade skips
     * checkAndPay and creates the trade. An error shows the exception message.
     */
    private ApiRequestListener<CommonData> verifyBalanceListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData resp) {
            dismissLoadingDialog();
            cartSubmitted = true;
            submitTrade(false);
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            ToastUtils.showMessage(PayActivity.this, e.getMessage());
        }
    };

    /**
     * Stops the countdown and enables the get-code button again with its normal label. The null
     * check covers calls made before the code dialog exists.
     */
    final void resetCodeButton() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (getCodeButton != null) {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(getString(R.string.pay_apply_bind_phone_get_code));
        }
    }
    //===================================================================

    public void checkAndPay(boolean includeBalance) {
        // Nothing happens unless checkUserVerified passes. With includeBalance and an authorized
        // address (mAuthorized > 0) the trade is created without an SMS code, C2C through
        // createTradeWithIds and carts through createTrade. Otherwise the code dialog is used.
        if (checkUserVerified()) {
            if (includeBalance && (mAddress != null && mAddress.mAuthorized > 0)) {
                showLoadingDialog(getString(R.string.submit_trade), true);
                if (isC2c()) {
                    mTradeManager.createTradeWithIds(mTradeInfo, getIntent().getExtras().getInt("nums"), getIntent().getExtras().getInt("skuid"));
                } else {
                    mTradeManager.createTrade(mTradeInfo);
                }
            } else {
                // An existing dialog that is not on screen is shown again. Any other case,
                // including a dialog already showing, builds a new one.
                if (balanceCodeDialog != null && !balanceCodeDialog.isShowing()) {
                    balanceCodeDialog.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view = LayoutInflater.from(this).inflate(R.layout.dialog_enter_code, null);
                    balanceTipsText = (TextView) view.findViewById(R.id.tv_balance_tips);
                    if((null != userInfo) && (!TextUtils.isEmpty(userInfo.mTelephone))){
                        // Shows only the last four characters of the phone number; for example,
                        // 13800001234 gives 1234. The number must have at least four characters,
                        // or substring throws.
                        String tips = String.format("为了保证您的资金安全，使用余额支付需通过手机验证。验证码将发送到尾号为%s的手机", userInfo.mTelephone.substring(userInfo.mTelephone.length() - 4));
                        balanceTipsText.setText(tips);
                    }
                    codeInput = (EditText) view.findViewById(R.id.edt_code);
                    getCodeButton = (Button) view.findViewById(R.id.btn_get_code);
                    codeImage = (ImageView) view.findViewById(R.id.iv_code);
                    // Asking for a code clears old input and disables the button until
                    // balanceCodeListener resets it.
                    getCodeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestBalanceCode();
                            codeInput.setText("");
                            getCodeButton.setEnabled(false);
                        }
                    });
                    builder.setView(view)
                            .setCancelable(false)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String verifyCode = codeInput.getText().toString();
                                    if (!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(verifyCode.trim())) {
                                        verifyBalanceCode(verifyCode.trim());
                                    }
                                    dialog.dismiss();
                                }
                            });
                    builder.setTitle("安全验证");
                    balanceCodeDialog = builder.create();
                    balanceCodeDialog.show();
                }
            }
        }
    }


    TextView cashCouponText;
    CheckBox cashCouponCheck;
    private TextView pointText;
    CheckBox pointCheck;
    private TextView balanceText;
    CheckBox balanceCheck;
    private View balanceLayout;
    private TextView bankNameText;
    private Button changeBankButton;

    public void openBankSelector() {
        Intent intent = new Intent(this, BankTypeSelectorActivity.class);
        IntentUtils.startActivityForResult(this, intent, 2001);
    }

    /**
     * Results other than RESULT_OK are ignored. Request 2001 updates the bank, and bankNameText
     * and changeBankButton must already exist from addTenpayBankMethod. Request 10001 applies the
     * chosen coupon, and applyCashCoupon needs the views from addCouponView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2001:
                mTradeInfo.bankInfo = data.getParcelableExtra("bank_type");
                bankNameText.setText(mTradeInfo.bankInfo.mDesc);
                changeBankButton.setVisibility(View.VISIBLE);
                break;
            case 10001:
                Coupon coupon = data.getParcelableExtra("coupon");
                boolean isInput = data.getBooleanExtra("activate", false);
                // A coupon the user has just activated is put first in the list, so the coupon
                // page and the counts include it.
                if (isInput) {
                    getCoupons().add(0, coupon);
                }
                setCoupon(coupon);
                applyCashCoupon();
                break;
        }
    }

    /**
     * Points offered by ConfirmResult. The point row is added only when this is positive and the
     * order is not C2C; mTradeInfo.pointFee gets the value only while the row is checked.
     */
    int pointFee = 0;

    final void refreshBalanceView() {
        int cashBalance = getBalance();
        // A positive balance shows the row. Before the user has touched the box (balanceState -1)
        // it is checked only when both phone and email are verified; after that the user's last
        // choice is restored. A zero balance disables and hides the row, so isBalanceChecked is
        // false and no balance is sent.
        if (cashBalance > 0) {
            balanceText.setText(String.format("￥%.2f", cashBalance / 100.0));
            if (balanceState != -1) {
                balanceCheck.setChecked(balanceState != 0);
            } else {
                MinebexUserInfo userInfo = MineBexApplication.getInstance().getUserInfo();
                if (userInfo != null && userInfo.mMultiSign != null && userInfo.mMultiSign.mTelephoneVerified && userInfo.mMultiSign.mEmailVerified) {
                    balanceCheck.setChecked(true);
                } else {
                    balanceCheck.setChecked(false);
                }
            }
            balanceCheck.setEnabled(true);
            balanceLayout.setVisibility(View.VISIBLE);
        } else {
            balanceText.setText("￥0.00");
            balanceCheck.setEnabled(false);
            balanceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the points applied to the trade, not the points offered, so it is 0 while the point
     * box is unchecked.
     */
    public int getPointFee() {
        return mTradeInfo.pointFee;
    }

    public boolean isBalanceChecked() {
        return balanceCheck.isChecked() && balanceCheck.isEnabled();
    }
    //===================================================================
    private RadioGroupManager methodGroup = new RadioGroupManager();

    /**
     * Converts a method name to the code stored in payMethod and in each radio button's tag. An
     * unknown or null name gives 2, the same as "alipay"; for example, "weixin" gives 3.
     */
    private int methodCodeOf(String method) {
        int code = 2;
        if (TextUtils.equals(method, "alipay")) code = 2;
        else if (TextUtils.equals(method, "weixin")) code = 3;
        else if (TextUtils.equals(method, "tenpay")) code = 4;
        else if (TextUtils.equals(method, "tenpay_bank")) code = 5;
        else if (TextUtils.equals(method, "alipay_wap")) code = 6;
        else if (TextUtils.equals(method, "alipay_web_bank")) code = 7;
        return code;
    }

    /**
     * Keeps payMethod if any allowed name maps to it and otherwise sets it to 0. For example,
     * payMethod 4 with ["alipay", "weixin"] becomes 0. An unknown name maps to 2, so it keeps a
     * payMethod of 2.
     */
    private int chooseAvailableMethod(List<String> methods) {
        for (String method :
                methods) {
            int code = methodCodeOf(method);
            if (payMethod == code) return payMethod;
        }
        payMethod = 0;
        return payMethod;
    }

    public void addPayMethods(ViewGroup container) {
        addPayMethodsWith(container, false);
    }

    public void addPayMethodsWith(ViewGroup container, boolean addTopical) {
        // Restore the previously chosen bank, if any.
        String jsonBank = PrefUtils.getString(this, "pref_tenpay_bank");
        mTradeInfo.bankInfo = new BankType();
        if (TextUtils.isEmpty(jsonBank)) {
            mTradeInfo.bankInfo.mBankType = "0";
            mTradeInfo.bankInfo.mDesc = "不足金额由其他方式支付";
        } else {
            mTradeInfo.bankInfo = JsonUtils.fromJsonClass(jsonBank, BankType.class);
        }

        // Buttons from an earlier build are removed from the group before new rows are added.
        // Checking a button copies its tag code into payMethod.
        methodGroup.clearButtons();
        methodGroup.changeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int val = (Integer) buttonView.getTag();
                payMethod = val;
            }
        };

        // The coupon and point rows appear only when addTopical is set. The balance row is always
        // added, because updatePayFields and isBalanceChecked read balanceCheck.
        if (addTopical) {
            addCouponView(container);

            if (pointFee > 0 && !isC2c()) {
                addPointView(container);
            }
        }
        addBalanceView(container);

        // sort methods
        List<String> allowedMethods = ConfigManager.getInstance().getPayMethods();
        chooseAvailableMethod(allowedMethods);
        if (addTopical) {
            prioritizeMethods(allowedMethods);
        }
        // With no valid remembered method, the first allowed name is used, so the allowed list
        // must not be empty.
        if (payMethod == 0) {
            payMethod = methodCodeOf(allowedMethods.get(0));
        }
        // we already have default method
        int presetMethod = payMethod;
        if (addTopical) {
            // add hot ones
            addMethodsUpTo(allowedMethods, container, presetMethod, 2);
            addMoreMethod(container, presetMethod, allowedMethods);
        } else {
            addMethods(allowedMethods, container, presetMethod);
        }
    }

    /**
     * Moves the current method to the front, then moves the configured hot method ahead of it and
     * selects it if it is allowed. For example, with [alipay, weixin, tenpay], payMethod 4 and hot
     * method "weixin", the list becomes [tenpay, alipay, weixin] and then [weixin, tenpay,
     * alipay], and payMethod becomes 3.
     */
    private void prioritizeMethods(List<String> allowedMethods) {
        if (payMethod != 0) {
            moveMethodToFront(allowedMethods, payMethod);
        }
        String hotMethod = ConfigManager.getInstance().getDefaultPayMethod();
        if (!TextUtils.isEmpty(hotMethod)) {
            moveMethodToFront(allowedMethods, methodCodeOf(hotMethod));
            for (String allowed : allowedMethods) {
                if (TextUtils.equals(hotMethod, allowed)) {
                    payMethod = methodCodeOf(hotMethod);
                }
            }
        }
    }

    /**
     * Changes the list in place, shifting earlier entries back one place so that the first entry
     * whose code matches becomes first. A position below 1 means the code is absent or already
     * first, and nothing moves.
     */
    private void moveMethodToFront(List<String> array, int payMethod) {
        int currentPos = -1;
        for (int i = 0; i < array.size(); ++i) {
            int method = methodCodeOf(array.get(i));
            if (method == payMethod) {
                currentPos = i;
                break;
            }
        }

        if (currentPos < 1) return;

        String playMethodName = array.get(currentPos);
        for (int j = currentPos; j > 0; --j) {
            array.set(j, array.get(j - 1));
        }
        array.set(0, playMethodName);
    }

    /**
     * Gives an empty string when there is no promotion map or no non-empty entry, and the method
     * rows hide their promotion text on an empty string.
     */
    private String getPromoText(String method) {
        HashMap<String, String> map = ConfigManager.getInstance().getPayPromotion();
        if (map == null) {
            return "";
        }
        if (!TextUtils.isEmpty( map.get(method))) {
            return map.get(method);
        } else {
            return "";
        }
    }

    void addMethods(List<String> allowedMethods, ViewGroup container, int preset) {
        addMethodsUpTo(allowedMethods, container, preset, allowedMethods.size());
    }

    /**
     * A maxCount of 0 or less, or at least the list size, shows every method. For example, 2 with
     * five allowed names adds the first two rows. An unknown name adds nothing but still uses up a
     * place.
     */
    private void addMethodsUpTo(List<String> allowedMethods, ViewGroup container, int preset, int maxCount) {
        if (maxCount >= allowedMethods.size() || maxCount <= 0) {
            maxCount = allowedMethods.size();
        }
        for (int i = 0; i < maxCount; ++i) {
            String method = allowedMethods.get(i);
            if (TextUtils.equals(method, "alipay")) {
                addAlipayMethod(container, preset, getPromoText(method));
            } else if (TextUtils.equals(method, "weixin")) {
                addWeixinMethod(container, preset, getPromoText(method));
            } else if (TextUtils.equals(method, "tenpay")) {
                addTenpayMethod(container, preset, getPromoText(method));
            } else if (TextUtils.equals(method, "tenpay_bank")) {
                addTenpayBankMethod(container, preset, getPromoText(method));
            } else if (TextUtils.equals(method, "alipay_wap")) {
                addAlipayWapMethod(container, preset, getPromoText(method));
            } else if (TextUtils.equals(method, "alipay_web_bank")) {
                addAlipayWebBankMethod(container, preset, getPromoText(method));
            }
        }
    }

    /**
     * Overwritten in onCreate from preferences, so this 2 is never the value the payment screens
     * start from.
     */
    int payMethod = 2;

    //===================================================================
    void addBalanceView(ViewGroup container) {
        // With a non-null root, View.inflate attaches the layout and returns the container. The
        // lookups below therefore search the whole container, which works because the container is
        // cleared before any rebuild.
        View view = View.inflate(this, R.layout.layout_pay_method_balance, container);
        balanceText = (TextView) view.findViewById(R.id.tv_pay_with_balance);
        balanceCheck = (CheckBox) view.findViewById(R.id.cb_pay_with_balance);
        balanceLayout = view.findViewById(R.id.rl_pay_with_balance);
        balanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                balanceCheck.setChecked(!balanceCheck.isChecked());
            }
        });
        // balanceState records the user's choice so refreshBalanceView restores it on a rebuild.
        // The listener is attached before refreshBalanceView runs, so if that default changes the
        // box, it also records the state and refreshes the fragment.
        balanceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                balanceState = isChecked ? 1 : 0;
                refreshFragment();
            }
        });
        refreshBalanceView();
    }

    private View pointLayout;

    void addPointView(ViewGroup container) {
        View view = View.inflate(this, R.layout.layout_pay_method_point, container);
        pointText = (TextView) view.findViewById(R.id.tv_pay_with_point);
        pointCheck = (CheckBox) view.findViewById(R.id.cb_pay_with_point);
        pointLayout = view.findViewById(R.id.rl_pay_with_point);
        pointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointCheck.setChecked(!pointCheck.isChecked());
            }
        });
        int point = pointFee;
        // Points convert at 100 to a yuan with integer division, so 1500 and 1550 both read
        // "使用…个贝壳抵用15元".
        pointText.setText(String.format("使用%d个贝壳抵用%d元", point, point / 100));
        // The saved choice is applied before the listener is attached, so no refresh fires here. A
        // checked choice also writes the points into the trade; an unchecked one leaves the
        // trade's pointFee as it was.
        pointCheck.setChecked(pointChecked);
        if (mTradeInfo != null) {
            if (pointChecked) {
                mTradeInfo.pointFee = point;
            }
        }
        pointCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pointChecked = isChecked;
                if (isChecked) {
                    mTradeInfo.pointFee = pointFee;
                } else {
                    mTradeInfo.pointFee = 0;
                }
                refreshFragment();
            }
        });
    }

    /**
     * Stays the same when the "more" row rebuilds the list, so the point choice survives.
     */
    boolean pointChecked = false;

    /**
     * -1 until the user or a default changes the balance box, then 1 for checked and 0 for
     * unchecked.
     */
    int balanceState = -1;


    /**
     * The result comes back as request 10001. nums and productItem are set only for C2C orders, so
     * a cart order sends a count of 0 and no SKU.
     */
    final void openCouponPage() {
        Intent intent = new Intent(this, CouponActivity.class);
        intent.putExtra("fragment_key", 0);
        intent.putExtra("total_fee", getTotalFee());
        if (productItem != null) {
            intent.putExtra("sku_id", productItem.mSkuId);
        }
        intent.putExtra("num", nums);
        intent.putExtra("is_c2c", isC2c());
        intent.putExtra("coupon_brand_ids", mTradeInfo.couponsId);
        intent.putExtra("c2c_coupon_brand_ids", mTradeInfo.c2cCouponIds);
        intent.putExtra("cart_ids", mTradeInfo.cartIds);
        intent.putParcelableArrayListExtra("coupons", getCoupons());
        startActivityForResult(intent, 10001);
    }

    /**
     * mTradeInfo.coupon must be non-null here. The denomination is in hundredths of a yuan and is
     * truncated; for example, 550 shows 5 yuan. Checking the box fires the listener, which
     * re-applies the same coupon and refreshes the fragment.
     */
    private void applyCashCoupon() {
        int value = mTradeInfo == null ? 0 : mTradeInfo.coupon.denominations;
        value /= 100;
        cashCouponText.setText(String.format("使用现金券抵用%d元", value));
        cashCouponCheck.setChecked(true);
    }

    /**
     * Counts every coupon not marked 3, so coupons marked 4 because they carry a tip count as
     * usable.
     */
    final int countUnusedCoupons() {
        int count = 0;
        if (mCoupons != null) {
            for (Coupon coupon : mCoupons) {
                if (coupon.status != 3) {
                    ++count;
                }
            }
        }
        return count;
    }

    private int countUnavailableCoupons() {
        int count = 0;
        if (mCoupons != null) {
            for (Coupon coupon : mCoupons) {
                if (coupon.status == 3) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Unchecking clears mTradeInfo.coupon. Without a current coupon the title shows the usable
     * count, then the unavailable count, and otherwise "可使用现金券0张".
     */
    void addCouponView(ViewGroup container) {
        // Tapping the row opens the coupon page. The checkbox itself only turns the current coupon
        // on or off.
        View view = View.inflate(this, R.layout.layout_pay_method_coupon, container);
        cashCouponText = (TextView) view.findViewById(R.id.tv_pay_with_coupon);
        cashCouponCheck = (CheckBox) view.findViewById(R.id.cb_pay_with_coupon);
        view.findViewById(R.id.rl_pay_with_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCouponPage();
            }
        });
        cashCouponCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (mTradeInfo.coupon != null) {
                        setCoupon(mTradeInfo.coupon);
                    }
                } else {
                    if (mTradeInfo.coupon != null) {
                        setCoupon(null);
                    }
                }
                refreshFragment();
            }
        });
        if (mTradeInfo != null && mTradeInfo.coupon != null) {
            applyCashCoupon();
        } else {
            String title;
            if (countUnusedCoupons() > 0) {
                title = String.format("可使用现金券%d张", countUnusedCoupons());
            } else if (countUnavailableCoupons() > 0) {
                title = String.format("不可用现金券%d张", countUnavailableCoupons());
            } else {
                title = String.format("可使用现金券%d张", countUnusedCoupons());
            }
            cashCouponText.setText(title);
            cashCouponCheck.setChecked(false);
        }
    }
    //===================================================================
    void trackPayType(String payMethod) {
        // Sends the method name to the Umeng event "kPayType".
        MobclickAgent.onEvent(this, "kPayType", payMethod);
    }

    /**
     * Every method row follows this pattern. A tap anywhere on the row clicks the radio button,
     * and the promotion text appears only when non-empty. The tag holds the methodCodeOf code that
     * the group listener copies into payMethod, and the button is pre-checked when it matches the
     * preset.
     */
    private void addAlipayMethod(ViewGroup container, int preset, String promo) {
        View view = View.inflate(this, R.layout.layout_pay_method_alipay, container);
        final RadioButton altipayClient = (RadioButton) view.findViewById(R.id.cb_pay_with_alipay_client);
        view.findViewById(R.id.rl_pay_with_alipay_client).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                altipayClient.performClick();
            }
        });
        TextView promoView = (TextView) view.findViewById(R.id.tv_pay_with_promotion_alipay);
        if (TextUtils.isEmpty(promo)) {
            promoView.setVisibility(View.GONE);
        } else {
            promoView.setVisibility(View.VISIBLE);
            promoView.setText(promo);
        }
        altipayClient.setTag(2);
        if (2 == preset) {
            altipayClient.setChecked(true);
        }
        methodGroup.addButton(altipayClient);
    }

    private void addAlipayWebBankMethod(ViewGroup container, int preset, String promo) {
        View view = View.inflate(this, R.layout.layout_pay_method_alipay_web_bank, container);
        final RadioButton altipayWebklient = (RadioButton) view.findViewById(R.id.cb_pay_with_alipay_web_bank);
        view.findViewById(R.id.rl_pay_with_alipay_web_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                altipayWebklient.performClick();
            }
        });
        TextView promoView = (TextView) view.findViewById(R.id.tv_pay_with_promotion_alipay_web_bank);
        if (TextUtils.isEmpty(promo)) {
            promoView.setVisibility(View.GONE);
        } else {
            promoView.setVisibility(View.VISIBLE);
            promoView.setText(promo);
        }
        // 7 is the code methodCodeOf gives "alipay_web_bank".
        altipayWebklient.setTag(7);
        if (7 == preset) {
            altipayWebklient.setChecked(true);
        }
        methodGroup.addButton(altipayWebklient);
    }

    private void addAlipayWapMethod(ViewGroup container, int preset, String promo) {
        View view = View.inflate(this, R.layout.layout_pay_method_alipay_wap, container);
        final RadioButton altipayWebklient = (RadioButton) view.findViewById(R.id.cb_pay_with_alipay_wap_client);
        view.findViewById(R.id.rl_pay_with_alipay_wap_client).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                altipayWebklient.performClick();
            }
        });
        TextView promoView = (TextView) view.findViewById(R.id.tv_pay_with_promotion_alipay_wap);
        if (TextUtils.isEmpty(promo)) {
            promoView.setVisibility(View.GONE);
        } else {
            promoView.setVisibility(View.VISIBLE);
            promoView.setText(promo);
        }
        // 6 is the code methodCodeOf gives "alipay_wap".
        altipayWebklient.setTag(6);
        if (6 == preset) {
            altipayWebklient.setChecked(true);
        }
        methodGroup.addButton(altipayWebklient);
    }

    private void addWeixinMethod(ViewGroup container, int preset, String promo) {
        View view = View.inflate(this, R.layout.layout_pay_method_weixin, container);
        final RadioButton weChatClient = (RadioButton) view.findViewById(R.id.cb_pay_with_wechat);
        view.findViewById(R.id.rl_pay_with_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weChatClient.performClick();
            }
        });
        TextView promoView = (TextView) view.findViewById(R.id.tv_pay_with_promotion_weixin);
        if (TextUtils.isEmpty(promo)) {
            promoView.setVisibility(View.GONE);
        } else {
            promoView.setVisibility(View.VISIBLE);
            promoView.setText(promo);
        }
        // 3 is the code methodCodeOf gives "weixin".
        weChatClient.setTag(3);
        if (3 == preset) {
            weChatClient.setChecked(true);
        }
        methodGroup.addButton(weChatClient);
    }

    private void addTenpayMethod(ViewGroup container, int preset, String promo) {
        View view = View.inflate(this, R.layout.layout_pay_method_tenpay, container);
        final RadioButton tenpayClient = (RadioButton) view.findViewById(R.id.cb_pay_with_tenpay);
        view.findViewById(R.id.rl_pay_with_tenpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tenpayClient.performClick();
            }
        });
        TextView promoView = (TextView) view.findViewById(R.id.tv_pay_with_promotion_tenpay);
        if (TextUtils.isEmpty(promo)) {
            promoView.setVisibility(View.GONE);
        } else {
            promoView.setVisibility(View.VISIBLE);
            promoView.setText(promo);
        }
        // 4 is the code methodCodeOf gives "tenpay".
        tenpayClient.setTag(4);
        if (4 == preset) {
            tenpayClient.setChecked(true);
        }
        methodGroup.addButton(tenpayClient);
    }

    private void addTenpayBankMethod(ViewGroup container, int preset, String promo) {
        View view = View.inflate(this, R.layout.layout_pay_method_tenpay_bank, container);
        final RadioButton tenpayBankClient = (RadioButton) view.findViewById(R.id.cb_pay_with_tenpay_bank);
        view.findViewById(R.id.rl_pay_with_tenpay_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tenpayBankClient.performClick();
            }
        });
        TextView promoView = (TextView) view.findViewById(R.id.tv_pay_with_promotion_tenpay_bank);
        if (TextUtils.isEmpty(promo)) {
            promoView.setVisibility(View.GONE);
        } else {
            promoView.setVisibility(View.VISIBLE);
            promoView.setText(promo);
        }
        // 5 is the code methodCodeOf gives "tenpay_bank".
        tenpayBankClient.setTag(5);
        if (5 == preset) {
            tenpayBankClient.setChecked(true);
        }
        methodGroup.addButton(tenpayBankClient);
        bankNameText = (TextView) view.findViewById(R.id.tv_pay_with_tenpay_bank_name);
        changeBankButton = (Button) view.findViewById(R.id.btn_change_bank);
        // Changing the bank first selects this method and then opens the selector, whose result
        // (2001) updates bankInfo and this label.
        changeBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tenpayBankClient.performClick();
                openBankSelector();
            }
        });
        if (mTradeInfo.bankInfo != null) {
            bankNameText.setText(mTradeInfo.bankInfo.mDesc);
            changeBankButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping the row rebuilds the whole list in its current order with every allowed method. The
     * preset checked is the one captured when this row was built. The balance and point choices
     * come back through balanceState and pointChecked.
     */
    private void addMoreMethod(final ViewGroup container, final int preset, final List<String> allowedMethods) {
        View view = View.inflate(this, R.layout.layout_pay_method_more, container);
        view.findViewById(R.id.ll_pay_method_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rebuild the list with every allowed method
                container.removeAllViews();
                addCouponView(container);
                if (pointFee > 0 && !isC2c()) {
                    addPointView(container);
                }
                addBalanceView(container);
                addMethods(allowedMethods, container, preset);
            }
        });
    }

    //================================================================================
    Dialog sendMessageDialog;
    private TextView remindText;
    EditText messageInput;
    TextView getShortMsgText;
    RelativeLayout remindPhoneLayout;
    private RelativeLayout sendMessageLayout;
    TextView messageTipsText;
    TextView remindPhoneText;
    private Button cancelButton;
    private Button submitButton;

    /**
     * Chooses the SMS dialog layout. 1 shows the input with a voice-code hint, 2 hides the input
     * and labels submit for sending an SMS, and 3 shows the input with an SMS-code hint.
     * resetSmsButton uses it to pick the button label.
     */
    int smsType;
    /**
     * Type string taken from the UpstreamSMS reply and sent back with each verify request.
     */
    String exceptionType;
    ResendCountDownTimer voiceTimer;

    /**
     * Must run before setSmsType or exceptionSmsListener, which use the views and dialog created
     * here.
     */
    public Dialog buildSendMessageDialog() {
        sendMessageDialog = new Dialog(this, R.style.dialog_dim);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_send_message, null);

        remindText = (TextView) dialogView.findViewById(R.id.tv_remind);
        messageInput = (EditText) dialogView.findViewById(R.id.et_message);
        getShortMsgText = (TextView) dialogView.findViewById(R.id.tv_get_short_message);
        remindPhoneLayout = (RelativeLayout) dialogView.findViewById(R.id.rv_remind_phone);
        messageTipsText = (TextView) dialogView.findViewById(R.id.tv_message_tips);
        remindPhoneText = (TextView) dialogView.findViewById(R.id.tv_message_remind_phone);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);

        sendMessageLayout = (RelativeLayout) dialogView.findViewById(R.id.rv_send_message);

        getShortMsgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new voice-code request goes out only when none is in progress, but every tap
                // disables the link and restarts the countdown.
                if (voiceCodeRequest == null || voiceCodeRequest.isFinished) {
                    voiceCodeRequest = new GetVoiceCodeRequest();
                    voiceCodeRequest.setRequestListener(voiceCodeListener);
                    voiceCodeRequest.setTel(telephone);
                    voiceCodeRequest.setSupportCache(false);
                    MineBexApplication.getInstance().getRequestQueue().add(voiceCodeRequest);
                }
                getShortMsgText.setEnabled(false);
                voiceTimer = new ResendCountDownTimer(60, getShortMsgText);
                voiceTimer.start();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessageDialog.dismiss();
            }
        });

        submitButton = (Button) dialogView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSmsVerify();
            }
        });


        // The dialog is 300dp wide, or the screen width minus 30dp on narrower screens. For
        // example, at density 2 a 540-pixel screen gives 480 pixels.
        int width = DisplayUtils.getScreenWidth(this);
        int realWidth = DisplayUtils.dip2px(this, 300f);
        if (width < realWidth) {
            sendMessageDialog.setContentView(dialogView, new RelativeLayout.LayoutParams(width - DisplayUtils.dip2px(this, 30f), RelativeLayout.LayoutParams.WRAP_CONTENT));
        } else {
            sendMessageDialog.setContentView(dialogView, new RelativeLayout.LayoutParams(DisplayUtils.dip2px(this, 300f), RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

        Window dialogWindow = sendMessageDialog.getWindow();
        sendMessageDialog.setCanceledOnTouchOutside(false);
        // Window animations are set only on API 11 or later.
        if (Build.VERSION.SDK_INT >= 11) {
            dialogWindow.setWindowAnimations(R.style.WindowDialogAnimation);
        }

        return sendMessageDialog;
    }

    public void setSmsType(int type, String text) {
        smsType = type;
        switch (type) {
            case 1:
                remindText.setText(text);
                submitButton.setText("确定");
                sendMessageLayout.setVisibility(View.VISIBLE);
                messageInput.setHint("请输入语音验证码");
                getShortMsgText.setText("获取语音验证码");

                break;

            case 2:
                remindText.setText(text);
                submitButton.setText("发送短信验证");
                sendMessageLayout.setVisibility(View.GONE);
                break;

            case 3:
                remindText.setText(text);
                submitButton.setText("确定");
                sendMessageLayout.setVisibility(View.VISIBLE);
                messageInput.setHint("请输入短信验证码");
                getShortMsgText.setText("获取验证码");
                break;
        }
    }


    GetVoiceCodeRequest voiceCodeRequest;
    MinebexUpSMSVerifyRequest upSmsVerifyRequest;
    GetAuthCodeRequest authCodeRequest;
    MinebexUpSMSVerifyRequest smsCheckRequest;

    /**
     * Only the error path re-enables the get-code link; success shows the server message and
     * leaves the countdown running.
     */
    ApiRequestListener voiceCodeListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object resp) {
            dismissLoadingDialog();
            ToastUtils.showMessage(PayActivity.this, ((CommonData) resp).message);
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            ToastUtils.showMessage(PayActivity.this, e.getMessage());
            resetSmsButton();
        }
    };

    ApiRequestListener upSmsVerifyListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object resp) {
            dismissLoadingDialog();
            sendMessageDialog.dismiss();
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            ToastUtils.showMessage(PayActivity.this, e.getMessage());
        }
    };

    /**
     * Success zeroes retryCount. An error resets the link so the user can ask again.
     */
    ApiRequestListener<CommonData> authCodeListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData resp) {
            dismissLoadingDialog();
            ToastUtils.showMessage(PayActivity.this, "已发信到短信，请查收");
            retryCount = 0;
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            resetSmsButton();
            ToastUtils.showMessage(PayActivity.this, e.getMessage());
        }
    };

    ApiRequestListener smsCheckListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object resp) {
            dismissLoadingDialog();
            sendMessageDialog.dismiss();
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            ToastUtils.showMessage(PayActivity.this, e.getMessage());
        }
    };

    /**
     * Handler() binds to the looper of the thread that creates the activity. Every message,
     * whatever its what, reprocesses the trade; only message 1 is sent, from onResume.
     */
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mTradeManager.processExistingTrade(mTradeInfo);
        }
    };
    /**
     * Goes up on each submitSmsVerify and is zeroed when an auth code is sent or the upstream SMS
     * reply arrives.
     */
    int retryCount = 0;
    /**
     * Set by a successful SMS verification. After that, onResume keeps scheduling a delayed trade
     * refresh.
     */
    boolean resumeRefresh = false;

    /**
     * The reply sets the dialog's type and text and then shows it, so buildSendMessageDialog must
     * already have run.
     */
    private ApiRequestListener exceptionSmsListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object resp) {
            dismissLoadingDialog();
            UpstreamSMS data = (UpstreamSMS)resp;
            exceptionType = data.type;
            setSmsType(data.sms, data.message);
            sendMessageDialog.show();
            retryCount = 0;
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            ToastUtils.showMessage(PayActivity.this, e.getMessage());
        }
    };

    /**
     * On success the trade is paid and resume refresh is armed. An error message containing "未收到"
     * closes the dialog and hides the input; any other error is shown, the link is reset and
     * submit is relabelled for sending again.
     */
    private ApiRequestListener smsVerifyListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object resp) {
            dismissLoadingDialog();
            resumeRefresh = true;
            mTradeManager.payTrade(mTradeInfo);
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();

            if(e.getMessage() != null && e.getMessage().contains("未收到")){
                sendMessageDialog.dismiss();
                sendMessageLayout.setVisibility(View.GONE);
            }else{
                ToastUtils.showMessage(PayActivity.this, e.getMessage());
                resetSmsButton();
                submitButton.setText("重新发送短信");
            }
        }
    };




    /**
     * Stops the voice countdown and restores the link for the current type. Type 2 changes only
     * the text and keeps the color.
     */
    final void resetSmsButton() {
        if (voiceTimer != null) {
            voiceTimer.cancel();
            voiceTimer = null;
        }

        if (getShortMsgText != null) {
            getShortMsgText.setEnabled(true);
            switch (smsType) {
                case 1:
                    getShortMsgText.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                    getShortMsgText.setText("获取语音验证码");
                    break;
                case 2:
                    getShortMsgText.setText("获取验证码");
                    break;
                case 3:
                    getShortMsgText.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                    getShortMsgText.setText("获取验证码");
                    break;
            }
        }
    }


    /**
     * Only one upstream SMS request runs at a time; a second call while one is in progress does
     * nothing.
     */
    private void requestExceptionSms(String tel) {
        if (exceptionSmsRequest == null || exceptionSmsRequest.isFinished) {
            exceptionSmsRequest = new GetUpstreamSmsRequest().setKey("exception_check").setTel(tel);
            exceptionSmsRequest.setRequestListener(exceptionSmsListener);
            addRequestToQueue(exceptionSmsRequest);
            showLoadingDialog("正在验证...");
        }
    }

    /**
     * Each tap sends a new verify request with the phone, sms type and exception type, without
     * stopping an earlier one, and counts one retry.
     */
    final void submitSmsVerify() {
        ++retryCount;
        smsVerifyRequest = new  MinebexUpSMSVerifyRequest().setKey("exception_check").setTel(telephone).setType(smsType).setExceptionType(exceptionType);
        smsVerifyRequest.setRequestListener(smsVerifyListener);
        addRequestToQueue(smsVerifyRequest);
        showLoadingDialog("正在验证...");
    }

    private GetUpstreamSmsRequest exceptionSmsRequest;
    private MinebexUpSMSVerifyRequest smsVerifyRequest;
    /**
     * The phone number sent with both the voice-code and SMS-verify requests.
     */
    String telephone;
}
