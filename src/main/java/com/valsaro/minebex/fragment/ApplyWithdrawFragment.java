/*
 * Withdrawal request screen. Its arguments give the available balance in fen ("amt"), the phone
 * number used for the masked code hint, and the bound Alipay account. The user enters an amount in
 * yuan, an SMS code and the login password. The send button requests a "withdraw" code and starts
 * a 60-second countdown when that succeeds. The apply button checks the input and submits an
 * ApplyWithdrawalsRequest; amounts up to 10 yuan go through a fee confirmation dialog first. On
 * success the balance is lowered locally, the cached user info is updated, and WithdrawActivity
 * switches to MyWithdrawFragment. A banner from the ads manager is shown now, and again when
 * EventBus reports a later load.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.WithdrawActivity;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.ApplyWithdrawalsRequest;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 提现申请页面
 */
public class ApplyWithdrawFragment extends BaseMinebexFragment {

    int amount;// 用户可用提现金额Fen(int类型)
    TextView currentAmountText;
    private TextView currentAccountText;
    private ImageView alipayIcon;
    private Button applyButton;
    EditText amountInput;
    EditText authCodeInput;
    Button sendAuthCodeButton;
    EditText passwordInput;
    /**
     * The amount as typed, in yuan; it is kept as a field because the success handler subtracts it
     * from the balance later.
     */
    float withdrawAmount;
    /**
     * The SMS code and password joined by three spaces, sent as the request's passport value.
     */
    String passportInfo;
    private Bundle arguments;
    /**
     * Constructed with this fragment, 60000 ms in total and a 1000 ms tick.
     */
    CodeCountDownTimer countDownTimer;

    private GetAuthCodeRequest authCodeRequest;
    private ApplyWithdrawalsRequest applyRequest;

    private LinearLayout payApplyBanner;
    private TextView payApplyBannerText;

    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be supplied: "amt" and "phone" are read here, and "alipay" is read in
        // onCreateView.
        arguments = getArguments();
        amount = arguments.getInt("amt");
        phone = arguments.getString("phone");
        countDownTimer = new CodeCountDownTimer(this, 60000, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.apply_withdraw, container, false);
        currentAmountText = (TextView) rootView.findViewById(R.id.tv_current_amt);
        currentAccountText = (TextView) rootView.findViewById(R.id.tv_current_account);
        payApplyBanner = (LinearLayout) rootView.findViewById(R.id.pay_apply_banner);
        payApplyBannerText = (TextView) rootView.findViewById(R.id.pay_apply_banner_text);
        amountInput = (EditText) rootView.findViewById(R.id.et_amt);
        alipayIcon = (ImageView) rootView.findViewById(R.id.iv_change_alipay);
        authCodeInput = (EditText) rootView.findViewById(R.id.et_auth_code);
        passwordInput = (EditText) rootView.findViewById(R.id.et_password);
        sendAuthCodeButton = (Button) rootView.findViewById(R.id.btn_send_auth_code);
        applyButton = (Button) rootView.findViewById(R.id.btn_apply);

        // The balance is converted from fen to yuan for display, e.g. 1234 becomes "12.34元".
        currentAmountText.setText(String.format("%.2f元", amount / 100f));
        // The hint keeps the first three and last three digits of the phone number with four
        // asterisks between them.
        if (!TextUtils.isEmpty(phone))
            authCodeInput.setHint(phone.substring(0, 3) + "****" + phone.substring(phone.length() - 3, phone.length()));
        currentAccountText.setText(arguments.getString("alipay"));

        alipayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BindActivity.class);
                // Opens the binding screen with type 3 and the current user; request code 1000 is
                // matched in onActivityResult to show the new account.
                intent.putExtra("type", 3);
                intent.putExtra("user", MineBexApplication.getApp().getUserInfo());
                IntentUtils.startActivityForResult(ApplyWithdrawFragment.this, intent, 1000);
            }
        });

        sendAuthCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name, this call requests the withdrawal SMS code.
                clearInjectedFields();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in order, and the first empty one stops the submission
                // with its own toast.
                if (TextUtils.isEmpty(amountInput.getEditableText().toString())) {
                    ToastUtils.showToast("请输入提现金额");
                    return;
                }

                if (TextUtils.isEmpty(authCodeInput.getEditableText().toString())) {
                    ToastUtils.showToast("请输入验证码");
                    return;
                }

                if (TextUtils.isEmpty(passwordInput.getEditableText().toString())) {
                    ToastUtils.showToast("请输入登录密码");
                    return;
                }
                withdrawAmount = Float.valueOf(amountInput.getEditableText().toString());
                passportInfo = authCodeInput.getEditableText().toString() + "   " + passwordInput.getEditableText().toString();
                // Amounts of 1 yuan or less are rejected. Amounts above 1 and up to 10 go straight
                // to the fee dialog. Only amounts above 10 are compared with the balance in fen.
                // Examples: 5 → dialog with 500 fen; 20 with a balance of 1500 fen → 2000 > 1500,
                // so a toast. Math.round converts yuan to the nearest fen, e.g. 12.5 → 1250.
                if (withdrawAmount <= 1) {
                    ToastUtils.showToast("请输入大于1元的金额");
                    return;
                } else if (withdrawAmount <= 10)
                    showConfirmDialog(Math.round(withdrawAmount * 100), passportInfo);
                else if (Math.round(withdrawAmount * 100) > amount) {
                    ToastUtils.showToast("提现金额不能大于您的余额");
                    return;
                } else
                    applyWithdraw(Math.round(withdrawAmount * 100), passportInfo);
            }
        });

        EventBus.getDefault().register(this);

        List<Ads> banners = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.WithdrawBanners);
        if (banners != null && !banners.isEmpty()) {
            Ads b = banners.get(0);
            if (!TextUtils.isEmpty(b.title)) {
                payApplyBanner.setVisibility(View.VISIBLE);
                payApplyBannerText.setText(b.title);
            }
        }

        return rootView;
    }

    // 10元以下申请对话框
    private void showConfirmDialog(final int amountFen, final String passport) {
        // Cancel just closes the dialog; confirm submits the values captured when the dialog was
        // opened.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("10元以下(含10元)，支付宝会收取一元手续费。是否确认提现?").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyWithdraw(amountFen, passport);
            }
        });
        builder.show();
    }

    // 提现申请
    private void applyWithdraw(int amountFen, String passport) {
        // A new request is built for each submission and stored so that onDetach can finish it.
        applyRequest = new ApplyWithdrawalsRequest();
        applyRequest.setApplyAmt(amountFen).setPassport(passport);
        applyRequest.setRequestListener(applyListener);
        MineBexApplication.getApp().getRequestQueue().add(applyRequest);
    }

    /**
     * The server's message is shown whether or not the request succeeded; the countdown restarts
     * only on success.
     */
    private ApiRequestListener<CommonData> authCodeListener = new SimpleListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            handleAuthCodeResult(result);
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }

        public void handleAuthCodeResult(CommonData result) {
            ToastUtils.showToast(result.message);
            if (result.success) {
                // The previous timer is cancelled before it is replaced, so two countdowns never
                // drive the button at once.
                if (countDownTimer != null)
                    countDownTimer.cancel();
                countDownTimer = new CodeCountDownTimer(ApplyWithdrawFragment.this, 60000, 1000);
                countDownTimer.start();
            }
        }
    };

    private ApiRequestListener<CommonData> applyListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            handleApplyResult(result);
        }

        @Override
        public void onError(Exception e) {
            // The response can arrive after the fragment has left its activity, so the error is
            // reported only while an activity exists.
            if (getActivity() != null)
                ((BaseActivity) getActivity()).handleException(e);
        }

        @Override
        public void onComplete() {

        }

        public void handleApplyResult(CommonData result) {
            if (result.success) {
                ToastUtils.showToastRes(R.string.toast_withdraw_apply);
                // The compound assignment truncates the float result to int. Example: a balance of
                // 5000 fen minus 12.5 yuan gives 5000 − 1250 = 3750.
                amount -= withdrawAmount * 100;
                currentAmountText.setText(String.format("%.2f元", amount / 100f));
                ((WithdrawActivity) getActivity()).fragmentSwitcher.showFragment(MyWithdrawFragment.class.getName(), null);

                MinebexUserInfo user = MineBexApplication.getApp().getUserInfo();

                if (user != null) {
                    // Both the point and balance fields take the new fen value, and the cached
                    // user is then refreshed from the server.
                    user.mPoint = amount;
                    user.mBalance = amount;
                    MineBexApplication.getApp().setUserInfo(user);
                }
                MineBexApplication.getApp().refreshUserInfo();
            } else
                ToastUtils.showToast(result.message);
        }
    };

    private void clearInjectedFields() {
        // While an earlier code request is still unfinished, further taps do nothing, so duplicate
        // requests are not queued.
        if (authCodeRequest != null && !authCodeRequest.isFinished)
            return;
        // The "withdraw" key tells the server what the code is for.
        authCodeRequest = new GetAuthCodeRequest().setKey("withdraw");
        authCodeRequest.setRequestListener(authCodeListener);
        addRequestToQueue(authCodeRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the binding screen (1000) updates the account text, using
        // the "ali_pay" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            currentAccountText.setText(data.getStringExtra("ali_pay"));
        }
    }

    @Override
    public void onDetach() {
        // Pending requests are finished and the countdown is stopped, so no callbacks or ticks run
        // after the fragment detaches.
        super.onDetach();
        if (applyRequest != null)
            applyRequest.finish();
        if (authCodeRequest != null)
            authCodeRequest.finish();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Delivered on the main thread by EventBus; this handles banners that finish loading after the
     * view was built. Only the first banner is used, it is shown only when its title is non-empty,
     * and it is never hidden again.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success && event.type == MineBexAdsManager.AdsType.WithdrawBanners) {
            List<Ads> banners = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.WithdrawBanners);
            if (banners != null && !banners.isEmpty()) {
                Ads b = banners.get(0);
                if (!TextUtils.isEmpty(b.title)) {
                    payApplyBanner.setVisibility(View.VISIBLE);
                    payApplyBannerText.setText(b.title);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in onCreateView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
