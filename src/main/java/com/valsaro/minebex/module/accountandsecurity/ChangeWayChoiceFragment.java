/*
 * Presents two ways to verify identity before a password change: by the old password or by the
 * current phone. When the host activity is created, it refreshes the application's cached user
 * info if logged in. Otherwise it shows a toast, opens LoginActivity and finishes the host.
 * Choosing the phone route runs isPhoneVerified, which either lets the host show the phone
 * fragment or opens a dialog that sends the user to BindActivity to bind or verify a phone. Both
 * click handlers cast the host to AccountChangePasswordActivity, so the fragment only works inside
 * that activity.
 */
package com.valsaro.minebex.module.accountandsecurity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class ChangeWayChoiceFragment extends BaseMinebexFragment{

    /**
     * Clickable rows from the inflated layout; they are assigned in onCreateView and must exist in
     * fragment_change_way_choice.
     */
    private View olderPhoneOption;
    private View telephoneOption;

    /**
     * Snapshot of the application's user info, overwritten on each isPhoneVerified call.
     */
    private MinebexUserInfo userInfo;
    /**
     * Holds the most recently created bind-phone dialog.
     */
    private AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_change_way_choice, container, false);
        olderPhoneOption = rootView.findViewById(R.id.rl_account_change_password_by_older);
        telephoneOption = rootView.findViewById(R.id.rl_account_change_password_by_telephone);

        // Logs the old-password choice to analytics, then switches the host without any further
        // checks.
        olderPhoneOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "kModifyPassword", "验证身份-验证旧密码");
                ((AccountChangePasswordActivity)getActivity()).showPwdByOlderFragment();
            }
        });

        telephoneOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "kModifyPassword", "验证身份-验证当前手机");
                // The host only advances when the phone is bound and verified. On false, any
                // dialog opened by isPhoneVerified guides the user, and missing user info leaves
                // the screen unchanged.
                if(isPhoneVerified())
                    ((AccountChangePasswordActivity)getActivity()).showPwdByTelephoneFragment();

            }
        });

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        setTitleRes(R.string.title_security_verify);

        // Runs after the host activity exists, because both branches use getActivity() and the
        // else branch finishes it.
        clearInjectedFields();
    }

    // Refreshes the user info when logged in, otherwise sends the user to the login page
    private void clearInjectedFields() {

        if (MineBexApplication.getInstance().isLogin()) {
            MineBexApplication.getInstance().refreshUserInfo();
        } else {
            ToastUtils.showToastRes(R.string.toast_no_login);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            IntentUtils.startIntent(getActivity(), intent);
            // Finishing the host removes it from the back stack, so pressing back on the login
            // screen does not return to this page.
            getActivity().finish();
        }

    }

    /**
     * 当前手机号是否验证，返回是否确定
     */
    final boolean isPhoneVerified(){

        // Reads the user info from the application on every call rather than caching it once, so a
        // refresh finished since the last tap is seen.
        userInfo = MineBexApplication.getInstance().getUserInfo();
        // Null user info or a null mMultiSign returns false and shows no dialog, so the tap has no
        // visible effect.
        if (userInfo != null && userInfo.mMultiSign != null) {
            // An empty or null telephone counts as unbound. It is checked before
            // mTelephoneVerified, so an unbound user sees the bind dialog even if that flag is
            // true.
            if (TextUtils.isEmpty(userInfo.mTelephone)){
                handleUnboundPhone();
                return false;
            }  else 
                if (userInfo.mMultiSign.mTelephoneVerified){
                return true;
            } else{
                showPhoneUnverifiedDialog();
                return false;
            }
        } else {
            return false;
        }

    }


    private void handleUnboundPhone() {
        showBindPhoneDialog();
    }

    private void showPhoneUnverifiedDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_title_notice);
        builder.setMessage("您的手机尚未验证，请先进行验证");
        // Not cancelable, so the only way out is the button, which always leads on to
        // jumpToVerifyPhone.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_btn_sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jumpToVerifyPhone();
                    }
                });
        builder.show();
    }



    final void jumpToVerifyPhone(){
        Intent intent = new Intent(getActivity(), BindActivity.class);
        // The "type" extra is 8 here and 1 in showBindPhoneDialog. That value is the only
        // difference between the two BindActivity launches.
        intent.putExtra("type", 8);
        IntentUtils.startIntent(getActivity(), intent);
        ToastUtils.showToast("当前手机尚未验证，请先验证手机号码");
    }



    /**
     * 显示绑定手机dialog
     */
    private void showBindPhoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Unlike the unverified-phone dialog, this one offers a cancel button. It only records an
        // analytics event and dismisses, leaving the user on this screen.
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
                        intent.putExtra("type", 1);
                        IntentUtils.startIntent(getActivity(), intent);
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
