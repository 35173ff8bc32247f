/*
 * Hosts the password login, registration and password-reset screens inside one activity. onCreate
 * picks the first fragment from the "router_target" extra, and every later switch goes through the
 * shared FragmentSwitcher. onPreFinish turns the back action into a move to an earlier screen,
 * using the switcher's currentTag, and closes the activity itself only from phone registration or
 * from a login screen with no registration screen behind it. Login completion can come from
 * authCodeListener or from a request code 1000 result. In both cases an optional "invoker"
 * parcelable from the launching intent runs, and then the activity finishes. fillSuggestions
 * rewrites the email completion rows held in suggestions, and TextChangeListener calls it as the
 * user types.
 */
package com.valsaro.minebex.member.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbrouter.interceptor.Invoker;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.SecureActivity;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.KeyboardVisibilityHelper;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.member.login.fragment.FastLoginFragment;
import com.valsaro.minebex.member.login.fragment.FastRegisterFragment;
import com.valsaro.minebex.member.login.fragment.ForgetByPhoneFragment;
import com.valsaro.minebex.member.login.fragment.ForgetFragment;
import com.valsaro.minebex.member.login.fragment.LoginPasswordFragment;
import com.valsaro.minebex.member.login.fragment.RegisterEmailFragment;
import com.valsaro.minebex.member.login.fragment.RegisterPasswordFragment;
import com.valsaro.minebex.member.login.fragment.RegisterPhoneFragment;
import com.valsaro.minebex.member.login.model.AuthCodeData;
import com.valsaro.minebex.member.login.model.PhoneEvent;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录、注册统一入口
 */
@Router(bundleName = "Member", value = {"bb/user/login_password", "bb/user/register_phone",
        "bb/user/register_password", "bb/user/find_password", "bb/user/forget_password"})
public class LoginActivity extends SecureActivity {

    // Rows of the email dropdown, each a map whose "txt" entry fillSuggestions overwrites. The
    // list must already hold at least as many rows as the history length plus the six suffixes,
    // because fillSuggestions reads rows by index and never adds any.
    public List<Map<String, String>> suggestions = new ArrayList<>();

    /**
     * Fragment管理类
     */
    public FragmentSwitcher fragmentHelper;

    // Previously used emails. When this is non-null and history is requested, suffix rows start
    // after these entries, and any completion equal to one of them is blanked. Null means there is
    // no history.
    private String[] emailHistory;

    /**
     * 登录成功，处理返回结果
     */
    private SimpleListener<AuthCodeData> authCodeListener = new SimpleListener<AuthCodeData>() {
        // A non-empty token takes priority over a session. With a token, the user is sent to the
        // bind-phone screen with type 5 and request code 5, and no session is stored. Otherwise a
        // non-empty session is saved in secure preferences and recorded as a login. In every
        // successful case the pending invoker then runs and the activity finishes.
        @Override
        public void onSuccess(AuthCodeData result) {
            if (result.success) {
                if (!TextUtils.isEmpty(result.token)) {
                    // 未绑定手机，引导去绑定
                    Intent intent = MemberRouterIntents.bindPhoneIntent(LoginActivity.this);
                    intent.putExtra("type", 5);
                    intent.putExtra("token", result.token);
                    IntentHelper.startActivityForResultAnimFromLeft(LoginActivity.this, intent, 5);
                } else if (!TextUtils.isEmpty(result.session)) {
                    PreferenceUtils.putSecureString(LoginActivity.this, "minebex_pref_session", result.session);
                    UserSessionManager.loginAndRecord(true);
                }

                // 去请求成功后的中转页
                if (getIntent() != null) {
                    Bundle bundle = getIntent().getExtras();
                    if (bundle != null) {
                        // The invoker is an optional parcelable supplied by whoever opened this
                        // activity. It is invoked with this activity as context so the caller's
                        // pending action continues before finish.
                        Invoker invoker = bundle.getParcelable("invoker");
                        if (invoker != null) {
                            invoker.invoke(LoginActivity.this);
                        }
                    }
                }
                LoginActivity.this.finish();
            } else {
                // A failed result only shows the server message, and the activity stays open so
                // the user can try again.
                ToastUtils.showShortToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        // Runs on both outcomes, so the loading dialog is cleared whether the request succeeded or
        // failed.
        @Override
        public void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }
    };

    // Domains appended to the text before "@" to build the six completion rows. Their order fixes
    // the row order after any history rows.
    public static final String[] EMAIL_SUFFIXES = {"@qq.com", "@163.com", "@126.com", "@sina.com", "@hotmail.com", "@yahoo.com.cn"};

    // When extras exist, router_target selects the first fragment, which is shown without
    // animation. Each screen gets an "analyse_target" string, and the login route passes
    // "bb/user/login" rather than its own route name. When there are no extras, password login is
    // placed with the slide animation.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        fragmentHelper = new FragmentSwitcher(this);

        // 加载需要显示的Fragment
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String routerTarget = bundle.getString("router_target", "");
            if ("bb/user/register_phone".equals(routerTarget)) {
                Bundle args = new Bundle();
                args.putString("analyse_target", "bb/user/register_phone");
                fragmentHelper.showFragment(RegisterPhoneFragment.class.getName(), args);
                return;
            } else if ("bb/user/register_password".equals(routerTarget)) {
                Bundle args = new Bundle();
                args.putString("analyse_target", "bb/user/register_password");
                fragmentHelper.showFragment(RegisterPasswordFragment.class.getName(), args);
                return;
            } else if ("bb/user/login_password".equals(routerTarget)) {
                // 登录
                Bundle args = new Bundle();
                args.putString("analyse_target", "bb/user/login");
                fragmentHelper.showFragment(LoginPasswordFragment.class.getName(), args);
                return;
            } else if ("bb/user/forget_password".equals(routerTarget)) {
                // 重置密码，通过邮箱
                showForgetByEmail(bundle.getString("email"));
                return;
            } else if ("bb/user/find_password".equals(routerTarget)) {
                // The phone number is not put in fragment arguments. showForgetByPhone hands it
                // over through a sticky event instead.
                String phoneNum = bundle.getString("phoneNum");
                showForgetByPhone(phoneNum);
                return;
            }
            // Extras whose router_target is missing or unrecognised reach this return and leave
            // the container with no fragment.
            return;
        }
        /** 展示登录页面 */
        Bundle args = new Bundle();
        // No extras at all: fall back to password login.
        args.putString("analyse_target", "bb/user/login");
        fragmentHelper.replaceFragmentWithAnimation(false, LoginPasswordFragment.class.getName(), args,
                R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
    }

    /**
     * 填充邮箱提示
     *
     * @param includeHistory 是否包含历史记录
     * @param email          邮箱头部
     */
    public void fillSuggestions(boolean includeHistory, CharSequence email) {
        int suffixIndex;
        if (includeHistory && emailHistory != null) {
            suffixIndex = emailHistory.length;
        } else {
            suffixIndex = 0;
        }
        for (String s : EMAIL_SUFFIXES) {
            Map<String, String> map = suggestions.get(suffixIndex);
            String temp = email + s;
            // 与历史记录重复，不显示
            if (isInEmailHistory(temp))
                temp = "";
            // The row keeps its slot with empty text rather than being removed, so later suffix
            // rows keep their indices.
            map.put("txt", temp);
            suffixIndex++;
        }
    }

    /**
     * 是否存在于邮箱历史记录中
     */
    private boolean isInEmailHistory(String email) {
        // A null history matches nothing.
        if (emailHistory == null) {
            return false;
        }
        for (String e : emailHistory) {
            if (TextUtils.equals(e, email))
                return true;
        }
        return false;
    }

    // Forward navigation to password login uses the animation order right_in, left_out, left_in,
    // right_out. showLoginPasswordBackward swaps the two pairs.
    public void showLoginPassword() {
        Bundle args = new Bundle();
        args.putString("analyse_target", "bb/user/login");
        fragmentHelper.showFragmentWithAnimationAndStack(LoginPasswordFragment.class.getName(), args,
                R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
    }

    // onCreate passes the "email" extra into this method, so the value stored under the "phone"
    // argument key is whatever the caller supplied as email.
    public void showForgetByEmail(String phone) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("analyse_target", "bb/user/forget_password");
        fragmentHelper.showFragmentWithAnimation(true, ForgetFragment.class.getName(), args,
                R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
    }

    public void showForgetByPhone(final String phoneNum) {
        Bundle args = new Bundle();
        args.putString("analyse_target", "bb/user/find_password");
        // Sticky events are kept by EventBus and delivered when a subscriber registers. The reset
        // fragment can therefore receive the number even though it is created after this post,
        // which is why the post comes first.
        EventBus.getDefault().postSticky(new PhoneEvent(phoneNum));
        fragmentHelper.showFragmentWithAnimationAndStack(ForgetByPhoneFragment.class.getName(), args,
                R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
    }

    /**
     * 以返回动画展示密码登录页
     */
    private void showLoginPasswordBackward() {
        // Used by onPreFinish to return from the fast login and fast register screens, with the
        // animation pairs reversed compared with showLoginPassword.
        Bundle args = new Bundle();
        args.putString("analyse_target", "bb/user/login");
        fragmentHelper.showFragmentWithAnimationAndStack(LoginPasswordFragment.class.getName(), args,
                R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
    }

    // Hides the keyboard first so it does not stay over the next screen. It then maps the current
    // tag to a back target: email registration to phone registration, email reset to login, phone
    // reset to email reset, and fast login or fast register to login. Returning true means this
    // method handled the back action, and false is returned only for tags not listed here.
    @Override
    public boolean onPreFinish() {
        KeyboardVisibilityHelper.hideKeyboard(this);
        if (TextUtils.equals(fragmentHelper.currentTag, RegisterEmailFragment.class.getName())) {
            Bundle args = new Bundle();
            args.putString("analyse_target", "bb/user/register");
            fragmentHelper.showFragmentWithAnimationAndStack(RegisterPhoneFragment.class.getName(), args,
                    R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
            return true;
        } else if (TextUtils.equals(fragmentHelper.currentTag, ForgetFragment.class.getName())) {
            // 通过邮箱重置密码的Fragment
            Bundle args = new Bundle();
            args.putString("analyse_target", "bb/user/login");
            fragmentHelper.showFragmentWithAnimationAndStack(LoginPasswordFragment.class.getName(), args,
                    R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
            return true;
        } else if (TextUtils.equals(fragmentHelper.currentTag, RegisterPhoneFragment.class.getName())) {
            // 注册页面
            IntentHelper.finishActivityAnimToRight(this);
            return true;
        } else if (TextUtils.equals(fragmentHelper.currentTag, LoginPasswordFragment.class.getName())) {
            // 密码登录页面
            if (fragmentHelper.findFragment(RegisterPhoneFragment.class.getName()) == null) {
                IntentHelper.finishActivityAnimToRight(this);
            } else {
                Bundle args = new Bundle();
                args.putString("analyse_target", "bb/user/register");
                fragmentHelper.showFragmentWithAnimationAndStack(RegisterPhoneFragment.class.getName(), args,
                        R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
            }
            return true;
        } else if (TextUtils.equals(fragmentHelper.currentTag, ForgetByPhoneFragment.class.getName())) {
            Bundle args = new Bundle();
            args.putString("analyse_target", "bb/user/forget_password");
            fragmentHelper.showFragmentWithAnimationAndStack(ForgetFragment.class.getName(), args,
                    R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
            return true;
        } else if (TextUtils.equals(fragmentHelper.currentTag, FastLoginFragment.class.getName())) {
            showLoginPasswordBackward();
            return true;
        } else if (TextUtils.equals(fragmentHelper.currentTag, FastRegisterFragment.class.getName())) {
            // 快速注册
            showLoginPasswordBackward();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**处理LoginPasswordFragment onActivityResult结果*/
        if ((!TextUtils.isEmpty(fragmentHelper.currentTag) && TextUtils.equals(fragmentHelper.currentTag, LoginPasswordFragment.class.getName())) || TextUtils.equals(fragmentHelper.currentTag, RegisterPhoneFragment.class.getName())) {
            fragmentHelper.findFragment(fragmentHelper.currentTag).onActivityResult(requestCode, resultCode, data);
        }
        /**处理登录成功后onActivityResult结果*/
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                Invoker invoker = bundle.getParcelable("invoker");
                if (invoker != null) {
                    invoker.invoke(this);
                }
            }
            finish();
        }
    }
}
