/*
 * Collects a withdrawal amount, a verification code and the login password, checks them locally
 * and submits them as one withdrawal request, then updates the shown and cached balance. The
 * arguments bundle supplies the balance in hundredths of a yuan under "amt", the phone under
 * "phone" and the linked Alipay account under "alipay". onCreate reads these before onCreateView
 * renders them. A 60-second countdown, restarted after each successful code request, keeps the
 * send button disabled between requests. While its view exists the fragment is registered with
 * EventBus for the Alipay-rebind string event and banner ad updates, and after a successful
 * application it asks the hosting WithdrawActivity to switch to the withdrawal list.
 */
package com.valsaro.minebex.mine.withdraw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApplyWithdrawalsRequest;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ApplyWithdrawFragment extends BaseFragment {

    private EditText amountInput; // 输入金额
    /**
     * Held in hundredths of a yuan, as the "%.2f元" formatting of amount / 100f shows; the entered
     * amount is scaled by 100 before it is compared with this value.
     */
    private int amount; // 账户余额
    private EditText authCodeInput; // 输入验证码
    private EditText passwordInput; // 输入用户密码

    private String passport; // 输入验证码和用户密码之间使用三个空格隔开，该字段用于接口传递

    private Button sendCodeButton; // 发送验证码
    private Button applyButton; // 提交申请
    private TextView currentAmountView; // 当前账户余额
    private TextView currentAccountView; // 当前绑定的支付宝账号

    private Bundle arguments;
    private float applyAmount;  // 输入的提现金额

    private ImageView alipayIcon; // 更改绑定的支付宝按钮
    private AuthCodeTimer authCodeTimer; // 验证码计时器

    private String phone; // 手机号

    ApplyWithdrawalsRequest applyRequest;
    private GetAuthCodeRequest authCodeRequest;

    private LinearLayout payBanner;
    private TextView payBannerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        amount = arguments.getInt("amt");
        phone = arguments.getString("phone");
        // Created here so the field is not null before any code is requested; a successful code
        // request replaces it with a fresh instance before starting it.
        authCodeTimer = new AuthCodeTimer(60000, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.apply_withdraw, container, false);

        currentAmountView = (TextView) mFragmentView.findViewById(R.id.tv_current_amt);
        currentAccountView = (TextView) mFragmentView.findViewById(R.id.tv_current_account);
        payBanner = (LinearLayout) mFragmentView.findViewById(R.id.pay_apply_banner);
        payBannerText = (TextView) mFragmentView.findViewById(R.id.pay_apply_banner_text);
        alipayIcon = (ImageView) mFragmentView.findViewById(R.id.iv_change_alipay);
        amountInput = (EditText) mFragmentView.findViewById(R.id.et_amt);
        authCodeInput = (EditText) mFragmentView.findViewById(R.id.et_auth_code);
        sendCodeButton = (Button) mFragmentView.findViewById(R.id.btn_send_auth_code);
        passwordInput = (EditText) mFragmentView.findViewById(R.id.et_password);

        applyButton = (Button) mFragmentView.findViewById(R.id.btn_apply);

        // Shows the balance in yuan with two decimals, e.g. amt 12345 gives "123.45元".
        currentAmountView.setText(String.format("%.2f元", amount / 100f));

        if(!TextUtils.isEmpty(phone)) {
            // Masks the phone in the code field's hint down to its first three and last three
            // characters, e.g. "13800001234" becomes "138****234".
            authCodeInput.setHint(phone.substring(0, 3) + "****" + phone.substring(phone.length() - 3, phone.length()));
        }
        currentAccountView.setText(arguments.getString("alipay"));

        alipayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(v.getContext(),"minebex://bb/user/bind_alipay");
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new code request is built only when none exists or the previous one has
                // finished, so repeated taps while one is in flight send nothing more.
                if (authCodeRequest == null || authCodeRequest.isFinished) {
                    authCodeRequest = new GetAuthCodeRequest().setKey("withdraw");
                    authCodeRequest.setRequestListener(authCodeListener);
                    addRequestToQueue(authCodeRequest);
                }

            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order and stop at the first failure: amount, code and
                // password must all be non-empty before the amount is parsed.
                if (TextUtils.isEmpty(amountInput.getEditableText().toString())) {
                    ToastUtils.showShortToast("请输入提现金额");
                    return;
                }

                if(TextUtils.isEmpty(authCodeInput.getEditableText().toString())) {
                    ToastUtils.showShortToast("请输入验证码");
                    return;
                }

                if(TextUtils.isEmpty(passwordInput.getEditableText().toString())) {
                    ToastUtils.showShortToast("请输入登录密码");
                    return;
                }

                applyAmount = Float.valueOf(amountInput.getEditableText().toString());
                // Joins the code and the password with three spaces into the single value the
                // request sends.
                passport = authCodeInput.getEditableText().toString() + "   " + passwordInput.getEditableText().toString();
                // Amounts of 1 yuan or less are refused, including exactly 1.
                if (applyAmount <= 1) {
                    ToastUtils.showShortToast("请输入大于1元的金额");
                    return;
                }

                // Converts yuan to hundredths, rounding to the nearest unit, e.g. 5.5 becomes 550;
                // it is final so the dialog's click listener can capture it.
                final int applyAmt = Math.round(applyAmount * 100);
                // Copies the field into a final local so the dialog's listener sends the value
                // from this click even if the field changes before the user confirms.
                final String passport = ApplyWithdrawFragment.this.passport;

                // Amounts above 1 and up to 10 open a confirmation dialog warning of a one-yuan
                // fee, and the request is sent only from its positive button. Larger amounts are
                // compared with the balance instead, e.g. 50 yuan against a balance of 4000 gives
                // 5000 > 4000 and shows a toast.
                if (applyAmount <= 10) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("10元以下(含10元)，将会收取一元手续费。是否确认提现?")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    applyRequest = new ApplyWithdrawalsRequest();
                                    applyRequest.setApplyAmt(applyAmt).setPassport(passport);
                                    applyRequest.setRequestListener(applyListener);
                                    RequestSender.send(applyRequest);
                                }
                            });
                    builder.show();
                } else if (applyAmt > amount) {
                    ToastUtils.showShortToast("提现金额不能大于您的余额");
                } else {
                    applyRequest = new ApplyWithdrawalsRequest();
                    applyRequest.setApplyAmt(applyAmt).setPassport(passport);
                    applyRequest.setRequestListener(applyListener);
                    RequestSender.send(applyRequest);
                }
            }
        });
        // Paired with the unregister in onDestroyView, so the event handlers below run only while
        // the view fields they touch exist.
        EventBus.getDefault().register(this);

        // The banner shows only when the first ad has a non-empty title. Ads that arrive later are
        // handled by the AdsEvent handler.
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.WithdrawBanners);
        if (ads != null && !ads.isEmpty()) {
            Ads ad = ads.get(0);
            if (!TextUtils.isEmpty(ad.title)) {
                payBanner.setVisibility(View.VISIBLE);
                payBannerText.setText(ad.title);
            }
        }

        return mFragmentView;
    }

    /**
     * EventBus delivers String events here on the main thread; only the bind-success string is
     * acted on, and it refreshes the shown account from the cached user info when one exists.
     */
    public void onEventMainThread(String event) {
        if (TextUtils.equals(event, "BindAlipayAccountActivity_success")) {
            MinebexUserInfo user = UserSessionManager.getUserInfo();
            if (user != null) currentAccountView.setText(user.mAliPay);
        }
    }

    /**
     * Shows the server message for every reply. Only a successful reply cancels any running
     * countdown and starts a new one, which keeps the button disabled for the next 60 seconds.
     */
    private RequestListener<CommonData> authCodeListener = new SimpleListener<CommonData>() {

        @Override
        public void onSuccess(CommonData data) {
            ToastUtils.showShortToast(data.message);

            if (data.success) {
                if (authCodeTimer != null) {
                    authCodeTimer.cancel();
                }

                authCodeTimer = new AuthCodeTimer(60000, 1000);
                authCodeTimer.start();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity)getActivity()).handleException(e);
        }
    };

    /**
     * Drives the send button's state: during the countdown the button is disabled and shows the
     * seconds left, and when the countdown finishes it is re-enabled with its normal label; the
     * null checks make ticks harmless if no view was created.
     */
    final class AuthCodeTimer extends CountDownTimer {

        public AuthCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (sendCodeButton != null) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(getString(R.string.pay_apply_bind_phone_get_code));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (sendCodeButton != null) {
                sendCodeButton.setEnabled(false);
                // Integer division gives whole seconds left, e.g. 59400 ms shows "(59)...".
                sendCodeButton.setText("(" + millisUntilFinished / 1000 + ")..." + getString(R.string.pay_apply_bind_phone_get_code));
            }
        }
    }

    RequestListener<CommonData> applyListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData data) {
            // On success the balance label, the page and the cached user record are all updated.
            // The cast requires the host to be WithdrawActivity, whose pageSwitcher then replaces
            // this page with the withdrawal list.
            if(data.success){
                ToastUtils.showShortToast("申请提现成功，预计2个工作日内到达支付宝");
                // The compound assignment subtracts the scaled amount as a float and narrows the
                // result back to int, e.g. 5000 - 12.5 * 100 leaves 3750.
                amount -= applyAmount * 100;
                currentAmountView.setText(String.format("%.2f元", amount / 100f));
                ((WithdrawActivity)getActivity()).pageSwitcher.showFragment(MyWithdrawFragment.class
                        .getName(), null);

                MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
                if (userInfo != null) {
                    // The cached user's point and balance fields both receive the new balance
                    // before the record is saved, and login is then called whether or not a cached
                    // user existed.
                    userInfo.mPoint = amount;
                    userInfo.mBalance = amount;
                    UserSessionManager.saveUserInfo(userInfo);
                }
                UserSessionManager.login();
            }else{
                ToastUtils.showShortToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            if(getActivity()!=null)
                ((BaseActivity)getActivity()).handleException(e);
        }
    };

    @Override
    public void onDetach(){
        // Finishes any requests this fragment started and cancels the countdown, clearing the
        // field so no later tick writes to the button.
        super.onDetach();
        if(applyRequest != null)
            applyRequest.finish();

        if (authCodeRequest != null) {
            authCodeRequest.finish();
        }

        if (authCodeTimer != null) {
            authCodeTimer.cancel();
            authCodeTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, matching the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Applies the same first-ad rule as onCreateView when the ad manager reports a successful load
     * of the withdraw banner type; other types and failed loads are ignored. The banner is only
     * ever made visible here, never hidden.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success) {
            if (event.adsType == MineBexAdsManager.AdsType.WithdrawBanners) {
                List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.WithdrawBanners);
                if (ads != null && !ads.isEmpty()) {
                    Ads ad = ads.get(0);
                    if (!TextUtils.isEmpty(ad.title)) {
                        payBanner.setVisibility(View.VISIBLE);
                        payBannerText.setText(ad.title);
                    }
                }
            }
        }
    }
}
