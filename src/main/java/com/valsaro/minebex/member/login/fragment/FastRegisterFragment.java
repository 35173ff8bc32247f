/*
 * Runs the last step of phone registration: it takes the phone number and auth code from the
 * fragment arguments, checks the password the user types, and sends a RegisterRequest whose result
 * comes back through requestCallback. On success it stores the returned session, records the
 * login, tracks an event and tags the device for push. Then it either closes the activity or shows
 * a popup whose menu entries open ad targets. The legal text below the form carries three
 * clickable spans that open web pages, and a LoadingDismissEvent posted on the EventBus between
 * onAttach and onDetach closes the loading dialog.
 */
package com.valsaro.minebex.member.login.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.android.uranus.PushRouter;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.config.MinebexConfig;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.KeyboardVisibilityHelper;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.login.support.LoadingDismissEvent;
import com.valsaro.minebex.member.login.model.RegisterData;
import com.valsaro.minebex.member.login.model.RegisterPopup;
import com.valsaro.minebex.member.login.model.RegisterPopupMenu;
import com.valsaro.minebex.member.login.request.RegisterRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.SpanTouchMovement;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 快速注册界面
 */
public class FastRegisterFragment extends BaseFragment {

    /**
     * Read from the arguments in onActivityCreated; it is sent with the request and also stored
     * and tracked as the user identifier after success.
     */
    private String phone;
    private String password;
    private String authCode;
    private EditText passwordEdit;
    private Button registerButton;
    private TextView lawTextView;
    /**
     * The most recent register request; its isFinished flag blocks a second submit while one is in
     * flight, and onDetach finishes it.
     */
    private RegisterRequest registerRequest;
    private ImageView hidePasswordIcon;
    private TextView phoneTextView;
    /**
     * Session token from a successful response, kept after it is written to secure preferences.
     */
    private String session;

    /**
     * Handles the register response; onComplete always clears the loading dialog that the register
     * click opened.
     */
    private RequestListener<RegisterData> requestCallback = new RequestListener<RegisterData>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(final RegisterData registerData) {
            // A false success flag still comes through onSuccess, so the server's message is shown
            // as a toast instead of treating it as an error.
            if (registerData.success) {
                session = registerData.data;
                // 保存session，并记录登录成功
                PreferenceUtils.putSecureString(mApp, "minebex_pref_session", session);
                MemberUtils.saveUserEmail(mApp, phone);
                UserSessionManager.loginAndRecord(true);

                Map<String, Object> map = new HashMap<>();
                map.put("sesson", session);
                map.put("user", phone);
                AnalyseManager.getInstance().trackEvent("regist", map);

                // getActivity() is null once the fragment is detached, and then no dialog or
                // result is produced.
                if (getActivity() != null) {
                    RegisterPopup popup = registerData.popup;
                    // With no popup the activity returns RESULT_OK and closes at once.
                    if (popup == null) {
                        getActivity().setResult(Activity.RESULT_OK);
                        IntentHelper.finishActivityAnimToRight(getActivity());
                    } else {
                        //显示注册成功框
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(popup.title);
                        // The dialog cannot be cancelled, so the user has to press one of its
                        // buttons, and each button closes the activity.
                        builder.setCancelable(false);
                        builder.setMessage(popup.desc);
                        // With no menu entries a single default button gives the same RESULT_OK
                        // close as the no-popup path.
                        if (popup.menus == null || popup.menus.isEmpty()) {
                            builder.setPositiveButton("继续逛逛", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().setResult(Activity.RESULT_OK);
                                    IntentHelper.finishActivityAnimToRight(getActivity());
                                }
                            });
                        } else {
                            // Only the first two menu entries are used, as the positive and
                            // negative buttons; for example three entries give two buttons and the
                            // third is ignored.
                            int size = popup.menus.size();
                            final RegisterPopupMenu menu = popup.menus.get(0);
                            builder.setPositiveButton(menu.title, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // These menu buttons open the entry's target and close the
                                    // activity without setting RESULT_OK.
                                    AdRouter.openAd(menu.target, getActivity());
                                    IntentHelper.finishActivityAnimToRight(getActivity());
                                }
                            });
                            if (size > 1) {
                                final RegisterPopupMenu negative = popup.menus.get(1);
                                builder.setNegativeButton(negative.title, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AdRouter.openAd(negative.target, getActivity());
                                        IntentHelper.finishActivityAnimToRight(getActivity());
                                    }
                                });
                            }
                        }
                        builder.show();
                    }
                    //存储到推送tag标签中
                    PushRouter.setTag(getActivity(), "注册未购买");
                }
            } else {
                ToastUtils.showShortToast(registerData.message);
            }
        }

        @Override
        public void onError(Exception e) {
            // Network failures go to the host activity's handler, which assumes the host is a
            // BaseActivity.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.member_fragment_fast_register, container, false);
        passwordEdit = mFragmentView.findViewById(R.id.member_register_edt_pwd);
        registerButton = mFragmentView.findViewById(R.id.member_register_btn_register);
        lawTextView = mFragmentView.findViewById(R.id.member_register_tv_law);
        hidePasswordIcon = mFragmentView.findViewById(R.id.iv_hide_psw);
        phoneTextView = mFragmentView.findViewById(R.id.tv_phone_number);
        hidePasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between the visible-password type and the masked class-text password
                // type, swapping the eye icon to match; any type other than the exact visible
                // variation counts as masked.
                if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    hidePasswordIcon.setImageResource(R.drawable.member_ico_login_eye_h);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    hidePasswordIcon.setImageResource(R.drawable.member_ico_login_eye);
                }
            }
        });
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setCenterTitle("注册商城");
        }

        setHasOptionsMenu(true);

        // The fragment must be started with arguments holding "phone" and "authCode".
        Bundle bundle = getArguments();
        authCode = bundle.getString("authCode");
        phone = bundle.getString("phone");
        phoneTextView.setText(phone);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the previous register request has not finished.
                if (registerRequest != null && !registerRequest.isFinished) {
                    return;
                }
                password = passwordEdit.getText().toString();
                // An empty field is checked first so that it gets its own message, separate from
                // the length error.
                if (password.length() == 0) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    passwordEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_error_empty_pwd);
                    return;
                }
                // Accepts 6 to 16 characters inclusive; for example "abc12" (5) is rejected and a
                // 16-character password passes.
                if (password.length() < 6 || password.length() > 16) {
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    passwordEdit.startAnimation(shake);
                    ToastUtils.showShortToastRes(R.string.member_error_pwd_length);
                    return;
                }

                // A new request object is built for each attempt, and the shared requestCallback
                // handles its result.
                registerRequest = new RegisterRequest();
                registerRequest.setRequestListener(requestCallback);
                registerRequest.withPassportAndPic(phone, password, authCode, false);
                RequestSender.send(registerRequest);
                // The loading dialog is not cancellable; it is closed by onComplete or by a
                // LoadingDismissEvent.
                showLoadingDialog(R.string.member_registering, false);
            }
        });
        Resources res = getActivity().getResources();
        String string = res.getString(R.string.member_register_law);
        SpannableString span = new SpannableString(string);
        // These character offsets must match the text of the law string resource; if the string is
        // shorter than an end offset, setSpan throws and the screen fails to set up.
        span.setSpan(agreementSpan, 10, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(communitySpan, 19, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(privacySpan, 28, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lawTextView.setText(span);
        // The span-aware movement method is what makes the ClickableSpans respond to touches.
        lawTextView.setMovementMethod(SpanTouchMovement.getInstance());
    }

    /**
     * Hides the keyboard and opens the privacy page through the router's webview route, using the
     * configured privacy URL when the config exists and gives a non-empty one, and otherwise the
     * built-in default.
     */
    private ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (widget instanceof TextView) {
                KeyboardVisibilityHelper.hideKeyboard(getActivity());
                String target = "http://mp.shop.example/hms2_page_n/privacypolicy/privacypolicy.html?display_share=false";
                if (ConfigManager.getInstance() != null
                		&& ConfigManager.getInstance().getConfig(MinebexConfig.class) != null
                		&& !TextUtils.isEmpty(ConfigManager.getInstance().getConfig(MinebexConfig.class).mPrivacyUrl)) {
                	target = ConfigManager.getInstance().getConfig(MinebexConfig.class).mPrivacyUrl;
                }
                HBRouter.open(getActivity(), String.format("minebex://bb/base/webview?url=%s&title=%s", target, getString(R.string.member_policy_of_privacy)));

            }
        }

        // Each span draws in the member link colour without an underline.
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getActivity().getResources().getColor(R.color.member_text_bule));
            ds.setUnderlineText(false);
        }
    };
    /**
     * Opens the user agreement page through a webview intent with a title, sliding in from the
     * left.
     */
    private ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (widget instanceof TextView) {
                Intent intent = MemberRouterIntents.webviewIntent(getActivity());
                intent.putExtra("url","http://m.shop.example/login/agreement.html?display_share=false");
                intent.putExtra("title", getString(R.string.member_deal_with_user));
                IntentHelper.startActivityAnimFromLeft(getActivity(), intent);

            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getActivity().getResources().getColor(R.color.member_text_bule));
            ds.setUnderlineText(false);
        }
    };
    /**
     * Same as the agreement span, but for the community rules page.
     */
    private ClickableSpan communitySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (widget instanceof TextView) {
                Intent intent = MemberRouterIntents.webviewIntent(getActivity());
                intent.putExtra("url","http://m.shop.example/login/community.html?display_share=false");
                intent.putExtra("title", getString(R.string.member_deal_about_community));
                IntentHelper.startActivityAnimFromLeft(getActivity(), intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getActivity().getResources().getColor(R.color.member_text_bule));
            ds.setUnderlineText(false);
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Ending the in-flight request here keeps its callback from touching a detached fragment,
        // and unregistering stops LoadingDismissEvent delivery.
        if (registerRequest !=null){
            registerRequest.finish();
        }
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The isRegistered check keeps a second attach from registering the same fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread for every LoadingDismissEvent posted while attached, closing the
     * loading dialog from outside this fragment.
     */
    public void onEventMainThread(LoadingDismissEvent event) {
        dismissLoadingDialog();
    }
}
