/*
 * Lets a logged-in user bind an email address, or only request a verification email when a real
 * one is already stored, and then checks the outcome when the user comes back from the mailbox.
 * onCreate takes the session's user info, and onActivityCreated picks the mode: an empty stored
 * email or one containing "@reg.placeholder" means bind-and-verify, and anything else means
 * verify-only. submit validates the input and queues a VerifyEmailRequest. On success, its
 * listener turns the submit button into a shortcut to the mail domain and sets mailOpened. On each
 * later resume while mailOpened is set, fresh user info is fetched and either the hosting
 * BindActivity moves on or a dialog closes the activity.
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
import android.widget.EditText;

import com.valsaro.minebex.R;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.model.net.request.VerifyEmailRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.views.AutoCompleteEditText;

public class BindAndCheckEmailFragment extends BaseFragment {

    /* 用户的邮箱 */
    EditText emailInput;
    /* 提交按钮 */
    Button submitButton;
    /* 邮箱密码布局 */
    private View passwordInfoLayout;
    /*绑定邮箱密码输入框*/
    private AutoCompleteEditText pwdInput;

    /* 发送绑定请求的监听 */
    private RequestListener<CommonData> verifyListener = new RequestListener<CommonData>() {

        @Override
        public void onSuccess(CommonData commonData) {
            // On success the button's click handler is replaced, so from here on a tap opens the
            // mailbox instead of sending another email.
            if (commonData.success) {
                submitButton.setEnabled(true);
                submitButton.setText("发送成功!去邮箱验证");
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(emailInput.getEditableText().toString())) {
                            String email = emailInput.getEditableText().toString();
                            String domain = email.substring(email.indexOf('@') + 1);
                            String url = domain.contains("mail") ? "http://" + domain : "http://mail." + domain;
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(url));
                            // resolveActivity is null when no installed app can handle the URL,
                            // and then the in-app WebViewActivity opens it through the "url"
                            // extra.
                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                UserNavigator.startActivityWithAnim2(getActivity(), intent);
                            } else {
                                Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
                                webIntent.putExtra("url", url);
                                UserNavigator.startActivityWithAnim2(getActivity(), webIntent);
                            }
                            // This flag makes onResume re-check verification status when the user
                            // returns from the mailbox.
                            mailOpened = true;
                        }
                    }
                });
            } else {
                // On a server-side failure the button goes back to its resend text with the
                // original click handler, and the server's message is shown.
                submitButton.setEnabled(true);
                submitButton.setText("发送验证邮件");
                ToastUtils.showShortToast(commonData.message);
            }
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            // Re-enabling lets the user retry. The cast requires the host activity to be a
            // BaseActivity.
            submitButton.setEnabled(true);
            ((BaseActivity) getActivity()).handleException(e);
        }
    };

    /* 发送绑定邮箱的请求*/
    private VerifyEmailRequest verifyRequest;

    /**
     * Snapshot of the session user, taken once in onCreate. Both the mode choice and submit's
     * validation read mEmail from it.
     */
    private MinebexUserInfo userInfo;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        userInfo = UserSessionManager.getUserInfo();
        // With no session the activity is closed straight away.
        if (userInfo == null) {
            ToastUtils.showShortToast("您尚未登录，请先登录");
            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, and its widgets are cached in fields for
        // the listeners to use.
        mFragmentView = inflater.inflate(R.layout.fragment_bind_check, container, false);
        emailInput = (EditText) mFragmentView.findViewById(R.id.forget_email);
        passwordInfoLayout = mFragmentView.findViewById(R.id.ll_password_info);
        submitButton = (Button) mFragmentView.findViewById(R.id.btn_forget);
        pwdInput = (AutoCompleteEditText) mFragmentView.findViewById(R.id.edit_pwd);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("绑定并验证邮箱");
        setHasOptionsMenu(true);
        // In verify-only mode the address is prefilled and locked, and the password row is hidden
        // because no password is sent in that mode.
        if (!TextUtils.isEmpty(userInfo.mEmail) && !userInfo.mEmail.contains("@reg.placeholder")) {
            //已设置邮箱的情况
            emailInput.setText(userInfo.mEmail);
            emailInput.setEnabled(false);
            passwordInfoLayout.setVisibility(View.GONE);
            setTitle("验证邮箱");
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        emailInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey fires for both key-down and key-up of Enter. The in-flight guard at the
                // top of submit stops the second event from sending a duplicate. Returning true
                // consumes the key.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && emailInput.isFocused() && emailInput.getText().toString().length() > 0) {
                    submit();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 验证邮箱并绑定。
     */
    private void submit() {
        // Taps while a request is still in flight are ignored, so at most one verify request runs
        // at a time.
        if (verifyRequest != null && !verifyRequest.isFinished) {
            return;
        }

        String email = emailInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        // Checks run in order: empty email, then format, then the password in bind mode only. The
        // first failure shakes the field, shows a toast and stops.
        if (email.length() == 0) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(mApp, R.anim.shake);
            emailInput.startAnimation(shakeAnimation);
            ToastUtils.showShortToastRes(R.string.error_empty_email);
            return;
        }

        if (!AppUtils2.isValidEmail(email)) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(mApp, R.anim.shake);
            emailInput.startAnimation(shakeAnimation);
            ToastUtils.showShortToastRes(R.string.error_email);
            return;
        }

        // A password is required only when the stored email is the placeholder, which means the
        // user is binding a new address.
        if (!TextUtils.isEmpty(userInfo.mEmail) && userInfo.mEmail.contains("@reg.placeholder")) {
            //邮箱为占位地址的情况
            if (pwd.length() == 0) { //判断密码
                Animation shakeAnimation = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                pwdInput.startAnimation(shakeAnimation);
                ToastUtils.showShortToastRes(R.string.error_empty_pwd);
                return;
            }
        }
        verifyRequest = new VerifyEmailRequest();
        // Only in bind mode does the request carry the email and password. In verify-only mode it
        // is sent without setting either from here.
        if (!TextUtils.isEmpty(userInfo.mEmail) && userInfo.mEmail.contains("@reg.placeholder")) {
            verifyRequest.setEmailAndPassword(email, pwd);
        }
        verifyRequest.setRequestListener(verifyListener);
        addRequestToQueue(verifyRequest);

        // The button stays disabled until one of verifyListener's outcome callbacks re-enables it.
        submitButton.setEnabled(false);
        submitButton.setText("正在发送");
    }

    @Override
    public void onDetach() {
        // Finishing an unfinished request on detach keeps its listener from touching views of a
        // detached fragment.
        if (verifyRequest != null && !verifyRequest.isFinished) {
            verifyRequest.finish();
        }
        super.onDetach();
    }

    /**
     * Never reset once set, so every later resume triggers a fetch whenever no earlier fetch is
     * still pending.
     */
    boolean mailOpened = false;

    @Override
    public void onResume() {
        super.onResume();
        // Skipping while userInfoRequest is unfinished stops rapid resumes from stacking up
        // user-info requests.
        if (mailOpened && (userInfoRequest == null || userInfoRequest.isFinished)) {
            userInfoRequest = new GetUserInfoRequest();
            userInfoRequest.setRequestListener(new RequestListener() {
                @Override
                public void onSuccess(Object data) {
                    MinebexUserInfo userInfo = (MinebexUserInfo) data;
                    if (userInfo != null) {
                        // The refreshed info replaces the session copy before the verification
                        // flag is checked.
                        UserSessionManager.saveUserInfo(userInfo);
                        // A verified email hands off to the hosting activity, which must be a
                        // BindActivity for this cast.
                        if (userInfo.mMultiSign != null && userInfo.mMultiSign.mEmailVerified) {
                            ((BindActivity)getActivity()).setBindType(7);
                        }else {
                            // The user is warned that the email is still unverified. Pressing OK
                            // closes the activity, but only if the fragment is still attached.
                            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您还未成功验证邮箱, 为了您的账户安全，请尽快验证邮箱！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(getActivity() != null){
                                        getActivity().finish();
                                    }
                                }
                            }).show();
                        }
                    }
                }

                // Nothing is done on completion, and errors are dropped without any message, so a
                // failed fetch leaves the screen unchanged.
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Exception e) {
                }
            });
            addRequestToQueue(userInfoRequest);
        }
    }

    private GetUserInfoRequest userInfoRequest;
}
