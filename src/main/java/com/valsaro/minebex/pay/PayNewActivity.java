/*
 * Hosts a multi-stage payment page. From the router target, the "pay_fragment" extra or saved
 * state, it chooses between order submission, repaying an existing trade, a failure page and a
 * result page, and swaps fragments through a FragmentSwitcher. Fragment actions are copied into
 * the shared tradeController.tradeInfo by syncCurrentFragmentState and then sent as
 * TradeNewManager requests (confirmTrade, processTrade, createTrade, pay). The responses arrive at
 * tradeCallback, which is wired in onCreate; it copies server amounts into tradeInfo, pushes pay
 * lists into the current fragment and moves the page on through showPayFragment. Balance payments
 * can take a detour through an SMS or picture code dialog, and PayPwdFlow runs before pay is sent.
 * onDestroy detaches the callback and finishes pending requests and the status timer.
 */
package com.valsaro.minebex.pay;

import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minebex.android.hbpoplayer.ScreenUtils.StatusBarHelper;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.ShareResultEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppConstants;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.dialog.SingleButtonDialogHolder;
import com.valsaro.minebex.e.OrderModel;
import com.valsaro.minebex.e.PromotionModel2;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ConfirmPayPop;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.model.MSItem;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.SingleButtonModel;
import com.valsaro.minebex.model.cell.ImageModel;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.pay.dialogs.PayConfirmDialog;
import com.valsaro.minebex.pay.dialogs.CancelClickListener;
import com.valsaro.minebex.pay.dialogs.CheckToggleListener;
import com.valsaro.minebex.pay.dialogs.ConfirmClickListener;
import com.valsaro.minebex.pay.model.PayListModel;
import com.valsaro.minebex.pay.model.TradeCreateExtModel;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.pay.success.TradeNewManager;
import com.valsaro.minebex.pay.view.AdsImgDialogFragment;
import com.valsaro.minebex.pay.view.BeiDaiDoubleAutheDialog;
import com.valsaro.minebex.paypwd.verify.PayPwdFlow;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.trade.model.AdditionalInfo;
import com.valsaro.minebex.trade.model.PayAdditionalParams;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.trade.model.ProcessResult;
import com.valsaro.minebex.trade.pay.TradeResult;
import com.valsaro.minebex.trade.pay.TradeInfo;
import com.valsaro.minebex.trade.request.SendBalanceCodeRequest;
import com.valsaro.minebex.trade.request.VerifyBalanceCodeRequest;
import com.valsaro.minebex.trade.term.TermSelectDetailActivity;
import com.valsaro.minebex.trade.tradeutil.Invoker2;
import com.valsaro.minebex.trade.tradeutil.TradeRouter;
import com.valsaro.minebex.utils.ActivityStateChecker;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.StatusBarUtils2;
import com.valsaro.minebex.utils.TextViewUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.utils.alarmmannager.notification.AlarmUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付页面： 1 结算页面，2 支付结果页面
 */
@Router(bundleName = "Core", isPublic = false, login = true, value = {"bb/trade/pay", "bb/trade/pay_right_now",
        "bb/trade/pay_success", "bb/trade/pay_fail", "bb/pintuan/pay_result"})
public class PayNewActivity extends BaseSwipeBackActivity {

    private static final String TAG = "PayActivity";

    // Fee breakdown for display. onTradeProc replaces it with mExpenses and onTradeShippingCheck
    // with mExpensesV2, so it always holds the latest server response of either kind.
    public ArrayList<ExpensesInfo> expenses;

    private ImageView backButton;

    //活动的状态栏空白View
    private View statusBarContainer;
    //活动的TopBar
    private RelativeLayout topBar;

    public TextView titleView;
    public RelativeLayout topContainer;
    TextView navTitleView;
    TextView navButton;

    public FragmentSwitcher fragmentHelper;
    // Last successful shipping-check result. A later failed check restores used points and coupon
    // id from it, and getConfirmCartItems and getNeedCardStatus read it; it stays null until the
    // first success.
    public ConfirmResult confirmResult;
    // Usable coupons (those carrying a tip get status 4) followed by not-applicable coupons forced
    // to status 3; rebuilt on every successful shipping check.
    public ArrayList<Coupon> coupons;

    // Read from the "member_enter_type" extra and -1 when absent. A value of 1 makes the result
    // path toast and finish. On the failure page, any value other than -1 skips the give-up
    // dialog.
    public int memberEnterType = -1;// 1:会员卡

    // Final reference, but restoring from saved state can replace its tradeInfo, so callers must
    // not hold on to an old tradeInfo.
    public final TradeNewManager tradeController = new TradeNewManager();
    // Page state. onCreate maps bb/trade/pay to 1, pay_fail to 2, pay_right_now to 3, pay_success
    // to 4 and pintuan/pay_result to 10. reloadPayInfo uses it to choose confirmTrade (1) over
    // processTrade, and onTradeProc uses it to choose the failure (2) or repay fragment.
    int payFragmentType;

    // codeImage, codeEdit, balanceTipsView and getCodeButton are bound only when
    // verifyCodeListener inflates the code dialog; until then they are null, and
    // resetResendCodeButton checks for that.
    ImageView codeImage;
    EditText codeEdit;
    TextView balanceTipsView;
    Button getCodeButton;
    PayPwdFlow payPasswordController;
    SendBalanceCodeRequest sendCodeRequest;
    VerifyBalanceCodeRequest verifyCodeRequest;
    // Reused across attempts: failure paths hide it instead of dismissing, and verifyCodeListener
    // shows it again when it exists and is not showing. onDestroy dismisses it.
    CommonDialog enterCodeDialog;
    PayStatusDialog payStatusDialog;
    // 60-second countdown on the get-code button. It is replaced on each new code send and cleared
    // by resetResendCodeButton.
    ResendCodeTimer resendTimer;
    // 余额验证使用图片验证码
    boolean usePicCode;

    // "sign_result" extra on the repay path. Only the exact value "1" makes onTradeProc start
    // status polling and show the confirming dialog.
    String signResult;
    // True until the first failed shipping check shows its blocking dialog; after that, failures
    // only refresh the pay list and toast.
    Boolean firstPopShown = true;

    NameAuthController nameAuthController;

    // Result of the pay-password flow. On verification it stores the password, then either opens
    // the installment page for payBank 11 or sends the payment. Cancelling drops the page into the
    // failure state.
    private PayPwdFlow.PayPwdFlowListener passwordListener = new PayPwdFlow.PayPwdFlowListener() {

        @Override
        public void onVerified(@Nullable String password) {
            // Null or empty passwords are stored as "", so payPassword is never null after this
            // point.
            if (TextUtils.isEmpty(password)) {
                tradeController.tradeInfo.payPassword = "";
            } else {
                tradeController.tradeInfo.payPassword = password;
            }
            // For payBank 11 no payment request is sent here. The installment page opens with
            // request code 2002, and this activity is registered as its trade-result callback. If
            // the router has no activity for that URL, nothing happens at all.
            if (tradeController.tradeInfo.payBank == 11) {
                Class cls = HBRouter.getActivityName("beidai://bb/beidai/installment");
                if (cls != null) {
                    Intent intent = new Intent(mContext, cls);
                    intent.putExtra("cart_ids", tradeController.tradeInfo.cartIds);
                    intent.putExtra("amount", tradeController.tradeInfo.price);
                    PageNavigator.startActivityForResultSafely(mContext, intent, 2002);
                    TermSelectDetailActivity.setOnTradeResultCallback(PayNewActivity.this);
                }
                return;
            }

            // Loading is shown before pay because onTradePay dismisses it when the result arrives.
            showLoadingDialog(getString(R.string.pay_trade), true);
            tradeController.pay(PayNewActivity.this);
        }

        @Override
        public void onCancel() {
            showPayFragment(2);
        }
    };

    // Single entry point for TradeNewManager results; result.type picks the handler and unknown
    // types are ignored. Each handler dismisses the loading dialog except onTradeStatusDone, which
    // manages the status dialog instead.
    private TradeNewManager.TradeCallback tradeCallback = new TradeNewManager.TradeCallback() {
        @Override
        @SuppressWarnings("unchecked")
        public void onResult(TradeResult result) {
            switch (result.type) {
                case 1: // 创建订单
                    onTradeCreate(result);
                    break;
                case 2: // 更新订单
                    onTradeUpdate(result);
                    break;
                case 8: // 订单信息
                    onTradeProc(result);
                    break;
                case 10: // 运费检查
                    onTradeShippingCheck(result);
                    break;
                case 3: // 支付
                    onTradePay(result);
                    break;
                case 4: // 支付状态确认完成
                    onTradeStatusDone(result);
                    break;
            }
        }

        // Handles a create-trade response. On success it stamps createTime, schedules an unpaid
        // reminder once and hands the result to payPasswordController, whose listener is
        // passwordListener. Failure statuses choose a dialog: 4 and 6 the add-failed dialog (4
        // also shows the shipping link), 7 name authentication, 8 overseas confirmation, 5 a
        // countdown; anything else a toast.
        private void onTradeCreate(TradeResult result) {
            dismissLoadingDialog();
            if (result.status == 0) {
                tradeController.tradeInfo.createTime = TimeUtils.elapsedSince(0L);
                Logger.info(TAG, "trade create success, " + tradeController.tradeInfo.tradeId);

                /**
                 * 以下是未支付消息提示
                 * 1.判断未支付提醒是否已设置
                 * 2.未设置则扔出未支付消息提示
                 */
                Application application = AppGlobals.getApplication();
                // FLAG_NO_CREATE returns null instead of creating an intent when no broadcast
                // PendingIntent with request code 1 for AlarmReceiver exists, so the reminder is
                // scheduled only when none is pending.
                if (PendingIntent.getBroadcast(application, 1, new Intent(application, AlarmReceiver.class),
                        PendingIntent.FLAG_NO_CREATE) == null) {
                    AlarmUtils.scheduleNotification(1,
                            NotificationModel.buildUnpayNotification(),
                            1200000L);
                }

                payPasswordController.checkVerifyBalance(result);
                if (!TextUtils.isEmpty(mSource)) {
                    Map<String, String> paramsMap = new HashMap<>(1);
                    paramsMap.put("source", mSource);
                }
            } else {
                if (result.status == 4) {

                    TradeCreateResult data = (TradeCreateResult) result.data;
                    showAddFailedDialog(getString(R.string.order_create_fail), data.message,
                            data.mMSItems, true);

                } else if (result.status == 6) {

                    TradeCreateResult data = (TradeCreateResult) result.data;
                    showAddFailedDialog(getString(R.string.order_create_fail), data.message,
                            data.mMSItems, false);

                } else if (result.status == 7) {

                    TradeCreateResult data = (TradeCreateResult) result.data;
                    showTradeCreateExtDialog(data.mExtData);

                } else if (result.status == 8) {
                    TradeCreateResult data = (TradeCreateResult) result.data;
                    showOverseaConfirmDialog(data.mExtData);
                } else if (result.status == 5) {

                    // Status 5 reads the countdown from the text after the first colon of
                    // data.data. "x:12" gives 12. With no colon, indexOf returns -1, so the whole
                    // string is parsed. A parse failure keeps 5 in release builds and throws in
                    // debug builds.
                    TradeCreateResult data = (TradeCreateResult) result.data;
                    int time = 5;
                    try {
                        String timeString = data.data.substring(data.data.indexOf(":") + 1);
                        time = Integer.parseInt(timeString);
                    } catch (Exception e) {
                        if (Logger.debugBuild) {
                            throw new RuntimeException("can not wait for " + data.data);
                        }
                    }
                    LoadingDialog pd = new LoadingDialog(PayNewActivity.this, R.style.LoadingDialogTheme, data.message);
                    pd.countdown = time;
                    // A countdown of 0 leaves the dialog cancelable; any other value blocks
                    // cancelling.
                    if (pd.countdown != 0) {
                        pd.setCancelable(false);
                    }
                    pd.show();
                } else {
                    ToastUtils.showShortToast(result.message);
                }
            }
        }

        // Handles an update-trade response. Success keeps the card suggestion, which later goes
        // into the success page bundle, and continues the same balance/password check as after
        // create. Failure shows a non-cancelable dialog whose OK opens main tab 3 with from_pay
        // and closes this page.
        private void onTradeUpdate(TradeResult result) {
            dismissLoadingDialog();
            if (result.status == 0) {
                if (result.data instanceof TradeCreateResult) {
                    TradeCreateResult data = (TradeCreateResult) result.data;
                    tradeController.tradeInfo.cardSuggestion = data.mCardSuggestion;
                }

                Logger.info(TAG, "trade update success, " + tradeController.tradeInfo.tradeId);
                payPasswordController.checkVerifyBalance(result);
            } else {
                Intent intent = TradeRouter.mainTabIntent(PayNewActivity.this);
                intent.putExtra("from_pay", true);
                intent.putExtra("tab", 3);
                final Intent mainIntent = intent;
                final PayNewActivity activity = PayNewActivity.this;
                String title = getString(R.string.order_pay_fail);
                String message = result.message;
                new CommonDialog.Builder(PayNewActivity.this).setTitle(title)
                        .setCancelable(false).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PageNavigator.startActivityWithAnim2(activity, mainIntent);
                        activity.finish();
                    }
                }).create().show();
            }
        }

        // Handles a trade-process response, used on the repay and failure paths. Success copies
        // the payable amounts and pops into tradeInfo, shows the failure or repay fragment,
        // broadcasts pay_result and loads the pay list into the fragment now current. Failure
        // broadcasts as well and shows an error dialog that finishes the page.
        private void onTradeProc(TradeResult result) {
            dismissLoadingDialog();
            if (result.status == 0) {

                ProcessResult data = (ProcessResult) result.data;

                Logger.info(TAG, "trade process success");
                tradeController.tradeInfo.price = data.mRealPayment;
                tradeController.tradeInfo.totalPayment = data.mTotalPayment;
                tradeController.tradeInfo.activities = data.mTradeActivityInfos;
                tradeController.tradeInfo.balance = data.mCashBalanceCost;
                tradeController.tradeInfo.deductionAmount = data.mDeductionAmount;
                tradeController.tradeInfo.cashBalanceText = data.mCashBalanceText;
                tradeController.tradeInfo.totalFee = data.mPayment;
                tradeController.tradeInfo.selectDoubleCreditPayPop = data.mSelectDoubleCreditPayPop;
                tradeController.tradeInfo.selectCreditPayPop = data.mSelectCreditPayPop;
                tradeController.tradeInfo.confirmPayPop = data.mConfirmPayPop;
                tradeController.tradeInfo.returnAmountText = data.mReturnAmountText;
                // 分期信息更新
                if (data.mSelectInstallment != null) {
                    // The installment term is overwritten only when the server returns a selected
                    // installment; otherwise the previous term stays.
                    tradeController.tradeInfo.installmentTermNum = data.mSelectInstallment.mTermNum;
                }
                expenses = data.mExpenses;

                // The fragment is switched before the pay-list push below, so the list goes to
                // whichever fragment currentTag names after this switch.
                if (payFragmentType == 2) {
                    Bundle params = new Bundle();
                    putAnalyseTarget(params, "bb/trade/pay_fail");
                    fragmentHelper.showFragment(PayErrorNewFragment.class.getName(), params);
                } else {
                    Bundle params = new Bundle();
                    putAnalyseTarget(params, "bb/trade/pay_right_now");
                    fragmentHelper.showFragment(PayAgainNewFragment.class.getName(), params);
                }

                // Local broadcast sent on both success and failure of this step, as well as on pay
                // failure and status completion, so local listeners learn that a pay attempt
                // ended.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.calnerex.beidai.pay_result"));
                if (result.payList != null) {
                    PayListModel payList = (PayListModel) result.payList;
                    Fragment fragment = fragmentHelper.findFragment(fragmentHelper.currentTag);
                    if (fragment instanceof PayNewFragment) {
                        ((PayNewFragment) fragment).payPresenter.loadItems(payList);
                    } else if (fragment instanceof PayErrorNewFragment) {
                        ((PayErrorNewFragment) fragment).presenter.loadItems(payList);
                    } else if (fragment instanceof PayAgainNewFragment) {
                        ((PayAgainNewFragment) fragment).presenter.loadItems(payList);
                    }
                }
                // Auto-deduct case: instead of waiting for a pay call, the status timer starts
                // polling right away and the confirming dialog stays up until onTradeStatusDone.
                if (!TextUtils.isEmpty(signResult) && TextUtils.equals(signResult, "1")) {
                    // 如果有自动扣款，订单支付状态轮询
                    tradeController.startStatusTimer();
                    dismissLoadingDialog();
                    payStatusDialog.showConfirmingDialog();
                }
            } else {
                Logger.error(TAG, "ID_TRADE_PROC, 获取订单信息失败，请稍后再试");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.calnerex.beidai.pay_result"));
                showErrorDialog("提示", "获取订单信息失败，请稍后再试");
                if (TextUtils.isEmpty(result.message)) {
                    showErrorDialog("提示", "获取订单信息失败，请稍后再试");
                } else {
                    showErrorDialog("提示", result.message);
                }
            }
        }

        // Handles the shipping/confirm response of the submission page. It only counts as success
        // when status is 0 and data is non-null. Success rebuilds coupons, applies the server
        // address to PayNewFragment and copies sign, timestamp, fees, points, coupons and
        // installment into tradeInfo.
        private void onTradeShippingCheck(TradeResult result) {
            dismissLoadingDialog();
            ConfirmResult data = (ConfirmResult) result.data;
            if (result.status == 0 && data != null) {
                Logger.info(TAG, "shipping check success");
                if (data != null) {
                    confirmResult = data;
                    // Coupons with a tip are marked 4 before the list is copied. Example: coupons
                    // [A, B with tip] and na_coupons [C] give [A, B(4), C(3)].
                    for (Coupon coupon : data.coupons) {
                        if (!TextUtils.isEmpty(coupon.tip)) {
                            coupon.status = 4;
                        }
                    }
                    coupons = new ArrayList<>(data.coupons);
                    for (Coupon coupon : data.na_coupons) {
                        coupon.status = 3;
                    }
                    coupons.addAll(data.na_coupons);
                    Fragment fragment = fragmentHelper.findFragment(fragmentHelper.currentTag);
                    if (fragment instanceof PayNewFragment) {
                        PayNewFragment payNewFragment = (PayNewFragment) fragment;
                        Address address = data.address;
                        // Both the server address and the fragment's activity link must be
                        // present; otherwise the fragment keeps its own address and addressId is
                        // left unchanged.
                        if (address != null && payNewFragment.activity != null) {
                            payNewFragment.address = address;
                            payNewFragment.activity.tradeController.tradeInfo.addressId = String.valueOf(address.mId);
                        }
                    }
                    tradeController.tradeInfo.sign = data.sign;
                    tradeController.tradeInfo.timestamp = data.timestamp;
                    // 运费信息更新
                    tradeController.tradeInfo.shippingFee = data.mTotalShippingFee;
                    // 金额信息更新
                    tradeController.tradeInfo.price = data.mRealPayment;
                    tradeController.tradeInfo.balance = data.mCashBalanceCost;
                    tradeController.tradeInfo.deductionAmount = data.mDeductionAmount;
                    tradeController.tradeInfo.totalReturnAmount = data.mTotalReturnAmount;
                    tradeController.tradeInfo.totalFee = data.mPayment;
                    tradeController.tradeInfo.totalPayment = data.mTotalPayment;
                    tradeController.tradeInfo.activities = data.mTradeActivityInfos;
                    tradeController.tradeInfo.cashBalanceText = data.mCashBalanceText;
                    // 积分信息更新
                    tradeController.tradeInfo.pointFee = data.mPointFee;
                    tradeController.tradeInfo.usedPointFee = data.mUsedPointFee;
                    tradeController.tradeInfo.pointDiscount = data.mPointDiscount;
                    tradeController.tradeInfo.pointDiscountText = data.mPointDiscountText;
                    // 优惠券信息更新
                    tradeController.tradeInfo.couponDiscountText = data.mCouponDiscountText;
                    tradeController.tradeInfo.couponId = data.mCouponId;
                    // Lists are sent as comma strings: ["12","34"] becomes "12,34", and null
                    // becomes "".
                    tradeController.tradeInfo.couponBrandIds = joinWithComma(data.mCouponBrandIds);
                    tradeController.tradeInfo.ctcCouponShopIds = joinWithComma(data.mCtcShopCouponIds);
                    // 分期信息更新
                    if (data.mSelectInstallment != null) {
                        tradeController.tradeInfo.installmentTermNum = data.mSelectInstallment.mTermNum;
                    }
                    expenses = data.mExpensesV2;
                }
                if (result.payList != null) {
                    PayListModel payList = (PayListModel) result.payList;
                    Fragment fragment = fragmentHelper.findFragment(fragmentHelper.currentTag);
                    if (fragment instanceof PayNewFragment) {
                        ((PayNewFragment) fragment).payPresenter.loadItems(payList);
                    } else if (fragment instanceof PayErrorNewFragment) {
                        ((PayErrorNewFragment) fragment).presenter.loadItems(payList);
                    } else if (fragment instanceof PayAgainNewFragment) {
                        ((PayAgainNewFragment) fragment).presenter.loadItems(payList);
                    }
                }
            } else {
                // On failure the next request reuses the points and coupon from the last accepted
                // check, so a rejected selection is not kept.
                if (confirmResult != null) {
                    // 使用以前的积分和优惠劵数据
                    tradeController.tradeInfo.usedPointFee = confirmResult.mUsedPointFee;
                    tradeController.tradeInfo.couponId = confirmResult.mCouponId;
                }

                // First failure: the dialog is built by hand from layout_dialog_simple. Its bottom
                // button is given a second listener below, which replaces the holder's, so
                // pressing it dismisses the dialog and finishes the page.
                if (firstPopShown) {
                    SingleButtonModel singleButtonModel = new SingleButtonModel();
                    singleButtonModel.mDialogTitle = result.message;
                    singleButtonModel.mStrBottomButton = "我知道了";
                    SingleButtonDialogHolder singleButtonDialogHolder = new SingleButtonDialogHolder();
                    View dView = LayoutInflater.from(PayNewActivity.this).inflate(
                            com.valsaro.minebex.base.R.layout.layout_dialog_simple, null);
                    singleButtonDialogHolder.singleButtonLayout = (LinearLayout) dView.findViewById(
                            com.valsaro.minebex.base.R.id.ll_single_button);
                    singleButtonDialogHolder.doubleButtonLayout = (LinearLayout) dView.findViewById(
                            com.valsaro.minebex.base.R.id.ll_double_button);
                    singleButtonDialogHolder.negativeButton = (Button) dView.findViewById(
                            com.valsaro.minebex.base.R.id.left_button);
                    singleButtonDialogHolder.positiveButton = (Button) dView.findViewById(
                            com.valsaro.minebex.base.R.id.right_button);
                    singleButtonDialogHolder.neutralButton = (Button) dView.findViewById(
                            com.valsaro.minebex.base.R.id.botton_button);
                    singleButtonDialogHolder.neutralButton.setOnClickListener(
                            new SingleButtonDialogHolder.BottomBtnListener(singleButtonDialogHolder));
                    singleButtonDialogHolder.imageView = (ImageView) dView.findViewById(
                            com.valsaro.minebex.base.R.id.shake_close);
                    singleButtonDialogHolder.imageView.setOnClickListener(
                            new SingleButtonDialogHolder.ShakeCloseListener(singleButtonDialogHolder));
                    if (singleButtonModel.mIsDoubleButton) {
                        singleButtonDialogHolder.singleButtonLayout.setVisibility(View.GONE);
                        singleButtonDialogHolder.doubleButtonLayout.setVisibility(View.VISIBLE);
                    } else {
                        singleButtonDialogHolder.singleButtonLayout.setVisibility(View.VISIBLE);
                        singleButtonDialogHolder.doubleButtonLayout.setVisibility(View.GONE);
                    }
                    singleButtonDialogHolder.messageView = (TextView) dView.findViewById(
                            com.valsaro.minebex.base.R.id.tv_title);
                    singleButtonDialogHolder.messageView.setText(singleButtonModel.mDialogTitle);
                    singleButtonDialogHolder.dialog = new Dialog(PayNewActivity.this,
                            com.valsaro.minebex.base.R.style.dialog_dim);
                    singleButtonDialogHolder.dialog.setContentView(dView);
                    final Dialog dialog = singleButtonDialogHolder.dialog;
                    singleButtonDialogHolder.neutralButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                    firstPopShown = false;
                } else {
                    if (result.payList != null) {
                        PayListModel payList = (PayListModel) result.payList;
                        Fragment fragment = fragmentHelper.findFragment(fragmentHelper.currentTag);
                        if (fragment instanceof PayNewFragment) {
                            ((PayNewFragment) fragment).payPresenter.loadItems(payList);
                        } else if (fragment instanceof PayErrorNewFragment) {
                            ((PayErrorNewFragment) fragment).presenter.loadItems(payList);
                        } else if (fragment instanceof PayAgainNewFragment) {
                            ((PayAgainNewFragment) fragment).presenter.loadItems(payList);
                        }
                    }

                    ToastUtils.showShortToast(result.message);
                }
            }
        }

        // Handles a pay response. Success shows the confirming dialog while the status result is
        // awaited. Failure broadcasts, toasts any message and moves to the failure state through
        // showPayFragment(2).
        private void onTradePay(TradeResult result) {
            dismissLoadingDialog();

            if (result.status == 0) {
                Logger.info(TAG, "trade pay success, " + tradeController.tradeInfo.tradeId);
                payStatusDialog.showConfirmingDialog();
            } else {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.calnerex.beidai.pay_result"));
                if (!TextUtils.isEmpty(result.message)) {
                    ToastUtils.showShortToast(result.message);
                }
                showPayFragment(2);
            }
        }

        // Handles the final status check. Success stores payResult, remembers payBank under
        // "pref_pay_method", closes the status dialog, broadcasts and routes to the result page
        // (type 4 reaches the last branch of showPayPage). Failure turns the status dialog into a
        // timeout notice.
        private void onTradeStatusDone(TradeResult result) {
            if (result.status == 0) {
                Logger.info(TAG, "trade status done, " + tradeController.tradeInfo.tradeId);
                if (result.data != null && result.data instanceof PayResult) {
                    tradeController.tradeInfo.payResult = (PayResult) result.data;
                }

                PreferenceUtils.putInt(PayNewActivity.this, "pref_pay_method", tradeController.tradeInfo.payBank);
                if (payStatusDialog.dialog.isShowing()) {
                    payStatusDialog.dialog.dismiss();
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.calnerex.beidai.pay_result"));
                showPayFragment(4);
                EventBus.getDefault().post("xuyujian_refresh_event");
            } else {
                // timeout
                payStatusDialog.state = 2;
                payStatusDialog.progressBar.setVisibility(View.GONE);
                payStatusDialog.dialog.setMessage("确认超时了，如果你已完成付款，可能是支付宝未及时返回付款"
                        + "结果，请稍后返回我的贝贝查看订单状态");
                if (!payStatusDialog.dialog.isShowing()) {
                    payStatusDialog.dialog.show();
                }
            }
        }
    };

    private boolean submitting = false;

    // Response to a balance code request. On success, a data value of the form
    // "img_checkcode|<url>" switches to a picture code: the image loads and reloads on tap, and
    // the get-code button is hidden. Otherwise a 60-second resend countdown starts and the tip
    // shows the last four characters of the phone number. Failure and errors reset the button and
    // hide the dialog.
    RequestListener<CommonData> sendCodeListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            if (data.success) {
                ToastUtils.showShortToast(data.message);
                MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
                if (resendTimer != null) {
                    resendTimer.cancel();
                }
                if (!TextUtils.isEmpty(data.data) && data.data.contains("img_checkcode")) {
                    // Split on a literal "|", escaped because split takes a regex; exactly two
                    // parts with a non-empty second part are needed.
                    final String[] parts = data.data.split("\\|");
                    if (parts.length == 2 && !TextUtils.isEmpty(parts[1])) {
                        usePicCode = true;
                        codeImage.setVisibility(View.VISIBLE);
                        codeImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The appended "&ts=" timestamp makes each load request a
                                // different URL, so a tap fetches a new image.
                                ImageLoader.with(PayNewActivity.this)
                                        .load(parts[1] + "&ts=" + System.currentTimeMillis()).into(codeImage);
                            }
                        });
                        getCodeButton.setVisibility(View.GONE);
                        ImageLoader.with(PayNewActivity.this)
                                .load(parts[1] + "&ts=" + System.currentTimeMillis()).into(codeImage);
                    }
                    return;
                }
                if (userInfo != null && !TextUtils.isEmpty(userInfo.mTelephone)) {
                    // CountDownTimer with 60000 ms total and 1000 ms ticks, so the button counts
                    // down from about 59 once a second.
                    resendTimer = new ResendCodeTimer(60000L, 1000L, getCodeButton);
                    resendTimer.start();
                    String tips = String.format("为了保证您的资金安全，使用余额支付需通过手机验证。验证码已发送到尾号为%s的手机",
                            userInfo.mTelephone.substring(userInfo.mTelephone.length() - 4));
                    balanceTipsView.setText(tips);
                }
                return;
            }
            // Reached when the server reports failure: the dialog is hidden rather than dismissed
            // so it can be shown again.
            resetResendCodeButton();
            enterCodeDialog.hide();
            ToastUtils.showShortToast(data.message);
        }

        @Override
        public void onError(Exception e) {
            resetResendCodeButton();
            enterCodeDialog.hide();
            handleException(e);
        }

        @Override
        public void onComplete() {
        }
    };

    // Response to a code verification. Success stores data.data as balanceVerifyData and creates
    // the trade again, which leads back into onTradeCreate. Failure toasts, then re-shows the
    // hidden dialog or, when none is hidden, inflates a new code dialog and binds the code views
    // used by sendCodeListener.
    RequestListener<CommonData> verifyCodeListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            dismissLoadingDialog();
            if (data.success) {
                tradeController.tradeInfo.balanceVerifyData = data.data;
                showLoadingDialog(getString(R.string.submit_trade), true);
                submitting = true;
                tradeController.createTrade();
                return;
            }
            ToastUtils.showShortToast(data.message);
            // Dialog building is skipped when the activity is no longer alive.
            if (ActivityStateChecker.isAlive(PayNewActivity.this)) {
                if (enterCodeDialog != null && !enterCodeDialog.isShowing()) {
                    enterCodeDialog.show();
                    return;
                }
                CommonDialog.Builder builder = new CommonDialog.Builder(PayNewActivity.this);
                View view = LayoutInflater.from(PayNewActivity.this).inflate(R.layout.dialog_enter_code, null);
                balanceTipsView = (TextView) view.findViewById(R.id.tv_balance_tips);
                MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
                if (userInfo != null && !TextUtils.isEmpty(userInfo.mTelephone)) {
                    String tips = String.format("为了保证您的资金安全，使用余额支付需通过手机验证。验证码将发送到尾号为%s的手机",
                            userInfo.mTelephone.substring(userInfo.mTelephone.length() - 4));
                    balanceTipsView.setText(tips);
                }
                codeEdit = (EditText) view.findViewById(R.id.edt_code);
                getCodeButton = (Button) view.findViewById(R.id.btn_get_code);
                codeImage = (ImageView) view.findViewById(R.id.iv_code);
                getCodeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendBalanceCode();
                    }
                });
                builder.setView(view).setCancelable(false).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty code only toasts; no request is sent.
                        if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                            ToastUtils.showShortToast("验证码不能为空");
                            return;
                        }
                        verifyBalanceCode(codeEdit.getText().toString());
                    }
                });
                builder.setTitle("安全验证");
                enterCodeDialog = builder.create();
                enterCodeDialog.show();
            }
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            handleException(e);
        }

        @Override
        public void onComplete() {
        }
    };

    // Views and the FragmentSwitcher are set up first. The page type comes from the router target,
    // with saved state taking precedence. tradeCallback and the password listener are wired before
    // showPayPage, because the repay path starts processTrade right away and its result needs
    // them. EventBus registration comes last.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_pay_new_layout);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.title);
        topContainer = (RelativeLayout) findViewById(R.id.beiji_action_top_container);
        navTitleView = ((TextView) findViewById(R.id.nav_title));
        navButton = (TextView) findViewById(R.id.nav_button);

        topBar = (RelativeLayout) findViewById(R.id.pay_new_top_bar);
        statusBarContainer = findViewById(R.id.status_bar_container);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fragmentHelper = new FragmentSwitcher(this);
        Bundle params = getIntent().getExtras();
        if (params != null) {
            memberEnterType = params.getInt("member_enter_type", -1);
        }

        String dataString = getIntent().getStringExtra("router_target");
        if ("bb/trade/pay".equals(dataString)) {
            payFragmentType = 1;
        } else if ("bb/trade/pay_right_now".equals(dataString)) {
            payFragmentType = 3;
        } else if ("bb/trade/pay_success".equals(dataString)) {
            payFragmentType = 4;
        } else if ("bb/trade/pay_fail".equals(dataString)) {
            payFragmentType = 2;
        } else if ("bb/pintuan/pay_result".equals(dataString)) {
            payFragmentType = 10;
        } else {
            // Routes not in the table fall back to the "pay_fragment" int extra, default 1.
            payFragmentType = getIntent().getIntExtra("pay_fragment", 1);
        }

        // After process death the saved type and extras win. tradeInfo is restored only if it was
        // saved, which onSaveInstanceState does for type 2 alone.
        if (savedInstanceState != null) {
            payFragmentType = savedInstanceState.getInt("pay_fragment", 1);
            params = savedInstanceState.getBundle("pay_data");
            if (savedInstanceState.containsKey("current_trade")) {
                tradeController.tradeInfo = (TradeInfo) savedInstanceState.getParcelable("current_trade");
            }
        }
        payStatusDialog = new PayStatusDialog();
        tradeController.callback = tradeCallback;
        payPasswordController = new PayPwdFlow(getSupportFragmentManager());
        payPasswordController.listener = passwordListener;

        nameAuthController = new NameAuthController(this);

        showPayPage(payFragmentType, params);
        EventBus.getDefault().register(this);
    }

    // Saves the page type and the intent extras, not any values changed since, plus tradeInfo on
    // the failure page. Removing the support-fragments key stops FragmentManager from restoring
    // old fragments, so onCreate rebuilds the page through showPayPage.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pay_fragment", payFragmentType);
        outState.putBundle("pay_data", getIntent().getExtras());
        if (payFragmentType == 2) {
            outState.putParcelable("current_trade", tradeController.tradeInfo);
        }
        // 不让系统恢复旧的 Fragment
        outState.remove("android:support:fragments");
    }

    // Always uses the launching intent's extras, so types 1 and 3 read the same cart or tid values
    // again.
    public void showPayFragment(int type) {
        showPayPage(type, getIntent().getExtras());
    }

    // Switches the page by type. 1 fills tradeInfo from params and shows PayNewFragment. 2 reloads
    // pay info only when leaving PayNewFragment; the failure fragment then appears from
    // onTradeProc because payFragmentType is 2. 3 loads an existing trade. Every other type runs
    // the result handling.
    private void showPayPage(int type, Bundle params) {
        if (type == 1) {
            setTitleText(R.string.title_submit_order);
            if (params != null) {
                tradeController.tradeInfo.cartIds = params.getString("cart_ids", "");
                tradeController.tradeInfo.nums = params.getString("nums", "");
                tradeController.tradeInfo.additionalInfo = GsonUtils.fromJsonSafely(
                        params.getString("additional"), AdditionalInfo.class);
                tradeController.tradeInfo.payAdditionalParams = GsonUtils.fromJsonSafely(
                        params.getString("pay_params"), PayAdditionalParams.class);
                tradeController.tradeInfo.checkShipping = params.getBoolean(
                        "check_shipping", true);
                tradeController.tradeInfo.ctcCouponShopIds = params.getString(
                        "my_ctc_coupon_shop_ids", "");
                tradeController.tradeInfo.couponBrandIds = params.getString(
                        "my_coupon_brand_ids", "");
                tradeController.tradeInfo.payDirect = params.getBoolean(
                        "pay_direct");
                tradeController.tradeInfo.bizData = params.getString("biz_data", "");
                // "use_club_card" defaults to 1, so a missing extra means true.
                tradeController.tradeInfo.useClubCard = params.getInt("use_club_card", 1) == 1;
                tradeController.tradeInfo.clubCardGuideType = params.getString("club_card_guide_type");
                tradeController.tradeInfo.virtualPurchaseType = params.getInt("virtual_purchase_type");
            }
            putAnalyseTarget(params, "bb/trade/pay");
            fragmentHelper.showFragment(PayNewFragment.class.getName(), params);
        } else if (type == 2) {
            // payBank is reset to 0 before reloading, so the failure page starts without the
            // method that just failed.
            if (TextUtils.equals(PayNewFragment.class.getName(), fragmentHelper.currentTag)) {
                tradeController.tradeInfo.payBank = 0;
                loadPayInfo(true);
            }
            setTitleText(R.string.title_pay_result);
            payFragmentType = 2;
            EventBus.getDefault().post(new OrderModel());
        } else if (type == 3) {
            setTitleText(R.string.title_pay_order);
            String tid = "";
            if (params != null) {
                tid = params.getString("tid");
                // tid may arrive as a string or an int. Bundle.getString returns null for an int
                // value, so the int form is used instead; a missing key gives "0".
                if (TextUtils.isEmpty(tid)) {
                    tid = String.valueOf(params.getInt("tid", 0));
                }
            }
            tradeController.tradeInfo.tradeId = tid;
            payFragmentType = 3;
            if (params != null) {
                signResult = params.getString("sign_result");
            }
            loadPayInfo(false);
        } else {
            setTitleText(R.string.title_pay_result);
            // Analytics for a successful payment. buy_ids joins product ids across cart items:
            // items with products [1,2] and [3] give "1,2,3".
            Map<String, Object> ep = new HashMap<>();
            ep.put("tradeId", tradeController.tradeInfo.tradeId);

            ArrayList<CartItem> cartItemList = getConfirmCartItems();
            if (cartItemList != null && cartItemList.size() > 0) {
                StringBuilder buyIds = new StringBuilder();
                CartItem cartItem;
                for (int i = 0; i < cartItemList.size(); i++) {
                    cartItem = cartItemList.get(i);
                    if (cartItem != null && cartItem.mProducts != null) {
                        for (int j = 0; j < cartItem.mProducts.size(); j++) {
                            buyIds.append(cartItem.mProducts.get(j).mIId);
                            if (j != cartItem.mProducts.size() - 1) {
                                buyIds.append(",");
                            }
                        }
                    }
                    if (i != cartItemList.size() - 1) {
                        buyIds.append(",");
                    }
                }
                ep.put("buy_ids", buyIds.toString());
            }
            AnalyseManager.getAnalyser().trackEvent("pay_suc", ep);
            // The result branches are checked in order: member card, jump URL, group code,
            // group-buy route, then the default success page.
            if (memberEnterType == 1) {// 如果是会员卡，直接返回
                ToastUtils.showShortToastRes(R.string.member_card_buy_success);
                finish();
                HotPlugEvents.ChangeEvent event = new HotPlugEvents.ChangeEvent();
                event.changed = true;
                event.tag = "pay_id_card_number";
                EventBus.getDefault().post(event);
            } else if (tradeController.tradeInfo.payResult != null && !TextUtils.isEmpty(tradeController.tradeInfo.payResult.mJumpUrl)) {
                Ads ads = new Ads();
                ads.target = tradeController.tradeInfo.payResult.mJumpUrl;
                AdRouter.openAd(ads, this);
                Class cls = HBRouter.getActivityName(tradeController.tradeInfo.payResult.mJumpUrl);
                // The page stays open only when the jump URL resolves back to this activity class.
                if (cls == null || !TextUtils.equals(cls.getName(), PayNewActivity.class.getName())) {
                    finish();
                }
            } else if (tradeController.tradeInfo.payResult != null && !TextUtils.isEmpty(tradeController.tradeInfo.payResult.mGroupCode)) {
                // Member status 2 opens the group detail with sharing shown first and closes the
                // page; otherwise the group pay-success fragment class comes from ActionRouter.
                if (tradeController.tradeInfo.payResult.mMemberStatus == 2) {
                    HBRouter.open(this, String.format("minebex://bb/pintuan/detail?group_code=%s&first_show_share=true",
                            tradeController.tradeInfo.payResult.mGroupCode));
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("code", tradeController.tradeInfo.payResult.mGroupCode);
                    putAnalyseTarget(bundle, "bb/pintuan/pay_result");
                    fragmentHelper.showFragment(((Class) ActionRouter.execute(
                            "beibeiaction://minebex/goto_pintuan_paysuccess")).getName(), bundle);
                    showPopTemplate();
                }
            } else if ("bb/pintuan/pay_result".equals(getIntent().getStringExtra("router_target"))) {
                // 处理拼团
                if (tradeController.tradeInfo.payResult != null && tradeController.tradeInfo.payResult.mMemberStatus == 2) {
                    HBRouter.open(this, String.format("minebex://bb/pintuan/detail?group_code=%s&isFromPayPage=1",
                            getIntent().getStringExtra("token")));
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("code", getIntent().getStringExtra("token"));
                    putAnalyseTarget(bundle, "bb/pintuan/pay_result");
                    fragmentHelper.showFragment(((Class) ActionRouter.execute(
                            "beibeiaction://minebex/goto_pintuan_paysuccess")).getName(), bundle);
                    showPopTemplate();
                }
            } else {
                // Default result page. The trade id is parsed to int for the bundle, and the card
                // suggestion and payResult are passed along. If the group-buy flag is set,
                // PinTuanCartPaySuccessFragment is shown; otherwise PaySuccessNewFragment, where a
                // valid ad image dialog takes the place of the pop template.
                Bundle bundle = new Bundle();
                bundle.putInt("tid", AppUtils3.parseIntSafe(tradeController.tradeInfo.tradeId));
                if (tradeController.tradeInfo.cardSuggestion != null) {
                    bundle.putParcelable("card_suggestion", tradeController.tradeInfo.cardSuggestion);
                    Logger.info(TAG, "switch paysuccess card, " + tradeController.tradeInfo.cardSuggestion.toJsonString());
                }
                putAnalyseTarget(bundle, "bb/trade/pay_success");
                bundle.putParcelable("pay_result", tradeController.tradeInfo.payResult);

                if (tradeController.tradeInfo.payResult != null && tradeController.tradeInfo.payResult.isJumpFightGroupPaySuccess) {
                    fragmentHelper.showFragment(PinTuanCartPaySuccessFragment.class.getName(), bundle);
                    showPopTemplate();
                } else {
                    fragmentHelper.showFragment(PaySuccessNewFragment.class.getName(), bundle);
                    if (tradeController.tradeInfo.payResult != null) {
                        ImageModel adsImg = tradeController.tradeInfo.payResult.mAdsImg;
                        if (adsImg != null && adsImg.isLegal()) {
                            // Any exception from showing the ad dialog is printed and ignored, so
                            // the result page still stays.
                            try {
                                AdsImgDialogFragment adsImgDialogFragment = AdsImgDialogFragment.newInstance();
                                adsImgDialogFragment.adModel = adsImg;
                                adsImgDialogFragment.show(getSupportFragmentManager(), "trade_pay_success_ads_dialog");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showPopTemplate();
                        }
                    }
                }
            }

            // Saves the user info again when bit 0x20 of mUserTag is set; getUserInfo is
            // dereferenced without a null check, so a logged-in user is needed here.
            MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
            if ((userInfo.mUserTag & 0x20) != 0) {
                UserSessionManager.saveUserInfo(userInfo);
            }
            EventBus.getDefault().post(new PromotionModel2());
        }
    }

    // Opens the popview route only when payResult has a template name. Template data is serialized
    // only if it is a JSON object; otherwise "{}" is sent.
    private void showPopTemplate() {
        if (hasPayResult() && !TextUtils.isEmpty(tradeController.tradeInfo.payResult.mPopTemplateName)) {
            JsonElement jsonData = tradeController.tradeInfo.payResult.mPopTemplateData;
            Bundle data = new Bundle();
            data.putString("data", jsonData == null || !(jsonData instanceof JsonObject)
                    ? "{}" : GsonUtils.toJson3(jsonData));
            data.putString("template_name", tradeController.tradeInfo.payResult.mPopTemplateName);
            data.putInt("dismiss_when_back_clicked", 0);
            HBRouter.open(PayNewActivity.this, "minebex://bb/autumn/popview", data);
        }
    }

    // Null-safe check down the tradeController, tradeInfo, payResult chain, used before reading
    // payResult fields.
    private boolean hasPayResult() {
        return !(tradeController == null || tradeController.tradeInfo == null || tradeController.tradeInfo.payResult == null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // After the normal share, tracks a click event whose "type" label comes from a per-call lookup
    // map. An unknown type gives a null label, and 7 maps to an empty string.
    @Override
    public void shareToPlatform(int type, String title, String content, String url, String listImage
            , String imgUrl, int nativeShow, Bitmap bitmap, String backUrl, boolean miniProgram, Map path) {
        super.shareToPlatform(type, title, content, url, listImage
                , imgUrl, nativeShow, bitmap, backUrl, miniProgram, path);

        Map<String, Object> ep = new HashMap<>();
        if (PageInfoManager.getInstance().currentPage != null) {
            ep.put("router", PageInfoManager.getInstance().currentPage.router);
        }
        ep.put("e_name", "支付成功页_分享点击");
        ep.put("type", new HashMap<Integer, String>() {{
            put(1, "QQ空间");
            put(2, "微信好友");
            put(3, "朋友圈");
            put(9, "朋友圈图片");
            put(4, "新浪微博");
            put(5, "QQ好友");
            put(6, "复制信息");
            put(7, "");
            put(8, "短信");
        }}.get(type));
        AnalyseManager.getAnalyser().trackEvent("event_click", ep);
    }

    // The fragment's current choices are copied into tradeInfo before the request. On the
    // submission page this calls confirmTrade, otherwise processTrade without the cart, and the
    // results arrive in tradeCallback.
    public void reloadPayInfo() {
        showLoadingDialog(getString(R.string.loading_message), true);
        syncCurrentFragmentState();
        if (payFragmentType == 1) {
            tradeController.confirmTrade();
        } else {
            tradeController.processTrade(false);
        }
    }

    // An exception from showing the loading dialog is printed and ignored, so processTrade is
    // still sent.
    public void loadPayInfo(boolean isLoadCart) {
        try {
            showLoadingDialog(getString(R.string.loading_message));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        tradeController.processTrade(isLoadCart);
    }

    // Null until a shipping check has succeeded, so callers must handle null.
    public ArrayList<CartItem> getConfirmCartItems() {
        if (confirmResult != null) {
            return confirmResult.cart_items;
        }
        return null;
    }

    // Non-cancelable dialog; its only button finishes the activity.
    public void showErrorDialog(String title, String content) {
        new CommonDialog.Builder(PayNewActivity.this).setTitle(title)
                .setCancelable(false).setMessage(content).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create().show();
    }

    // Error dialog for a failed order creation, with thumbnails of the affected items. The title,
    // the message and "back to cart" (which finishes the page) are always shown. errRedirect adds
    // a link to the shipping description page. "Change address" casts the current fragment to
    // PayNewFragment, so it assumes the submission page is showing.
    void showAddFailedDialog(String title, String message,
                             List<MSItem> MSItems, boolean errRedirect) {
        final Dialog addFailedDialog = new Dialog(this, R.style.dialog_dim);
        View dView = LayoutInflater.from(this).inflate(R.layout.dialog_addfailed_view, null);
        ImageView iv_cancel = (ImageView) dView.findViewById(R.id.iv_cancel);
        TextView tv_addf_title = (TextView) dView.findViewById(R.id.tv_failed_title);
        TextView tv_addf_message = (TextView) dView.findViewById(R.id.tv_failed_message);
        TextView tv_change_position = (TextView) dView.findViewById(R.id.tv_change_position);
        TextView tv_back_cart = (TextView) dView.findViewById(R.id.tv_back_cart);
        final LinearLayout failedLayout = (LinearLayout) dView.findViewById(R.id.failed_pic_layout);
        final HorizontalScrollView failedScrollView = (HorizontalScrollView) dView.findViewById(
                R.id.failed_pic_scrollview);
        TextView tvGoH5 = (TextView) dView.findViewById(R.id.tv_goh5);

        // 90% of the screen width, e.g. 1080 px gives 972; -2 is WRAP_CONTENT height.
        int pWidth = (int) (AppUtils3.getScreenWidth(this) * 0.9);
        android.widget.LinearLayout.LayoutParams layb = new android.widget.LinearLayout.LayoutParams(
                pWidth, -2);
        failedScrollView.setLayoutParams(layb);
        if (MSItems != null && MSItems.size() > 0) {
            failedScrollView.setVisibility(View.VISIBLE);
            int imageWH = 60;
            int imageMargin = 5;
            // Each thumbnail is 60 dp square with 5/2F = 2.5 dp margin on every side, converted to
            // pixels.
            int imageMarginDp = AppUtils3.dpToPx(this, imageWH);
            int imageMarginDp2 = AppUtils3.dpToPx(this, imageMargin / 2F);
            for (int i = 0; i < MSItems.size(); i++) {
                CustomImageView imageView = new CustomImageView(this);
                LinearLayout.LayoutParams imgItemLayoutParams = new LinearLayout.LayoutParams(
                        imageMarginDp, imageMarginDp);
                imgItemLayoutParams.setMargins(
                        imageMarginDp2, imageMarginDp2, imageMarginDp2, imageMarginDp2);
                imageView.setLayoutParams(imgItemLayoutParams);

                ImageRequest imageRequest = ImageLoader.with(PayNewActivity.this).load(MSItems.get(i).img);
                // displayType 2 is set on each thumbnail request before loading into the view.
                imageRequest.displayType = 2;
                imageRequest.into(imageView);

                failedLayout.addView(imageView);
            }
        } else {
            failedScrollView.setVisibility(View.GONE);
        }

        tv_addf_title.setText(title);
        tv_addf_message.setText(message);

        if (errRedirect) {
            tvGoH5.setVisibility(View.VISIBLE);
            tvGoH5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到运费说明h5 link
                    Intent intent = TradeRouter.webViewIntent(PayNewActivity.this);
                    intent.putExtra("url", ConfigManager.getInstance().getShippingDescLink());
                    intent.putExtra("title", "关于特定地区不发货");
                    PageNavigator.startActivityWithAnim2(PayNewActivity.this, intent);
                }
            });
        } else {
            tvGoH5.setVisibility(View.GONE);
        }

        tv_back_cart.setText("返回购物车");
        tv_back_cart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (addFailedDialog.isShowing()) {
                    addFailedDialog.dismiss();
                }
                PayNewActivity.this.finish();
            }
        });
        tv_change_position.setText("修改收货地址");
        tv_change_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addFailedDialog.isShowing()) {
                    addFailedDialog.dismiss();
                }
                Fragment fragment = fragmentHelper.findFragment(fragmentHelper.currentTag);
                ((PayNewFragment) fragment).openDeliveryAddress();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addFailedDialog.isShowing()) {
                    addFailedDialog.dismiss();
                }
            }
        });

        addFailedDialog.setContentView(dView);
        if (!addFailedDialog.isShowing()) {
            addFailedDialog.show();
            addFailedDialog.show();
        }
    }

    public void resubmitTrade() {
        submitTrade();
    }

    // Copies the fragment's pay choice and product messages first so createTrade sends them; the
    // response returns as type 1.
    public void submitTrade() {
        syncCurrentFragmentState();
        showLoadingDialog(getString(R.string.submit_trade), true);
        tradeController.createTrade();
    }

    // Only the current fragment is read. PayNewFragment also contributes product messages; other
    // fragment types leave tradeInfo unchanged.
    private void syncCurrentFragmentState() {
        Fragment fragment = fragmentHelper.findFragment(fragmentHelper.currentTag);
        if (fragment instanceof PayNewFragment) {
            tradeController.tradeInfo.payBank = ((PayNewFragment) fragment).getThirdPayType();
            tradeController.tradeInfo.productMessages = ((PayNewFragment) fragment).getProductMessagesJson();
        } else if (fragment instanceof PayErrorNewFragment) {
            tradeController.tradeInfo.payBank = ((PayErrorNewFragment) fragment).getPayType();
        } else if (fragment instanceof PayAgainNewFragment) {
            tradeController.tradeInfo.payBank = ((PayAgainNewFragment) fragment).getThirdPayType();
        }
    }

    /**
     * 贝贷支付前的验证弹窗处理
     *
     * @param authPop
     * @return true 表示不需要显示弹出验证框
     */
    public boolean handleAuthPop(BeidaiPayAuthePop authPop, final ConfirmPayPop confirmPayPop) {
        // Returns false whenever it shows a dialog and true when nothing blocks payment. authPop
        // takes priority over confirmPayPop. The confirm button opens mCconfirmTarget through
        // AdRouter, and the exposure event is tracked only on types 1 and 3.
        if (authPop != null) {
            BeiDaiDoubleAutheDialog dialog = new BeiDaiDoubleAutheDialog(this, authPop);
            dialog.show();
            return false;
        } else if (confirmPayPop != null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(confirmPayPop.mTitle);
            builder.setMessage(confirmPayPop.mContent);
            if (!TextUtils.isEmpty(confirmPayPop.mCancelText)) {
                builder.setNegativeButton(confirmPayPop.mCancelText, null);
            }
            if (!TextUtils.isEmpty(confirmPayPop.mConfirmText)) {
                builder.setPositiveButton(confirmPayPop.mConfirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Ads ads = new Ads();
                        ads.target = confirmPayPop.mCconfirmTarget;
                        AdRouter.openAd(ads, mContext);
                    }
                });
            }
            builder.show();

            Map<String, Object> event = new HashMap<>(2);
            event.put("router", "bb/trade/pay");
            /*
            exposure for pay page
             */
            if (payFragmentType == 1) {
                event.put("e_name", "结算页_绑卡弹窗_曝光");
                AnalyseManager.getAnalyser().trackEvent("float_start", event);
            } else if (payFragmentType == 3) {
                event.put("e_name", "二次支付页_绑卡弹窗_曝光");
                event.put("tid", tradeController.tradeInfo.tradeId);
                AnalyseManager.getAnalyser().trackEvent("float_start", event);
            }
            return false;
        }
        return true;
    }

    /**
     * 分期支付时的验证弹窗处理。
     */
    public boolean handleAuthPopWithCredit(BeidaiPayAuthePop authPop, final ConfirmPayPop creditPop, final ConfirmPayPop confirmPayPop) {
        // Same contract as handleAuthPop, with the priority authPop, then creditPop, then
        // confirmPayPop. It syncs the fragment first because the payBank check depends on the
        // current choice; only the creditPop branch tracks exposure.
        syncCurrentFragmentState();
        if (tradeController.tradeInfo.payBank != 11) {// 保证一下非贝贷不弹出
            return true;
        }
        //下面的处理逻辑跟handleAuthPop重复了些
        if (authPop != null) {
            BeiDaiDoubleAutheDialog dialog = new BeiDaiDoubleAutheDialog(this, authPop);
            dialog.show();
            return false;
        } else if (creditPop != null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(creditPop.mTitle);
            builder.setMessage(creditPop.mContent);
            if (!TextUtils.isEmpty(creditPop.mCancelText)) {
                builder.setNegativeButton(creditPop.mCancelText, null);
            }
            if (!TextUtils.isEmpty(creditPop.mConfirmText)) {
                builder.setPositiveButton(creditPop.mConfirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Ads ads = new Ads();
                        ads.target = creditPop.mCconfirmTarget;
                        AdRouter.openAd(ads, mContext);
                    }
                });
            }
            builder.show();

            Map<String, Object> event = new HashMap<>(2);
            event.put("router", "bb/trade/pay");
            /*
            exposure for pay page
             */
            if (payFragmentType == 1) {
                event.put("e_name", "结算页_绑卡弹窗_曝光");
                AnalyseManager.getAnalyser().trackEvent("float_start", event);
            } else if (payFragmentType == 3) {
                event.put("e_name", "二次支付页_绑卡弹窗_曝光");
                event.put("tid", tradeController.tradeInfo.tradeId);
                AnalyseManager.getAnalyser().trackEvent("float_start", event);
            }
            return false;
        } else if (confirmPayPop != null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(confirmPayPop.mTitle);
            builder.setMessage(confirmPayPop.mContent);
            if (!TextUtils.isEmpty(confirmPayPop.mCancelText)) {
                builder.setNegativeButton(confirmPayPop.mCancelText, null);
            }
            if (!TextUtils.isEmpty(confirmPayPop.mConfirmText)) {
                builder.setPositiveButton(confirmPayPop.mConfirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Ads ads = new Ads();
                        ads.target = confirmPayPop.mCconfirmTarget;
                        AdRouter.openAd(ads, mContext);
                    }
                });
            }
            builder.show();
            return false;
        }
        return true;
    }

    // Returns the bundle it wrote to. When params is null a new bundle is created, so the caller's
    // null variable stays null unless it uses the return value.
    static Bundle putAnalyseTarget(Bundle params, String target) {
        if (params == null) {
            params = new Bundle();
        }
        params.putString("analyse_target", target);
        return params;
    }

    private void setTitleText(int resource) {
        titleView.setText(resource);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Loading is dismissed whenever the page leaves the foreground, so it does not outlive a
        // pause.
        dismissLoadingDialog();
    }

    // The callback is cleared first so requests finishing during teardown no longer reach this
    // activity. Then unfinished requests are finished, the status timer is cancelled, the code
    // dialog is closed and EventBus is unregistered.
    @Override
    public void onDestroy() {
        TradeNewManager controller = tradeController;
        if (controller != null) {
            controller.callback = null;
            if (controller.confirmRequest != null && !controller.confirmRequest.isFinished) {
                controller.confirmRequest.finish();
            }
            if (controller.procTradeRequest != null && !controller.procTradeRequest.isFinished) {
                controller.procTradeRequest.finish();
                controller.procTradeRequest = null;
            }
            if (controller.createTradeRequest != null && !controller.createTradeRequest.isFinished) {
                controller.createTradeRequest.finish();
                controller.createTradeRequest = null;
            }
            if (controller.updTradeRequest != null && !controller.updTradeRequest.isFinished) {
                controller.updTradeRequest.finish();
                controller.updTradeRequest = null;
            }
            if (controller.statusTimer != null) {
                controller.statusTimer.cancel();
                controller.statusTimer = null;
            }
        }
        if (verifyCodeRequest != null && !verifyCodeRequest.isFinished) {
            verifyCodeRequest.finish();
            verifyCodeRequest = null;
        }
        if (sendCodeRequest != null && !sendCodeRequest.isFinished) {
            sendCodeRequest.finish();
            sendCodeRequest = null;
        }
        if (enterCodeDialog != null) {
            enterCodeDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // Optional one-shot hook for back on the submission page. The first element of its result, a
    // Boolean, true means the back press is consumed. It is cleared after each use.
    Invoker2 tradeMonitor;

    // Returns true when it takes over the exit itself. Failure page: give-up dialog, then the
    // order list with type 1 (member entry just finishes). Result page: main tab 3 plus any
    // pop-to-previous target. Group-buy result: finish. Submission page: tradeMonitor, then a
    // stay-or-leave dialog. Other pages return false.
    @Override
    public boolean onPreFinish() {
        if (TextUtils.equals(fragmentHelper.currentTag, PayErrorNewFragment.class.getName())) {
            final Runnable gotoMyOrder = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(PayNewActivity.this, HBRouter.getActivityName("minebex://" +
                            AppConstants.orderListUrl));
                    intent.putExtra("type", 1);
                    PageNavigator.startActivityWithAnim2(PayNewActivity.this, intent);
                    finish();
                }
            };
            if (memberEnterType != -1) {
                finish();//如果是会员卡购买页面，直接返回
            } else {
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
                builder.setTitle(R.string.pay_title_warm_prompt);
                builder.setMessage(R.string.pay_give_up);
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        gotoMyOrder.run();
                    }
                });
                builder.setPositiveTextColor(getResources().getColor(R.color.trade_main_color));
                builder.setNegativeTextColor(getResources().getColor(R.color.trade_main_color));
                builder.show();
            }

            return true;
        } else if (TextUtils.equals(fragmentHelper.currentTag, PaySuccessNewFragment.class.getName())) {
            Intent intent = TradeRouter.mainTabIntent(PayNewActivity.this);
            intent.putExtra("from_pay", true);
            intent.putExtra("tab", 3);
            PageNavigator.startActivityWithAnim2(this, intent);
            if (hasPayResult()
                    && !TextUtils.isEmpty(tradeController.tradeInfo.payResult.mPopToPreviousTarget)) {
                Ads ads = new Ads();
                ads.target = tradeController.tradeInfo.payResult.mPopToPreviousTarget;
                AdRouter.openAd(ads, this);
            }
            finish();
        } else if (ActionRouter.execute("beibeiaction://minebex/goto_pintuan_paysuccess") != null
                && TextUtils.equals(fragmentHelper.currentTag,
                ((Class) ActionRouter.execute("beibeiaction://minebex/goto_pintuan_paysuccess")).getName())) {
            finish();
        } else if (TextUtils.equals(fragmentHelper.currentTag, PayNewFragment.class.getName())) {
            if (tradeMonitor != null) {
                boolean handled = (Boolean) tradeMonitor.invoke()[0];
                tradeMonitor = null;
                if (handled) {
                    return true;
                }
            }
            final Runnable callback = new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            };
            String content = getString(R.string.pay_stay);
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            if (!TextUtils.isEmpty("温馨提示")) {
                builder.setTitle("温馨提示");
            }
            builder.setMessage(content);
            builder.setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton("去意已决", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    callback.run();
                }
            });
            builder.setPositiveTextColor(getResources().getColor(R.color.trade_main_color));
            builder.setNegativeTextColor(getResources().getColor(R.color.trade_main_color));
            builder.show();
            return true;
        } else {
            return false;
        }

        return false;
    }

    // EventBus calls this on the main thread for ShareResultEvent. Code 0 with beiji info present
    // leaves the result page the same way the back handler does.
    public void onEventMainThread(ShareResultEvent shareEvent) {
        if (shareEvent.code == 0 && hasPayResult() && tradeController.tradeInfo.payResult.mBeiJiInfoModel != null) {
            Intent intent = TradeRouter.mainTabIntent(PayNewActivity.this);
            intent.putExtra("from_pay", true);
            intent.putExtra("tab", 3);
            PageNavigator.startActivityWithAnim2(this, intent);
            if (hasPayResult()
                    && !TextUtils.isEmpty(tradeController.tradeInfo.payResult.mPopToPreviousTarget)) {
                Ads ads = new Ads();
                ads.target = tradeController.tradeInfo.payResult.mPopToPreviousTarget;
                AdRouter.openAd(ads, this);
            }
            finish();
        }
    }

    // Joins with commas and no trailing separator: ["a","b","c"] gives "a,b,c"; a null or empty
    // list gives "".
    private static String joinWithComma(List<String> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i));
                if (i != list.size() - 1) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    // 0 until a shipping check result exists.
    public int getNeedCardStatus() {
        return confirmResult != null ? confirmResult.mNeedCardStatus : 0;
    }

    // Only the group-buy result route is handled. The token is read from getIntent(), which this
    // method does not replace, so it comes from the intent that started the activity, while tid
    // comes from tradeInfo.
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String dataString = intent.getStringExtra("router_target");
        Object clazz = ActionRouter.execute("beibeiaction://minebex/goto_pintuan_paysuccess");
        if (TextUtils.equals("bb/pintuan/pay_result", dataString) && clazz != null) {
            // 处理拼团
            Bundle bundle = new Bundle();
            bundle.putString("code", getIntent().getStringExtra("token"));
            bundle.putString("tid", tradeController.tradeInfo.tradeId);
            putAnalyseTarget(bundle, "bb/pintuan/pay_result");
            fragmentHelper.showFragment(((Class) clazz).getName(), bundle);
            showPopTemplate();
        }
    }

    // true gives a transparent status bar; on Lollipop and later the placeholder view is sized to
    // the status bar height and shares the red result background with the top bar, with a white
    // title. false restores the white bar and dark title and hides the placeholder.
    public void applyPaySuccessStyle(boolean isApply) {
        if (isApply) {
            StatusBarUtils2.setStatusBarColor(this, Color.TRANSPARENT, false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int statusBarHeight = StatusBarHelper.getStatusBarHeight(this);
                ViewGroup.LayoutParams lp = statusBarContainer.getLayoutParams();
                lp.height = statusBarHeight;
                statusBarContainer.setLayoutParams(lp);
                statusBarContainer.setVisibility(View.VISIBLE);
                statusBarContainer.setBackgroundResource(R.drawable.trade_pay_success_red_bg);
            }
            topBar.setBackgroundResource(R.drawable.trade_pay_success_red_bg);
            backButton.setImageResource(R.drawable.compat_outlink_arrow);
            titleView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            topBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
            backButton.setImageResource(R.drawable.ic_actbar_back);
            titleView.setTextColor(Color.parseColor("#3d3d3d"));
            statusBarContainer.setVisibility(View.GONE);
        }
    }

    // Cancels and drops the countdown, then re-enables the button with its default text. It
    // tolerates being called before the code dialog exists.
    public final void resetResendCodeButton() {
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        if (getCodeButton != null) {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(getString(R.string.pay_apply_bind_phone_get_code));
        }
    }

    // An unfinished earlier send is finished before a new request replaces it, so only one send is
    // active.
    void sendBalanceCode() {
        if (sendCodeRequest != null && !sendCodeRequest.isFinished) {
            sendCodeRequest.finish();
        }
        sendCodeRequest = new SendBalanceCodeRequest();
        sendCodeRequest.setRequestListener(sendCodeListener);
        RequestSender.send(sendCodeRequest);
    }

    // Sends the entered code, adding type=pic once a picture code has been used. The loading
    // dialog is dismissed by verifyCodeListener on both success and error.
    void verifyBalanceCode(String code) {
        if (verifyCodeRequest != null && !verifyCodeRequest.isFinished) {
            verifyCodeRequest.finish();
        }
        verifyCodeRequest = new VerifyBalanceCodeRequest();
        verifyCodeRequest.mEntityParams.put("code", code);
        if (usePicCode) {
            verifyCodeRequest.mEntityParams.put("type", "pic");
        }
        verifyCodeRequest.setRequestListener(verifyCodeListener);
        RequestSender.send(verifyCodeRequest);
        showLoadingDialog("正在验证...");
    }

    // Single dialog reused for the payment status. In state 1 (confirming) OK only dismisses. In
    // states 2 and 3 OK opens main tab 3 with the trade id, and this activity is not finished.
    public final class PayStatusDialog {
        private TextView titleView;
        ProgressBar progressBar;
        int state = 1;

        CommonDialog dialog;

        public PayStatusDialog() {
            ViewGroup dView =
                    (ViewGroup) LayoutInflater.from(PayNewActivity.this).inflate(
                            R.layout.dialog_title_loading, null);
            titleView = (TextView) dView.findViewById(android.R.id.title);
            progressBar = (ProgressBar) dView.findViewById(R.id.pb_title);
            titleView.setText("支付状态");
            CommonDialog.Builder builder = new CommonDialog.Builder(PayNewActivity.this);
            // Custom title layout carrying the progress bar that showConfirmingDialog shows and
            // the timeout path hides.
            builder.params.customTitleView = dView;
            dialog = builder.setCancelable(false).setMessage("正在确认付款结果，请稍候...")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (state) {
                                case 1:
                                    dialog.dismiss();
                                    break;
                                case 2:
                                case 3:
                                    Intent intent = TradeRouter.mainTabIntent(PayNewActivity.this);
                                    intent.putExtra("from_pay", true);
                                    intent.putExtra("tab", 3);
                                    intent.putExtra("tid", tradeController.tradeInfo.tradeId);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    }).create();
        }

        /**
         * Returns the dialog to the confirming state. A show failure is ignored, so callers never
         * see an exception from here.
         */
        public void showConfirmingDialog() {
            state = 1;
            progressBar.setVisibility(View.VISIBLE);
            dialog.setMessage("正在确认付款结果，请稍候...");
            if (!dialog.isShowing()) {
                try {
                    dialog.show();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 此为倒计时类，用于短信验证码倒计时
     */
    public final class ResendCodeTimer extends CountDownTimer {
        private PayNewActivity activity;
        private Button button;
        private String buttonText;


        /**
         * Countdown for the get-code button; its label is read once from resources. Each tick
         * needs enterCodeDialog non-null and only updates while it is showing: 59500 ms left gives
         * 59500 / 1000 = 59, shown as "(59)..." plus the label. On finish the button is reset.
         */
        public ResendCodeTimer(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            this.activity = PayNewActivity.this;
            this.button = button;
            buttonText = button.getContext().getString(R.string.pay_apply_bind_phone_get_code);
        }


        /**
         * 结束的响应方法
         */
        @Override
        public void onFinish() {
            if (button != null) {
                activity.resetResendCodeButton();
            } else {
                // Without a button only the activity's timer reference is cleared.
                activity.resendTimer = null;
            }
        }


        /**
         *
         * @param millisUntilFinished 剩余的时长
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (activity.enterCodeDialog.isShowing() && this.button != null) {
                button.setEnabled(false);
                button.setText("(" + millisUntilFinished / 1000 + ")..." + buttonText);
            }
        }
    }

    /**
     * 显示交易创建时候的弹窗。
     */
    private void showTradeCreateExtDialog(final TradeCreateExtModel tradeExtModel) {
        // Builds the real-name dialog from the create-trade extension model. Confirm needs a
        // non-empty name and ID number, then queues a NameAuthController request with "name" and
        // "number" and shows loading; NameAuthController$1 handles the response.
        // successClickListener is set before showing, so the controller can dismiss this dialog.
        PayConfirmDialog.ViewHolder holder = new PayConfirmDialog.ViewHolder(this);
        holder.tradeExtModel = tradeExtModel;
        holder.listener = new PayConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String name, String idNumber) {
                NameAuthController controller = nameAuthController;
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShortToast("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(idNumber)) {
                    ToastUtils.showShortToast("请输入身份证号");
                    return;
                }
                NameAuthController.Request request = new NameAuthController.Request();
                request.addParam("name", name);
                request.addParam("number", idNumber);
                request.setRequestListener(new NameAuthController$1(controller));
                controller.activity.addRequestToQueue(request);
                controller.activity.showLoadingDialog();
            }
        };
        holder.dialog = new PayConfirmDialog(holder.context, R.style.Dialog);
        View view = LayoutInflater.from(holder.context).inflate(R.layout.trade_name_authentication_dialog, null);
        holder.dialog.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        holder.titleView = (TextView) view.findViewById(R.id.title);
        holder.messageView = (TextView) view.findViewById(R.id.content);
        holder.accountInput = (EditText) view.findViewById(R.id.ed_name);
        holder.passwordInput = (EditText) view.findViewById(R.id.ed_id);
        holder.hintView = (TextView) view.findViewById(R.id.detail);
        holder.cancelView = (TextView) view.findViewById(R.id.cancel);
        holder.confirmView = (TextView) view.findViewById(R.id.confirm);
        holder.checkContainer = (ViewGroup) view.findViewById(R.id.privacy_tips_container);
        holder.agreeCheck = (CheckBox) view.findViewById(R.id.privacy_cb);
        holder.tipView = (TextView) view.findViewById(R.id.privacy_tips);
        holder.titleView.setText(holder.tradeExtModel.title);
        if (!TextUtils.isEmpty(holder.tradeExtModel.content)) {
            holder.messageView.setText(Html.fromHtml(holder.tradeExtModel.content));
        }
        // Input hints come from the first and second entries of inputs and fall back to "" when
        // the list is shorter.
        holder.accountInput.setHint(holder.tradeExtModel.inputs != null && holder.tradeExtModel.inputs.size() > 0
                ? (String) holder.tradeExtModel.inputs.get(0) : "");
        holder.passwordInput.setHint(holder.tradeExtModel.inputs != null && holder.tradeExtModel.inputs.size() >= 2
                ? (String) holder.tradeExtModel.inputs.get(1) : "");
        holder.hintView.setText(holder.toClickableText(holder.tradeExtModel.detail));
        holder.hintView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.hintView.setHighlightColor(holder.context.getResources().getColor(android.R.color.transparent));
        holder.cancelView.setText(holder.tradeExtModel.cancel_title);
        holder.confirmView.setText(holder.tradeExtModel.confirm_title);
        holder.confirmView.setOnClickListener(new ConfirmClickListener(holder));
        holder.cancelView.setOnClickListener(new CancelClickListener(holder));
        // The privacy checkbox row appears only when privacyTips is non-empty; otherwise its click
        // listener is removed.
        if (!TextUtils.isEmpty(holder.tradeExtModel.privacyTips)) {
            holder.checkContainer.setVisibility(View.VISIBLE);
            TextViewUtils.setText(holder.tipView, holder.tradeExtModel.privacyTips, 8);
            holder.checkContainer.setOnClickListener(new CheckToggleListener(holder));
        } else {
            holder.checkContainer.setVisibility(View.GONE);
            holder.checkContainer.setOnClickListener(null);
        }
        holder.dialog.setContentView(view);
        holder.dialog.setCancelable(false);
        holder.dialog.setCanceledOnTouchOutside(false);
        final PayConfirmDialog dialog = holder.dialog;

        nameAuthController.successClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.show();
    }

    // Overseas confirmation for status 8. The first runnable dismisses the dialog. The second sets
    // overseaConfirm to 1 and submits the trade again, so the next create request carries the
    // confirmation. bindAction runs before rootView becomes the content, and the dialog cannot be
    // cancelled.
    private void showOverseaConfirmDialog(final TradeCreateExtModel model) {
        final Dialog dialog = new Dialog(this, R.style.dialog_dim);
        OverseaConfirmController confirmController = OverseaConfirmController.create(model, new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                try {
                    tradeController.tradeInfo.overseaConfirm = 1;
                    resubmitTrade();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        confirmController.activity = PayNewActivity.this;
        confirmController.bindAction.run();

        dialog.setContentView(confirmController.rootView);
        dialog.setCancelable(false);
        dialog.show();
    }
}
