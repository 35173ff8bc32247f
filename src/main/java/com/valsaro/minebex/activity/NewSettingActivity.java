/*
 * Builds the account settings screen: each row opens another screen, a checkbox turns push
 * notifications off and on, and one button either logs out or opens login. onCreate reads the
 * stored push flag before initViews, so the checkbox starts from the saved value. onResume then
 * updates the logout button label and, when logged in, asks the server again for real-name status
 * so the identity row shows current text. Push choices are kept under the "push_closed"
 * preference, passed to XGPushManager, and reported to the server with the saved "xinge_token" on
 * the application's executor. Logout sends LoginOutRequest, and when that request completes the
 * screen ends the app session and closes.
 */
package com.valsaro.minebex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.frame.BaseRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ItemDetail;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.LoginOutRequest;
import com.valsaro.minebex.model.net.request.PushTokenRequest;
import com.valsaro.minebex.module.accountandsecurity.AccountAndSecurityActivity;
import com.valsaro.minebex.module.member.AuthResult;
import com.valsaro.minebex.module.c2c.request.AuthStatusRequest;
import com.valsaro.minebex.module.center.SelfInfoActivity;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.LoadingDialog;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import de.greenrobot.event.EventBus;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.DeviceInfo;

/**
 * Holds the row views and two request listeners; authResult is written only by authListener and
 * read only by the identity row click.
 */
public class NewSettingActivity extends BaseActivity {

    private View identityLayout;// 实名认证
    TextView realNameStatusText;// 实名认证status
    AuthResult authResult=null;//认证的信息。


    /**
     * At most one auth status request is kept here; refreshAuthStatus replaces it on each resume.
     */
    private AuthStatusRequest authStatusRequest;

    /**
     * Handles the AuthStatusRequest reply; the cast in onSuccess relies on that request delivering
     * an AuthResult.
     */
    private ApiRequestListener authListener=new ApiRequestListener(){

        @Override
        public void onSuccess(Object result) {
            // This local shadows the activity field; the field is written by showAuthResult, not
            // here.
            AuthResult authResult= (AuthResult) result;
            showAuthResult(authResult);

        }

        @Override
        public void onComplete() {

        }

        // Stores the result even when it is null, which turns the identity row click into a no-op;
        // the status text changes only for a non-null result, so a null reply leaves the old text.
        public void showAuthResult(AuthResult result){
            authResult=result;
            if(result!=null){
                realNameStatusText.setText(result.mDesc);
            }

        }
        @Override
        public void onError(Exception e) {
            // Errors go to the activity's shared handler, and authResult keeps whatever it held
            // before.
            handleException(e);

        }
    };

    private View personalProfileLayout;// 个人资料
    private View accountSecurityLayout;// 账户安全
    private View addressLayout;// 收货地址
    private View cardInfoLayout;// 卡券信息
    private View feedbackLayout; // 意见反馈
    private View aboutLayout;// 关于贝贝
    private   View cleanCacheLayout;// 清除缓存
    private View devLayout;// 开发选项
    private View checkPushLayout;// 打开推送
    private Button logoutButton;// 退出登录
    CheckBox pushCheckBox;
    MineBexApplication app;
    SharedPreferences prefs;
    /**
     * True means the user turned push off, and the checkbox mirrors it directly, so a checked box
     * means push is off.
     */
    private boolean pushClosed;
     LoadingDialog progressDialog;
    /**
     * Set from the "new_version" intent extra; stays null when no update was passed in, and is
     * forwarded to the About screen.
     */
    String newVersion;  //新的版本号

    LoginOutRequest logoutRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_setting);
        app= MineBexApplication.getApp();
        // Must run before initViews, which reads pushClosed and prefs when it sets up the
        // checkbox.
        loadPushSetting();

        initViews();
    }
    private void refreshAuthStatus() {
        // An unfinished request is finished first so two replies cannot race to set the status
        // text; a finished one is just replaced.
        if (authStatusRequest != null && !authStatusRequest.isFinished) {
            authStatusRequest.finish();
            authStatusRequest = null;
        }

        authStatusRequest = new AuthStatusRequest();
        authStatusRequest.setRequestListener(authListener);
        addRequest((BaseRequest) authStatusRequest);
    }

    /**
     * 读取推送是否已关闭
     */
    private void loadPushSetting() {
        prefs =PreferenceManager.getDefaultSharedPreferences(MineBexApplication.getApp());
        // A missing key reads as false, so push counts as on until the user turns it off.
        pushClosed = prefs.getBoolean("push_closed", false);
    }
    private void initViews() {
        realNameStatusText = (TextView) findViewById(R.id.tv_account_center_renzhen);
        identityLayout = findViewById(R.id.rl_new_setting_identy);
        personalProfileLayout = findViewById(R.id.rl_new_setting_personal_profile);
        accountSecurityLayout = findViewById(R.id.rl_new_setting_account_security);
        addressLayout = findViewById(R.id.rl_new_setting_address);
        cardInfoLayout = findViewById(R.id.rl_new_setting_card_info);
        feedbackLayout= findViewById(R.id.rl_new_setting_feedback);
        aboutLayout = findViewById(R.id.rl_new_setting_about_minebex);
        devLayout = findViewById(R.id.rl_new_setting_dev);

        TextView tv = (TextView) findViewById(R.id.version);
        // The developer row is made visible only while Logger.enabled is true; otherwise it keeps
        // the visibility set in the layout.
        if (Logger.enabled) {
            devLayout.setVisibility(View.VISIBLE);
        }
        String versionName = DeviceInfo.getVersionName(this);
        // A version name of "unknown", in any case, leaves the layout's text in place; otherwise
        // it shows as, for example, "v2.1.0" for "2.1.0".
        if (!versionName.equalsIgnoreCase("unknown")) {
            tv.setText("v"+versionName);
        }

        if (getIntent() != null) {
            newVersion = getIntent().getStringExtra("new_version");
            // A passed-in new version replaces the current version text with a red notice, e.g.
            // "发现新版本v2.2.0".
            if (newVersion != null) {
                tv.setText("发现新版本v"+newVersion);
                tv.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
            }
        }
        cleanCacheLayout = findViewById(R.id.rl_new_setting_clean_cache);
        checkPushLayout = findViewById(R.id.ll_new_setting_check_push);
        logoutButton = (Button) findViewById(R.id.btn_new_setting_logout);
        pushCheckBox = (CheckBox) findViewById(R.id.cb_new_setting_check_push);
        // Set before the change listener is attached, so restoring the saved state does not open
        // the confirm dialog or touch push.
        pushCheckBox.setChecked(pushClosed);


        identityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the real-name screen only after a status reply has arrived and the user is
                // still logged in; before that, taps are ignored.
                if(authResult!=null&&MineBexApplication.getApp().isLogin()){
                    Intent intent = new Intent(NewSettingActivity.this, RealNameAuthenticationActivity.class);
                    intent.putExtra("auth_result", authResult);
                    IntentUtils.startActivity(NewSettingActivity.this, intent);
                }
            }
        });
        personalProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewSettingActivity.this, SelfInfoActivity.class);
                IntentUtils.startActivity(NewSettingActivity.this, intent);

            }
        });
        accountSecurityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 账号安全
                Intent intent = new Intent(NewSettingActivity.this, AccountAndSecurityActivity.class);
                IntentUtils.startActivity(NewSettingActivity.this, intent);

            }
        });
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(NewSettingActivity.this, IntentHelper.getAddressIntent(NewSettingActivity.this));

            }
        });
        cardInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewSettingActivity.this, CertificateActivity.class);
                IntentUtils.startActivity(NewSettingActivity.this, intent);

            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewSettingActivity.this, FeedBackActivity.class);
                IntentUtils.startActivity(NewSettingActivity.this, intent);

            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewSettingActivity.this, AboutMinebexActivity.class);
                // Passes the update notice on so the About screen can show it too.
                if (newVersion != null) {
                    intent.putExtra("new_version", newVersion);
                }
                IntentUtils.startActivity(NewSettingActivity.this, intent);

            }
        });

        cleanCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache clearing runs as a task through AppUtils3 instead of inside the click
                // handler.
                AppUtils3.executeTask(new CleanCacheTask(NewSettingActivity.this));

            }
        });
        devLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewSettingActivity.this, DevelopmentActivity.class);
                IntentUtils.startActivity(NewSettingActivity.this, intent);

            }
        });
         checkPushLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Tapping anywhere on the row flips the checkbox, which runs the same change listener
            // as a direct tap.
            pushCheckBox.toggle();
            }
        });
        pushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // One editor serves both branches; it is final so the dialog's confirm handler can
                // write to it later.
                final SharedPreferences.Editor editor = prefs.edit();
                // Checking the box means turning push off, which needs confirmation; the dialog
                // cannot be dismissed without choosing a button.
                if (isChecked) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewSettingActivity.this);
                    builder.setTitle(getString(R.string.setting_baidu_unbind_title));
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.setting_baidu_unbind_warning))
                            .setNegativeButton(R.string.setting_baidu_unbind_cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Unchecking here fires this listener again with
                                            // isChecked false, so cancelling takes the enable
                                            // branch below.
                                            pushCheckBox.setChecked(false);
                                        }
                                    })
                            .setPositiveButton(R.string.setting_baidu_unbind_sure,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The flag is written only on confirm; the apply at
                                            // the end of the listener has already run by the time
                                            // the user chooses.
                                            editor.putBoolean("push_closed", true);
                                            // Local push is stopped right away, while the server
                                            // update below runs in the background.
                                            XGPushManager.unregisterPush(MineBexApplication.getApp());
                                            final String xgToken = PrefUtils.getString(MineBexApplication
                                                    .getApp(), "xinge_token");
                                            // Without a saved token there is nothing to report, so
                                            // only the local unregister and the flag take effect.
                                            if (!TextUtils.isEmpty(xgToken))
                                                MineBexApplication.getApp().getExecutorService().execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // Run on the app's executor, away from the UI
                                                            // thread; a failure is only printed, and the local
                                                            // state still counts as changed.
                                                            new PushTokenRequest(xgToken, false)
                                                                    .execute();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            // Needs its own apply because the listener's final
                                            // apply ran when the dialog opened.
                                            editor.apply();
                                            ToastUtils.showToast("已经解除推送");
                                        }
                                    }).show();
                } else {
                    editor.putBoolean("push_closed", false);
                    // Re-enabling registers with XGPushManager and starts XGPushService, then
                    // tells the server the token is active again.
                    XGPushManager.registerPush(MineBexApplication.getApp());
                    Context context = getApplicationContext();
                    context.startService(new Intent(context,
                            XGPushService.class));
                    final String xgToken = PrefUtils.getString(MineBexApplication.getApp(),
                            "xinge_token");
                    if (!TextUtils.isEmpty(xgToken))
                        MineBexApplication.getApp().getExecutorService().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new PushTokenRequest(xgToken, true).execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    ToastUtils.showToast( "已打开推送通知");
                }
                // For the enable branch this saves push_closed false; for the disable branch
                // nothing is pending yet, because the dialog is still waiting.
                editor.apply();

            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button logs out when a session exists and otherwise opens the login
                // screen, matching the label set in onResume.
                if (isLoggedIn()) {
                    showLogoutDialog();
                } else {
                    Intent intent = new Intent(NewSettingActivity.this, LoginActivity.class);
                    IntentUtils.startActivity(NewSettingActivity.this, intent);

                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Done on every resume so the label follows a login or logout made on another screen.
        if (isLoggedIn()) {
            logoutButton.setText(getResources().getString(R.string.setting_logout));
        } else {
            logoutButton.setText(getResources().getString(R.string.go_to_login));
        }
        if (MineBexApplication.getApp().isLogin()) {//判断是否登录了。
            // Status is asked for only with a session, so authResult stays at its last value while
            // logged out.
            refreshAuthStatus();
        }
        super.onResume();
    }
    /**
     * Calls getUserInfo as a side step and ignores its return value; the answer comes only from
     * isLogin.
     */
    final boolean isLoggedIn() {
        if (MineBexApplication.getApp().isLogin()) {
            MineBexApplication.getApp().getUserInfo();
            return true;
        }
        return false;
    }



    final void showLogoutDialog() {

        // The event is posted as soon as the dialog opens, before the user confirms or cancels.
        EventBus.getDefault().post(new ItemDetail());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_remove_product);
        builder.setMessage(R.string.message_logout);
        builder.setNegativeButton(R.string.dialog_btn_cancel, null);
        builder.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
          logoutRequest=new LoginOutRequest();
                logoutRequest.setRequestListener(logoutListener);
                // Queued directly on the application's request queue, not through addRequest as
                // the auth status request is.
                app.getRequestQueue().add(logoutRequest);

            }
        });
        builder.show();
    }
    /**
     * onSuccess and onError do nothing; ending the session and closing the screen are both done in
     * onComplete.
     */
    ApiRequestListener<CommonData> logoutListener=new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            handleLogoutResult(result);
        }

        protected void handleLogoutResult(CommonData data){

        }

        @Override
        public void onComplete() {
            // The session is cleared before finish, so the screen that shows next already sees the
            // user as logged out.
            app.logout();
            finish();
        }

        @Override
        public void onError(Exception e) {

        }
    };
    @Override
    protected void onDestroy() {
        // A dialog still on screen is dismissed before super.onDestroy so its window does not
        // outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();

    }






}
