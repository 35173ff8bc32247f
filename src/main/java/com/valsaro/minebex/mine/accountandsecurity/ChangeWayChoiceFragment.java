/*
 * Lets the user choose how to prove identity before changing the password: by old password or by
 * the current phone. Each choice calls a method on the hosting activity cast to
 * AccountChangePasswordActivity, so that must be the host. The phone route first passes
 * isPhoneVerified, which opens a bind-phone or verify-phone dialog leading to BindActivity when
 * the phone is missing or unverified. onActivityCreated checks login and sends a logged-out user
 * to LoginActivity, finishing the host.
 */
package com.valsaro.minebex.mine.accountandsecurity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改密码，验证页面。
 */
@PageTrack
public class ChangeWayChoiceFragment extends BaseFragment {

    private View olderWayView, phoneWayView;

    /**
     * Refreshed from AccountManager on every phone-route click rather than cached at creation.
     */
    private MinebexUserInfo userInfo;

    /**
     * Holds only the bind-phone dialog; the verify dialog is not kept.
     */
    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(AppResources.LayoutRes.fragment_change_way_choice, container, false);
        olderWayView = mFragmentView.findViewById(AppResources.IdRes.rl_account_change_password_by_older);
        phoneWayView = mFragmentView.findViewById(AppResources.IdRes.rl_account_change_password_by_telephone);

        olderWayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                MobclickAgent.onEvent(getActivity(), "kModifyPassword", "验证身份-验证旧密码");
                ((AccountChangePasswordActivity) getActivity()).showModifyByOlderFragment();
            }
        });

        phoneWayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                MobclickAgent.onEvent(getActivity(), "kModifyPassword", "验证身份-验证当前手机");
                // Only a verified phone proceeds; otherwise the check has already shown a dialog,
                // or nothing when data is missing.
                if (isPhoneVerified()) {
                    ((AccountChangePasswordActivity) getActivity()).showModifyByTelephoneFragment();
                }
            }
        });

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(AppResources.StringRes.title_security_verify);
        // When logged in this calls notifyLoginChanged; otherwise it shows a toast, opens
        // LoginActivity and finishes the host activity.
        checkLogin();
    }

    /**
     * 检查是否已经登陆
     */
    private void checkLogin() {
        if (AccountManager.isLoggedIn()) {
            AccountManager.notifyLoginChanged();
        } else {

            ToastUtils.show(AppResources.StringRes.toast_no_login);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            PageNavigator.startActivityWithAnim2(getActivity(), intent);
            getActivity().finish();
        }
    }

    /**
     * 检查用户的手机是否验证
     */
    private boolean isPhoneVerified() {
        userInfo = AccountManager.getUserInfo();
        // Returns false silently, with no dialog, when the user info or its mMultiSign is null.
        if (userInfo != null && userInfo.mMultiSign != null) {
            // 检查是否绑定手机
            if (TextUtils.isEmpty(userInfo.mTelephone)) {
                showBindPhoneTip();
            } else {
                // 检查手机是否认证
                if (userInfo.mMultiSign.mTelephoneVerified) {
                    return true;
                }

                // Bound but unverified: prompt for verification and fall through to false.
                showVerifyPhoneDialog();
            }
        }

        return false;
    }

    /**
     * 未绑定手机时，显示绑定手机窗口。
     */
    private void showBindPhoneTip() {

        showBindPhoneDialog();
    }

    /**
     * 已绑定手机未认证时，显示认证窗口。
     */
    private void showVerifyPhoneDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(AppResources.StringRes.dialog_title_notice);
        builder.setMessage("您的手机尚未验证，请先进行验证");
        // Not cancelable and has only a positive button, so the only way out is going to
        // verification.
        builder.setCancelable(false);
        builder.setPositiveButton(AppResources.StringRes.dialog_btn_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToVerifyPhone();
            }
        });

        builder.show();
    }

    /**
     * 跳转到验证手机页面
     */
    private void goToVerifyPhone() {

        Intent intent = new Intent(getActivity(), BindActivity.class);
        intent.putExtra("type", 8);
        PageNavigator.startActivityWithAnim2(getActivity(), intent);
        // Toast shown right after BindActivity is started, telling the user why the page opened.
        ToastUtils.show("当前手机尚未验证，请先验证手机号码");
    }

    // 弹出手机绑定dialog
    private void showBindPhoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so the user must pick cancel or bind.
        builder.setCancelable(false)
                .setMessage("您尚未绑定手机，为了您的账户及资金安全，建议先绑定手机！")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(getActivity(), "kModifyPassword", "弹框取消");
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(getActivity(), "kModifyPassword", "弹框去绑定");
                        Intent intent = new Intent(getActivity(), BindActivity.class);
                        // 绑定手机
                        intent.putExtra("type", 1);
                        // This dialog stays open only until a button is pressed; binding returns
                        // false for this click, so the user taps again afterwards.
                        PageNavigator.startActivityWithAnim2(getActivity(), intent);
                    }
                });

        dialog = builder.create();
        dialog.show();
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
