/*
 * Lets a user who forgot their password recover it by entering either an email address or a
 * digits-only account in one field. Input that looks like an email sends a reset request through
 * ApiBlockFilter and shows a loading dialog. The request's callbacks then offer to open the
 * mailbox's web page and return to the login screen. Digits-only input is passed to the host
 * LoginActivity's phone flow. Any other input shakes the field and shows an error toast. The host
 * activity must be a LoginActivity, because the code casts getActivity() to it for autocomplete
 * binding and for every screen switch.
 */
package com.valsaro.minebex.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ForgetRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;

/**
 * 找回密码
 */
@PageTrack
public class ForgetFragment extends BaseFragment {

    /**
     * Holds either an email or a digits-only account. The success dialog reads it again when the
     * user taps its positive button, so it uses the text at that moment.
     */
    private AutoCompleteEditText emailInput;
    private Button forgetButton;
    /**
     * The reset request currently in flight. A non-null, unfinished value blocks new submissions
     * and is finished in onDetach.
     */
    private ForgetRequest forgetRequest;

    public ForgetFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(AppResources.LayoutRes.fragment_forget, container, false);

        emailInput = (AutoCompleteEditText) mFragmentView.findViewById(AppResources.IdRes.forget_email);
        forgetButton = (Button) mFragmentView.findViewById(AppResources.IdRes.btn_forget);

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(AppResources.StringRes.btn_forget_pwd);
        setHasOptionsMenu(true);
        ((LoginActivity) getActivity()).bindEmailAutoComplete(emailInput);

        // Listeners are attached here rather than in onCreateView, next to the LoginActivity cast
        // that needs an attached activity.
        emailInput.requestFocus();
        forgetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        emailInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matches on the key code alone, so both the press and the release of Enter get
                // here. While the first request is unfinished, forgetByEmail ignores the repeat.
                // An empty field lets the key through unconsumed.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && emailInput.isFocused()
                        && emailInput.getText().toString().length() > 0) {
                    submitForm();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items the previous fragment added, so only the single item with
        // id 1 remains.
        menu.clear();
        menu.add(Menu.NONE, 1, 0, AppResources.StringRes.login)
                .setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_ALWAYS
                                | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the item added in onCreateOptionsMenu. Any other id returns false so other
        // handlers can consume it.
        if (item.getItemId() == 1) {
            ((LoginActivity) getActivity()).showLoginFragment();
            return true;
        }

        return false;
    }

    @Override
    public void onDetach() {
        // Finishes a pending request so it is not left running once the fragment is detached from
        // its activity.
        if (forgetRequest != null && !forgetRequest.isFinished) {
            forgetRequest.finish();
        }
        super.onDetach();
    }

    private void submitForm() {
        String inputString = emailInput.getText().toString();

        // The checks run in this order, and the email test wins over the digits test. Empty input
        // gets its own message, distinct from the one for malformed input.
        if (inputString.length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
            emailInput.startAnimation(shake);
            ToastUtils.showToast(AppResources.StringRes.error_empty_username);
        } else if (AppUtils.isValidEmail(inputString)) {
            forgetByEmail(inputString);
        } else if (AppUtils.isDigits(inputString)) {
            forgetByPhone(inputString);
        } else {
            Animation shake = AnimationUtils.loadAnimation(mApp, AppResources.AppAnimations.shake);
            emailInput.startAnimation(shake);
            ToastUtils.showToast(AppResources.StringRes.error_username);
        }
    }

    private void forgetByPhone(String inputString) {
        ((LoginActivity) getActivity()).showForgetByPhoneFragment(inputString);
    }

    private void forgetByEmail(String inputString) {
        // Ignores the tap while an earlier request is still unfinished, so repeated clicks or
        // Enter events send only one request.
        if (forgetRequest == null || forgetRequest.isFinished) {
            forgetRequest = new ForgetRequest();
            forgetRequest.setEmail(inputString);
            forgetRequest.setRequestListener(forgetListener);
            // The request is dispatched before the loading dialog is shown. The dialog is closed
            // by forgetListener.onComplete.
            ApiBlockFilter.dispatch(forgetRequest);
            showLoadingDialog(AppResources.StringRes.do_forgetting, false);
        }
    }

    private ApiCallback<CommonData> forgetListener = new ApiCallback<CommonData>() {

        @Override
        public void onComplete() {
            // This path closes the loading dialog, whatever the outcome.
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData result) {
            // A response can arrive with success false. In that case result.message is shown
            // instead of the dialog.
            if (result.success) {
                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("成功发送找回密码邮件,请登录邮箱及时查收")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((LoginActivity) getActivity()).showLoginFragment();
                            }
                        }).setPositiveButton("去查收", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String emailString = emailInput.getEditableText().toString();
                                if (!TextUtils.isEmpty(emailString)) {
                                    // Takes everything after the first '@'. If there is no '@',
                                    // indexOf gives -1 and the whole text is used. For example,
                                    // domain "example.com" becomes "mail.example.com" with an http
                                    // scheme. A domain that already contains "mail", such as
                                    // "mail.example.com", is kept unchanged.
                                    String domain = emailString.substring(emailString.indexOf('@') + 1);
                                    String mailUrl = "http://" + (domain.contains("mail") ? domain : "mail." + domain);
                                    Intent email = new Intent(Intent.ACTION_VIEW);
                                    // NEW_TASK lets the mail page open as its own task, outside
                                    // the login activity's stack.
                                    email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    email.setData(Uri.parse(mailUrl));
                                    // If no installed app handles the http link, the same URL is
                                    // opened in WebViewActivity through its "url" extra instead.
                                    if (email.resolveActivity(getActivity().getPackageManager()) != null) {
                                        PageNavigator.startActivityWithAnim2(getActivity(), email);
                                    } else {
                                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                        intent.putExtra("url", mailUrl);
                                        PageNavigator.startActivityWithAnim2(getActivity(), intent);
                                    }
                                }
                                ((LoginActivity) getActivity()).showLoginFragment();
                            }
                        }).show();
            } else {
                // Failure message text comes straight from the server response.
                ToastUtils.showToast(result.message);
            }
        }

        // Network or parsing exceptions are delegated to the host's shared handler. No UI is reset
        // here because onComplete closes the dialog.
        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    };
}
