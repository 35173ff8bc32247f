/*
 * Registration screen that shows social sign-in buttons, or, when LoginManager.isWeixinInstalled
 * reports false, hides them and inflates an inline phone form with auth-code request, an
 * upstream-SMS fallback and quick login. Every tap goes through one onClick, which checks input
 * and passes the work to a LoginManager created in onActivityCreated. Results come back through
 * the LoginView callbacks such as showResult, showQuickAccess, setCountdown and showUpstreamSms.
 * The fragment is on EventBus from onActivityCreated until onDestroy, so auth results,
 * loading-dismiss signals and the header ad arrive through the onEventMainThread handlers.
 * LoginManager state survives recreation: it is parcelled in onSaveInstanceState and copied back
 * in onViewStateRestored.
 */
package com.valsaro.minebex.member.login.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.share.model.AuthEvent;
import com.minebex.common.share.channel.ShareHandlerFactory;
import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.MinebexConfig;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.KeyboardVisibilityHelper;
import com.valsaro.minebex.member.common.SellerConfig;
import com.valsaro.minebex.member.login.support.LoadingDismissEvent;
import com.valsaro.minebex.member.login.activity.LoginNewActivity;
import com.valsaro.minebex.member.login.manager.LoginManager;
import com.valsaro.minebex.member.login.manager.LoginView;
import com.valsaro.minebex.member.login.model.AuthCodeData;
import com.valsaro.minebex.member.login.model.QuickAccessModel;
import com.valsaro.minebex.member.login.model.UpstreamSMS;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.minebex.views.SpanTouchMovement;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Implements LoginView so the LoginManager built with this fragment can call back into the screen.
 */
@PageTrack(name = "注册")
public class RegisterWechatFragment extends BaseFragment implements View.OnClickListener, LoginView {

    private ImageView headImage;
    private LinearLayout wechatPanel;
    private View wechatLoginView;
    private ViewStub phoneViewStub;
    /**
     * Entry that opens the separate phone registration page; it is hidden when the inline phone
     * form is inflated in its place.
     */
    private View registerPhoneView;
    /**
     * This button, verifyNoButton, lawText and the two edits below are assigned only in the
     * onCreateView branch that inflates phoneViewStub, so they stay null while the social panel is
     * shown; callbacks that may run in either layout check them for null first.
     */
    private TextView phoneCodeButton;
    private TextView verifyNoButton;
    private TextView lawText;
    AutoCompleteEditText phoneEdit;
    AutoCompleteEditText verifyEdit;
    private LoginManager loginManager;
    private View couponMessageLayout;
    private TextView couponMessageText;

    /**
     * Fallback number for the help dialog; onActivityCreated replaces it when ConfigManager
     * returns a non-empty value.
     */
    String serviceTel = "10000000";
    /**
     * Each link span in the terms text paints itself in the member link color with no underline,
     * hides the keyboard and then opens its page in the router's web view.
     */
    private ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getActivity().getResources().getColor(R.color.member_text_bule));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Ignores clicks that come from anything other than a TextView, so only the terms text
            // can open the page.
            if (!(widget instanceof TextView)) {
                return;
            }
            KeyboardVisibilityHelper.hideKeyboard(getActivity());
            HBRouter.open(getActivity(), String.format("minebex://bb/base/webview?url=%s&title=%s", "http://m.shop.example/login/agreement.html?display_share=false", getString(R.string.member_deal_with_user)));
        }
    };

    private ClickableSpan communitySpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getActivity().getResources().getColor(R.color.member_text_bule));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (!(widget instanceof TextView)) {
                return;
            }
            KeyboardVisibilityHelper.hideKeyboard(getActivity());
            HBRouter.open(getActivity(), String.format("minebex://bb/base/webview?url=%s&title=%s", "http://m.shop.example/login/community.html?display_share=false", getString(R.string.member_deal_about_community)));
        }
    };

    private ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getActivity().getResources().getColor(R.color.member_text_bule));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (!(widget instanceof TextView)) {
                return;
            }
            KeyboardVisibilityHelper.hideKeyboard(getActivity());
            // Uses the configured privacy URL only when ConfigManager, its MinebexConfig and the
            // URL are all present and non-empty; in any other case the built-in default page is
            // opened.
            String privacyUrl = (ConfigManager.getInstance() != null &&
                    ConfigManager.getInstance().getConfig(MinebexConfig.class) != null &&
                    !TextUtils.isEmpty(ConfigManager.getInstance().getConfig(MinebexConfig.class).mPrivacyUrl)) ?
                    ConfigManager.getInstance().getConfig(MinebexConfig.class).mPrivacyUrl :
                    "http://mp.shop.example/hms2_page_n/privacypolicy/privacypolicy.html?display_share=false";
            HBRouter.open(getActivity(), String.format("minebex://bb/base/webview?url=%s&title=%s", privacyUrl, getString(R.string.member_policy_of_privacy)));
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.member_register_wechat_layout, container, false);
        headImage = (ImageView) findViewById(R.id.iv_head);
        wechatPanel = (LinearLayout) findViewById(R.id.ll_wechat_panel);
        wechatLoginView = findViewById(R.id.wechat_login);
        // The stub is inflated only when the social panel is hidden, and only once, in the else
        // branch below.
        phoneViewStub = (ViewStub) findViewById(R.id.vs_register_phone);
        registerPhoneView = findViewById(R.id.tv_register_phone);
        registerPhoneView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.wechat_login).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.tv_register_password).setOnClickListener(this);
        findViewById(R.id.tv_register_qq).setOnClickListener(this);
        couponMessageLayout = findViewById(R.id.ll_coupon_message);
        couponMessageText = (TextView) findViewById(R.id.tv_coupon_message);
        // The coupon banner is shown only when SellerConfig has a non-empty tip, which is rendered
        // as HTML.
        if (TextUtils.isEmpty(SellerConfig.getCouponTip())) {
            couponMessageLayout.setVisibility(View.GONE);
        } else {
            couponMessageLayout.setVisibility(View.VISIBLE);
            couponMessageText.setText(Html.fromHtml(SellerConfig.getCouponTip()));
            couponMessageLayout.setBackgroundResource(R.drawable.member_coupon_message_bg);
        }
        // Both branches set the same header image; a loaded ad may later replace it in the
        // AdsLoadedEvent handler. The branches differ only in whether the social panel or the
        // inline phone form is shown.
        if (LoginManager.isWeixinInstalled(getActivity())) {
            headImage.setImageResource(R.drawable.member_login_bg_default2);
            wechatPanel.setVisibility(View.VISIBLE);
            if (wechatLoginView != null) {
                wechatLoginView.setOnClickListener(this);
            }
        } else {
            headImage.setImageResource(R.drawable.member_login_bg_default2);
            wechatPanel.setVisibility(View.GONE);
            registerPhoneView.setVisibility(View.GONE);
            View phoneView = phoneViewStub.inflate();
            phoneCodeButton = (TextView) phoneView.findViewById(R.id.tv_phone_code);
            phoneCodeButton.setOnClickListener(this);
            verifyNoButton = (TextView) phoneView.findViewById(R.id.tv_verify_no);
            verifyNoButton.setOnClickListener(this);
            lawText = (TextView) phoneView.findViewById(R.id.member_register_tv_law);
            phoneEdit = (AutoCompleteEditText) phoneView.findViewById(R.id.et_phone);
            verifyEdit = (AutoCompleteEditText) phoneView.findViewById(R.id.et_verify);
            phoneView.findViewById(R.id.btn_login).setOnClickListener(this);
            phoneView.findViewById(R.id.v_top_divider).setVisibility(View.GONE);
            // 注册协议
            String contentStr = getActivity().getResources().getString(R.string.member_register_law);
            SpannableString sp = new SpannableString(contentStr);
            // The three spans cover fixed character ranges 10 to 18, 19 to 27 and 28 to 35 of
            // member_register_law. Any change to that string, translations included, must keep the
            // linked words at those offsets, and the string must be at least 35 characters long or
            // setSpan throws.
            sp.setSpan(agreementSpan, 10, 18, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(communitySpan, 19, 27, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(privacySpan, 28, 35, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            lawText.setText(sp);
            // A transparent highlight stops a pressed link from flashing a background color;
            // SpanTouchMovement passes touches on the spans to their onClick.
            lawText.setHighlightColor(getResources().getColor(android.R.color.transparent));
            lawText.setMovementMethod(SpanTouchMovement.getInstance());
            phoneEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyse("手机号注册_输手机号_点击");
                }
            });
            // Gaining focus logs the same event as a click and shows the clear button only if the
            // field already has text; losing focus always hides it.
            phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        analyse("手机号注册_输手机号_点击");
                        if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
                            phoneEdit.setClearButtonVisible(true);
                        }
                    } else {
                        phoneEdit.setClearButtonVisible(false);
                    }
                }
            });
            verifyEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyse("手机号注册_输验证码_点击");
                }
            });
            verifyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        analyse("手机号注册_输验证码_点击");
                        if (!TextUtils.isEmpty(verifyEdit.getText().toString())) {
                            verifyEdit.setClearButtonVisible(true);
                        }
                    } else {
                        verifyEdit.setClearButtonVisible(false);
                    }
                }
            });
        }
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs here rather than in onCreateView. loginManager must exist before
        // onViewStateRestored copies saved state into it and before onResume uses it.
        String config = ConfigManager.getInstance().getMineBexServiceTel();
        if (!TextUtils.isEmpty(config)) {
            serviceTel = config;
        }
        // Requests ads for slot 441. The result comes back later as an AdsLoadedEvent, which the
        // handler below filters on the same id.
        AdsRequestBuilder builder = new AdsRequestBuilder().withId(441);
        AdManager.getInstance().loadAds(builder);
        loginManager = new LoginManager(this, "quick_access");
        // Registration follows the creation of loginManager because the AuthEvent handler passes
        // events straight to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_help) {
            analyse("注册_帮助_点击");
            final RegisterWechatFragment fragment = this;
            // The dialog only shows the number. Confirming opens the dialer prefilled through
            // ACTION_DIAL, which does not place the call itself. The fragment is captured because
            // inside the listener this refers to the anonymous class.
            new AlertDialog.Builder(getActivity())
                    .setTitle("拨打电话")
                    .setMessage(serviceTel)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceTel));
                            fragment.startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else if (v.getId() == R.id.iv_back) {
            // Back is passed to the host's onBackPressed only when the host is a BaseActivity;
            // otherwise the tap does nothing.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).onBackPressed();
            }
        } else if (v.getId() == R.id.wechat_login) {
            analyse("注册_微信_点击");
            // This loading dialog stays open until a LoadingDismissEvent or hideLoading closes it.
            showLoadingDialog("加载中", true);
            ShareHandlerFactory.create(2).login(getActivity());
            // The flag is set after launching, so the AuthEvent forwarded through
            // onEventMainThread is picked up by loginManager.
            loginManager.awaitingShareResult = true;
        } else if (v.getId() == R.id.tv_register_phone) {
            analyse("注册_手机号注册_点击");
            // Forwards the host activity's intent extras to the next page so the launch arguments
            // carry over. An empty Bundle is used when the activity, its intent or its extras are
            // missing, and SINGLE_TOP reuses the target page if it is already on top.
            Bundle bundle = (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) ?
                    getActivity().getIntent().getExtras() : new Bundle();
            HBRouter.open(getActivity(), Uri.parse("minebex://bb/user/register_phone"), bundle, Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (v.getId() == R.id.tv_register_password) {
            analyse("注册_密码注册_点击");
            Bundle bundle = (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) ?
                    getActivity().getIntent().getExtras() : new Bundle();
            HBRouter.open(getActivity(), Uri.parse("minebex://bb/user/register_password"), bundle, Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (v.getId() == R.id.tv_register_qq) {
            analyse("注册_QQ_点击");
            showLoadingDialog("加载中", true);
            ShareHandlerFactory.create(5).login(getActivity());
            loginManager.awaitingShareResult = true;
        } else if (v.getId() == R.id.tv_phone_code) {
            analyse("手机号注册_获验证码_点击");
            String phone = phoneEdit.getText().toString();
            // Only a valid number moves focus to the code field and sends the request; the resend
            // countdown starts later in showResult, not here.
            if (LoginManager.validatePhone(phone, phoneEdit)) {
                verifyEdit.requestFocus();
                loginManager.requestAuthCode(phone);
                showLoadingDialog(R.string.member_message_auth_code_sending, false);
            }
        } else if (v.getId() == R.id.tv_verify_no) {
            analyse("手机号注册_没收验证码_点击");
            String phone = phoneEdit.getText().toString();
            if (LoginManager.validatePhone(phone, phoneEdit)) {
                // Asks for an SMS that the user sends themselves; the reply arrives in
                // showUpstreamSms.
                loginManager.requestUpstreamSms(phone);
                showLoadingDialog(R.string.member_message_get_upstream_sms, false);
            }
        } else if (v.getId() == R.id.btn_login) {
            analyse("手机号注册_立即注册_点击");
            String phone = phoneEdit.getText().toString();
            String authCode = verifyEdit.getText().toString();
            // The && short-circuits, so the code is not checked while the phone number is invalid;
            // the quickLogin reply arrives in showQuickAccess.
            if (LoginManager.validatePhone(phone, phoneEdit) &&
                    LoginManager.validateAuthCode(authCode, verifyEdit)) {
                KeyboardVisibilityHelper.hideKeyboard(getActivity());
                loginManager.quickLogin(phone, authCode, null);
                showLoadingDialog(R.string.member_loginning, false);
            }
        }
    }

    /**
     * Auth events are forwarded unchanged, and whether anything happens is up to loginManager.
     */
    public void onEventMainThread(AuthEvent event) {
        loginManager.onEventReceived(event);
    }

    public void onEventMainThread(LoadingDismissEvent event) {
        dismissLoadingDialog();
    }

    public void onEventMainThread(AdsLoadedEvent event) {
        List<Ads> ads = event.ads;
        // Ignores events for other ad slots and empty lists; only the first ad in the list is
        // used.
        if (event.id != 441 || ads == null || ads.isEmpty()) {
            return;
        }
        final Ads ad = ads.get(0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headImage.getLayoutParams();
        // Sizes the header to the full screen width at the ad's aspect ratio. For example, a
        // 1080-pixel screen and a 750x300 ad give a height of 1080 * 300 / 750 = 432. After this,
        // tapping the header opens the ad.
        layoutParams.height = AppUtils3.getScreenWidth(mApp) * ad.height / ad.width;
        headImage.setLayoutParams(layoutParams);
        ImageRequest request = ImageLoader.with(this).load(ad.img);
        request.placeholder = Integer.MIN_VALUE;
        request.into(headImage);
        headImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AdRouter.openAd(ad, getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loginManager.handleSendAuthDone();
        // While smsPolling is set, each resume checks again for the upstream SMS, which covers the
        // return from the composer opened in showUpstreamSms.
        if (loginManager.smsPolling) {
            loginManager.checkUpstreamSms();
        }
        if (getActivity() instanceof LoginNewActivity) {
            ((LoginNewActivity) getActivity()).fragmentTag = 1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onActivityCreated. loginManager is null-checked in case
        // the fragment is destroyed before onActivityCreated has run.
        EventBus.getDefault().unregister(this);
        if (loginManager != null) {
            loginManager.cancelAll();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Requires LoginManager to be Parcelable; the key must match the one read in
        // onViewStateRestored.
        outState.putParcelable("login_manager", loginManager);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Copies the saved fields into the manager created in onActivityCreated rather than
            // replacing it, so the instance built with this fragment stays in use.
            LoginManager loginManager = savedInstanceState.getParcelable("login_manager");
            if (loginManager != null && this.loginManager != null) {
                this.loginManager.copyFrom(loginManager);
            }
        }
    }

    @Override
    public void showResult(CommonData result) {
        // A successful send shows the server message and starts the countdown that drives
        // setCountdown. A failure whose data is "auth" means the number is already registered: the
        // dialog offers to open login with the typed number as user_name and then finishes this
        // activity. Any other failure only shows the message.
        if (result.success) {
            ToastUtils.showShortToast(result.message);
            loginManager.startCountDown();
        } else if (TextUtils.equals(result.data, "auth")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false).setMessage("该手机号已注册，可直接登录").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_name", getAccount());
                    HBRouter.open(getActivity(), "minebex://bb/user/login", bundle);
                    getActivity().finish();
                }
            });
            builder.create().show();
        } else {
            ToastUtils.showShortToast(result.message);
        }
    }

    @Override
    public void showQuickAccess(QuickAccessModel result) {
        if (result.success) {
            ToastUtils.showShortToastRes(R.string.member_login_success_login);
            // The typed phone number is passed along with the result, which relies on the inline
            // form having been inflated.
            LoginManager.handleQuickAccess(getActivity(), result, phoneEdit.getText().toString());
        } else {
            ToastUtils.showShortToast(result.message);
        }
    }

    @Override
    public void showUpstreamSms(UpstreamSMS result) {
        if (result.success) {
            // Opens the SMS composer addressed to mSms.mNumber with mContent prefilled, then
            // starts polling so onResume can check whether the SMS arrived. A success without mSms
            // does nothing.
            if (result.mSms != null) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.putExtra("sms_body", result.mSms.mContent);
                intent.setType("vnd.android-dir/mms-sms");
                intent.setData(Uri.parse("smsto:" + result.mSms.mNumber));
                startActivity(intent);
                loginManager.startSmsPolling();
            }
        } else {
            ToastUtils.showShortToast(result.message);
        }
    }

    @Override
    public void handleUpstreamSms(UpstreamSMS result) {
        // Fills in the code found by the upstream SMS check and hides the no-code entry. Both
        // views are null-checked because they exist only with the inline form.
        if (verifyEdit != null) {
            verifyEdit.setText(result.mSms.code);
        }
        if (verifyNoButton != null) {
            verifyNoButton.setVisibility(View.GONE);
        }
    }

    @Override
    public String getAccount() {
        if (phoneEdit == null) {
            return null;
        }
        return phoneEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        if (verifyEdit == null) {
            return null;
        }
        return verifyEdit.getText().toString();
    }

    @Override
    public void setAccount(String tel) {
        showLoadingDialog(tel);
    }

    @Override
    public void showLoading() {
        // Re-enables the code button with a retry label; each setCountdown tick disables it again.
        if (phoneCodeButton != null) {
            phoneCodeButton.setEnabled(true);
            phoneCodeButton.setText("重新获取");
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void setCountdown(long millisUntilFinished) {
        // Ticks are ignored unless both buttons exist, which happens only with the inline form.
        if (phoneCodeButton != null && verifyNoButton != null) {
            phoneCodeButton.setEnabled(false);
            phoneCodeButton.setText(millisUntilFinished / 1000 + "S后重发");
            // show the upstream SMS option once the configured time has passed in the 60s countdown
            if ((60000L - millisUntilFinished) / 1000 == ConfigManager.getInstance().getmUpstreamSmsTime() &&
                    !verifyNoButton.isShown()) {
                verifyNoButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showAuthCode(AuthCodeData result) {
        // On success, the result and the host activity go to LoginManager.handleAuthCode; a
        // failure only shows the server message.
        if (result.success) {
            LoginManager.handleAuthCode(getActivity(), result);
        } else {
            ToastUtils.showShortToast(result.message);
        }
    }
}
