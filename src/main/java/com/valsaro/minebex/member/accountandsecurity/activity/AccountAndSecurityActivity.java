/*
 * Shows the signed-in user's account and security settings, where each row opens another screen
 * and the email, phone and Alipay rows are drawn from a MinebexUserInfo. onCreate binds the views
 * and wires the rows that don't depend on the user. onResume checks the session and sends a
 * GetUserInfoRequest, whose callback saves the result and calls showUserInfo. showUserInfo masks
 * the email and phone, picks each row's click behavior by verification state, and stores phone and
 * phoneVerified for the password row. EventBus delivers user-info and Alipay-bind events between
 * registration in onCreate and unregistration in onDestroy.
 */
package com.valsaro.minebex.member.accountandsecurity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.SecureActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.module.privacysecurity.PrivacySecurity;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PrivacyPolicyUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

@PageTrack
@Router(bundleName = "Member", value = {"bb/user/security", "security"}, isPublic = false)
public class AccountAndSecurityActivity extends SecureActivity {

    private View mailboxIcon, phoneIcon, permissionRow, bankCardRow;
    private TextView telephoneText, emailText, alipayText;
    private View passwordModifyRow, phoneModifyRow, mailBindRow, alipayRow, deviceManageRow, payPwdModifyRow, logoutRow;
    // Stays null until showUserInfo sees a verified phone; it is only ever set to true, and is
    // passed as-is to the password screen.
    Boolean phoneVerified;
    // Raw, unmasked number from the last rendered user; click handlers read it when tapped, so
    // they see the latest value.
    String phone;
    // Holds only the most recent request sent by onResume, so that onDestroy can finish it.
    private GetUserInfoRequest userInfoRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_account_and_security);
        // Registered here and unregistered in onDestroy, so the event methods below receive posts
        // for the activity's whole lifetime, not just while it is visible.
        EventBus.getDefault().register(this);
        telephoneText = (TextView) findViewById(R.id.tv_account_security_telephone);
        emailText = (TextView) findViewById(R.id.tv_account_security_email);
        alipayText = (TextView) findViewById(R.id.tv_account_security_alipay);
        passwordModifyRow = findViewById(R.id.rl_account_security_password_modify);
        phoneModifyRow = findViewById(R.id.rl_account_security_phone_modify);
        mailBindRow = findViewById(R.id.rl_account_security_mail_bind);
        alipayRow = findViewById(R.id.rl_account_security_alipay);
        deviceManageRow = findViewById(R.id.rl_account_security_device_manage);
        payPwdModifyRow = findViewById(R.id.rl_account_security_paypwd_modify);
        logoutRow = findViewById(R.id.rl_account_security_user_logout);
        permissionRow = findViewById(R.id.rl_account_security_system_permission);
        bankCardRow = findViewById(R.id.rl_account_security_bank_card);
        mailboxIcon = findViewById(R.id.img_account_security_mailbox);
        phoneIcon = findViewById(R.id.img_account_security_phone);
        final String accountLogoutUrl = ConfigManager.getInstance().getAccountLogoutUrl();

        // The logout row appears only when the config supplies a URL; the final local is captured
        // by the listener, so the tap opens the URL read at creation.
        if(TextUtils.isEmpty(accountLogoutUrl)) {
            logoutRow.setVisibility(View.GONE);
        } else {
            logoutRow.setVisibility(View.VISIBLE);
            logoutRow = findViewById(R.id.rl_account_security_user_logout);
            logoutRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacyPolicyUtils.openUrl(AccountAndSecurityActivity.this, accountLogoutUrl);
                }
            });
        }
        PrivacySecurity privacySecurity = ConfigManager.getInstance().getPrivacySecurity();
        // A missing privacy config hides the email row just as an explicit hide flag does.
        if (privacySecurity == null || privacySecurity.isNeedHideEmail()) {
            mailBindRow.setVisibility(View.GONE);
        }else {
            mailBindRow.setVisibility(View.VISIBLE);
        }
        // 隐私权限
        permissionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyUtils.openUrl(AccountAndSecurityActivity.this, "minebex://bb/user/member_sys_permission");
            }
        });
        bankCardRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyUtils.openUrl(AccountAndSecurityActivity.this, "minebex://bb/user/member_bank_card_list");
            }
        });

        passwordModifyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone and phoneVerified are read at tap time; before the first user info arrives
                // both are null.
                Intent intent = new Intent(AccountAndSecurityActivity.this, AccountChangePasswordActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("isPhoneVerify", phoneVerified);
                // Request code 1000 is the one matched in onActivityResult.
                IntentHelper.startActivityForResult(AccountAndSecurityActivity.this, intent, 1000);
            }
        });

        alipayRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(v.getContext(), "minebex://bb/user/bind_alipay");
            }
        });

        deviceManageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountAndSecurityActivity.this, DevicesManagerActivity.class);
                PageNavigator.startActivityWithAnim2(AccountAndSecurityActivity.this, intent);
            }
        });

        payPwdModifyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.openPayPasswordModify(AccountAndSecurityActivity.this);
            }
        });
    }

    private void showUserInfo(MinebexUserInfo user){
        // Null can arrive through onEvent; the request callback filters null itself.
        if (user == null) {
            return;
        }

        // 邮箱
        boolean isMailVerify;
        // An empty address, or one containing the placeholder domain, counts as no email and takes
        // the unbound branch below.
        if(!TextUtils.isEmpty(user.mEmail) && !user.mEmail.contains("@reg.placeholder")) {
            String email = user.mEmail;
            int indexOfAtSign = email.indexOf('@');
            // 邮箱脱敏
            // 如果@符号前的字符个数超过3个，则将@符号前前2后1之间的字符使用“***”三个星号替换。
            if(indexOfAtSign > 3){
                String tempStart = email.substring(0, 2);
                String tempEnd = email.substring(indexOfAtSign-1);
                email = tempStart + "***" + tempEnd;
            }

            isMailVerify = user.mMultiSign.mEmailVerified;
            // Verified: show the address, hide the mailbox icon, use a plain white background and
            // remove any click listener an earlier unverified render left behind.
            if (isMailVerify) {
                emailText.setText(email);
                mailboxIcon.setVisibility(View.GONE);
                mailBindRow.setBackgroundResource(R.color.white);
                mailBindRow.setOnClickListener(null);
                // Adds 15dp of right padding now that the icon beside the text is hidden.
                emailText.setPadding(0, 0, MemberUtils.dpToPx(this, 15.0F), 0);
            } else {
                String unvailedText = email + "(" + getString(R.string.member_c_tip_not_validated) + ")";
                SpannableStringBuilder builder = new SpannableStringBuilder(unvailedText);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.topbar_bg));
                // Both spans cover only the final six characters, so the red 12dp styling lines up
                // with the bracketed suffix only while the suffix text plus its brackets stays six
                // characters long.
                builder.setSpan(redSpan, unvailedText.length() - 6, unvailedText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12,true);
                builder.setSpan(sizeSpan, unvailedText.length() - 6, unvailedText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                emailText.setText(builder);
                mailboxIcon.setVisibility(View.VISIBLE);
                mailBindRow.setBackgroundResource(R.drawable.label_selector);
                final Activity activity = this;
                mailBindRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the bind screen with type 4, the same as the no-email branch
                        // below, and passes the session's current user rather than the user
                        // rendered here.
                        Intent intent = MemberRouterIntents.bindPhoneIntent(activity);
                        intent.putExtra("type", 4);
                        intent.putExtra("user", UserSessionManager.getUserInfo());
                        IntentHelper.startActivity(activity, intent);
                    }
                });
            }
        } else {
            // No usable email: blank text, icon shown and a pressable background leading to the
            // same bind screen.
            emailText.setText("");
            mailboxIcon.setVisibility(View.VISIBLE);
            mailBindRow.setBackgroundResource(R.drawable.label_selector);
            final Activity activity = this;
            mailBindRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = MemberRouterIntents.bindPhoneIntent(activity);
                    intent.putExtra("type", 4);
                    intent.putExtra("user", UserSessionManager.getUserInfo());
                    IntentHelper.startActivity(activity, intent);
                }
            });
        }

        // 手机
        if(!TextUtils.isEmpty(user.mTelephone)){
            phoneModifyRow.setBackgroundResource(R.color.white);
            // Saved before masking so the password and change-phone screens get the full number.
            phone = user.mTelephone;
            String telephone;
            try {
                // Keeps characters 0-2 and 7-10, so "13812345678" shows "138****5678". A number
                // shorter than 11 characters throws and is shown unmasked; characters after index
                // 10 are dropped.
                telephone = user.mTelephone.substring(0, 3) + "****" + user.mTelephone.substring(7, 11);
            } catch (IndexOutOfBoundsException e) {
                telephone = user.mTelephone;
            }
            // Verified numbers open the change-telephone screen; unverified ones open the bind
            // screen with type 8 and show a toast; with no number, a non-cancelable dialog offers
            // the bind screen with type 1.
            if (user.mMultiSign.mTelephoneVerified) {
                phoneVerified = true;
                telephoneText.setText(telephone);
                final Activity activity = this;
                phoneModifyRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AccountChangeTelephoneActivity.class);
                        intent.putExtra("phone", phone);
                        IntentHelper.startActivity(activity, intent);
                    }
                });
            } else {
                telephoneText.setText(telephone + "（未验证）");
                final Activity activity = this;
                phoneModifyRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = MemberRouterIntents.bindPhoneIntent(activity);
                        intent.putExtra("type", 8);
                        IntentHelper.startActivity(activity, intent);
                        ToastUtils.showShortToast("当前手机尚未验证，请先验证手机号码");
                    }
                });
            }
        } else {
            telephoneText.setText("");
            // The phone row gets the pressable selector only when no number exists; with a number
            // it is set to plain white above.
            phoneModifyRow.setBackgroundResource(R.drawable.label_selector);
            final Activity activity = this;
            phoneModifyRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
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
                            Intent intent = MemberRouterIntents.bindPhoneIntent(activity);
                            intent.putExtra("type", 1);
                            intent.putExtra("user", UserSessionManager.getUserInfo());
                            IntentHelper.startActivity(activity, intent);
                        }
                    }
                    );
                    builder.show();
                }
            });
        }

        // 支付宝
        alipayText.setText(user.mAliPay);
    }

    // BindAlipayAccountActivity成功后刷新支付宝账号
    public void onEventMainThread(String message) {
        // Only this exact message is acted on; it rereads the Alipay account from the session copy
        // instead of sending a new request.
        if (TextUtils.equals(message, "BindAlipayAccountActivity_success")) {
            MinebexUserInfo user = UserSessionManager.getUserInfo();
            if(user != null){
                alipayText.setText(user.mAliPay);
            }
        }
    }

    // 收到用户信息后刷新
    public void onEvent(MinebexUserInfo user) {
        // Any MinebexUserInfo posted on the bus re-renders the page. A null user is ignored by
        // showUserInfo.
        showUserInfo(user);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a session the page opens login and finishes itself; the request below is still
        // sent in both cases.
        if (!UserSessionManager.hasSession()) {
            Intent intent = MemberRouterIntents.loginIntent(this);
            IntentHelper.startActivity(this, intent);
            finish();
        } else {
            // A session whose cached user info is empty triggers UserSessionManager.login().
            if(UserSessionManager.getUserInfo().isEmpty()) {
                UserSessionManager.login();
            }
        }
        // A fresh request on every resume refreshes the page after returning from any sub-screen;
        // the field keeps only the latest one.
        userInfoRequest = new GetUserInfoRequest();
        userInfoRequest.setRequestListener(userInfoCallback);
        RequestSender.send(userInfoRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // finish() is called on the last request sent, and the reference is dropped before
        // unregistering from EventBus.
        if (userInfoRequest != null) {
            userInfoRequest.finish();
            userInfoRequest = null;
        }
        EventBus.getDefault().unregister(this);
    }

    private RequestListener<MinebexUserInfo> userInfoCallback = new RequestListener<MinebexUserInfo>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(MinebexUserInfo minebexUserInfo) {
            // Null results are ignored; otherwise the session copy is updated before rendering, so
            // later reads of UserSessionManager.getUserInfo(), such as those in the bind intents,
            // see the new data.
            if (minebexUserInfo != null) {
                UserSessionManager.saveUserInfo(minebexUserInfo);
                showUserInfo(minebexUserInfo);
            }
        }
        @Override
        public void onError(Exception e) {
            // Errors are passed to handleException, and the page keeps whatever it last rendered.
            handleException(e);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 comes from the password row; a RESULT_OK result writes its "ali_pay"
        // extra into the Alipay text.
        if(resultCode == RESULT_OK && requestCode == 1000) {
            alipayText.setText(data.getStringExtra("ali_pay"));
        }
    }
}
