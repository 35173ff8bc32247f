/*
 * Binds a phone number to a third-party login that has no linked account yet. The user enters a
 * phone number and either requests an SMS code or, if it doesn't arrive, sends an upstream SMS
 * from the device. The phone, the code and the third-party token go to a quick-access request,
 * whose result logs the user in or registers them and then closes the host activity. A ResendTimer
 * locks the send button for 60 seconds and reveals the upstream-SMS tip. After the user comes back
 * from the SMS composer, onResume starts a Handler loop that asks the server whether the SMS
 * arrived and fills in the code. EventBus is registered in onAttach and unregistered in onDetach
 * so that CancleDialog events can dismiss the loading dialog.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.minebex.android.hbrouter.interceptor.Invoker;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.android.uranus.PushRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.baby.BabyProfileHelper;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.CancleDialog;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.member.login.model.QuickAccessModel;
import com.valsaro.minebex.member.login.model.RegisterPopup;
import com.valsaro.minebex.member.login.model.RegisterPopupMenu;
import com.valsaro.minebex.model.UpstreamSMS;
import com.valsaro.minebex.model.net.request.GetAuthCodeRequest;
import com.valsaro.minebex.model.net.request.GetUpstreamSmsRequest;
import com.valsaro.minebex.member.login.request.QuickAccessRequest;
import com.valsaro.minebex.model.net.request.UpstreamSMSCheckRequest;
import com.valsaro.minebex.module.member.VerifiedStatusHelper;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.CallDialog;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AutoCompleteEditText;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录后，未绑定手机号，将提示用户绑定
 */
public class BindNoAccountFromThirdFragment extends BaseFragment {

    /**
     * Both fields are AutoCompleteEditText so their clear button can be shown or hidden when focus
     * changes.
     */
    private AutoCompleteEditText phoneEdit, codeEdit;
    private Button bindButton;
    private TextView sendCodeButton;
    /**
     * Third-party login token read from the fragment arguments in onCreate and sent with the bind
     * request.
     */
    private String token;
    /**
     * Phone number read on the last send-code or upstream-SMS tap. The handler reads the field
     * again itself, so edits made later still reach the status checks.
     */
    private String phone;
    /**
     * Number shown by the "can't bind" call dialog. onCreate replaces it with the configured
     * service number when that one isn't empty.
     */
    private String serviceTel = "10100000";//默认服务电话

    /**
     * At most one countdown runs at a time: a successful code request cancels the old timer before
     * it starts a new one.
     */
    private ResendTimer resendTimer;
    /**
     * Link for users whose SMS code never arrived. The timer shows it after a configured delay,
     * and a successful upstream check hides it again.
     */
    private TextView upstreamSmsTip;

    /**
     * Number of status checks sent in the current polling round. The handler adds one per request,
     * and the round stops once a pending reply arrives after more than 5 checks.
     */
    private int checkCount;
    /**
     * Each request is kept so a tap is ignored while the same kind of request is still running.
     * onDetach finishes the auth-code and quick-access requests.
     */
    private QuickAccessRequest quickAccessRequest;
    private GetAuthCodeRequest authCodeRequest;
    private GetUpstreamSmsRequest upstreamSmsRequest;
    private UpstreamSMSCheckRequest smsCheckRequest;

    /**
     * Set once the SMS composer has been opened. While it stays true, every onResume restarts
     * polling for the upstream SMS.
     */
    private boolean upstreamSmsSent = false;


    //Callback

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Options-menu callbacks only reach this fragment after setHasOptionsMenu(true).
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The fragment must be created with an arguments bundle, or this line throws.
        token = getArguments().getString("token");
        String mobileContactNumber = ConfigManager.getInstance().getMineBexServiceTel();
        if (!TextUtils.isEmpty(mobileContactNumber)) {
            serviceTel = mobileContactNumber;
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from the activity or other fragments out of this screen's
        // menu.
        menu.clear();
        inflater.inflate(R.menu.compat_login_with_help, menu);
        final MenuItem menuItem = menu.findItem(R.id.can_not_bind);
        // A menu item with a custom action view doesn't reach onOptionsItemSelected on its own, so
        // clicks on the view are sent back through the menu with the item's id.
        menuItem.getActionView().setOnClickListener(new View.OnClickListener() { // not good, but work
            @Override
            public void onClick(View view) {
                menu.performIdentifierAction(menuItem.getItemId(), 0);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item opens a call dialog for serviceTel. The event still goes on to the
        // superclass.
        if (item.getItemId() == R.id.can_not_bind) {
            CallDialog.showCallDialog(getActivity(), R.string.bbsdk_login_with_problem, serviceTel);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the SMS composer: polling begins 2 seconds later. Any queued check is
        // removed first so there is only ever one in the queue.
        if (upstreamSmsSent) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set only when the host is a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setCenterTitle("绑定手机号");
        }
        // Views are looked up here, but their listeners are attached in onActivityCreated.
        mFragmentView = inflater.inflate(R.layout.fragment_bind_for_third_with_no_account, container, false);

        phoneEdit = (AutoCompleteEditText) mFragmentView.findViewById(R.id.bind_edt_phone);
        codeEdit = (AutoCompleteEditText) mFragmentView.findViewById(R.id.et_bind_code);
        sendCodeButton = (TextView) mFragmentView.findViewById(R.id.btn_send_auth_code);
        bindButton = (Button) mFragmentView.findViewById(R.id.bind_btn_go);
        upstreamSmsTip = (TextView) mFragmentView.findViewById(R.id.tv_upstream_sms);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the code field gains focus, the click is tracked and the clear button appears only
        // if there is already text. Losing focus always hides it.
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    BindNoAccountFromThirdFragment.this.analyse("绑定手机_验证码_点击");
                    String textPrimary = codeEdit.getText().toString();
                    if (!TextUtils.isEmpty(textPrimary)) {
                        codeEdit.setClearButtonVisible(true);
                    }
                } else {

                    codeEdit.setClearButtonVisible(false);
                }
            }
        });
        codeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindNoAccountFromThirdFragment.this.analyse("绑定手机_验证码_点击");
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The number is rejected if it is empty or contains anything other than digits,
                // for example "138-0000". The field then shakes and a toast is shown.
                phone = phoneEdit.getText().toString();
                if (phone.length() == 0 || !AppUtils2.isDigitsOnly(phone)) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                    phoneEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.error_num_phone);
                } else {
                    String tel = phoneEdit.getText().toString();
                    // A new request is sent only when none exists or the last one has finished, so
                    // repeated taps during a request do nothing.
                    if (authCodeRequest == null || authCodeRequest.isFinished) {
                        authCodeRequest = new GetAuthCodeRequest()
                                .setKey("quick_access")
                                .setTel(tel);
                        authCodeRequest.setRequestListener(authCodeListener);
                        addRequestToQueue(authCodeRequest);
                        showLoadingDialog(R.string.message_auth_code_sending, false);
                    }
                }

                // The analytics event is logged on every tap, whether or not validation passed.
                BindNoAccountFromThirdFragment.this.analyse("绑定手机_发送验证码_点击");
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Checks run in order: empty phone, then non-digit phone, then empty code. Only
                // the first failing check shakes its field and shows its toast.
                if (phoneEdit.getText().toString().length() == 0) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                    phoneEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.error_empty_phone);
                } else if (!AppUtils2.isDigitsOnly(phoneEdit.getText().toString())) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                    phoneEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.error_num_phone);
                } else if (codeEdit.length() == 0) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                    codeEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.error_code);
                } else {
                    // The same guard as for the code request stops a second bind request while one
                    // is in flight.
                    if (quickAccessRequest == null || quickAccessRequest.isFinish()) {
                        quickAccessRequest = new QuickAccessRequest()
                                .withToken(token)
                                .withPassport(phoneEdit.getText().toString(), codeEdit.getText().toString());
                        quickAccessRequest.setRequestListener(quickAccessListener);
                        addRequestToQueue(quickAccessRequest);
                        showLoadingDialog(R.string.message_binding, false);
                    }
                }

                BindNoAccountFromThirdFragment.this.analyse("绑定手机_绑定_点击");
            }
        });

        // Validates the phone the same way as the send-code button, then asks the server for an
        // SMS body and target number. The user must send that SMS themselves.
        upstreamSmsTip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                phone = phoneEdit.getText().toString();
                if (phone.length() == 0 || !AppUtils2.isDigitsOnly(phone)) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                    phoneEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.error_num_phone);
                } else {
                    String tel = phoneEdit.getText().toString();
                    if (upstreamSmsRequest == null || upstreamSmsRequest.isFinished) {
                        upstreamSmsRequest = new GetUpstreamSmsRequest()
                                .setKey("quick_access")
                                .setTel(tel);
                        upstreamSmsRequest.setRequestListener(upstreamSmsListener);
                        addRequestToQueue(upstreamSmsRequest);
                        showLoadingDialog(R.string.message_get_upstream_sms, false);
                    }
                }

                BindNoAccountFromThirdFragment.this.analyse("绑定手机_没收验证码_点击");
            }
        });

        phoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindNoAccountFromThirdFragment.this.analyse("绑定手机_手机号_点击");
            }
        });

        // The same focus handling as the code field: the clear button shows only while the phone
        // field has focus and holds text.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    BindNoAccountFromThirdFragment.this.analyse("绑定手机_手机号_点击");
                    String textPrimary = phoneEdit.getText().toString();
                    if (!TextUtils.isEmpty(textPrimary)) {
                        phoneEdit.setClearButtonVisible(true);
                    }
                } else {

                    phoneEdit.setClearButtonVisible(false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any queued status check so the handler doesn't send one after this fragment's view
        // is destroyed.
        handler.removeMessages(1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the countdown so it won't keep updating the send button after the fragment leaves
        // its activity.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        if (authCodeRequest != null) {
            authCodeRequest.finish();
        }
        if (quickAccessRequest != null) {
            quickAccessRequest.finish();
        }
        // Matches the register call in onAttach.
        EventBus.getDefault().unregister(this);
    }

    //Listener

    private RequestListener<QuickAccessModel> quickAccessListener = new RequestListener<QuickAccessModel>() {
        @Override
        public void onComplete() {
            // Runs after the request ends, so the loading dialog shown by the bind button is
            // dismissed on success and on failure.
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(QuickAccessModel result) {
            // A reply whose success flag is false only shows its message. The user stays on this
            // screen to try again.
            if (result.success) {
                ToastUtils.showShortToast("登录成功");
                String session = result.data;
                // Saves the session string and the phone number (as both user email and user
                // name), then marks the user as logged in and refreshes baby profiles.
                PreferenceUtils.putSecureString(mApp, "minebex_pref_session", session);
                AppUtils2.saveUserEmail(mApp, phoneEdit.getText().toString());
                PreferenceUtils.putSecureString(mApp, "user_name", phoneEdit.getText().toString());
                UserSessionManager.loginAndRecord(true);
                BabyProfileHelper.refreshBabyProfiles();
                // If the host activity was started with an "invoker" extra, that pending action
                // runs now that the user is logged in.
                if (getActivity() != null && getActivity().getIntent() != null) {
                    Bundle bundle = getActivity().getIntent().getExtras();
                    if (bundle != null) {
                        Invoker invoker = bundle.getParcelable("invoker");
                        if (invoker != null) {
                            invoker.invoke(getActivity());
                        }
                    }
                }

                // op_type 2 takes the new-registration path. Any other value is handled as a login
                // of an existing account.
                if (result.op_type == 2) {
                    // 注册
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("sesson", session);
                    maps.put("user", phoneEdit.getText().toString());
                    AnalyseManager.getAnalyser().trackEvent("regist", maps);

                    VerifiedStatusHelper.saveVerifiedStatus(false);
                    PushRouter.setTag(mApp, "注册未购买");
                    // 处理新用户注册成功回调
                    if (getActivity() != null) {
                        final Activity activity = getActivity();
                        RegisterPopup popup = result.popup;
                        String riskScoreStr = result.risk_score;
                        // A missing or unparsable risk score stays 0. For example, "95.5" becomes
                        // 95.5 and closes the screen at once, while "abc" becomes 0 and lets the
                        // popup show.
                        float riskScore = 0;
                        try {
                            riskScore = Float.parseFloat(riskScoreStr);
                        } catch (NumberFormatException ignored) {
                        }
                        // 有弹窗,且风险度不足以判定注册用户为黑用户
                        if (popup == null || riskScore >= 90) {
                            // With no popup, or a score of 90 or more, the activity finishes with
                            // RESULT_OK and the popup is not shown.
                            activity.setResult(Activity.RESULT_OK);
                            IntentHelper.finishActivityAnimToRight(activity);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(popup.title);
                            // The dialog can't be cancelled, so the user can only leave it through
                            // one of its buttons, and every button finishes the activity.
                            builder.setCancelable(false);
                            builder.setMessage(popup.desc);
                            // With no menu entries, a single default button just finishes the
                            // activity.
                            if (popup.menus == null || popup.menus.isEmpty()) {
                                builder.setPositiveButton("继续逛逛", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.setResult(Activity.RESULT_OK);
                                        IntentHelper.finishActivityAnimToRight(activity);
                                    }
                                });
                            } else {
                                // Only the first two menu entries are used: the first becomes the
                                // positive button and the second the negative one. Any further
                                // entries are ignored.
                                int size = popup.menus.size();
                                final RegisterPopupMenu menu1 = popup.menus.get(0);
                                builder.setPositiveButton(menu1.title, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The entry's target is opened before the activity
                                        // finishes with RESULT_OK.
                                        AdRouter.openAd(menu1.target, activity);
                                        activity.setResult(Activity.RESULT_OK);
                                        IntentHelper.finishActivityAnimToRight(activity);
                                    }
                                });
                                if (size > 1) {
                                    final RegisterPopupMenu menu2 = popup.menus.get(1);
                                    builder.setNegativeButton(menu2.title, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AdRouter.openAd(menu2.target, activity);
                                            activity.setResult(Activity.RESULT_OK);
                                            IntentHelper.finishActivityAnimToRight(activity);
                                        }
                                    });
                                }
                            }
                            builder.show();
                        }
                    }
                } else {
                    // 登录
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("sesson", session);
                    maps.put("user", phoneEdit.getText().toString());
                    AnalyseManager.getAnalyser().trackEvent("login", maps);
                    // 直接返回
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK);
                        IntentHelper.finishActivityAnimToRight(getActivity());
                    }
                }
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors go to the host's shared exception handling. Nothing happens if the fragment
            // is already detached.
            if (getActivity() != null) {
                BaseActivity activity = (BaseActivity) getActivity();
                activity.handleException(e);
            }
        }
    };

    private RequestListener<CommonData> authCodeListener = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData result) {
            // The server message is shown whether or not the code was sent.
            ToastUtils.showShortToast(result.message);
            if (result.success) {
                // Cancelling the old timer first stops two countdowns from updating the same
                // button.
                if (resendTimer != null) {
                    resendTimer.cancel();
                }
                // 60 seconds with a tick each second. ResendTimer.onTick assumes this same 60000
                // total.
                resendTimer = new ResendTimer(60000, 1000);
                resendTimer.start();
            }
        }

        @Override
        public void onError(Exception e) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.handleException(e);
        }
    };

    private RequestListener upstreamSmsListener = new RequestListener<UpstreamSMS>() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(UpstreamSMS result) {
            // Only a successful reply that carries an SMS opens the composer. A failed reply shows
            // its message instead.
            if (result.success) {
                if (result.mSms != null) {
                    // Opens the SMS app with the body and recipient already filled in. The user
                    // sends the message from there.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.putExtra("sms_body", result.mSms.mContent);
                    intent.setType("vnd.android-dir/mms-sms");
                    intent.setData(Uri.parse("smsto:" + result.mSms.mNumber));//设置短信要发给谁
                    startActivity(intent);
                    // Starts a fresh polling round. The flag makes onResume begin checks once the
                    // user comes back.
                    checkCount = 0;
                    upstreamSmsSent = true;
                }
            } else {
                ToastUtils.showShortToast(result.message);
            }
        }

        public void onError(Exception e) {
            dismissLoadingDialog();
            if (getActivity() != null) {
                BaseActivity activity = (BaseActivity) getActivity();
                activity.handleException(e);
            }
        }

    };

    /**
     * Handles each status check. Status 0 fills in the code and ends polling, -4 means still
     * pending and retries in 5 seconds, and any other outcome stops polling.
     */
    private RequestListener smsCheckListener = new RequestListener<UpstreamSMS>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(UpstreamSMS result) {
            // 状态为-4时5秒后再次查询，查询次数超限则停止
            if (result.mSms != null && result.mSms.status == -4) {
                if (checkCount > 5) {
                    checkCount = 0;
                    handler.removeMessages(1);
                    return;
                }
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 5000);
            } else if (result.success && result.mSms != null) {
                // Status 0 puts the server's code into the code field and hides the upstream tip.
                // Clearing the flag stops onResume from polling again.
                if (result.mSms.status == 0) {
                    codeEdit.setText(result.mSms.code);
                    checkCount = 0;
                    upstreamSmsTip.setVisibility(View.GONE);
                    upstreamSmsSent = false;
                    handler.removeMessages(1);
                    return;
                } else if (result.mSms.status == -4) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 5000);
                    if (checkCount > 10) {
                        checkCount = 0;
                        handler.removeMessages(1);
                        return;
                    }
                } else {
                    // Any other status ends this round and clears the flag, so polling does not
                    // resume.
                    upstreamSmsSent = false;
                    checkCount = 0;
                    return;
                }
            } else {
                // A failed reply or one with no SMS clears the flag. No check is queued, so
                // polling stops here.
                upstreamSmsSent = false;
            }
        }

        @Override
        public void onError(Exception e) {
            // Polling stops after an error, because no new check is queued.
            if (getActivity() != null) {
                BaseActivity activity = (BaseActivity) getActivity();
                activity.handleException(e);
            }
        }
    };


    /**
     * Message 1 sends one upstream-SMS status check. Later checks are queued from onResume and
     * smsCheckListener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String phone = phoneEdit.getText().toString();
                String authCode = codeEdit.getText().toString();
                // Java evaluates this as (check still running AND empty phone) OR (phone entered
                // AND exactly 6 characters in the code field). In either case no request is sent
                // and the loop stops, because nothing is queued again.
                if (smsCheckRequest != null && !smsCheckRequest.isFinished &&
                        (TextUtils.isEmpty(phone)) || (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(authCode)
                        && phone.length() != 0 && authCode.length() == 6)) {
                    return;
                }
                // The count goes up for each request sent. smsCheckListener reads it to decide
                // when to give up.
                checkCount++;
                smsCheckRequest = new UpstreamSMSCheckRequest()
                        .setKey("quick_access")
                        .setTel(phone);
                smsCheckRequest.setRequestListener(smsCheckListener);
                addRequestToQueue(smsCheckRequest);
            }
        }

    };

    /**
     * Countdown that keeps the send-code button disabled and shows the seconds left, then enables
     * it again when the time runs out.
     */
    final class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The null check protects against a timer that runs before the button has been looked
            // up.
            if (sendCodeButton != null) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("重新获取");
                sendCodeButton.setTextColor(Color.parseColor("#FF4965"));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (sendCodeButton != null) {
                sendCodeButton.setEnabled(false);
                sendCodeButton.setTextColor(Color.parseColor("#333D3D3D"));
                // Integer division gives whole seconds. For example, 59800 ms left shows 59.
                sendCodeButton.setText(millisUntilFinished / 1000 + "S后重发");
                // Elapsed whole seconds come from the fixed 60000 total. With a configured value
                // of 30, 29800 ms left gives (60000 - 29800) / 1000 = 30, which reveals the
                // upstream-SMS tip.
                if ((60000 - millisUntilFinished) / 1000 == ConfigManager.getInstance().getmUpstreamSmsTime()) {
                    if (!upstreamSmsTip.isShown()) {
                        upstreamSmsTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * EventBus delivers CancleDialog events to this method on the main thread, where it dismisses
     * the loading dialog.
     */
    public void onEventMainThread(CancleDialog action) {
        dismissLoadingDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check avoids registering twice if the fragment is attached again while still
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
