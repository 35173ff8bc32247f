/*
 * Shows the account and security screen, with the email, phone and Alipay values masked where
 * needed, and picks each row's click action by whether its value is present and verified. onCreate
 * registers with EventBus and then runs initViews, which wires the fixed rows and queues a
 * GetUserInfoRequest. A successful request saves the user through AccountManager and redraws the
 * screen through showUserInfo, and onResume and posted MinebexUserInfo events redraw it in the
 * same way. onDestroy calls finish() on the pending request and unregisters from EventBus.
 */
package com.valsaro.minebex.module.accountandsecurity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class AccountAndSecurityActivity extends BaseActivity {
    private TextView telephoneText;
    private TextView emailText;
    private TextView alipayText;

    private View passwordModifyRow;
    private View phoneModifyRow;
    private View mailBindRow;
    private View alipayRow;

    /**
     * Shown while the email row is clickable and hidden once the email is verified; showUserInfo
     * switches it on every redraw.
     */
    private View mailboxIcon;
    private View phoneIcon;

    // 从user信息中截取
    Boolean phoneVerified;// 手机是否验证
    /**
     * The full, unmasked number from the user's mTelephone, passed on to the password and
     * phone-change screens.
     */
    String phone;// 手机号码
    private GetUserInfoRequest userInfoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_and_security);

        // Pairs with the unregister call in onDestroy; it is done before initViews so the screen
        // is subscribed before the user request goes out.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Only the password and Alipay rows get their listeners here, because those always open the
     * same screens; the mail and phone rows get theirs later from showUserInfo or onResume.
     */
    private void initViews() {
        telephoneText = (TextView) findViewById(R.id.tv_account_security_telephone);
        emailText = (TextView) findViewById(R.id.tv_account_security_email);
        alipayText = (TextView) findViewById(R.id.tv_account_security_alipay);

        passwordModifyRow = (View) findViewById(R.id.rl_account_security_password_modify);
        phoneModifyRow = (View) findViewById(R.id.rl_account_security_phone_modify);
        mailBindRow = (View) findViewById(R.id.rl_account_security_mail_bind);
        alipayRow = (View) findViewById(R.id.rl_account_security_alipay);


        mailboxIcon = findViewById(R.id.img_account_security_mailbox);
        phoneIcon = findViewById(R.id.img_account_security_phone);

        passwordModifyRow.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AccountAndSecurityActivity.this, "kAccountSecure" , "修改密码");
                Intent i = new Intent(AccountAndSecurityActivity.this, AccountChangePasswordActivity.class);
                i.putExtra("phone", phone);
                i.putExtra("isPhoneVerify", phoneVerified);
                // The password and Alipay rows share request code 1000, so onActivityResult treats
                // a result from either screen the same way.
                IntentUtils.startActivityForResult(AccountAndSecurityActivity.this, i, 1000);
            }
        });

        alipayRow.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AccountAndSecurityActivity.this, "kAccountSecure" , "绑定支付宝");
                Intent i = new Intent(AccountAndSecurityActivity.this, BindActivity.class);
                // This row opens BindActivity with type 3; the mail rows use 4, the unverified
                // phone row uses 8 and the bind-phone dialog uses 1.
                i.putExtra("type", 3);
                i.putExtra("user", MineBexApplication.getApp().getUserInfo());
                IntentUtils.startActivityForResult(AccountAndSecurityActivity.this, i, 1000);
            }
        });

        loadUserInfo();
    }

    /**
     * Does nothing for a null user. Each call sets the text, background and click listener of the
     * mail and phone rows again, so repeated calls from the request, onResume and EventBus replace
     * the earlier listeners instead of adding to them.
     */
    private void showUserInfo(MinebexUserInfo user) {
        if (user != null) {
            // An empty email, or one that contains @reg.placeholder, counts as not bound: the text
            // is cleared and the row opens BindActivity with type 4.
            if (TextUtils.isEmpty(user.mEmail) || user.mEmail.contains("@reg.placeholder")) {
                emailText.setText("");
                mailboxIcon.setVisibility(View.VISIBLE);
                mailBindRow.setBackgroundResource(R.drawable.label_selector);
                mailBindRow.setOnClickListener(new OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(AccountAndSecurityActivity.this, "kAccountSecure" , "修改密码");
                        Intent i = new Intent(AccountAndSecurityActivity.this, BindActivity.class);
                        i.putExtra("type", 4);
                        i.putExtra("user", MineBexApplication.getApp().getUserInfo());
                        IntentUtils.startActivity(AccountAndSecurityActivity.this, i);
                    }
                });
            } else {
                String showMail = user.mEmail;
                int atIndex = showMail.indexOf('@');
                // 邮箱前缀较长时，中间部分用***隐藏
                if (atIndex > 3) {
                    showMail = showMail.substring(0, 2) + "***" + showMail.substring(atIndex-1);
                }
                // A verified email gets a white row with no click action and no icon, plus 15dp of
                // right padding converted to pixels by DisplayUtils.dip2px.
                if (user.mMultiSign.mEmailVerified) {
                    emailText.setText(showMail);
                    mailboxIcon.setVisibility(View.GONE);
                    mailBindRow.setBackgroundResource(R.color.white);
                    mailBindRow.setOnClickListener(null);
                    emailText.setPadding(0, 0, DisplayUtils.dip2px(this, 15.0F), 0);
                } else {
                    String unbindTip = showMail + "(" + getString(R.string.c_tip_not_validated) + ")";
                    SpannableStringBuilder spanTip = new SpannableStringBuilder(unbindTip);
                    // Colours the last six characters of unbindTip with topbar_bg and sets them to
                    // 12dp, covering the end of the "(not validated)" suffix; if that string
                    // resource changes length, the styled range moves with it.
                    spanTip.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.topbar_bg)), unbindTip.length() - 6, unbindTip.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanTip.setSpan(new AbsoluteSizeSpan(12, true), unbindTip.length() - 6, unbindTip.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    emailText.setText(spanTip);
                    mailboxIcon.setVisibility(View.VISIBLE);
                    mailBindRow.setBackgroundResource(R.drawable.label_selector);
                    mailBindRow.setOnClickListener(new OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(AccountAndSecurityActivity.this, "kAccountSecure" , "修改密码");
                            Intent i = new Intent(AccountAndSecurityActivity.this, BindActivity.class);
                            i.putExtra("type", 4);
                            i.putExtra("user", MineBexApplication.getApp().getUserInfo());
                            IntentUtils.startActivity(AccountAndSecurityActivity.this, i);
                        }
                    });
                }

            }

            // The masking takes substring(0,3) and substring(7,11), so the number must have at
            // least 11 characters or substring throws; for example 13812345678 becomes
            // 138****5678.
            if (!TextUtils.isEmpty(user.mTelephone)) {
                phoneModifyRow.setBackgroundResource(R.color.white);
                phone = user.mTelephone;
                // 手机号中间四位用****隐藏
                String showPhone = user.mTelephone.substring(0, 3) + "****" + user.mTelephone.substring(7, 11);
                // A verified phone opens AccountChangeTelephoneActivity with the full number. An
                // unverified one opens BindActivity with type 8 and shows a toast asking the user
                // to verify first.
                if (user.mMultiSign.mTelephoneVerified) {
                    phoneVerified = true;
                    telephoneText.setText(showPhone);
                    phoneModifyRow.setOnClickListener(new OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(AccountAndSecurityActivity.this, "kAccountSecure" , "绑定/修改手机号");
                            Intent i = new Intent(AccountAndSecurityActivity.this, AccountChangeTelephoneActivity.class);
                            i.putExtra("phone", phone);
                            IntentUtils.startActivity(AccountAndSecurityActivity.this, i);
                        }
                    });
                } else {
                    telephoneText.setText(showPhone + "（未验证）");
                    phoneModifyRow.setOnClickListener(new OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(AccountAndSecurityActivity.this, "kAccountSecure" , "绑定/修改手机号");
                            Intent i = new Intent(AccountAndSecurityActivity.this, BindActivity.class);
                            i.putExtra("type", 8);
                            IntentUtils.startActivity(AccountAndSecurityActivity.this, i);
                            ToastUtils.showToast("当前手机尚未验证，请先验证手机号码");
                        }
                    });
                }
            } else {
                telephoneText.setText("");
                phoneModifyRow.setBackgroundResource(R.drawable.label_selector);
                phoneModifyRow.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(AccountAndSecurityActivity.this, "kAccountSecure" , "绑定/修改手机号");
                        showBindPhoneDialog();
                    }
                });
            }
            // The Alipay text is set as given, without masking.
            alipayText.setText(user.mAliPay);
        }
    }

    /**
     * onComplete does nothing, onSuccess ignores null data, and errors are passed to
     * handleException.
     */
    private final ApiRequestListener<MinebexUserInfo> userInfoListener = new ApiRequestListener<MinebexUserInfo>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(MinebexUserInfo user) {
            saveAndShowUserInfo(user);
        }

        // Saves before drawing, so a later onResume that reads AccountManager.getUserInfo shows
        // the same data.
        public void saveAndShowUserInfo(MinebexUserInfo data) {
            if (data != null) {
                AccountManager.saveUserInfo(data);
                showUserInfo(data);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    /**
     * The request is queued whatever checkLogin returns; when the user is logged out, checkLogin
     * has already started LoginActivity and called finish().
     */
    private void loadUserInfo() {
        checkLogin();

        // Kept in a field so that onDestroy can call finish() on it.
        userInfoRequest = new GetUserInfoRequest();
        userInfoRequest.setRequestListener(userInfoListener);
        MineBexApplication.getApp().getRequestQueue().add(userInfoRequest);
    }

    /**
     * When logged in, calls UserManager.getSession() and returns true; otherwise starts
     * LoginActivity, finishes this screen and returns false.
     */
    final boolean checkLogin() {
        if (MineBexApplication.getApp().isLogin()) {
            UserManager.getSession();
            return true;
        } else {
            Intent i = new Intent(this, LoginActivity.class);
            IntentUtils.startActivity(this, i);
            finish();
            return false;
        }
    }

    final void showBindPhoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog can't be cancelled, so the user has to press a button: the negative button
        // dismisses it, and the positive one opens BindActivity with type 1 and the current user.
        builder.setCancelable(false)
                .setMessage("您尚未绑定手机，为了您的账户及资金安全，建议先绑定手机！")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("去绑定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(AccountAndSecurityActivity.this, BindActivity.class);
                        i.putExtra("type", 1);
                        i.putExtra("user", MineBexApplication.getApp().getUserInfo());
                        IntentUtils.startActivity(AccountAndSecurityActivity.this, i);
                    }
                });
        builder.show();
    }

    /**
     * EventBus handler: any posted MinebexUserInfo redraws the screen. It touches views, so posts
     * must come from the main thread.
     */
    public void onEvent(MinebexUserInfo user) {
        showUserInfo(user);
    }

    /**
     * Also runs right after onCreate, so on first start the screen can be drawn from the cached
     * user before the request returns. With no cached user, the mail and phone rows only log the
     * analytics event and run checkLogin.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MinebexUserInfo user = AccountManager.getUserInfo();
        if (user != null) {
            showUserInfo(user);
        } else {
            mailBindRow.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(AccountAndSecurityActivity.this, "kAccountSecure" , "修改密码");
                    checkLogin();
                }
            });
            phoneModifyRow.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(AccountAndSecurityActivity.this, "kAccountSecure" , "绑定/修改手机号");
                    checkLogin();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after finish() means the request is handled only once.
        if (userInfoRequest != null) {
            userInfoRequest.finish();
            userInfoRequest = null;
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles code 1000 from both the password and Alipay screens, and reads only the ali_pay
        // extra.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            String pay = data.getStringExtra("ali_pay");
            alipayText.setText(pay);
        }
    }
}
