/*
 * Lets the user bind a phone number to the current account in two network steps: request an SMS
 * code for the typed number, then submit the number and code together. Each step keeps one request
 * in flight, guarded by its isFinished flag. A successful code request starts a 60-second
 * countdown that locks the get-code label. A successful bind writes the number and a verified flag
 * into the cached session user info, then closes the host if it is a BindActivity. EventBus is
 * registered in onAttach and unregistered in onDetach, so cancel-dialog events can close the
 * loading dialog.
 */
package com.valsaro.minebex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.CancleDialog;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.net.request.UpdUserPhoneRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.CallDialog;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

/**
 * 绑定手机号
 */
@PageTrack
public class BindPhoneFragment extends BaseFragment {
    private EditText phoneEdit;
    private TextView getCodeText;
    private EditText codeEdit;
    private Button okButton;

    /**
     * 用户选择要绑定的手机
     */
    private String phone;
    /**
     * 用户输入的验证码
     */
    private String code;

    /**
     * Replaced with a fresh timer on every successful code request, and cancelled and nulled in
     * onDetach.
     */
    private CodeCountdownTimer countDownTimer;

    /**
     * 获取验证码请求
     */
    private GetAuthCodeRequest authCodeRequest;
    /**
     * 绑定手机号请求
     */
    private UpdUserPhoneRequest updatePhoneRequest;

    private MinebexUserInfo userInfo;

    /**
     * 匹配验证码的正则
     */
    private final Pattern codePattern = Pattern.compile("\\d{4}");

    /**
     * Fallback number for the help dialog; onCreate overrides it when the config supplies a
     * non-empty value.
     */
    private String serviceTel = "10107788";

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops items from the host activity's menu appearing beside the help item.
        menu.clear();
        inflater.inflate(R.menu.compat_login_with_help, menu);
        MenuItem menuItem = menu.findItem(R.id.can_not_bind);
        // A menu item with a custom action view does not reach onOptionsItemSelected when its view
        // is tapped, so the click is forwarded through performIdentifierAction.
        menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.performIdentifierAction(menuItem.getItemId(), 0);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help dialog is shown, but the item is still passed to super, so the base class can
        // also react.
        if (item.getItemId() == R.id.can_not_bind) {
            CallDialog.showCallDialog(getActivity(), R.string.bbsdk_login_with_problem, serviceTel);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here, but only started from getCodeListener.onSuccess, so the label stays enabled
        // until a code has actually been sent.
        countDownTimer = new CodeCountdownTimer(60 * 1000, 1000);

        setHasOptionsMenu(true);

        // An empty or null config value leaves the built-in serviceTel in place.
        String tel = ConfigManager.getInstance().getMineBexServiceTel();
        if (!TextUtils.isEmpty(tel)) serviceTel = tel;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setCenterTitle("绑定手机号");
        }

        mFragmentView = inflater.inflate(R.layout.fragment_bind_phone, container, false);
        phoneEdit = (EditText) mFragmentView.findViewById(R.id.pay_apply_edt_num);
        getCodeText = (TextView) mFragmentView.findViewById(R.id.pay_apply_btn_get_code);
        codeEdit = (EditText) mFragmentView.findViewById(R.id.pay_apply_edt_code);
        okButton = (Button) mFragmentView.findViewById(R.id.pay_apply_btn_ok);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is stored in the phone field, which the focus listener later compares
                // against to detect that the user changed the number.
                phone = phoneEdit.getText().toString();
                if (!AppUtils2.isPhoneNumber(phone)) {
                    ToastUtils.showShortToast(getString(R.string.error_phone_num));
                    return;
                }

                // A new request is sent only when none exists or the last one has finished, so
                // repeated taps during a request are ignored.
                if (authCodeRequest == null || authCodeRequest.isFinished) {
                    authCodeRequest = new GetAuthCodeRequest();
                    authCodeRequest.setRequestListener(getCodeListener);
                    authCodeRequest.setKey("bind_phone").setTel(phone);
                    RequestSender.send(authCodeRequest);
                    showLoadingDialog(R.string.getting_code, false);
                }
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Fires when the phone field loses focus. If the text now differs from the
                    // number a code was requested for and is itself a valid number, the running
                    // countdown is cancelled and the label re-enabled, so a code can be requested
                    // for the new number at once.
                    if (!TextUtils.equals(phoneEdit.getText().toString(), phone) && AppUtils2.isPhoneNumber(phoneEdit.getText().toString())) {
                        if (null != countDownTimer) {
                            countDownTimer.cancel();
                        }
                        getCodeText.setEnabled(true);
                        getCodeText.setText(getString(R.string.pay_apply_bind_phone_get_code));
                    }
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read fresh on every tap, so the number submitted is whatever is
                // typed now, even if it differs from the number the code was sent to.
                phone = phoneEdit.getText().toString();
                code = codeEdit.getText().toString();

                if (!AppUtils2.isPhoneNumber(phone)) {
                    ToastUtils.showShortToast(getString(R.string.error_phone_num));
                    return;
                } else if (!codePattern.matcher(code).matches()) {
                    ToastUtils.showShortToast(getString(R.string.error_verifi_code));
                    return;
                }

                // Same single-request guard as the get-code button, so only one bind request is in
                // flight at a time.
                if (updatePhoneRequest == null || updatePhoneRequest.isFinished) {
                    showLoadingDialog(R.string.processing, false);

                    updatePhoneRequest = new UpdUserPhoneRequest();
                    updatePhoneRequest.setRequestListener(updatePhoneListener);
                    updatePhoneRequest.setCode(code);
                    updatePhoneRequest.setTelephone(phone);
                    RequestSender.send(updatePhoneRequest);
                }
            }
        });
    }

    @Override
    public void onDetach() {
        // The timer is cancelled so its callbacks stop touching the label, and any outstanding
        // request is told to finish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (authCodeRequest != null) {
            authCodeRequest.finish();
        }
        if (updatePhoneRequest != null) {
            updatePhoneRequest.finish();
        }

        EventBus.getDefault().unregister(this);

        super.onDetach();
    }

    /**
     * onComplete closes the loading dialog opened by the get-code click. Errors go to the host
     * BaseActivity only while the fragment is still attached.
     */
    private RequestListener<CommonData> getCodeListener = new RequestListener<CommonData>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }

        @Override
        public void onSuccess(CommonData data) {
            // The server reports failure through data.success rather than onError, so that case
            // only shows data.message as a toast.
            if (data.success) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Any running countdown is cancelled and a new 60-second one started, so a repeat
                // request restarts the lock at a full 60 seconds.
                countDownTimer = new CodeCountdownTimer(60 * 1000, 1000);
                countDownTimer.start();
            } else {
                ToastUtils.showShortToast(data.message);
            }
        }
    };

    /**
     * Raw listener type, so onSuccess receives Object and casts it to CommonData.
     */
    private RequestListener updatePhoneListener = new RequestListener() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }

        @Override
        public void onSuccess(Object obj) {
            CommonData data = (CommonData) obj;
            if (data.success) {
                // The cached session user is updated locally with the new number and verified
                // flag, so later reads see the binding without a refetch. Nothing is saved if no
                // session user is cached.
                userInfo = UserSessionManager.getUserInfo();
                if (userInfo != null) {
                    userInfo.mTelephone = phone;
                    // Creates MultiSign only when absent, keeping any other flags it already
                    // holds.
                    if (userInfo.mMultiSign == null) {
                        userInfo.mMultiSign = new MinebexUserInfo.MultiSign();
                    }
                    userInfo.mMultiSign.mTelephoneVerified = true;
                    UserSessionManager.saveUserInfo(userInfo);
                }
                // The host is closed only inside BindActivity; in any other host the fragment
                // stays open after success.
                if (getActivity() instanceof BindActivity) {
                    getActivity().finish();
                }
            } else {
                ToastUtils.showShortToast(data.message);
            }
        }
    };

    /**
     * Ticks once per second. Each tick disables the get-code label and shows the seconds left
     * before its text; onFinish re-enables it and restores the plain text.
     */
    final class CodeCountdownTimer extends CountDownTimer {
        private BindPhoneFragment owner;

        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            owner = BindPhoneFragment.this;
        }

        @Override
        public final void onFinish() {
            if (owner.getCodeText != null) {
                owner.getCodeText.setEnabled(true);
                BindPhoneFragment.this.getCodeText.setText(getString(R.string.pay_apply_bind_phone_get_code));
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            if (BindPhoneFragment.this.getCodeText != null) {
                BindPhoneFragment.this.getCodeText.setEnabled(false);
                // Integer division truncates; for example 42500 ms remaining shows "(42)..."
                // followed by the get-code text.
                BindPhoneFragment.this.getCodeText.setText("(" + millisUntilFinished / 1000 + ")..."
                        + getString(R.string.pay_apply_bind_phone_get_code));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The registration check stops a second register call when the fragment is attached again
        // to a new host.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 处理取消弹层
     */
    public void onEventMainThread(CancleDialog cancleDialog) {
        // Posted on the main thread when a loading dialog is cancelled, and only closes this
        // fragment's loading dialog.
        dismissLoadingDialog();
    }
}
