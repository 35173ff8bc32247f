/*
 * Hosts the login, registration and password-recovery screens as fragments in one activity, and
 * starts on registration or login depending on the launch extras. The show and return methods swap
 * fragments through one navigator with slide animations, and onPreFinish maps a back press on each
 * screen to the screen it came from. Fragments can bind email fields to autocomplete hints built
 * from saved emails plus common domains, which are rewritten in place as the user types.
 * Third-party sign-in (QQ, Weixin through an EventBus AuthEvent, or any named source) sends one
 * auth-code request at a time. On success the activity opens BindActivity or stores the session,
 * runs the "invoker" from its intent and finishes.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbrouter.interceptor.Invoker;
import com.minebex.common.share.model.AuthEvent;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.AppResources.AppAnimations;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.adapter.EmailHistoryAdapter;
import com.valsaro.minebex.fragment.FastLoginFragment;
import com.valsaro.minebex.fragment.FastRegisterFragment;
import com.valsaro.minebex.fragment.ForgetByPhoneFragment;
import com.valsaro.minebex.fragment.ForgetFragment;
import com.valsaro.minebex.fragment.LoginFragment;
import com.valsaro.minebex.fragment.RegisterEmailFragment;
import com.valsaro.minebex.fragment.RegisterFragment;
import com.valsaro.minebex.model.AuthCodeData;
import com.valsaro.minebex.model.net.request.SendAuthCodeRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every listed route opens this activity; onCreate picks the registration screen only for the two
 * register routes, and the login screen for all the others.
 */
@Router(bundleName = "Base", value = {"bb/user/login", "login", "bb/user/register", "register", "bb/user/find_password"
, "bb/user/forget_password"})
public class LoginActivity extends BaseSwipeBackActivity {
    // Created in onCreate; every show, return, back-press and result method goes through it, so
    // none of them may run before onCreate.
    private FragmentNavigator fragmentNavigator;
	// Loaded only when buildEmailHints runs with includeSaved true; its length is the index where
	// the domain entries start in emailHints.
	private String[] savedEmails;
	// Appended after any saved emails, and updateEmailHints rewrites the slots in this same order.
	public static final String[] EMAIL_SUFFIXES = { "@qq.com", "@163.com", "@126.com", "@sina.com", "@hotmail.com",
			"@yahoo.com.cn" };
	// One map per suggestion, keyed "txt"; the adapter is given this same list, so edits made by
	// updateEmailHints change what the popup shows without building a new list.
	private List<Map<String, String>> emailHints = new ArrayList<Map<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_fragment_attach);
        fragmentNavigator = new FragmentNavigator(this);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Defaults to "" so a missing extra fails every route comparison below and falls to
            // the login screen.
            String routeTarget = b.getString("router_target", "");
            // Registration is chosen for either register route or when "user_event" is 1; for
            // example a route of "login" with no "user_event" shows LoginFragment.
            if ("bb/user/register".equals(routeTarget) || "register".equals(routeTarget) ||
                    b.getInt("user_event", 0) == 1) {
                Bundle bundle = new Bundle();
                // The route string is passed to the fragment under "analyse_target", as in every
                // other show method here.
                bundle.putString("analyse_target", "bb/user/register");
                fragmentNavigator.showFragmentWithAnimAndBack(false, RegisterFragment.class.getName(), bundle,
                        AppAnimations.right_in, AppAnimations.left_out, AppAnimations.left_in,
                        AppAnimations.right_out);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("analyse_target", "bb/user/login");
                fragmentNavigator.showFragmentWithAnimAndBack(false, LoginFragment.class.getName(), bundle,
                        AppAnimations.right_in, AppAnimations.left_out, AppAnimations.left_in,
                        AppAnimations.right_out);
            }

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("analyse_target", "bb/user/login");
            fragmentNavigator.showFragmentWithAnimAndBack(false, LoginFragment.class.getName(), bundle,
                    AppAnimations.right_in, AppAnimations.left_out, AppAnimations.left_in,
                    AppAnimations.right_out);
        }
        // Needed for onEventMainThread to receive the Weixin AuthEvent; onDestroy removes the
        // registration.
        EventBus.getDefault().register(this);
    }

	/**
	 * 建立邮箱提示列表，用来自动输入的
	 * @param includeSaved 是否包括保存各用户登陆过的历史记录
	 */
	private void buildEmailHints(boolean includeSaved){
		// Cleared first so binding a second field does not append a second copy of every entry.
		emailHints.clear();
		if (includeSaved) {
			// Saved emails are reloaded on each call with includeSaved, so a newly saved address
			// appears the next time a field is bound.
			savedEmails = AppUtils.getUserEmails(this);
		}
		// Saved emails go first and the domains after, so with two saved emails the list holds 8
		// entries and the domains sit at indexes 2 to 7.
		if (includeSaved && savedEmails != null) {
			for (String email : savedEmails) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("txt", email);
				emailHints.add(map);
			}
		}

		for (String email : EMAIL_SUFFIXES) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("txt", email);
			emailHints.add(map);
		}
	}

	public void bindEmailAutoComplete(AutoCompleteEditText editText){
		bindEmailAutoComplete(false, editText);
	}

	public void bindSavedEmailAutoComplete(AutoCompleteEditText editText){
		bindEmailAutoComplete(true, editText);
	}

	private void bindEmailAutoComplete(final boolean includeSaved, final AutoCompleteEditText editText){
		// Hints are built once per binding; the adapter and the listener below reuse the same list
		// on every keystroke.
		buildEmailHints(includeSaved);
		final EmailHistoryAdapter adapter = new EmailHistoryAdapter(this, emailHints, editText);
		editText.setTextChangeListener(new AutoCompleteEditText.TextChangeListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);
				String path = s.toString();
				int[] xy = new int[2];
				// The popup is placed 8dp below the field's bottom edge in screen coordinates,
				// recomputed on every text change.
				editText.getLocationOnScreen(xy);
				xy[1] += editText.getHeight() + DisplayUtils.dp2px(getApplication(), 8.0f);
				editText.setPopupPosition(xy[0], xy[1]);
				editText.setAdapter(adapter);
				if (!TextUtils.isEmpty(path) && path.indexOf("@") >= s.length() - 1) {
					int atPos = path.indexOf("@");
					if (atPos == s.length() - 1) {
						updateEmailHints(includeSaved, s.toString().substring(0, s.length() - 1));
					}
				} else {
					// Any other text, such as "bob" or "bob@q", resets the domain slots to the
					// bare suffixes like "@qq.com".
					updateEmailHints(includeSaved, "");
				}
			}
		});
	}

	/**
	 * 更新Email的history adapter
	 * @param includeSaved 是否包括保存各用户登陆过的历史记录
	 * @param preString email address 的用户名部分
	 */
	public void updateEmailHints(boolean includeSaved, CharSequence preString){
		// Skips past the saved-email entries; this relies on emailHints having been built with the
		// same includeSaved flag, otherwise the wrong slots are rewritten.
		int tmpStart = (includeSaved && savedEmails != null) ? savedEmails.length : 0;
		for (String email : EMAIL_SUFFIXES) {
            Map<String, String> map = emailHints.get(tmpStart++);
            String suggestion = preString + email;
            // 如果保存的已经有了，就不用建议
            if (containsSavedEmail(suggestion)) {
                // The slot is blanked rather than removed, so the indexes used on later calls stay
                // in step with EMAIL_SUFFIXES.
                suggestion = "";
            }
            map.put("txt", suggestion);
        }
	}
	
	// Exact, case-sensitive match through TextUtils.equals; returns false when no saved emails
	// were loaded.
	private boolean containsSavedEmail(String email) {
		if (savedEmails != null) {
			for(String savedEmail: savedEmails) {
				if (TextUtils.equals(savedEmail, email)) {
					return true;
				}
			}
		}
		return false;
	}

    @Override
    protected void onDestroy() {
        // Paired with the registration at the end of onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showLoginFragment() {
        // Forward navigation slides the new screen in from the right; the return methods below use
        // the reverse animations.
        Bundle bundle = new Bundle();
        bundle.putString("analyse_target", "bb/user/login");
        fragmentNavigator
                .showFragmentWithAnim(LoginFragment.class.getName(), bundle,
                        AppAnimations.right_in, AppAnimations.left_out, AppAnimations.left_in,
                        AppAnimations.right_out);
    }

    public void showRegisterFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("analyse_target", "bb/user/register");
        fragmentNavigator
                .showFragmentWithAnim(RegisterFragment.class.getName(), bundle,
                        AppAnimations.right_in, AppAnimations.left_out, AppAnimations.left_in,
                        AppAnimations.right_out);
    }

    public void showRegisterEmailFragment() {
        // Opened without arguments, so this fragment gets no "analyse_target".
        fragmentNavigator
                .showFragmentWithAnim(RegisterEmailFragment.class.getName(), null,
                        AppAnimations.right_in, AppAnimations.left_out, AppAnimations.left_in,
                        AppAnimations.right_out);
    }

    public void showFastLoginFragment() {
        fragmentNavigator
                .showFragmentWithAnim(FastLoginFragment.class.getName(), null,
                        AppAnimations.right_in, AppAnimations.left_out, AppAnimations.left_in,
                        AppAnimations.right_out);
    }

    public void showFastRegisterFragment(Bundle bundle) {
        fragmentNavigator
                .showFragmentWithAnim(FastRegisterFragment.class.getName(), bundle,
                        AppAnimations.right_in, AppAnimations.left_out, AppAnimations.left_in,
                        AppAnimations.right_out);
    }


    public void showForgetFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("analyse_target", "bb/user/forget_password");
        fragmentNavigator.showFragmentWithAnim(ForgetFragment.class.getName(),  bundle,
                AppAnimations.right_in, AppAnimations.left_out, AppAnimations.left_in,
                AppAnimations.right_out);
    }

    public void showForgetByPhoneFragment(String phone) {
        Bundle bundle = new Bundle();
        // The phone number is handed to the fragment under "phone".
        bundle.putString("phone", phone);
        bundle.putString("analyse_target", "bb/user/find_password");
        fragmentNavigator.showFragmentWithAnim(ForgetByPhoneFragment.class.getName(),  bundle,
                AppAnimations.right_in, AppAnimations.left_out, AppAnimations.left_in,
                AppAnimations.right_out);
    }

    public void returnToRegisterFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("analyse_target", "bb/user/register");
        // The enter and exit animations are swapped relative to showRegisterFragment, so the
        // screen slides in from the left as a backward step.
        fragmentNavigator.showFragmentWithAnim(RegisterFragment.class.getName(), bundle, AppAnimations.left_in,
                AppAnimations.right_out, AppAnimations.right_in, AppAnimations.left_out);
    }

    public void returnToLoginFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("analyse_target", "bb/user/login");
        fragmentNavigator.showFragmentWithAnim(LoginFragment.class.getName(), bundle, AppAnimations.left_in,
                AppAnimations.right_out, AppAnimations.right_in, AppAnimations.left_out);

    }

    // Does the same as returnToLoginFragment; the back-press handling calls it for both the
    // fast-login and fast-register screens.
    public void returnToLoginFromFastLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("analyse_target", "bb/user/login");
        fragmentNavigator.showFragmentWithAnim(LoginFragment.class.getName(), bundle, AppAnimations.left_in,
                AppAnimations.right_out, AppAnimations.right_in, AppAnimations.left_out);
    }

    public void returnToLoginFromPhoneReset() {
        Bundle bundle = new Bundle();
        bundle.putString("analyse_target", "bb/user/login");
        fragmentNavigator.showFragmentWithAnim(LoginFragment.class.getName(), bundle, AppAnimations.left_in,
                AppAnimations.right_out, AppAnimations.right_in, AppAnimations.left_out);
    }

    // Returning true marks the back press as handled here: email registration goes back to
    // registration, the forgot-password screens and both fast screens go back to login, and
    // registration or login closes the activity. It returns false for any other current tab.
    @Override
    protected boolean onPreFinish() {
        if (TextUtils.equals(fragmentNavigator.getCurrentTab(), RegisterEmailFragment.class.getName())) {
            returnToRegisterFragment();
            return true;
        } else if (TextUtils.equals(fragmentNavigator.getCurrentTab(), ForgetFragment.class.getName())) {
            returnToLoginFragment();
            return true;
        } else if(TextUtils.equals(fragmentNavigator.getCurrentTab(), RegisterFragment.class.getName())) {
            PageNavigator.finishActivity(this);
            return true;
        } else if (TextUtils.equals(fragmentNavigator.getCurrentTab(), LoginFragment.class.getName())) {
            PageNavigator.finishActivity(this);
            return true;
        } else if (TextUtils.equals(fragmentNavigator.getCurrentTab(), ForgetByPhoneFragment.class.getName())) {
            returnToLoginFromPhoneReset();
            return true;
        } else if (TextUtils.equals(fragmentNavigator.getCurrentTab(), FastLoginFragment.class.getName())) {
            returnToLoginFromFastLogin();
            return true;
        } else if (TextUtils.equals(fragmentNavigator.getCurrentTab(), FastRegisterFragment.class.getName())) {
            returnToLoginFromFastLogin();
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only when the current tab is the login or registration fragment,
        // looked up by its class name.
        if ((!TextUtils.isEmpty(fragmentNavigator.getCurrentTab()) && TextUtils.equals(fragmentNavigator.getCurrentTab(), LoginFragment.class.getName())) || TextUtils.equals(fragmentNavigator.getCurrentTab(), RegisterFragment.class.getName())) {
            fragmentNavigator.findFragment(fragmentNavigator.getCurrentTab()).onActivityResult(requestCode, resultCode, data);
        }

        // On request code 1000 with RESULT_OK, the intent's invoker, if any, is run before the
        // activity finishes.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                Invoker invoker = getIntent().getExtras().getParcelable("invoker");
                if (invoker != null) {
                    invoker.invoke(this);
                }
            }
            finish();
        }
    }

    // Holds the one auth-code request in flight; each of the three login methods starts a new
    // request only when there is none or the last has finished, so a second tap meanwhile is
    // ignored.
    private SendAuthCodeRequest authCodeRequest;

    public void loginWithQq(String tokenSecret, String openId) {
        if (authCodeRequest == null || authCodeRequest.isFinished) {
            authCodeRequest = new SendAuthCodeRequest();
            // The auth code is the open id and token secret joined by "|", sent with source "qq".
            authCodeRequest.setAuthCode(openId + "|" + tokenSecret).setSource("qq")
                    .setRequestListener(authCodeListener);
            addRequestToQueue(authCodeRequest);
            // The dialog is dismissed in the listener's onComplete.
            showLoadingDialog(getString(AppResources.string.loading));
        }
    }

    private void loginWithWeixin(String authCode) {
        if (authCodeRequest == null || authCodeRequest.isFinished) {
            authCodeRequest = new SendAuthCodeRequest();
            authCodeRequest.setAuthCode(authCode).setSource("weixin")
                    .setRequestListener(authCodeListener);
            addRequestToQueue(authCodeRequest);
            showLoadingDialog(getString(AppResources.string.loading));
        }
    }

    public void requestAuthCode(String tokenSecret, String uid, String source, String extras) {
        if (authCodeRequest == null || authCodeRequest.isFinished) {
            authCodeRequest = new SendAuthCodeRequest();
            // Same "id|secret" form as the QQ path, but with the caller's uid and source.
            authCodeRequest.setAuthCode(uid + "|" + tokenSecret);
            authCodeRequest.setSource(source);
            authCodeRequest.setRequestListener(authCodeListener);
            addRequestToQueue(authCodeRequest);
            showLoadingDialog(getString(AppResources.string.loading));
        }
    }

    // Shared by the QQ, Weixin and generic requests, so all three end in the same way.
    private SimpleListener<AuthCodeData> authCodeListener = new SimpleListener<AuthCodeData>() {

        @Override
        public void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(AuthCodeData data) {
            // On success, a non-empty token sends the user to BindActivity with type 5 and request
            // code 5. Otherwise a non-empty session is stored under "minebex_pref_session" and
            // AccountManager is told the login changed. In both cases the invoker is run and the
            // activity finishes.
            if (data.success) {
                if (!TextUtils.isEmpty(data.token)) {
                    Intent i = new Intent(LoginActivity.this, BindActivity.class);
                    i.putExtra("type", 5);
                    i.putExtra("token", data.token);
                    PageNavigator.startActivitySafely(LoginActivity.this, i, 5);
                } else {
                    if (!TextUtils.isEmpty(data.session)) {
                        PrefUtils.putString(LoginActivity.this, "minebex_pref_session", data.session);
                        AccountManager.onLoginChanged(true);
                    }
                }
                if (getIntent() != null) {
                    Bundle b = getIntent().getExtras();
                    if (b != null) {
                        Invoker invoker = b.getParcelable("invoker");
                        if (invoker != null) {
                            invoker.invoke(LoginActivity.this);
                        }
                    }
                }
                finish();
            } else {
                // A failed login shows the message from the response and leaves the screen open.
                ToastUtils.show(data.message);
            }
        }

        @Override
        public void onError(Exception exception) {
            // Errors are passed to the inherited handleException.
            handleException(exception);
        }
    };

    public void onEventMainThread(AuthEvent event) {
        // Weixin login result
        if (event.type == 2 && event.extras != null) {
            // Only events of type 2 with extras are handled; the extras bundle is rebuilt into the
            // Weixin SDK's SendAuth.Resp.
            SendAuth.Resp resp = new SendAuth.Resp(event.extras);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The returned code becomes the auth code of a "weixin" request; error codes other
                // than OK, unsupported and user cancel are ignored without a message.
                loginWithWeixin(resp.code);
            } else if (resp.errCode == com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_UNSUPPORT) {
                ToastUtils.show(AppResources.string.login_not_support);
            } else if (resp.errCode == com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL){
                ToastUtils.show(AppResources.string.cancel_weixin_login);
            }
        }
    }

}
