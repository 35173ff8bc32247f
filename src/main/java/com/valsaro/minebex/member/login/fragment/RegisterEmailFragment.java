/*
 * Email sign-up screen hosted by LoginActivity. It reads an email and password, checks them
 * locally and sends one RegisterRequest at a time; on a successful reply it stores the returned
 * session token and email, records the login and closes the activity with RESULT_OK. onCreate
 * builds the shared request listener and the two link spans, onCreateView binds the views, and
 * onActivityCreated wires the email suffix completion, the register button and the clickable legal
 * text, so the spans must exist before onActivityCreated runs. Between onAttach and onDetach the
 * fragment is subscribed to EventBus for LoadingDismissEvent, and onDetach also finishes any
 * request still pending.
 */
package com.valsaro.minebex.member.login.fragment;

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

import com.valsaro.android.uranus.PushRouter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.UserEmailAdapter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.login.activity.LoginActivity;
import com.valsaro.minebex.member.login.activity.TextChangeListener;
import com.valsaro.minebex.member.login.support.LoadingDismissEvent;
import com.valsaro.minebex.member.login.request.RegisterRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.minebex.views.SpanTouchMovement;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 邮箱注册
 */
public class RegisterEmailFragment extends BaseFragment {
    private AutoCompleteEditText emailInput;
    private EditText passwordInput;
    private Button registerButton;
    private TextView lawText;

    private String email;
    private String password;
    private String sessionToken;
    private RegisterRequest registerRequest;
    private RequestListener registerListener;
    private ClickableSpan agreementSpan;
    private ClickableSpan communitySpan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One listener is built per fragment and reused by every RegisterRequest the button sends.
        // onComplete hides the loading dialog that the click handler shows right after sending.
        registerListener = new RequestListener<CommonData>() {
            @Override
            public void onComplete() {
                RegisterEmailFragment.this.dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
                // Errors go to the hosting BaseActivity only while the fragment is still attached;
                // a reply arriving after detach is dropped here.
                if (RegisterEmailFragment.this.getActivity() != null) {
                    ((BaseActivity) RegisterEmailFragment.this.getActivity()).handleException(e);
                }
            }

            @Override
            public void onSuccess(CommonData requestResult) {
                if (requestResult.success) {
                    // On success, data holds the session token. It is written under
                    // "minebex_pref_session" and the email is saved before
                    // UserSessionManager.loginAndRecord runs.
                    RegisterEmailFragment.this.sessionToken = requestResult.data;
                    PreferenceUtils.putSecureString(mApp, "minebex_pref_session", RegisterEmailFragment.this.sessionToken);
                    // 保存email
                    MemberUtils.saveUserEmail(mApp, email);
                    UserSessionManager.loginAndRecord(true);
                    // 完成注册
                    if (RegisterEmailFragment.this.getActivity() != null) {
                        RegisterEmailFragment.this.getActivity().setResult(Activity.RESULT_OK);
                        IntentHelper.finishActivityAnimToRight(getActivity());
                        // Tags this device for push with a fixed tag once registration has
                        // succeeded.
                        PushRouter.setTag(getActivity(), "注册未购买");
                    }
                } else {
                    // A rejected sign-up leaves the screen open and shows the server's message so
                    // the user can correct the input.
                    ToastUtils.showShortToast(requestResult.message);
                }
            }
        };

        // Link span over the agreement part of the legal text. Tapping it opens the agreement page
        // in the in-app webview with a localized title.
        agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Only taps delivered by a TextView act, and a TextView is the only widget the
                // span is set on.
                if (widget instanceof TextView) {
                    Intent intent = MemberRouterIntents.webviewIntent((Context) getActivity());
                    intent.putExtra("url", "http://m.shop.example/login/agreement.html?display_share=false");
                    intent.putExtra("title", RegisterEmailFragment.this.getString(R.string.member_deal_with_user));
                    IntentHelper.startActivity(getActivity(), intent);
                }
            }

            // Draws the link in the member blue colour without the default underline. It calls
            // getActivity, so the span must only be drawn while the fragment is attached.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getActivity().getResources().getColor(R.color.member_text_bule));
                ds.setUnderlineText(false);
            }
        };

        // Same behaviour as agreementSpan, but it opens the community rules page.
        communitySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) {
                    Intent intent = MemberRouterIntents.webviewIntent((Context) getActivity());
                    intent.putExtra("url", "http://m.shop.example/login/community.html?display_share=false");
                    intent.putExtra("title", RegisterEmailFragment.this.getString(R.string.member_deal_about_community));
                    IntentHelper.startActivity(getActivity(), intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getActivity().getResources().getColor(R.color.member_text_bule));
                ds.setUnderlineText(false);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, because the fragment manager
        // adds the returned view itself.
        mFragmentView = inflater.inflate(R.layout.member_fragment_register_email, container, false);

        emailInput = (AutoCompleteEditText) mFragmentView.findViewById(R.id.member_register_edt_email);
        passwordInput = (EditText) mFragmentView.findViewById(R.id.member_register_edt_pwd);
        registerButton = (Button) mFragmentView.findViewById(R.id.member_register_btn_register);
        lawText = (TextView) mFragmentView.findViewById(R.id.member_register_tv_law);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setCenterTitle("邮箱注册");
        }
        setHasOptionsMenu(true);
        // The cast requires this fragment to be hosted by LoginActivity; any other host throws
        // ClassCastException here and in onOptionsItemSelected.
        LoginActivity activity = (LoginActivity) getActivity();

        // 邮箱后缀自动补全
        activity.suggestions.clear();
        for (String suffix : LoginActivity.EMAIL_SUFFIXES) {
            Map<String, String> map = new HashMap<>();
            map.put("txt", suffix);
            activity.suggestions.add(map);
        }
        // The adapter and the text-change listener both work on the same suggestion list and the
        // same email field.
        UserEmailAdapter adapter = new UserEmailAdapter(activity, activity.suggestions, emailInput);
        emailInput.setTextChangeListener(new TextChangeListener(activity, emailInput, adapter, false));

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new request is allowed only when none was sent or the last one has finished,
                // so repeated taps while a request is in flight do nothing.
                if (registerRequest == null || registerRequest.isFinished) {
                    email = emailInput.getText().toString();
                    password = passwordInput.getText().toString();

                    // Checks run in order and stop at the first failure: empty email, then empty
                    // password, then password length. Each failure shakes the offending field and
                    // shows a toast.
                    if (email.length() == 0) {
                        Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                        emailInput.startAnimation(shake);
                        ToastUtils.showShortToastRes(R.string.member_error_empty_email);
                        return;
                    }

                    if (password.length() == 0) {
                        Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                        passwordInput.startAnimation(shake);
                        ToastUtils.showShortToastRes(R.string.member_error_empty_pwd);
                        return;
                    }

                    // The accepted length is 6 to 16 characters inclusive: passwords of 5 or 17
                    // characters are rejected, while 6 and 16 pass.
                    if (password.length() < 6 || password.length() > 16) {
                        Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                        passwordInput.startAnimation(shake);
                        ToastUtils.showShortToastRes(R.string.member_error_pwd_length);
                        return;
                    }

                    // A fresh request object is made for each attempt and given the shared
                    // listener before it is sent.
                    registerRequest = new RegisterRequest();
                    registerRequest.setRequestListener(registerListener);
                    registerRequest.withPassport(email, password);
                    RequestSender.send(registerRequest);
                    // The listener's onComplete or a LoadingDismissEvent hides this dialog again.
                    showLoadingDialog(R.string.member_registering, false);
                }
            }
        });
        String agreement = getActivity().getResources().getString(R.string.member_register_law);
        SpannableString spannableString = new SpannableString(agreement);
        // Offsets are character positions in the member_register_law string, with exclusive ends.
        // Characters 2 to 9 link to the agreement and 11 to 18 to the community rules. Editing
        // that text means updating these numbers, and any end past the text length makes setSpan
        // throw IndexOutOfBoundsException.
        spannableString.setSpan(agreementSpan, 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(communitySpan, 11, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        lawText.setText(spannableString);
        // The TextView needs a movement method before it will dispatch taps to its ClickableSpans.
        lawText.setMovementMethod(SpanTouchMovement.getInstance());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, so any items added by the activity or other fragments give
        // way to a single always-visible login action with id 1.
        menu.clear();
        int itemId = 1;
        MenuItem item = menu.add(0, itemId, 0, R.string.member_login);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the login item added in onCreateOptionsMenu; the host activity then switches to
        // password login.
        if (item.getItemId() == 1) {
            ((LoginActivity) getActivity()).showLoginPassword();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Any request still pending is told to finish when the fragment leaves its activity.
        if (registerRequest != null) {
            registerRequest.finish();
        }
        // Removes the subscription made in onAttach.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is skipped when the fragment is already registered, so attaching again does
        // not subscribe it twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 关闭 loading
     */
    public void onEventMainThread(LoadingDismissEvent event) {
        // Because of its onEventMainThread name, EventBus calls this method on the main thread for
        // each posted LoadingDismissEvent. The dialog can therefore be closed from any posting
        // thread.
        dismissLoadingDialog();
    }


}
