/*
 * Screen where a user starts password recovery by typing an account, which the button or the Enter
 * key routes by its form. Empty or unrecognised input shakes the field and shows a toast, an email
 * address gets a toast pointing to the PC site, and a valid phone number is passed to the hosting
 * LoginActivity through showForgetByPhone. onCreate reads the "phone" argument and the service
 * number, onCreateView binds the views, and onActivityCreated fills and wires them, so it needs
 * views from the earlier step. A service-call link shows the number in a dialog and opens the
 * dialer, and a response callback can offer to open the user's webmail after a recovery email.
 */
package com.valsaro.minebex.member.login.fragment;

import android.app.AlertDialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.login.activity.LoginActivity;
import com.valsaro.minebex.model.net.request.ForgetRequest;
import com.valsaro.minebex.member.login.views.AccountHistoryEditText;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;

@PageTrack
public class ForgetFragment extends BaseFragment{

    /**
     * Account field; it is also read by the response callback when building the masked address and
     * the webmail URL.
     */
    AccountHistoryEditText accountInput;
    private Button forgetButton;
    private String phone;
    private TextView phoneCallView;

    //备用服务电话，配置中有服务电话时使用配置的号码。
    String serviceTel = "5550100";
    private ForgetRequest mRequest;

    /**
     * getArguments() must return a bundle, or the getString call below throws; a missing "phone"
     * key just leaves phone null, which onActivityCreated skips.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        phone = args.getString("phone");
        String mineBexServiceTel = ConfigManager.getInstance().getMineBexServiceTel();
        // A configured number replaces the built-in one only when it is non-empty, so a blank
        // config value keeps the fallback.
        if (!TextUtils.isEmpty(mineBexServiceTel)) {
            serviceTel = mineBexServiceTel;
        }
    }

    /**
     * Handles a CommonData response: onComplete closes the loading dialog, onSuccess shows either
     * a confirm dialog or the server's message, and onError passes the exception to the hosting
     * BaseActivity.
     */
    private RequestListener<CommonData> responseCallback = new RequestListener<CommonData>() {
        @Override
        public final void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public final void onSuccess(CommonData data) {
            // When success is false the server message is shown as a toast and no dialog appears.
            if (data.success) {
                String account = "";
                // An empty field leaves account as "", so the dialog text is formatted with an
                // empty address.
                if(!TextUtils.isEmpty(accountInput.getText().toString())){
                    account = MemberUtils.maskEmail(accountInput.getText().toString());
                }
                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(getString(R.string.member_forget_by_email,account))
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("查收", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if(!TextUtils.isEmpty(accountInput.getEditableText().toString())){
                            String account = accountInput.getEditableText().toString();
                            String suffixEmail = account.substring(account.indexOf('@') + 1);
                            String webUrl;
                            if (suffixEmail.contains("mail")) {
                                webUrl = "http://" + suffixEmail;
                            } else {
                                webUrl = "http://" + "mail." + suffixEmail;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri uri = Uri.parse(webUrl);
                            intent.setData(uri);
                            // If no installed app can handle the URL, the in-app web view opens it
                            // instead, with the address in the "url" extra.
                            if(intent.resolveActivity(getActivity().getPackageManager())!=null){
                                IntentHelper.startActivityAnimFromLeft(getActivity(),intent);
                            }else {
                                Intent wvIntent = MemberRouterIntents.webviewIntent(getActivity());
                                wvIntent.putExtra("url",webUrl);
                                IntentHelper.startActivityAnimFromLeft(getActivity(),wvIntent);
                            }
                        }
                        ((LoginActivity) getActivity()).onPreFinish();
                    }
                }).show();
            } else {
                // Failure path of onSuccess; the field and the screen are left unchanged.
                ToastUtils.showShortToast(data.message);
            }
        }

        // The host must be a BaseActivity, or this cast throws.
        @Override
        public final void onError(Exception e) {
            ((BaseActivity)getActivity()).handleException(e);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mFragmentView is the inherited root view; the fields bound here are used in
        // onActivityCreated.
        mFragmentView = inflater.inflate(R.layout.member_fragment_forget, container, false);
        accountInput = (AccountHistoryEditText)mFragmentView.findViewById(R.id.forget_email);
        // Pop offset of 15 dp, converted to pixels for the current screen density.
        accountInput.setPopOffset(AppUtils3.dpToPx(getActivity(), 15.0F));
        forgetButton = (Button)mFragmentView.findViewById(R.id.btn_forget);
        phoneCallView = (TextView)mFragmentView.findViewById(R.id.tv_phone_call);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity)getActivity()).setCenterTitle("找回密码");

        // Pre-fills the field from the "phone" argument without opening the history popup.
        if(!TextUtils.isEmpty(phone))
            accountInput.setTextWithoutPop(phone);

        // Posted to the view's queue so focus is requested once the view is attached; the keyboard
        // is shown only if requestFocus succeeds.
        accountInput.post(new Runnable() {
            public final void run() {
                if (accountInput.requestFocus()) {
                    ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(accountInput,
                            InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        // Checks run in order: empty, email, phone, then everything else, so input matching both
        // email and phone rules is treated as email. Phone input needs a LoginActivity host, or
        // the cast throws.
        forgetButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                String accountStr = accountInput.getText().toString();
                if(accountStr.length()==0){
                    Animation animation = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    accountInput.startAnimation(animation);
                    ToastUtils.showShortToastRes(R.string.member_forget_empty_phone);
                } else if (MemberUtils.isValidEmail(accountStr)) {
                    ToastUtils.showShortToast("若使用邮箱找回密码，请在电脑PC端进行操作");
                } else if (MemberUtils.isValidPhone(accountStr)) {
                    ((LoginActivity) getActivity()).showForgetByPhone(accountStr);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                    accountInput.startAnimation(animation);
                    ToastUtils.showShortToastRes(R.string.member_forget_error_phone);
                }
            }
        });
        // The dialog shows serviceTel as chosen in onCreate; confirming opens the dialer with it
        // filled in and does not place the call.
        phoneCallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog  = new AlertDialog.Builder(getActivity()).
                        setTitle("拨打电话").setMessage(serviceTel).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "tel:" scheme is what lets ACTION_DIAL fill the number in the
                        // dialer.
                        Uri uri = Uri.parse("tel:" + serviceTel);
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

                dialog.show();
            }
        });

        // Enter runs the same routing as the button, but only while the field is focused and
        // non-empty; other keys return false so normal typing still works.
        accountInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && accountInput.isFocused() && accountInput.getText().toString().length() > 0) {
                    String accountStr = accountInput.getText().toString();
                    if(accountStr.length()==0){
                        Animation animation = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                        accountInput.startAnimation(animation);
                        ToastUtils.showShortToastRes(R.string.member_forget_empty_phone);
                    } else if (MemberUtils.isValidEmail(accountStr)) {
                        ToastUtils.showShortToast("若使用邮箱找回密码，请在电脑PC端进行操作");
                    } else if (MemberUtils.isValidPhone(accountStr)) {
                        ((LoginActivity) getActivity()).showForgetByPhone(accountStr);
                    } else {
                        Animation animation = AnimationUtils.loadAnimation(mApp, R.anim.member_anim_shake);
                        accountInput.startAnimation(animation);
                        ToastUtils.showShortToastRes(R.string.member_forget_error_phone);
                    }
                    // Returning true consumes the Enter key so the field does not handle it
                    // further.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDetach() {
        if (mRequest != null && !mRequest.isFinished)
            mRequest.finish();
        super.onDetach();
    }

    /**
     * Left empty so this screen adds no options-menu items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /**
     * Returning false leaves menu item handling to the activity and other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
