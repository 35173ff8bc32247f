/*
 * Screen that confirms the user's identity with an SMS code and then binds an Alipay account.
 * Tapping the request view queues a code request. If that request succeeds, a 60-second timer
 * disables and relabels the view. Tapping confirm reads the typed code and starts a background
 * task, one at a time. The task sends the code to the server, hands the returned data to a routed
 * Alipay authorization action and parses the reply into AlipayAuthResult. If authorization passed,
 * it sends the open id and auth code in a bind request; on success the stored user info is
 * updated, an event is posted and the host activity shows the success fragment.
 */
package com.valsaro.minebex.member.accountandsecurity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.accountandsecurity.activity.BindAlipayAccountActivity;
import com.valsaro.minebex.member.accountandsecurity.request.AlipayAccountBindRequest;
import com.valsaro.minebex.member.accountandsecurity.request.AlipayAccountInfoGetRequest;
import com.valsaro.minebex.member.realnameauth.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The host activity is cast to BaseActivity when a code request fails and to
 * BindAlipayAccountActivity after a successful bind, so it must be both.
 */
public class VerifyBindAlipayAccountFragment extends BaseFragment {

    /**
     * Holds the latest code request; the click handler only builds a new one when none exists or
     * the previous one has finished, so taps while one is in flight do nothing.
     */
    private GetAuthCodeRequest authCodeRequest;
    private RequestListener<CommonData> authCodeListener = new SimpleListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {

            // The server message is shown whether or not the code was sent.
            ToastUtils.showShortToast(result.message);

            if (result.success) {
                // Any running timer is cancelled before the new one starts, so an older countdown
                // stops writing to the view.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new AuthCodeCountDownTimer(60 * 1000, 1000);
                countDownTimer.start();
            }


        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Closes the loading dialog opened when the request was queued.
            dismissLoadingDialog();
        }

        // Errors are handed to the host activity.
        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    };
    private TextView requireCodeView;
    /**
     * Replaced by the code listener on each successful send and read by the timer's own callbacks.
     */
    private AuthCodeCountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in mFragmentView as well as returned to the framework.
        mFragmentView = inflater.inflate(R.layout.member_alipay_account_bind_layout, container, false);
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HBTopbar topbar = AppUtils3.findView(view, R.id.topbar);
        topbar.setLeftButton(R.drawable.ic_navibar_backarrow, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                getActivity().finish();
            }
        });

        requireCodeView = AppUtils3.findView(view, R.id.require_code);
        requireCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authCodeRequest == null || authCodeRequest.isFinished) {
                    authCodeRequest = new GetAuthCodeRequest()
                            .withKey("bind_alipay");
                    authCodeRequest.setRequestListener(authCodeListener);
                    addRequestToQueue(authCodeRequest);
                    // Shown after queuing; onComplete of authCodeListener closes it.
                    showLoadingDialog("验证码发送中...");
                }
            }
        });

        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        String phoneNum = userInfo.mTelephone;
        TextView promtTv = AppUtils3.findView(view, R.id.phone_num_promt);
        // Only the last four digits are shown, e.g. a number ending in 5678 fills the placeholder
        // with 5678; an empty number leaves it blank.
        promtTv.setText(String.format("为了您的账户安全，需要验证您的身份。验证码将发送至尾号为%s的手机号，请注意查收",
                TextUtils.isEmpty(phoneNum) ? "" : phoneNum.substring(userInfo.mTelephone.length() - 4)));


        final EditText codeEdit = AppUtils3.findView(view, R.id.code);
        // Wrapping the field read in an action lets the confirm listener get the text at click
        // time rather than at setup.
        AbstractAction getCodeAction = new AbstractAction<Void>() {
            @Override
            public Object action() {
                return codeEdit.getText().toString();
            }
        };

        View commitView = AppUtils3.findView(view, R.id.confirm);
        commitView.setOnClickListener(new ConfirmCommitListener(getCodeAction));
    }

    /**
     * Checks the entered code and starts BindTask; a non-null bindTask blocks a second task until
     * onPostExecute clears it.
     */
    class ConfirmCommitListener implements View.OnClickListener {
        VerifyBindAlipayAccountFragment fragment;
        AbstractAction getCode;

        ConfirmCommitListener(AbstractAction action) {
            fragment = VerifyBindAlipayAccountFragment.this;
            getCode = action;
        }

        @Override
        public void onClick(View v) {

            String code = (String) getCode.action();
            // An empty code only shows a toast and starts nothing.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShortToast("请输入验证码");
                return;
            }
            if (fragment.bindTask == null) {
                fragment.bindTask = new BindTask(fragment, code).execute();
            }
        }
    }

    /**
     * Running bind task, or null when none; set by ConfirmCommitListener and reset in
     * BindTask.onPostExecute.
     */
    AsyncTask bindTask = null;


    /**
     * Runs the verify, authorize and bind sequence off the main thread. It reports the outcome as
     * a map with an ok flag plus either a toast message or the bound data.
     */
    private final class BindTask extends AsyncTask {
        private VerifyBindAlipayAccountFragment fragment;
        private String code;

        BindTask(VerifyBindAlipayAccountFragment fragment, String code) {
            this.fragment = fragment;
            this.code = code;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The map from verifyCode becomes the argument of onPostExecute.
            return verifyCode();
        }

        @Override
        protected void onPostExecute(Object resultObj) {

            Map<String, Object> result = (Map<String, Object>) resultObj;
            // UI work and the reset of bindTask are skipped when the fragment is no longer
            // attached.
            if (fragment.getActivity() != null) {
                fragment.dismissLoadingDialog();
                // Every return in verifyCode sets ok, so the unboxing cast has a value to read.
                if ((boolean) result.get("ok")) {
                    //auth 授权成功
                    ToastUtils.showShortToast((String) result.get("YES!!"));
                    MinebexUserInfo minebexUserInfo = UserSessionManager.getUserInfo();
                    // The bind response data is stored as the user's mAliPay and persisted before
                    // the event is posted.
                    minebexUserInfo.mAliPay = (String) result.get("data");
                    UserSessionManager.saveUserInfo(minebexUserInfo);

                    //eventbus 发送
                    EventBus.getDefault().post("BindAlipayAccountActivity_success");
                    ((BindAlipayAccountActivity) getActivity())
                            .fragmentHelper
                            .showFragment(AlipayAccountAuthSuccessFragment.class.getName(), null);
                } else {
                    ToastUtils.showShortToast((String) result.get("toast"));
                }


                // Clearing the field lets another confirm tap start a new task.
                fragment.bindTask = null;
            }
        }


        /**
         * Three steps, each ending the method with ok=false on failure: the server code check,
         * Alipay authorization through a routed action, and the bind request.
         */
        private Map<String, Object> verifyCode() {
            CommonData result = null;
            // An exception leaves result null, which the check below turns into a failure toast.
            try {
                AlipayAccountInfoGetRequest request = new AlipayAccountInfoGetRequest();
                request.mUrlParams.put("code", code);
                result = request.execute();
            } catch (Exception e) {
                // a failed request is reported through the null result below
            }
            String needParseString;
            if (result != null && result.success && !TextUtils.isEmpty(result.data)) {
                needParseString = result.data;
            } else {
                // Falls back to a fixed message when there is no result or it has no message.
                return resultParams("ok", false, "toast", result == null || TextUtils.isEmpty(result.message) ? "验证码校对失败" : result.message);
            }

            AlipayAuthResult alipayAuthResult = null;
            // The routed action receives the activity and the server data and returns the raw
            // key-value reply that AlipayAuthResult parses.
            AbstractAction aliAction = (AbstractAction) ActionRouter.getAction("beibeiaction://minebex/trade_alipay_auth");
            Map<String, String> getResult = (Map<String, String>) aliAction.action(
                    resultParams("activity", fragment.getActivity(), "data", needParseString));
            alipayAuthResult = fragment.new AlipayAuthResult(getResult, true);
            // Authorization counts as passed if resultStatus is "9000" or resultCode is "200"; it
            // fails only when both differ.
            if (!TextUtils.equals(alipayAuthResult.resultStatus, "9000") && !TextUtils.equals(alipayAuthResult.resultCode, "200")) {
                return resultParams("ok", false, "toast", "授权失败");
            }

            AlipayAccountBindRequest request1 = new AlipayAccountBindRequest();
            // The open id and auth code parsed from the authorization reply are the bind
            // parameters.
            request1.mUrlParams.put("alipay_user_id", alipayAuthResult.alipayOpenId);
            request1.mUrlParams.put("auth_code", alipayAuthResult.authCode);

            // Reset so that the first step's result cannot be mistaken for the bind response if
            // execute throws.
            result = null;
            try {
                result = request1.execute();
            } catch (Exception e) {
                // a failed request is reported through the null result below
            }

            if(result != null && result.success && !TextUtils.isEmpty(result.data)) {
                needParseString = result.data;
            } else {
                return resultParams("ok", false, "toast", result == null || TextUtils.isEmpty(result.message) ? "绑定失败" : result.message);
            }

            // The bind response data is what onPostExecute saves as mAliPay.
            return resultParams("ok", true, "data", needParseString);
        }

        /**
         * Builds a map from alternating keys and values.
         */
        private Map<String, Object> resultParams(final Object... args) {
            // Pairs args[0] with args[1], args[2] with args[3] and so on; a trailing unpaired
            // argument is dropped, e.g. ("ok", false, "toast") gives {ok=false}.
            return new HashMap<String, Object>() {{
                for (int i = 0; i < args.length - 1; i += 2) {
                    put((String) args[i], args[i + 1]);
                }
            }};
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground; onPostExecute dismisses the dialog
            // only if the fragment is still attached.
            fragment.showLoadingDialog("验证中...");
        }
    }


    /**
     * Drives the countdown label on the code request view between sends.
     */
    final class AuthCodeCountDownTimer extends CountDownTimer {
        private VerifyBindAlipayAccountFragment fragment;

        public AuthCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            fragment = VerifyBindAlipayAccountFragment.this;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (fragment.requireCodeView != null) {
                // The view stays disabled and grey for the whole countdown, so no new code can be
                // requested.
                fragment.requireCodeView.setEnabled(false);
                fragment.requireCodeView.setTextColor(0xffcccccc);
                // Integer division drops the remainder, e.g. 42 500 ms left shows 42S后重发.
                fragment.requireCodeView.setText(millisUntilFinished / 1000 + "S后重发");
            }
        }

        @Override
        public void onFinish() {
            if (requireCodeView != null) {
                // Re-enables the view and restores its normal colour and label.
                requireCodeView.setEnabled(true);
                requireCodeView.setTextColor(0xffff4965);
                requireCodeView.setText("获取验证码");
            }
        }
    }


    /**
     * Parses the Alipay authorization reply. resultStatus, result and memo come from the map, then
     * result is split on & into key=value pairs that fill the open id, auth code and result code.
     */
    public final class AlipayAuthResult {
        String resultStatus;
        private String result;
        private String memo;


        String alipayOpenId;
        String authCode;
        String resultCode;

        private VerifyBindAlipayAccountFragment fragment;

        public AlipayAuthResult(Map<String, String> rawResult, boolean needRemoveHeadAndTail) {
            fragment = VerifyBindAlipayAccountFragment.this;
            if (rawResult == null) {
                return;
            }

            // Keys other than the three listed are ignored.
            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }

            // E.g. with quote stripping on, auth_code="ab"&result_code="200" yields authCode ab
            // and resultCode 200.
            String[] values = result.split("&");
            for (String value : values) {
                // Matching is by the name alone; removePrefix then drops the name together with
                // its equals sign.
                if (value.startsWith("alipay_open_id")) {
                    value = removePrefix("alipay_open_id=", value);
                    alipayOpenId = stripQuotes(value, needRemoveHeadAndTail);
                } else if (value.startsWith("auth_code")) {
                    value = removePrefix("auth_code=", value);
                    authCode = stripQuotes(value, needRemoveHeadAndTail);
                } else if (value.startsWith("result_code")) {
                    value = removePrefix("result_code=", value);
                    resultCode = stripQuotes(value, needRemoveHeadAndTail);
                }
            }
        }

        /**
         * Removes one leading and one trailing double quote when asked, so a value written as "x"
         * becomes x; an unquoted or empty value is returned unchanged.
         */
        private String stripQuotes(String value, boolean needRemoveHeadAndTail) {
            if (needRemoveHeadAndTail && !TextUtils.isEmpty(value)) {
                if (value.startsWith("\"")) {
                    value = value.replaceFirst("\"", "");
                }
                if (value.endsWith("\"")) {
                    value = value.substring(0, value.length() - 1);
                }
            }
            return value;
        }

        /**
         * @param key 去除的前缀
         * @param s   string
         * @return 去除前缀获得的子串
         */
        private String removePrefix(String key, String s) {
            // Drops the first key.length() characters; callers only pass strings that start with
            // the key's name.
            return s.substring(key.length(), s.length());
        }

        @Override
        public String toString() {
            // Shows the three raw map values, not the parsed fields.
            return "resultStatus={" + resultStatus + "};memo={"
                    + memo + "};result={" + result + "}";
        }
    }
}
