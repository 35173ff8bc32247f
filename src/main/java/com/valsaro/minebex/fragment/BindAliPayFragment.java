/*
 * Lets a signed-in user bind a new Alipay account. If an account is already stored, it is shown
 * first. The user requests an auth code, then the new account, real name and code are checked
 * locally and confirmed in a dialog before a bind request is sent. Requests go through the base
 * fragment's queue, each guarded so only one of a kind runs at a time, and their listeners update
 * the loading dialog, the stored user info and the host activity's result. A countdown timer keeps
 * the send button disabled for sixty seconds after a successful send. onActivityCreated also
 * checks the session and telephone state, finishing the host activity or asking it to change bind
 * type when a prerequisite is missing.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BindAliPayRequest;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.model.net.request.VerifyEmailRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserNavigator;

/**
 * Screen fragment that assumes its host is a BindActivity (cast in the telephone dialogs) and a
 * BaseActivity (cast in every error handler).
 */
@PageTrack
public class BindAliPayFragment extends BaseFragment {

    private View currentAccountLayout;
    private TextView currentAccountText;
    private View newAccountLayout;
    EditText newAccountInput;
    EditText realNameInput;
    EditText authCodeInput;
    private Button sendCodeButton;
    private Button bindButton;

    // 计时器，60秒内不能重复发送验证码
    private AuthCodeTimer countDownTimer;

    /**
     * Snapshot read in onActivityCreated and used for the session check, the telephone prompts and
     * the last four digits in the notice.
     */
    private MinebexUserInfo userInfo;

    private TextView noticeText;

    /**
     * Each request field holds the latest request of its kind. The click handlers build a new one
     * only when the field is null or the previous request has finished, so a second tap while one
     * is pending does nothing.
     */
    private GetAuthCodeRequest authCodeRequest;
    BindAliPayRequest bindRequest;
    private VerifyEmailRequest verifyEmailRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化计时器
        countDownTimer = new AuthCodeTimer(60000, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bind_ali_pay, container, false);
        noticeText = (TextView)view.findViewById(R.id.tv_notice);
        currentAccountLayout = view.findViewById(R.id.ll_current_account);
        currentAccountText = (TextView) view.findViewById(R.id.tv_current_account);
        newAccountLayout = view.findViewById(R.id.ll_new_account);
        newAccountInput = (EditText) view.findViewById(R.id.et_new_account);
        realNameInput = (EditText) view.findViewById(R.id.et_real_name);
        authCodeInput = (EditText) view.findViewById(R.id.et_auth_code);
        sendCodeButton = (Button) view.findViewById(R.id.btn_send_auth_code);
        bindButton = (Button) view.findViewById(R.id.btn_bind);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //获取个人信息
        MinebexUserInfo info = UserSessionManager.getUserInfo();
        // 初始界面
        if (info != null && !TextUtils.isEmpty(info.mAliPay)) {
            currentAccountText.setText(info.mAliPay);
        } else {
            currentAccountLayout.setVisibility(View.GONE);
            newAccountLayout.setBackgroundResource(R.drawable.label_selector_radius_top);
        }
        // 发送验证码
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a loading dialog right after queuing; sendCodeListener.onComplete closes
                // it.
                if (authCodeRequest == null || authCodeRequest.isFinished) {
                    authCodeRequest = new GetAuthCodeRequest().setKey("bind_alipay");
                    authCodeRequest.setRequestListener(sendCodeListener);
                    addRequestToQueue(authCodeRequest);
                    showLoadingDialog(R.string.message_auth_code_sending);
                }
            }
        });
        // 绑定支付宝
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newAccount = newAccountInput.getText().toString();
                // 本地校验支付宝账号为邮箱或者手机，并且验证码输入是否空
                if (AppUtils2.isValidEmail(newAccount) || AppUtils2.isDigitsOnly(newAccount)) {
                    if (TextUtils.isEmpty(realNameInput.getText().toString())){
                        ToastUtils.showShortToast("请输入认证姓名");
                        Animation mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        realNameInput.startAnimation(mAnimation);
                        return;
                    }
                    if (TextUtils.isEmpty(authCodeInput.getText().toString())) {
                        ToastUtils.showShortToastRes(R.string.pay_apply_bind_phone_input_code);
                        Animation mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        authCodeInput.startAnimation(mAnimation);
                        return;
                    }
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                    dialogBuilder.setTitle(R.string.dialog_title_notice);
                    View view = View.inflate(getActivity(), R.layout.dialog_message, null);
                    SpannableString dialogMessage = new SpannableString(getString(R.string.dialog_message_bind_ali_pay, newAccount));
                    // Colors the formatted message red from character offset 14 to its end. That
                    // offset must not exceed the message length once the account has been filled
                    // into the string.
                    dialogMessage.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.bg_red)),
                            14, dialogMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) view.findViewById(R.id.tv_message)).setText(dialogMessage);
                    dialogBuilder.setView(view);
                    dialogBuilder.setNegativeButton(R.string.dialog_btn_cancel_to_edit, null);
                    dialogBuilder.setPositiveButton(R.string.dialog_btn_sure_to_bind, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads the three fields again at confirmation rather than reusing the
                            // value captured at click time. Cancelling the dialog sends nothing.
                            if (bindRequest == null || bindRequest.isFinished) {
                                bindRequest = new BindAliPayRequest()
                                        .setAliPay(newAccountInput.getText().toString())
                                        .setCode(authCodeInput.getText().toString())
                                        .setRealName(realNameInput.getText().toString());
                                bindRequest.setRequestListener(bindListener);
                                addRequestToQueue(bindRequest);
                                showLoadingDialog(R.string.message_binding);
                            }
                        }
                    });
                    dialogBuilder.show();
                } else {
                    ToastUtils.showShortToastRes(R.string.toast_invalid_ali_pay);
                    Animation mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                    newAccountInput.startAnimation(mAnimation);
                }
            }
        });

        userInfo = UserSessionManager.getUserInfo();
        // Either missing value ends the screen. With a session, login is retried and a network
        // toast is shown; without one, the login page opens. In both cases the host activity then
        // finishes.
        if (userInfo == null || userInfo.mMultiSign == null) {
            if(UserSessionManager.hasSession()){
                UserSessionManager.login();
                ToastUtils.showShortToast("当前网络环境不佳，请稍后再试");
            }else{
                ToastUtils.showShortToastRes(R.string.toast_no_login);
                Intent intent = PageNavigator.createLoginIntent((Context) getActivity());
                UserNavigator.startActivityWithAnim2(getActivity(), intent);
            }
            getActivity().finish();
        } else {
            // The dialogs cannot be cancelled, so the user must press the button. With no
            // telephone the host is asked to switch to bind type 1; with an unverified telephone,
            // to bind type 8.
            if (TextUtils.isEmpty(userInfo.mTelephone)) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setTitle(R.string.dialog_title_notice);
                dialogBuilder.setMessage(R.string.dialog_message_invalid_telephone);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BindActivity)getActivity()).setBindType(1);
                    }
                });
                dialogBuilder.show();
            } else if (!userInfo.mMultiSign.mTelephoneVerified) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setTitle(R.string.dialog_title_notice);
                dialogBuilder.setMessage("您的手机尚未验证，请先进行验证");
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BindActivity)getActivity()).setBindType(8);
                    }
                });
                dialogBuilder.show();
            }
        }

        // 显示绑定提示及手机号后四位
        if (userInfo != null && !TextUtils.isEmpty(userInfo.mTelephone)) {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(getString(R.string.notice_bind_ali_pay,
                    userInfo.mTelephone.substring(userInfo.mTelephone.length() - 4)));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        currentAccountLayout = null;
        currentAccountText = null;
        authCodeInput = null;
        realNameInput = null;
        newAccountInput = null;
        bindButton = null;
        sendCodeButton = null;

        if (authCodeRequest != null) {
            authCodeRequest.finish();
        }
        if (bindRequest != null) {
            bindRequest.finish();
        }
        if (verifyEmailRequest != null) {
            verifyEmailRequest.finish();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Toasts the server message whether or not the send succeeded. On success, any running timer
     * is cancelled before a fresh sixty-second one starts, so a resend never leaves two timers
     * writing to the button.
     */
    private RequestListener<CommonData> sendCodeListener = new SimpleListener<CommonData>() {

        @Override
        public void onSuccess(CommonData data) {
            ToastUtils.showShortToast(data.message);

            if (data.success) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new AuthCodeTimer(60000, 1000);
                countDownTimer.start();
            }
        }

        // Closes the loading dialog opened by the send click; errors are passed to the host
        // activity's handleException.
        @Override
        public void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity)getActivity()).handleException(e);
        }
    };

    /**
     * On a failed result, the server message is toasted and the screen stays open so the user can
     * correct input.
     */
    RequestListener<CommonData> bindListener = new SimpleListener<CommonData>() {

        @Override
        public void onSuccess(CommonData data) {
            if (!data.success) {
                ToastUtils.showShortToast(data.message);
                return;
            }

            // 保存支付宝账号信息
            MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
            // Writes the returned account into the stored user info and saves it, so the next
            // session read shows the new account.
            userInfo.mAliPay = data.data;
            UserSessionManager.saveUserInfo(userInfo);
            Intent intent = new Intent();
            intent.putExtra("ali_pay", data.data);
            // The result must be set before finish so the caller receives RESULT_OK with the
            // account under the "ali_pay" extra.
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }

        @Override
        public void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity)getActivity()).handleException(e);
        }
    };

    /**
     * On success, shows a dialog whose buttons both finish the host activity; the positive one
     * first tries to open the user's mailbox in a browser. On failure, the server message is
     * toasted.
     */
    private SimpleListener<CommonData> verifyEmailListener = new SimpleListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            if (data.success) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.dialog_title_notice)
                        .setMessage(R.string.toast_mail_sended)
                        .setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        })
                        .setPositiveButton(R.string.dialog_btn_go_to_mail, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the email from the session again at click time; a null
                                // user or an empty email skips straight to finishing.
                                String email = (UserSessionManager.getUserInfo() == null ? null : UserSessionManager.getUserInfo().mEmail);
                                if (!TextUtils.isEmpty(email)) {
                                    int index = email.indexOf('@');
                                    // Requires at least one character before and after '@'.
                                    // Otherwise no page opens, but the activity still finishes.
                                    if (index > 0 && index < email.length() - 1) {
                                        String subString = email.substring(index + 1);
                                        String emailUrlString;
                                        if (subString.contains("mail")) {
                                            emailUrlString = "http://" + subString;
                                        } else {
                                            emailUrlString = "http://mail." + subString;
                                        }
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setData(Uri.parse(emailUrlString));
                                        // If no installed app can handle the view intent, the URL
                                        // opens in the in-app WebViewActivity through its "url"
                                        // extra instead.
                                        ComponentName info = intent.resolveActivity(getActivity().getPackageManager());
                                        if (info != null) {
                                            UserNavigator.startActivityWithAnim2(getActivity(), intent);
                                        } else {
                                            Intent intentWebViewActivity = new Intent(getActivity(), WebViewActivity.class);
                                            intentWebViewActivity.putExtra("url", emailUrlString);
                                            UserNavigator.startActivityWithAnim2(getActivity(), intentWebViewActivity);
                                        }
                                    }
                                }
                                getActivity().finish();
                            }
                        })
                        .show();
            } else {
                ToastUtils.showShortToast(data.message);
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception error) {
            ((BaseActivity) getActivity()).handleException(error);
        }
    };


    /**
     * 计时器，60秒内不能重复发送验证码
     */
    final class AuthCodeTimer extends CountDownTimer {

        /**
         * Takes the total duration and the tick interval in milliseconds; the fragment always
         * passes 60000 and 1000.
         */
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
                sendCodeButton.setText("(" + millisUntilFinished / 1000 + ")" + "..."
                        + getString(R.string.pay_apply_bind_phone_get_code));
            }
        }
    }
}
