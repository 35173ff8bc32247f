/*
 * Collects an email and password, checks them locally and sends a RegisterRequest. On success its
 * callback saves the returned session and the email, reports analytics events and closes the host
 * activity with RESULT_OK. The host must be LoginActivity, which supplies email autocompletion and
 * the switch to the login screen behind the single menu item. registerRequest allows only one
 * request in flight at a time, and it is finished on detach. An EventBus subscription held from
 * attach to detach lets a CancleDialog event dismiss the loading dialog, and two clickable spans
 * in the legal notice open web pages.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.AppResources.AppAnimations;
import com.valsaro.minebex.AppResources.ColorRes;
import com.valsaro.minebex.AppResources.IdRes;
import com.valsaro.minebex.AppResources.LayoutRes;
import com.valsaro.minebex.AppResources.StringRes;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.model.CancleDialog;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.RegisterRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.push.MineBexPushManager;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.minebex.views.ClickableSpanMovement;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class RegisterEmailFragment extends BaseFragment {
    private AutoCompleteEditText emailInput;
    private EditText passwordInput;
    private Button registerButton;
    private TextView lawText;

    /**
     * Inputs captured only when a new request is built, so the success callback saves the same
     * email that was submitted even if the field was edited meanwhile.
     */
    private String email;
    private String password;
    /**
     * Filled from result.data on a successful response.
     */
    private String sessionToken;

    /**
     * Null before the first attempt; while it is non-null and not yet finished, attemptRegister
     * ignores further taps.
     */
    private RegisterRequest registerRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(LayoutRes.fragment_register_email, container, false);
        emailInput = (AutoCompleteEditText) mFragmentView.findViewById(IdRes.register_edt_email);
        passwordInput = (EditText) mFragmentView.findViewById(IdRes.register_edt_pwd);
        registerButton = (Button) mFragmentView.findViewById(IdRes.register_btn_register);
        lawText = (TextView) mFragmentView.findViewById(IdRes.register_tv_law);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("");
        this.setHasOptionsMenu(true);
        ((LoginActivity) getActivity()).bindEmailAutoComplete(emailInput);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRegister();
            }
        });
        
        String protocol = getActivity().getResources().getString(
                StringRes.register_law);
        SpannableString sp = new SpannableString(protocol);
        // The spans use fixed character ranges [2,10) and [11,19) of the resource text, so every
        // translation of it must keep the clickable words at those offsets and be at least 19
        // characters long, or setSpan throws.
        sp.setSpan(agreementSpan, 2, 10,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(communitySpan, 11, 19,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lawText.setText(sp);
        // Without a movement method the TextView would not route taps to the spans' onClick.
        lawText.setMovementMethod(ClickableSpanMovement.getInstance());
    }

    /**
     * Checks run in order and stop at the first failure, which shakes the offending field and
     * shows a toast; the email is only checked for being non-empty, not for its format.
     */
    private void attemptRegister() {
        if (registerRequest == null || registerRequest.isFinished) {
            email = emailInput.getText().toString();
            password = passwordInput.getText().toString();

            if (email.length() == 0) {
                Animation shake = AnimationUtils.loadAnimation(mApp, AppAnimations.shake);
                emailInput.startAnimation(shake);
                ToastUtils.showToast(StringRes.error_empty_email);
            } else if (password.length() == 0) {
                Animation shake = AnimationUtils.loadAnimation(mApp, AppAnimations.shake);
                passwordInput.startAnimation(shake);
                ToastUtils.showToast(StringRes.error_empty_pwd);
            } else if (password.length() < 6 || password.length() > 16) {
                Animation shake = AnimationUtils.loadAnimation(mApp, AppAnimations.shake);
                passwordInput.startAnimation(shake);
                ToastUtils.showToast(StringRes.error_pwd_length);
            } else {
                registerRequest = new RegisterRequest();
                // The listener is attached before dispatch so no callback can arrive without it.
                registerRequest.setRequestListener(registerListener);
                registerRequest.setEmailAndPwd(email, password);
                ApiBlockFilter.dispatch(registerRequest);
                showLoadingDialog(StringRes.registering,false);
            }
        }
    }

    private ApiCallback registerListener = new ApiCallback<CommonData>() {

        @Override
        public void onComplete() {
            // Hides the dialog shown by attemptRegister.
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                sessionToken = result.data;
                // Session is stored before AccountManager.notifyLoginChanged() below is called.
                PrefUtils.putString(mApp, "minebex_pref_session", sessionToken);
                AppUtils2.saveUserEmail(mApp, email);
                TrackingReporter.flush(getActivity());
                // Analytics is wrapped so any exception in it cannot stop the login from
                // completing.
                try {
                    // 新用户注册
                    MobclickAgent.onEvent(mApp, "kNewRegister",
                            MineBexApplication.getInstance().getPageName());
                    // 今天激活注册
                    long lastActivateTime = PrefUtils.getLong(mApp,
                            "first_active_time", 0L);
                    // Compares the stored first-active time (0 when never stored) with
                    // TimeUtils.elapsedSince(0L); the activation event is sent only when isSameDay
                    // returns true.
                    if (TimeUtils.isSameDay(lastActivateTime,
                            TimeUtils.elapsedSince(0L)))
                        MobclickAgent.onEvent(mApp, "kActivateRegister",
                                DeviceInfo2.getChannel());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                AccountManager.notifyLoginChanged();
                // The activity can be gone if the response arrives after detach; the session and
                // email are still saved, but no result is set.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    PageNavigator.finishActivity(getActivity());
                    MineBexPushManager.addTag(getActivity(), "");
                }
             
                
            } else {
                // A response with success false shows the server's message and leaves the form
                // open for another try.
                ToastUtils.showToast(result.message);
            }

        }

        @Override
        public void onError(Exception e) {
            // Errors go to the host's handleException, which requires the host to extend
            // BaseActivity; skipped when detached.
            if(getActivity()!=null)
            ((BaseActivity)getActivity()).handleException(e);
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the login item, whose id 1 is matched in
        // onOptionsItemSelected.
        menu.clear();
        menu.add(Menu.NONE, 1, 0, StringRes.login).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                ((LoginActivity) getActivity()).showLoginFragment();
                return true;
            default:
                break;
        }
        // Returning false lets other handlers process items this fragment does not own.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Calls finish() on the last request, if any, before unsubscribing; the callbacks check
        // getActivity() for responses that still arrive.
        if (registerRequest != null) {
            registerRequest.finish();
        }
        EventBus.getDefault().unregister(this);
    	super.onDetach();
    }
    
    @Override
    public void onAttach(Context activity) {
    	super.onAttach(activity);
    	// Guarded because EventBus raises an exception when a subscriber is registered twice,
    	// which a repeated attach would otherwise do.
    	if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    
    /**
     * Called by EventBus on the main thread for each posted CancleDialog event.
     */
    public void onEventMainThread(CancleDialog dialog){
    	dismissLoadingDialog();
    }
    
    /**
     * Opens WebViewActivity with "url" and "title" extras, only when the tapped widget is a
     * TextView.
     */
    ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if(widget instanceof TextView){
            Intent intentAgreement = new Intent(getActivity(),WebViewActivity.class);
            intentAgreement.putExtra("url", "http://m.store.example/login/agreement.html");
            intentAgreement.putExtra("title", getString(StringRes.deal_with_user));
            PageNavigator.startActivityWithAnim2(getActivity(), intentAgreement);
        }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides ClickableSpan's default underline and link colour with the app colour,
            // without underline.
            ds.setColor(getActivity().getResources().getColor(ColorRes.text_bule));
            ds.setUnderlineText(false);
        }
    };
    /**
     * Same as agreementSpan, but opens the community page with its own title.
     */
    ClickableSpan communitySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if(widget instanceof TextView){
            Intent intentAbout = new Intent(getActivity(),WebViewActivity.class);
            intentAbout.putExtra("url", "http://m.store.example/login/community.html");
            intentAbout.putExtra("title", getString(StringRes.deal_about_community));
            PageNavigator.startActivityWithAnim2(getActivity(), intentAbout);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getActivity().getResources().getColor(ColorRes.text_bule));
            ds.setUnderlineText(false);
        }
    };


}
