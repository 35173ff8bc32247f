/*
 * Shows the signed-in user's account and security screen, with a masked email, a masked phone
 * number and the Alipay value, and rows that open the password, Alipay, device, email and phone
 * screens. onCreate registers with EventBus, wires the fixed rows and calls loadUserInfo, which
 * checks the login and dispatches a user-info request. A successful response is cached in
 * AccountManager and drawn by updateUserInfo. onResume and posted MinebexUserInfo events also
 * redraw, so updateUserInfo can run many times and replaces the email and phone listeners each
 * time. onDestroy finishes the stored request and unregisters from EventBus.
 */
package com.valsaro.minebex.mine.accountandsecurity;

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
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

@PageTrack
@Router(bundleName = "Base", isPublic = false, value = {"bb/user/security", "security"})
public class AccountAndSecurityActivity extends BaseSwipeBackActivity {

    // Kept so onDestroy can finish it; each loadUserInfo call replaces it with a new request.
    private GetUserInfoRequest userInfoRequest;

    private TextView telephoneText;
    private TextView emailText;
    private TextView alipayText;

    private View passwordModifyRow;
    private View phoneModifyRow;
    private View mailBindRow;
    private View alipayRow;
    private View deviceManageRow;

    private View mailboxIcon;
    private View phoneIcon;
    // Raw, unmasked phone number from the last user info that had one, passed to the password and
    // phone-change screens; null until such info is drawn.
    private String telephone;
    // Set only to true, and only by updateUserInfo when the phone is verified; otherwise it stays
    // null, and that is the value the password screen receives as isPhoneVerify.
    private Boolean isPhoneVerified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_and_security);
        EventBus.getDefault().register(this);
        initViews();
    }

    // Must run after setContentView, because every lookup reads the inflated layout. The password,
    // Alipay and device rows get fixed listeners here, while the email and phone rows get theirs
    // later from updateUserInfo or onResume, since their behaviour depends on the user info.
    private void initViews() {
        telephoneText = (TextView) findViewById(R.id.tv_account_security_telephone);
        emailText = (TextView) findViewById(R.id.tv_account_security_email);
        alipayText = (TextView) findViewById(R.id.tv_account_security_alipay);

        passwordModifyRow = findViewById(R.id.rl_account_security_password_modify);
        phoneModifyRow = findViewById(R.id.rl_account_security_phone_modify);
        mailBindRow = findViewById(R.id.rl_account_security_mail_bind);
        alipayRow = findViewById(R.id.rl_account_security_alipay);
        deviceManageRow = findViewById(R.id.rl_account_security_device_manage);
        mailboxIcon= findViewById(R.id.img_account_security_mailbox);
        phoneIcon = findViewById(R.id.img_account_security_phone);
        //密码修改
        passwordModifyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                MobclickAgent.onEvent(AccountAndSecurityActivity.this,
                        "kAccountSecure", "修改密码");
                Intent intent = new Intent(AccountAndSecurityActivity.this, AccountChangePasswordActivity.class);
                intent.putExtra("phone", telephone);
                intent.putExtra("isPhoneVerify", isPhoneVerified);
                // Request code 1000 is shared with the Alipay row, so onActivityResult treats any
                // OK result with this code as an Alipay update.
                PageNavigator.startActivitySafely(AccountAndSecurityActivity.this, intent, 1000);
            }
        });

        alipayRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                MobclickAgent.onEvent(AccountAndSecurityActivity.this,
                        "kAccountSecure", "绑定支付宝");
                Intent intent = new Intent(AccountAndSecurityActivity.this, BindActivity.class);
                intent.putExtra("type", 3);
                // Sends the info cached in AccountManager, which can be null before the first load
                // has succeeded.
                intent.putExtra("user", AccountManager.getUserInfo());
                PageNavigator.startActivitySafely(AccountAndSecurityActivity.this, intent, 1000);
            }
        });

        deviceManageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                MobclickAgent.onEvent(AccountAndSecurityActivity.this,
                        "kAccountSecure", "设备管理");
                Intent intent = new Intent(AccountAndSecurityActivity.this, DevicesManagerActivity.class);
                PageNavigator.startActivityWithAnim2(AccountAndSecurityActivity.this, intent);
            }
        });
        // Runs last in initViews, after every view is bound, because the response handler writes
        // into those views.
        loadUserInfo();
    }

    // Redraws the email, phone and Alipay rows from info and rebinds their click handlers; a null
    // info leaves the screen as it was. Email has three states (missing or placeholder, verified,
    // unverified) and so does phone (verified, unverified, empty).
    private void updateUserInfo(MinebexUserInfo info) {
        if (info != null) {
            // An empty address, or one that contains the @reg.placeholder marker, counts as no
            // email: the text is cleared and the row becomes a clickable bind entry.
            if (TextUtils.isEmpty(info.mEmail) || info.mEmail.contains("@reg.placeholder")) {
                emailText.setText("");//绑定邮箱
                mailboxIcon.setVisibility(View.VISIBLE);
                mailBindRow.setBackgroundResource(R.drawable.label_selector);//邮箱绑定、修改和邮箱信息显示部分
                mailBindRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        MobclickAgent.onEvent(AccountAndSecurityActivity.this,
                                "kAccountSecure", "修改密码");
                        Intent intent = new Intent(AccountAndSecurityActivity.this, BindActivity.class);
                        intent.putExtra("type", 4);
                        intent.putExtra("user", AccountManager.getUserInfo());
                        PageNavigator.startActivityWithAnim2(AccountAndSecurityActivity.this, intent);
                    }
                });
            } else {
                String original = info.mEmail;
                int pos = original.indexOf('@');
                //隐藏邮箱中间部分
                if (pos > 3) {
                    original = original.substring(0, 2)+"***"+original.substring(pos-1);
                }

                // Assumes mMultiSign is non-null whenever an email is present.
                if (info.mMultiSign.mEmailVerified) {
                    // A verified email is display-only: the icon is hidden, the background becomes
                    // plain white, the click listener is removed and 15dp of right padding,
                    // converted with DisplayUtils.dip2px, is added.
                    emailText.setText(original);
                    mailboxIcon.setVisibility(View.GONE);
                    mailBindRow.setBackgroundResource(R.color.white);//邮箱绑定、修改和邮箱信息显示部分
                    mailBindRow.setOnClickListener(null);
                    emailText.setPadding(0, 0,  DisplayUtils.dip2px(this, 15f), 0);
                } else {
                    // Appends the not-validated tip in parentheses, then gives only the last six
                    // characters of the result the topbar_bg color and a 12dp size; everything
                    // before them keeps the default style.
                    original += "(" + getString(R.string.c_tip_not_validated) + ")";
                    SpannableStringBuilder builder = new SpannableStringBuilder(original);
                    ForegroundColorSpan foregroundColor = new ForegroundColorSpan(
                            getResources().getColor(R.color.topbar_bg));
                    builder.setSpan(foregroundColor, original.length() - 6, original.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan fontSize = new AbsoluteSizeSpan(12, true);
                    builder.setSpan(fontSize, original.length() - 6, original.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    emailText.setText(builder);
                    mailboxIcon.setVisibility(View.VISIBLE);
                    mailBindRow.setBackgroundResource(R.drawable.label_selector);//邮箱绑定、修改和邮箱信息显示部分
                    mailBindRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            MobclickAgent.onEvent(AccountAndSecurityActivity.this,
                                    "kAccountSecure", "修改密码");
                            Intent intent = new Intent(AccountAndSecurityActivity.this, BindActivity.class);
                            intent.putExtra("type", 4);
                            intent.putExtra("user", AccountManager.getUserInfo());
                            PageNavigator.startActivityWithAnim2(AccountAndSecurityActivity.this, intent);
                        }
                    });
                }
            }

            // A non-empty phone turns the row white and records the raw number for later intents.
            if (!TextUtils.isEmpty(info.mTelephone)) {
                phoneModifyRow.setBackgroundResource(R.color.white);//改为白色
                telephone = info.mTelephone;
                String text;
                //隐藏手机号中间四位
                try {
                    // Masks the middle four digits of an 11-digit number, so 12345678901 becomes
                    // 123****8901. A number shorter than 11 characters throws and is shown
                    // unmasked, and any characters after the eleventh are dropped.
                    text = info.mTelephone.substring(0, 3) + "****"
                            + info.mTelephone.substring(7, 11);
                } catch (IndexOutOfBoundsException e) {
                    text = info.mTelephone;
                }
                // A verified phone opens the telephone-change screen with the raw number, while an
                // unverified one opens BindActivity with type 8 and shows a toast asking the user
                // to verify first.
                if (info.mMultiSign.mTelephoneVerified) {
                    isPhoneVerified = true;
                    telephoneText.setText(text);
                    phoneModifyRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            MobclickAgent.onEvent(AccountAndSecurityActivity.this,
                                    "kAccountSecure", "绑定/修改手机号");
                            Intent intent = new Intent(AccountAndSecurityActivity.this, AccountChangeTelephoneActivity.class);
                            intent.putExtra("phone", telephone);
                            PageNavigator.startActivityWithAnim2(AccountAndSecurityActivity.this, intent);
                        }
                    });
                } else {
                    telephoneText.setText(text + "（未验证）");
                    phoneModifyRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            MobclickAgent.onEvent(AccountAndSecurityActivity.this,
                                    "kAccountSecure", "绑定/修改手机号");
                            Intent intent = new Intent(AccountAndSecurityActivity.this, BindActivity.class);
                            intent.putExtra("type", 8);
                            PageNavigator.startActivityWithAnim2(AccountAndSecurityActivity.this, intent);
                            ToastUtils.showToast("当前手机尚未验证，请先验证手机号码");
                        }
                    });
                }
            } else {
                // With no phone the row is cleared, and a tap asks through showBindPhoneDialog
                // before any screen is opened.
                telephoneText.setText("");
                phoneModifyRow.setBackgroundResource(R.drawable.label_selector);//绑定手机
                phoneModifyRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        MobclickAgent.onEvent(AccountAndSecurityActivity.this,
                                "kAccountSecure", "绑定/修改手机号");
                        showBindPhoneDialog();
                    }
                });
            }
            // Always set from info, so an older value is replaced even by an empty one.
            alipayText.setText(info.mAliPay);
        }

    }

    // Only a non-null result is saved to AccountManager and drawn. Errors go to the inherited
    // handleException, and nothing happens on completion.
    private ApiCallback<MinebexUserInfo> userInfoListener = new ApiCallback<MinebexUserInfo>() {
        @Override
        public void onSuccess(MinebexUserInfo result) {
            if (result != null) {
                AccountManager.saveUserInfo(result);
                updateUserInfo(result);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    private void loadUserInfo() {
        checkLogin();

        // A new request replaces the field on each call; onDestroy finishes whichever one is
        // stored last.
        userInfoRequest = new GetUserInfoRequest();
        userInfoRequest.setRequestListener(userInfoListener);
        ApiBlockFilter.dispatch(userInfoRequest);
    }

    // When logged in, calls AccountManager.notifyLoginChanged and returns true; otherwise opens
    // LoginActivity, finishes this activity and returns false.
    private boolean checkLogin() {
        if (AccountManager.isLoggedIn()) {
            AccountManager.notifyLoginChanged();
            return true;
        } else {
            PageNavigator.startActivityWithAnim2(this, new Intent(AccountAndSecurityActivity.this, LoginActivity.class));
            finish();
            return false;
        }
    }

    // The dialog is not cancelable, so only its two buttons close it. The negative one just
    // dismisses, and the positive one opens BindActivity with type 1 and the cached user info.
    private void showBindPhoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setMessage("您尚未绑定手机，为了您的账户及资金安全，建议先绑定手机！")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(AccountAndSecurityActivity.this, BindActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("user", AccountManager.getUserInfo());
                PageNavigator.startActivityWithAnim2(AccountAndSecurityActivity.this, intent);
            }
        });
        builder.show();
    }

    // Handles MinebexUserInfo events from EventBus and redraws the screen with the posted info.
    public void onEvent(MinebexUserInfo info) {
        updateUserInfo(info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from AccountManager's cached info each time the screen resumes, without sending
        // a request.
        MinebexUserInfo info = AccountManager.getUserInfo();
        if (info != null) {
            updateUserInfo(info);
        } else {
            // With no cached info, the email and phone rows only re-run checkLogin when tapped,
            // which sends a logged-out user to the login screen.
            mailBindRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    MobclickAgent.onEvent(AccountAndSecurityActivity.this,
                            "kAccountSecure", "修改密码");
                    checkLogin();
                }
            });
            phoneModifyRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    MobclickAgent.onEvent(AccountAndSecurityActivity.this,
                            "kAccountSecure", "绑定/修改手机号");
                    checkLogin();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finishes the stored request before dropping it; the unregister call pairs with the
        // register call in onCreate.
        if (userInfoRequest != null) {
            userInfoRequest.finish();
            userInfoRequest = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, and OK results with any other request code, leave the screen
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            alipayText.setText(data.getStringExtra("ali_pay"));
        }
    }
}
