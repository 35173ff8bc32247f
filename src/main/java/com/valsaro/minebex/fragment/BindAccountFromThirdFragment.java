/*
 * A form that binds a third-party login, named by a token in the arguments, to an existing
 * account. The bind button checks the account text, sends a QuickJionRequest of type
 * "bind_exist_account" through addRequestToQueue, and shows a dialog that cannot be cancelled. On
 * success the listener stores the session, saves the account name, records the login and finishes
 * the activity with RESULT_OK. The register button and the menu item switch BindActivity to bind
 * type 5. The fragment registers with EventBus in onAttach so a CancleDialog event closes the
 * dialog, and it unregisters in onDetach.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.model.CancleDialog;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.QuickJionRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;
import com.valsaro.minebex.account.UserSessionManager;

import de.greenrobot.event.EventBus;

public class BindAccountFromThirdFragment extends BaseFragment {

    private AutoCompleteEditText accountField;
    private AutoCompleteEditText passwordField;

    private Button registerButton, bindButton;
    private String token;

    public BindAccountFromThirdFragment() {
    }

    private QuickJionRequest quickJoinRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments, or this throws; the token is sent with
        // every bind request.
        token = getArguments().getString("token");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated into mFragmentView so the base class findViewById and view teardown work on
        // this layout.
        mFragmentView = inflater.inflate(R.layout.fragment_bind_for_third_withaccount, container, false);
        accountField = (AutoCompleteEditText) mFragmentView.findViewById(R.id.bind_edt_account);
        passwordField = (AutoCompleteEditText) mFragmentView.findViewById(R.id.bind_edt_pwd);
        bindButton = (Button) mFragmentView.findViewById(R.id.bind_btn);
        registerButton = (Button) mFragmentView.findViewById(R.id.login_btn_register);

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns on the options menu built in onCreateOptionsMenu.
        setHasOptionsMenu(true);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String runame = accountField.getText().toString();
                String password = passwordField.getText().toString();
                // The account passes when it is a valid email or all digits. The inner checks only
                // choose which field shakes and which message shows. For example, "abc" with a
                // password shakes the password field and shows error_username.
                if (!AppUtils2.isValidEmail(runame) && !AppUtils2.isDigitsOnly(runame)) {
                    if (runame.length() == 0) {
                        Animation shakeAnim = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                        accountField.startAnimation(shakeAnim);
                        ToastUtils.showShortToastRes(R.string.error_empty_username);
                    } else if (password.length() == 0) {
                        Animation shakeAnim = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                        passwordField.startAnimation(shakeAnim);
                        ToastUtils.showShortToastRes(R.string.error_empty_pwd);
                    } else {
                        Animation shakeAnim = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                        passwordField.startAnimation(shakeAnim);
                        ToastUtils.showShortToastRes(R.string.error_username);
                    }
                    return;
                }
                // Only one bind request runs at a time. Taps while one is pending do nothing until
                // it is finished.
                if (quickJoinRequest == null || quickJoinRequest.isFinished) {
                    quickJoinRequest = new QuickJionRequest()
                            .setToken(token)
                            .setBindType("bind_exist_account")
                            .setOldAccountPassport(accountField.getText().toString(),
                                    passwordField.getText().toString());
                    quickJoinRequest.setRequestListener(loginListener);
                    addRequestToQueue(quickJoinRequest);
                    // Cannot be cancelled, so it stays up until onComplete or a CancleDialog event
                    // closes it.
                    showLoadingDialog(R.string.message_binding, false);
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BindActivity) getActivity()).setBindType(5);
            }
        });

    }

    private RequestListener<CommonData> loginListener = new RequestListener<CommonData>() {

        @Override
        public void onSuccess(CommonData commonData) {
            if (commonData.success) {
                // The returned session data is stored securely under "minebex_pref_session".
                PreferenceUtils.putSecureString(mApp, "minebex_pref_session", commonData.data);
                //登陆成功后保存用户登录名信息
                AppUtils2.saveUserEmail(mApp, accountField.getText().toString());
                UserSessionManager.loginAndRecord(true);

                // The activity may be gone by the time the response arrives, so the toast and
                // finish run only while attached.
                if (getActivity() != null) {
                    ToastUtils.showShortToast("绑定成功");
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }

            } else {
                // On failure the server's message is shown and the fragment stays open for another
                // try.
                ToastUtils.showShortToast(commonData.message);
            }
        }

        @Override
        public void onComplete() {
            // Closes the dialog whether the response was a success or a failure.
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            // Errors go to the host activity, which is cast to BaseActivity.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Finishes any pending bind request, even though onDestroyView also finishes tracked
        // requests.
        if (quickJoinRequest != null) {
            quickJoinRequest.finish();
        }
        // Matches the register call in onAttach.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the menu so only this item shows; its id 1 is matched in onOptionsItemSelected.
        menu.clear();
        menu.add(0, 1, 0, R.string.has_no_account).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item id 1 switches to bind type 5, the same as the register button.
        if (item.getItemId() == 1) {
            ((BindActivity) getActivity()).setBindType(5);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Registration is guarded, since EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus calls this on the main thread when a CancleDialog event is posted.
     */
    public void onEventMainThread(CancleDialog event) {
        dismissLoadingDialog();
    }

}
