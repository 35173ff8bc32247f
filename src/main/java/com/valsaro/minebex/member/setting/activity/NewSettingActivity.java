/*
 * Settings screen that ties each row of its layout to a page, web page or action, puts most of
 * them behind a login check and logs a click event for most. onCreate binds views and listeners
 * once. onResume updates the login button text and the notification state text. With a session it
 * also asks again for real-name auth status and baby profile, whose callbacks fill their rows and
 * store authResult for the identity row. EventBus events for ads, login, logout and VIP info
 * re-run refreshAds or refreshIdentityRow on the main thread. Logout goes through a confirm dialog
 * and a network request, and cache clearing runs in an AsyncTask behind a loading dialog.
 */
package com.valsaro.minebex.member.setting.activity;

import com.valsaro.minebex.member.util.AddressNavigator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.baby.model.BabyProfileList;
import com.valsaro.minebex.baby.request.GetBabyProfileRequest;
import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.accountandsecurity.activity.AccountAndSecurityActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.common.SellerConfig;
import com.valsaro.minebex.model.net.request.LoginOutRequest;
import com.valsaro.minebex.member.realnameauth.activity.RealNameAuthenticationActivity;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.ItemDetail;
import com.valsaro.minebex.module.hybird.HybridCache;
import com.valsaro.minebex.module.member.AuthResult;
import com.valsaro.minebex.module.member.AuthStatusRequest;
import com.valsaro.minebex.module.member.VerifiedStatusHelper;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.push.PushManager2;
import com.valsaro.minebex.utils.BitmapUtils2;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.JingleUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.NotificationSettingsNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.PrivacyPolicyUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.vipinfo.VipInfoManager;
import com.valsaro.minebex.vipinfo.event.VipInfoUpdateEvent;
import com.valsaro.minebex.vipinfo.model.VipInfoModel;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(value = "设置")
@Router(bundleName = "Member",value = {"bb/user/setting","setting"})
public class NewSettingActivity extends BaseSwipeBackActivity{
    private View personalProfileRow;//个人资料
    private View babyStatusRow;//宝宝状态
    private View accountSecurityRow;//账户与安全
    private View addressRow;//收货地址
    private View cardInfoRow;//证件信息
    private View identityRow;//实名认证
    private View customerServiceRow;//客服中心
    private View merchantRow;
    private View feedbackRow;//意见反馈
    private View lzjbRow;//廉政举报
    private View aboutRow;//关于
    private View evaluateRow;//评价
    private View clearCacheRow;//清除缓存
    private View devRow;//开发者选项
    private Button logoutButton;
    private View checkPushRow;
    private TextView notificationStateText;
    private View jingleRow;
    // Local on/off state of the sound reminder as read from JingleUtils at creation; used only for
    // the checkbox's starting state.
    private boolean soundRemindOn;
    CheckBox jingleCheckBox;
    // Remote config switch: when false the whole sound row is hidden and no listener is attached
    // to it or its checkbox.
    private boolean jingleEnabled;

    private TextView authStatusText;

    private GetBabyProfileRequest babyProfileRequest;

    private TextView babyStatusText;
    private ImageView babyStatusIcon;
    private RelativeLayout adContainer;
    private TextView adText;

    private AuthStatusRequest authStatusRequest;

    // Filled only by authCallback; the identity row opens the real-name page only once this is
    // non-null, so taps before the first response only log the click.
    AuthResult authResult = null;
    // Taken from the "new_version" intent extra; when non-null it shows the update tip and is
    // passed on to the about page.
    String newVersion;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.member_activity_new_setting);
        //实现声音远程开关
        soundRemindOn = JingleUtils.isJingleOpen();
        ConfigManager configManager = ConfigManager.getInstance();
        jingleEnabled = configManager.isAddCartSoundOn();
        authStatusText = (TextView) findViewById(R.id.tv_account_center_renzhen);
        personalProfileRow = findViewById(R.id.rl_new_setting_personal_profile);
        babyStatusRow = findViewById(R.id.rl_new_setting_baby_status);
        accountSecurityRow = findViewById(R.id.rl_new_setting_account_security);
        addressRow = findViewById(R.id.rl_new_setting_address);
        cardInfoRow = findViewById(R.id.rl_new_setting_card_info);
        identityRow = findViewById(R.id.rl_new_setting_identy);
        customerServiceRow = findViewById(R.id.rl_new_setting_customer_service);
        merchantRow = findViewById(R.id.rl_new_setting_merchant_manager);
        feedbackRow = findViewById(R.id.rl_new_setting_feedback);
        lzjbRow = findViewById(R.id.rl_new_setting_lzjb);
        aboutRow = findViewById(R.id.rl_new_setting_about_minebex);
        evaluateRow = findViewById(R.id.rl_new_setting_evaluate);
        devRow = findViewById(R.id.rl_new_setting_dev);
        adContainer = (RelativeLayout) findViewById(R.id.rl_settings_ad);
        adText = (TextView) findViewById(R.id.tv_settings_ad_text);
        babyStatusText = (TextView) findViewById(R.id.tv_baby_status);
        babyStatusIcon = (ImageView) findViewById(R.id.iv_setting_ic_baby);
        TextView appVerTv = (TextView) findViewById(R.id.version);
        TextView newVerTipTv = (TextView) findViewById(R.id.update_tip);
        // The developer options row appears only when Logger.debugBuild is set.
        if (Logger.debugBuild) {
            devRow.setVisibility(View.VISIBLE);
        }
        // The label shows only a real version name, prefixed with "v", so "1.0" becomes "v1.0";
        // the value "unknown" (in any case) leaves the view's layout text as it is.
        String version = DeviceInfo2.getVersionName(this);
        if(!version.equalsIgnoreCase("unknown"))
            appVerTv.setText("v" + version);
        if (getIntent() != null) {
            newVersion = getIntent().getStringExtra("new_version");//获取新值
            if (newVersion != null) {
                newVerTipTv.setVisibility(View.VISIBLE);
            }
        }

        clearCacheRow = findViewById(R.id.rl_new_setting_clean_cache);


        checkPushRow = findViewById(R.id.ll_new_setting_check_push);
        notificationStateText = (TextView) findViewById(R.id.tv_notification_state);
        jingleRow = findViewById(R.id.ll_new_setting_check_jingle);
        logoutButton = (Button) findViewById(R.id.btn_new_setting_logout);
        jingleCheckBox = (CheckBox) findViewById(R.id.cb_new_setting_check_jingle);

        identityRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 进入实名认证页面
                if (!MemberRouterIntents.checkLogin(mContext) && authResult != null) {
                    Intent intent = new Intent(NewSettingActivity.this, RealNameAuthenticationActivity.class);
                    intent.putExtra("auth_result", authResult);
                    IntentHelper.startActivity(NewSettingActivity.this, intent);
                }
                analyse("设置_实名认证_点击");
            }
        });
        // Visibility depends on the session and cached VIP info; it is set here and again on
        // login, logout and VIP info events.
        refreshIdentityRow();
        personalProfileRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 进入个人资料页面
                if (!MemberRouterIntents.checkLogin(mContext)) {
                    Intent intent = new Intent(NewSettingActivity.this, SelfInfoActivity.class);
                    IntentHelper.startActivity(NewSettingActivity.this, intent);
                }
                analyse("设置_个人资料_点击");
            }
        });
        // With the config flag set the row is hidden and never gets a click listener.
        if (ConfigManager.getInstance().isMemberBabyInfoEntryHide()) {
            babyStatusRow.setVisibility(View.GONE);
        } else {
            babyStatusRow.setVisibility(View.VISIBLE);
            babyStatusRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 进入宝宝状态页面
                    if (!MemberRouterIntents.checkLogin(mContext)) {
                        Intent intent = new Intent(NewSettingActivity.this, BabyProfileActivity.class);
                        IntentHelper.startActivity(NewSettingActivity.this, intent);
                    }
                    analyse("设置页面_孕育状态_点击");
                }
            });
        }

        accountSecurityRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 进入账户与安全设置页面
                if (!MemberRouterIntents.checkLogin(mContext)) {
                    Intent intent = new Intent(NewSettingActivity.this, AccountAndSecurityActivity.class);
                    IntentHelper.startActivity(NewSettingActivity.this, intent);
                }
                analyse("设置_账户与安全_点击");
            }
        });

        addressRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 进入收货地址页面
                if (!MemberRouterIntents.checkLogin(mContext)) {
                    AddressNavigator.openAddress(NewSettingActivity.this);
                }
                analyse("设置_收货地址_点击");
            }
        });

        cardInfoRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 进入证件信息页面
                if (!MemberRouterIntents.checkLogin(mContext)) {
                    HBRouter.open(NewSettingActivity.this, "minebex://bb/user/credential_list");
                }
                analyse("设置_证件信息_点击");
            }
        });

        customerServiceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //  进入客服中心
                if (UserSessionManager.hasSession()) {
                    String url;
                    String link = ConfigManager.getInstance().getCustomServer();
                    // The source tag is joined with "&" if the configured link already has a
                    // query, else with "?": "a?x=1" gives "a?x=1&sourceid=settings", "a" gives
                    // "a?sourceid=settings". An empty or null link takes the "?" branch.
                    if (!TextUtils.isEmpty(link) && link.contains("?")) {
                        url = link + "&sourceid=settings";
                    } else {
                        url = link + "?sourceid=settings";
                    }

                    String customerService = MemberUtils.buildTrustUrl(url);
                    // The target activity class is looked up from the route string, and the
                    // trust-wrapped URL, title and a no-share flag travel as extras.
                    Class cls = HBRouter.getActivityName("minebex://bb/base/custom_help");
                    Intent intent = new Intent(NewSettingActivity.this,cls);
                    intent.putExtra("url",customerService);
                    intent.putExtra("title", "客服与帮助");
                    intent.putExtra("display_share", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentHelper.startWebViewActivity(NewSettingActivity.this, intent);
                } else {
                    ToastUtils.showShortToastRes(R.string.tips_login_first);
                    HBRouter.open(NewSettingActivity.this, "minebex://bb/user/login");
                }
                analyse("设置_客服中心_点击");
            }
        });
        merchantRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the seller announcement link only when one is configured; no click event
                // is logged for this row.
                String noticeUrl = SellerConfig.getAnnouncementLink();
                if(!TextUtils.isEmpty(noticeUrl))
                    PrivacyPolicyUtils.openUrl(NewSettingActivity.this, noticeUrl);
            }
        });

        feedbackRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入意见反馈
                Intent intent = MemberRouterIntents.webviewIntent(NewSettingActivity.this);
                String feedback = ConfigManager.getInstance().getFeedBackLink();
                // Without a configured link a built-in default is used; a configured link always
                // gets "?source=setting" appended, whatever query it already holds.
                String url = TextUtils.isEmpty(feedback) ? "http://m.shop.example/help/feedback.html?source=setting" : feedback + "?source=setting";
                intent.putExtra("url", url);
                IntentHelper.startWebViewActivity(NewSettingActivity.this, intent);
                analyse("设置_意见与反馈_点击");
            }
        });

        lzjbRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ConfigManager.getInstance().getIntegrityReport();
                if(TextUtils.isEmpty(url))
                    url = "https://im.shop.example/service/integrityReporting/page.html";
                try {
                    // Uri.Builder encodes the two added parameters and keeps any query the base
                    // URL already has; an exception while building or opening is printed and also
                    // skips the click event.
                    Uri uri = Uri.parse(url)
                            .buildUpon()
                            .appendQueryParameter("entry", "minebex_settings")
                            .appendQueryParameter("display_share", "false")
                            .build();
                    PrivacyPolicyUtils.openUrl(NewSettingActivity.this, uri.toString());

                    EventTracker.getInstance().trackClick(null,"设置_廉政举报_点击",null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        aboutRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入关于页面
                if(newVersion != null)
                    HBRouter.open(NewSettingActivity.this,String.format("minebex://bb/user/about_minebex?new_version=%s",newVersion));
                else
                    HBRouter.open(NewSettingActivity.this,String.format("minebex://bb/user/about_minebex"));
                analyse("设置_关于贝贝_点击");
            }
        });

        evaluateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入应用市场评价
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The market URI is keyed on this app's own package name; if the launch throws
                    // ActivityNotFoundException a toast is shown instead.
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    IntentHelper.startActivity(NewSettingActivity.this,intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    ToastUtils.showShortToastRes(R.string.member_rate_no_market);
                }
                analyse("设置_亲给个好评吧_点击");
            }
        });

        clearCacheRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除缓存
                MemberUtils.executeTask(new ClearCacheTask());
                analyse("设置_清理缓存_点击");
            }
        });

        devRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开发人员选项
                HBRouter.open(NewSettingActivity.this,String.format("minebex://bb/user/development"));
                analyse("设置_开发者选项_点击");

            }
        });

        checkPushRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转通知页面
                NotificationSettingsNavigator.openNotificationSettings(null,NewSettingActivity.this);
                //统计事件
                boolean isEnabled = NotificationManagerCompat.from(NewSettingActivity.this).areNotificationsEnabled();
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("e_name", "推送通知_展示");
                eventMap.put("push_status",isEnabled?"开启":"关闭" );
                EventTracker.getInstance().trackEvent("push_status", eventMap);
            }
        });


        if (jingleEnabled) {
            jingleRow.setVisibility(View.VISIBLE);
            jingleRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggling the box fires its change listener, so a tap on the row and a tap on
                    // the box follow the same path.
                    jingleCheckBox.toggle();
                }
            });
            // Set before the listener is attached, so restoring the saved state neither writes the
            // preference nor shows a toast.
            jingleCheckBox.setChecked(soundRemindOn);
            jingleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes the new state first, then reads it back through JingleUtils, so the
                    // toast follows what JingleUtils reports after the write, not isChecked.
                    PreferenceUtils.putBoolean(AppGlobals.getApplication(), "minebex_jingle_isopen", isChecked);
                    if (JingleUtils.isJingleOpen()) {
                        ToastUtils.showShortToast("已打开音效提醒");
                    } else {
                        ToastUtils.showShortToast("已关闭音效提醒");
                    }
                }
            });
        } else {
            jingleRow.setVisibility(View.GONE);
        }

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLoggedIn can also call UserSessionManager.login() as a side effect; see that
                // method below.
                if (isLoggedIn()) {
                    EventBus.getDefault().post(new ItemDetail());
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewSettingActivity.this);
                    builder.setTitle(R.string.member_title_remove_product);
                    builder.setMessage(R.string.message_logout);
                    builder.setNegativeButton(R.string.dialog_btn_cancel, null);
                    builder.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is kept in a field; the local logout happens in
                            // logoutCallback.onComplete, not here.
                            logoutRequest = new LoginOutRequest();
                            logoutRequest.setRequestListener(logoutCallback);
                            RequestSender.send(logoutRequest);
                        }
                    });
                    builder.show();
                } else {
                    HBRouter.open(NewSettingActivity.this, "minebex://bb/user/login");
                }
                analyse("设置_退出当前账号_点击");

            }
        });

        refreshAds();

        // Guarded so this instance is not registered a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // When the stored preference says push is closed, push registration is called here with
        // false.
        if (PreferenceUtils.isPushClosed(this)) {
            PushManager2.registerPush(this, false);
        }
    }

    /**
     * 刷新实名认证Row显示
     */
    private void refreshIdentityRow() {
        VipInfoModel model = VipInfoManager.getInstance().loadCachedVipInfo();
        // The row shows only with a live session, cached VIP info present and that info reporting
        // isVipAOrCaptain; anything else, including no cache yet, hides it.
        if (!UserSessionManager.hasSession()
                || model == null
                || !model.isVipAOrCaptain()) {
            identityRow.setVisibility(View.GONE);
        } else {
            identityRow.setVisibility(View.VISIBLE);
        }

    }

    private void refreshAds() {
        final List<Ads> list = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.NewSettingsBanners);
        // Only the first ad is used; a null or empty list or a null first entry hides the whole
        // banner and returns before any image load or listener is set.
        if (list == null || list.size() <= 0 || list.get(0) == null) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        adContainer.setVisibility(View.VISIBLE);
        adText.setText(list.get(0).title);
        ImageRequest imageRequest = ImageLoader.with(mContext).load(list.get(0).img);
        imageRequest.listener = new ImageLoadListener(){
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String imgUrl, String reason) {
                // setCompoundDrawables draws with the drawable's own bounds, so bounds must be set
                // first; on failure the about icon is shown at its minimum size.
                Drawable drawable = getResources().getDrawable(R.drawable.member_set_ico_about);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                adText.setCompoundDrawables(drawable, null, null, null);
            }

            @Override
            public void onLoadSuccessed(View view, String imgUrl, Object result) {
                if(result instanceof Bitmap) {
                    Drawable aboutDrawable = getResources().getDrawable(R.drawable.member_set_ico_about);
                    BitmapDrawable adDrawable = new BitmapDrawable((Bitmap) result);
                    // The ad bitmap is drawn at the about icon's intrinsic size, so it lines up
                    // with the fallback icon whatever the bitmap's pixel size.
                    adDrawable.setBounds(0, 0, aboutDrawable.getIntrinsicWidth(), aboutDrawable.getIntrinsicHeight());
                    adText.setCompoundDrawables(adDrawable, null, null, null);
                }else {
                    Drawable drawable = getResources().getDrawable(R.drawable.member_set_ico_about);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    adText.setCompoundDrawables(drawable, null, null, null);
                }
            }
        };
        imageRequest.fetch();

        // The click handler holds this call's list. Each refresh from AdsEvent sets a new
        // handler with the current list.
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openAd(list.get(0), mContext);
            }
        });
    }

    @Override
    public void onResume() {
        if (isLoggedIn()) {
            // The label is chosen on each resume so it follows login changes made on other pages.
            logoutButton.setText(getResources().getString(R.string.member_setting_logout));
        } else {
            logoutButton.setText(getResources().getString(R.string.go_to_login));
        }

        if (UserSessionManager.hasSession()) {
            // 拉取实名认证状态
            if (authStatusRequest != null && !authStatusRequest.isFinished) {
                authStatusRequest.finish();
                authStatusRequest = null;
            }
            authStatusRequest = new AuthStatusRequest();
            authStatusRequest.setRequestListener(authCallback);
            // The auth request goes through the activity's queue, while the baby profile request
            // below is sent directly with RequestSender.
            addRequestToQueue(authStatusRequest);

            // The old baby request is finished but not nulled, as the field is reassigned right
            // after.
            if (babyProfileRequest != null && !babyProfileRequest.isFinished) {
                babyProfileRequest.finish();
            }
            babyProfileRequest = new GetBabyProfileRequest();
            babyProfileRequest.setRequestListener(babyProfileCallback);
            RequestSender.send(babyProfileRequest);
        }
        // Read again on each resume so the text follows changes made in the system settings page
        // opened from the push row.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            notificationStateText.setText("已开启");
        } else {
            notificationStateText.setText("去开启");
        }
        // super.onResume runs last, after the row states are updated.
        super.onResume();
    }

    private RequestListener authCallback = new RequestListener<AuthResult>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception arg0) {
            // Errors go to the activity's shared handler; authResult keeps its previous value.
            handleException(arg0);
        }

        @Override
        public void onSuccess(AuthResult result) {
            // A null result also overwrites authResult, which turns the identity row's navigation
            // off again.
            authResult = result;
            if (authResult != null) {
                authStatusText.setText(authResult.mDesc);
                //保存实名认证的状态
                VerifiedStatusHelper.saveVerifiedStatus(authResult.isVerified);
            }
        }
    };

    private RequestListener babyProfileCallback = new RequestListener<BabyProfileList>() {

        @Override
        public void onSuccess(BabyProfileList result) {
            // The status text changes only when present, so a null keeps what the row last showed.
            if (result.mBabyStatusText != null) {
                babyStatusText.setText(result.mBabyStatusText);
            }
            // Values 0 and 1 share the prepare icon, 2 and 3 each have their own, and any other
            // value leaves the icon unchanged.
            if (result.mBabyStatus == 0) {// 备孕
                babyStatusIcon.setImageResource(R.drawable.member_ic_prepare_baby);
            } else if (result.mBabyStatus == 1) {
                babyStatusIcon.setImageResource(R.drawable.member_ic_prepare_baby);
            } else if (result.mBabyStatus == 2) {// 怀孕
                babyStatusIcon.setImageResource(R.drawable.member_ic_pregnant_baby);
            } else if (result.mBabyStatus == 3) {
                babyStatusIcon.setImageResource(R.drawable.member_ic_has_baby);
            }
        }

        // Errors are ignored, leaving the row as last shown.
        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onComplete() {
        }
    };

    LoginOutRequest logoutRequest;
    RequestListener<CommonData> logoutCallback = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {
            // The local logout and finish happen in onComplete; onSuccess and onError are empty,
            // so all local cleanup sits here.
            MemberUtils.logout();
            finish();
        }

        @Override
        public void onError(Exception arg0) {
        }

        @Override
        public void onSuccess(CommonData result) {
        }
    };

    // Used by the logout button and onResume: with a session it returns true, first calling
    // UserSessionManager.login() when the stored user info is empty; without a session it returns
    // false.
    static boolean isLoggedIn() {
        if (UserSessionManager.hasSession()) {
            if (UserSessionManager.getUserInfo().isEmpty()) {
                UserSessionManager.login();
            }
            return true;
        } else {
            return false;
        }
    }

    // Inner task, so its callbacks can use the activity's loading dialog methods.
    public final class ClearCacheTask extends AsyncTask<Object, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(R.string.member_clearing, false);
            ImageLoader.clearMemoryCache(getApplicationContext());
            ImageLoader.clearDiskCache(getApplicationContext());
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The background step always returns null, and onPostExecute ignores the result.
            return clearAppCache();
        }

        private String clearAppCache() {
            // One try covers every step, so an exception in an early step skips the later
            // deletions; it is logged and the task still ends with the cleared toast.
            try {
                SharedPreferences hybridCache = HybridCache.getPreferences(AppGlobals.getApplication());
                SharedPreferences.Editor editor = hybridCache.edit();
                editor.clear();
                editor.apply();
                // The static HybridCache references are nulled along with the stored preferences.
                HybridCache.cachedPreferences = null;
                HybridCache.cachedWebView = null;
                // The web cache path is built from the package name under the app's data
                // directory.
                String webCacheDir = "/data/data/"+AppGlobals.getApplication().getPackageName()+"/webcache";
                FileUtils.deleteDirectory(new File(webCacheDir));

                // 清除应用内部cache目录
                File cacheDir = AppGlobals.context.getCacheDir();
                BitmapUtils2.deleteRecursively(cacheDir);

                // 清除外部cache下的okhttp目录
                File okCache = new File(AppGlobals.context.getExternalCacheDir(), "okhttp");
                BitmapUtils2.deleteRecursively(okCache);

                // 清除外部cache下的glide目录
                File glideCache = new File(AppGlobals.context.getExternalCacheDir(), "glide");
                BitmapUtils2.deleteRecursively(glideCache);
            } catch (Exception e) {
                Logger.logThrowable("setting: ",e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread after the background step, whether or not it logged an
            // error.
            dismissLoadingDialog();
            ToastUtils.showShortToastRes(R.string.member_cache_cleared);
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses a loading dialog that may still be open from a clear-cache run while the
        // screen closes.
        dismissLoadingDialog();
        super.onDestroy();
    }

    // EventBus delivers onEventMainThread methods on the main thread, so they can touch views;
    // only the settings banner type leads to an ad refresh.
    public void onEventMainThread(AdsEvent event) {
        if (event.adsType == MineBexAdsManager.AdsType.NewSettingsBanners) {
            refreshAds();
        }
    }

    // Login, logout and VIP info updates each change an input of refreshIdentityRow, so all three
    // re-run it.
    public void onEventMainThread(LoginEvent event) {
        refreshIdentityRow();
    }

    public void onEventMainThread(LogoutEvent event) {
        refreshIdentityRow();
    }

    public void onEventMainThread(VipInfoUpdateEvent event) {
        refreshIdentityRow();
    }
}
