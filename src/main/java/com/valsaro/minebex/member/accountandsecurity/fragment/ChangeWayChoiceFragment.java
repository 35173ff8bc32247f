/*
 * Shows a choice screen for changing the login password, with two routes: by the old password or
 * by the bound telephone. Each option's click handler swaps a follow-up fragment into the host
 * activity's fragmentSwitcher, using the same slide animations and an analytics target argument.
 * The telephone route first checks the cached user info from UserSessionManager. No phone opens a
 * prompt leading to the bind-phone screen with type 1, and an unverified phone leads there with
 * type 8. Only a verified phone proceeds to the follow-up fragment. onActivityCreated sets the
 * title and, when there is no session, sends the user to login and finishes the activity.
 */
package com.valsaro.minebex.member.accountandsecurity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.accountandsecurity.activity.AccountChangePasswordActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.utils.ToastUtils;

@PageTrack
public class ChangeWayChoiceFragment extends BaseFragment {
    private View olderOptionView;
    private View telephoneOptionView;
    /**
     * Re-read from UserSessionManager on every telephone-option click, so it reflects the session
     * state at the time of the tap rather than at view creation.
     */
    private MinebexUserInfo userInfo;
    /**
     * Holds the most recent no-phone prompt; a fresh dialog is built and stored on each click that
     * hits that branch.
     */
    private AlertDialog bindDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.member_fragment_change_way_choice, container, false);
        olderOptionView = mFragmentView.findViewById(R.id.rl_account_change_password_by_older);
        telephoneOptionView = mFragmentView.findViewById(R.id.rl_account_change_password_by_telephone);
        olderOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity must be an AccountChangePasswordActivity, otherwise this cast
                // throws ClassCastException.
                AccountChangePasswordActivity act = (AccountChangePasswordActivity) getActivity();
                Bundle args = new Bundle();
                args.putString("analyse_target", "bb/user/modify_password");
                act.fragmentSwitcher.showFragmentWithAnimation(true, ChangePwdByOlderFragment.class.getName(), args, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
            }
        });
        telephoneOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays false unless a phone is both present and verified, so every other branch
                // ends at a dialog or does nothing.
                boolean isOk = false;
                userInfo = UserSessionManager.getUserInfo();
                // With no user info or no mMultiSign, neither a dialog nor navigation happens, and
                // the tap is silently ignored.
                if(userInfo != null && userInfo.mMultiSign != null){
                    if(TextUtils.isEmpty(userInfo.mTelephone)){
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        // Not cancelable, so the user must choose a button; the negative one only
                        // dismisses, leaving the user on this screen.
                        builder.setCancelable(false).setMessage("您尚未绑定手机，为了您的账户及资金安全，建议先绑定手机！").
                                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).
                                setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = MemberRouterIntents.bindPhoneIntent(getActivity());
                                        // The "type" extra is what tells the shared bind-phone
                                        // screen which entry this is: 1 here for a missing phone,
                                        // 8 below for an unverified one.
                                        intent.putExtra("type", 1);
                                        IntentHelper.startActivityAnimFromLeft(getActivity(), intent);
                                    }
                                });
                                bindDialog = builder.create();
                                bindDialog.show();

                    }else{
                        if(userInfo.mMultiSign.mTelephoneVerified){
                            isOk = true;
                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.dialog_title_notice);
                            builder.setMessage("您的手机尚未验证，请先进行验证");
                            builder.setCancelable(false);
                            builder.setPositiveButton(R.string.dialog_btn_sure,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = MemberRouterIntents.bindPhoneIntent(getActivity());
                                            intent.putExtra("type", 8);
                                            IntentHelper.startActivityAnimFromLeft(getActivity(), intent);
                                            // The toast is raised after the bind-phone screen has
                                            // been started, so it shows over the new screen.
                                            ToastUtils.showShortToast("当前手机尚未验证，请先验证手机号码");
                                        }
                                    });

                            builder.show();
                        }
                    }
                }

                // Navigation runs outside the dialog callbacks and only for the verified-phone
                // case set above.
                if(isOk){
                    AccountChangePasswordActivity act = (AccountChangePasswordActivity) getActivity();
                    Bundle args = new Bundle();
                    args.putString("analyse_target", "bb/user/modify_password");
                    act.fragmentSwitcher.showFragmentWithAnimation(true, ChangePwdByTelePhoneFragment.class.getName(), args, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
                }
            }
        });
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.member_title_security_verify);
        // With a stored session, login() is called again; without one, the user is redirected.
        if (UserSessionManager.hasSession()) {
            UserSessionManager.login();
        } else {
            ToastUtils.showShortToastRes(R.string.member_toast_no_login);
            Intent intent = MemberRouterIntents.loginIntent(getActivity());
            IntentHelper.startActivityAnimFromLeft(getActivity(), intent);
            // Finishing removes this screen, so pressing back from the login screen does not
            // return to a page that needs a session.
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
