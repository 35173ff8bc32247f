/*
 * Builds a developer settings screen. onCreate reads the stored debug flags from PreferenceUtils,
 * SecurePreferences and FeedBackSp into fields, finds the views, and sets each checkbox from that
 * state before it attaches any listener. Most toggles write the new value back under the same key.
 * Many of them also copy it into a static Logger flag or a manager singleton so it takes effect in
 * the running process. Dialogs set string and int preferences. onResume syncs two checkboxes with
 * process-wide state, onActivityResult routes a returned URL through HBRouter, and TestUserTask
 * sends the test-user POST off the main thread.
 */
package com.valsaro.minebex.mine.about;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.android.feedback.storage.FeedBackSp;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.analyse.ReportListener;
import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.android.uranus.PushRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.automation.AutoDataManager;
import com.valsaro.minebex.automation.tool.NeZhaCheckViewManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.debugdevelopsdk.debugdevelop.ActivityInfoTool;
import com.valsaro.minebex.mine.about.develop.BuildInfoActivity;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.remotetest.support.FloatButtonManager;
import com.valsaro.minebex.rtlog.EventTracker;
import com.valsaro.minebex.rtlog.LogListener;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.HttpsDebugUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ParamTask;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurePreferences;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.R;
import com.valsaro.minebex.weex.dev.WeexDevServerTool;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Registered with HBRouter under the path "bb/user/development". All view binding and listener
 * wiring happens in onCreate, so the view fields are only valid after it runs. onResume
 * dereferences nezhaCheck and dataReportCheck, which relies on onCreate having bound them.
 */
@Router(value = {"bb/user/development"}, bundleName = "Base")
public class DevelopmentActivity extends BaseSwipeBackActivity {
    // Starts as "" so that when PushRouter.selectChannel() matches no case, the CID edit field is
    // left untouched by the isEmpty check further down.
    private String cidToken = "";
    private TextView cidText;
    TextView devIpText;
    private CheckBox hxBetaCheck;
    private boolean hxBeta;
    private CheckBox phpDebugCheck;
    private boolean phpDebug;
    private boolean httpsGate;
    private CheckBox httpsCheck;
    private CheckBox dnsDebugCheck;
    private boolean dnsDebug;
    private CheckBox http2Check;
    private boolean http2;
    private boolean imDebug;
    private CheckBox autoDataDebugCheck;
    private CheckBox imDebugCheck;
    private CheckBox rnFlagCheck;
    private CheckBox analyzerFlagCheck;
    private boolean analyzerFlag;
    private CheckBox webpLocalFlagCheck;
    private CheckBox webpFlagCheck;
    View webpFlagContainer;
    boolean webpUseLocalSetting;
    boolean webpOpenDebug;
    private View hxbetaNumContainer;
    TextView hxbetaNumText;
    private String hxbetaNum;
    private CheckBox debugConfigCheck;
    private CheckBox addTestUserCheck;
    private boolean addTestUser;
    private CheckBox mockLocationCheck;
    private CheckBox snapFeedBackCheck;
    private CheckBox nezhaCheck;
    private CheckBox dataReportCheck;
    private CheckBox previewModeCheck;
    boolean mockLocation;
    boolean snapFeedBack;
    private boolean previewMode;

    private boolean configDebug;
    private View debugConfigContainer;
    private View showActivityContainer;
    private boolean showActivityInfo;
    private CheckBox showActivityCheck;
    private boolean showWsStatusButton;
    private CheckBox remoteTestCheck;


    /**
     * IM测试服务器地址
     * */
    View imTestPathContainer;
    private View imConfirmButton;
    EditText imTestIpEdit;

    // The index of each entry equals its text, so the dialog can store String.format("%d", which)
    // and show hxbetaOptions[which] and both agree. For example, which = 5 stores "5" and shows
    // "5".
    String[] hxbetaOptions = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",};
    // The dialog handles these positions as follows: 0 clears the stored dev_ip, 1 only shows a
    // toast, and 2 writes a fixed preset address.
    String[] ipOptions = {"不设置", "自己输入", "社区"};
    private CheckBox weexDebugCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_development);

        // Every boolean here is read through getBoolean2 except previewMode and httpsGate, which
        // use getBooleanOrDefault with an explicit fallback.
        hxBeta = PreferenceUtils.getBoolean2(this, "hxbeta");
        phpDebug = PreferenceUtils.getBoolean2(this, "php_debug");
        hxbetaNum = PreferenceUtils.getSecureString(this, "hxbeta_num");

        dnsDebug = PreferenceUtils.getBoolean2(this, "dns_debug");
        imDebug = PreferenceUtils.getBoolean2(this, "IM_debug");

        configDebug = PreferenceUtils.getBoolean2(this, "config_debug");
        // Not read from preferences and its listener never persists it, so the analyzer checkbox
        // opens unchecked on every visit.
        analyzerFlag = false;
        webpUseLocalSetting = PreferenceUtils.getBoolean2(this, "Webp_UseLocalSetting");
        webpOpenDebug = PreferenceUtils.getBoolean2(this, "Webp_OpenDebug");
        showActivityInfo = PreferenceUtils.getBoolean2(this, "show_activity_info");
        showWsStatusButton = PreferenceUtils.getBoolean2(this, "show_ws_status_button");
        mockLocation = PreferenceUtils.getBoolean2(this, "mock_location");
        FeedBackSp.init(AppGlobals.getApplication());
        // FeedBackSp.init runs before its static preferences field is read. The snap listener
        // repeats the init call before it edits the same field.
        snapFeedBack = FeedBackSp.preferences.getBoolean("snap_feed_back", false);
        previewMode = PreferenceUtils.getBooleanOrDefault(this, "FLAG_IS_PREVIEW_MODE", false);
        cidText = (TextView) findViewById(R.id.tv_cid);

        // push channel: 0 GeTui, 1 Xiaomi, 2 OPPO, 4 XG, 7 Huawei
        switch (PushRouter.selectChannel()) {
            case 2:
                cidToken = PreferenceUtils.getSecureString(this, "oppo_token");
                cidText.setText("OPPO Cid");
                break;
            case 4:
                cidToken = PreferenceUtils.getSecureString(this, "xg_token");
                cidText.setText("信鸽Cid");
                break;
            case 0:
                cidToken = PreferenceUtils.getSecureString(this, "gt_token");
                cidText.setText("个推Cid");
                break;
            case 1:
                cidToken = PreferenceUtils.getSecureString(this, "xm_token");
                cidText.setText("小米Cid");
                break;
            // Channel 7 uses its own token key and label only when ConfigManager.isHWPushOpen() is
            // true. Otherwise it falls back to the same key and label as channel 0.
            case 7:
                if (ConfigManager.getInstance().isHWPushOpen()) {
                    cidToken = PreferenceUtils.getSecureString(this, "hw_token");
                    cidText.setText("华为Cid");
                } else {
                    cidToken = PreferenceUtils.getSecureString(this, "gt_token");
                    cidText.setText("个推Cid");
                }
                break;
            // For an unlisted channel, cidToken stays "" and cidText keeps whatever text the
            // layout gives it.
            default:
                break;

        }
        // If "https_gate" has never been written, the checkbox reflects ConfigManager's current
        // HTTPS gate setting instead of false.
        httpsGate = PreferenceUtils.getBooleanOrDefault(this, "https_gate", ConfigManager.getInstance().isHttpsGateEnable());
        http2 = PreferenceUtils.getBoolean2(this, "http2");
        addTestUser = PreferenceUtils.getBoolean2(this, "add_test_user");

        previewModeCheck = (CheckBox) findViewById(R.id.is_preview_mode);
        hxbetaNumContainer = findViewById(R.id.rl_dev_hxbeta_num);
        debugConfigContainer = findViewById(R.id.ll_debug_config);
        hxbetaNumText = (TextView) findViewById(R.id.tv_dev_hxbeta_num);
        hxBetaCheck = (CheckBox) findViewById(R.id.cb_dev_hxbeta);
        phpDebugCheck = (CheckBox) findViewById(R.id.cb_dev_php_debug);
        dnsDebugCheck = (CheckBox) findViewById(R.id.cb_dev_httpDns_debug);
        imDebugCheck = (CheckBox) findViewById(R.id.cb_dev_im_debug);
        rnFlagCheck = (CheckBox) findViewById(R.id.rn_flag_cb);
        analyzerFlagCheck = (CheckBox) findViewById(R.id.analyzer_flag_cb);
        debugConfigCheck = (CheckBox) findViewById(R.id.cb_debug_config);
        devIpText = (TextView) findViewById(R.id.tv_dev_ip);
        showActivityContainer = findViewById(R.id.ll_debug_show_activity);
        showActivityCheck = (CheckBox) findViewById(R.id.cb_debug_show_activity);
        remoteTestCheck = (CheckBox) findViewById(R.id.cb_dev_remote_test);
        httpsCheck = (CheckBox) findViewById(R.id.cb_dev_https);
        http2Check = (CheckBox) findViewById(R.id.cb_dev_http2_debug);
        autoDataDebugCheck = (CheckBox) findViewById(R.id.cb_dev_autodata_debug);
        //im测试相关
        imTestPathContainer = (View) findViewById(R.id.ll_im_test_path_container);
        imTestIpEdit = (EditText) findViewById(R.id.edt_test_ip);
        imConfirmButton = (View) findViewById(R.id.btn_im_confirm);

        EditText cidEdit = (EditText) findViewById(R.id.et_dev_cid);
        // An empty token leaves the edit field as inflated rather than setting it to an empty
        // string.
        if (!TextUtils.isEmpty(cidToken)) {
            cidEdit.setText(cidToken);
        }

        String server = PreferenceUtils.getSecureString(this, "IM_test_server_path");
        if (!TextUtils.isEmpty(server)) {
            imTestIpEdit.setText(server);
        }
        // Only a non-empty address is saved. Tapping confirm with an empty field does nothing, so
        // this button cannot clear IM_test_server_path.
        imConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String testServer = imTestIpEdit.getText().toString();
                if (!TextUtils.isEmpty(testServer)) {
                    PreferenceUtils.putSecureString(DevelopmentActivity.this, "IM_test_server_path", testServer);
                    ToastUtils.showShortToast("IM测试服务器地址已保存");
                }
            }
        });


        webpLocalFlagCheck = (CheckBox) findViewById(R.id.webp_local_flag_cb);
        webpFlagCheck = (CheckBox) findViewById(R.id.webp_flag_cb);
        webpFlagContainer = (View) findViewById(R.id.webp_flag);
        webpLocalFlagCheck.setChecked(webpUseLocalSetting);
        webpFlagCheck.setChecked(webpOpenDebug);
        // The Webp debug row is shown only while the local-setting flag is on, matching the toggle
        // logic in webpLocalFlagCheck's listener.
        if (webpUseLocalSetting) {
            webpFlagContainer.setVisibility(View.VISIBLE);
        } else {
            webpFlagContainer.setVisibility(View.GONE);
        }

        // These setChecked calls run before any OnCheckedChangeListener is attached, so restoring
        // state neither rewrites preferences nor triggers install, network or Logger side effects.
        hxBetaCheck.setChecked(hxBeta);
        phpDebugCheck.setChecked(phpDebug);
        httpsCheck.setChecked(httpsGate);
        dnsDebugCheck.setChecked(dnsDebug);
        http2Check.setChecked(http2);
        // This state comes from AutoDataManager itself, not from a preference, and its listener
        // below also writes only to the manager.
        autoDataDebugCheck.setChecked(AutoDataManager.getInstance().isDebug());
        imDebugCheck.setChecked(imDebug);
        // Restored from the in-memory Logger.imageLog, while its listener persists under
        // "apollo_log_enable". The checkbox therefore shows the live logger flag rather than the
        // stored value.
        rnFlagCheck.setChecked(Logger.imageLog);
        analyzerFlagCheck.setChecked(analyzerFlag);
        debugConfigCheck.setChecked(configDebug);
        showActivityCheck.setChecked(showActivityInfo);
        remoteTestCheck.setChecked(showWsStatusButton);
        previewModeCheck.setChecked(previewMode);
        // Re-applies the stored config_debug value to the static logger every time this screen
        // opens, independent of the checkbox listener.
        Logger.networkLog = configDebug;
        hxbetaNumText.setText(hxbetaNum);
        devIpText.setText(PreferenceUtils.getSecureString(this, "dev_ip"));

        hxbetaNumContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always preselects position 0, whatever value is currently stored.
                new AlertDialog.Builder(DevelopmentActivity.this)
                        .setTitle("选择预发布版本号")
                        .setSingleChoiceItems(hxbetaOptions, 0, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Position 0 clears both the stored hxbeta_num and Logger.tag to
                                // "", which hxbetaNumText then shows as empty.
                                if (0 == which) {
                                    hxbetaNumText.setText("");
                                    PreferenceUtils.putSecureString(DevelopmentActivity.this, "hxbeta_num", "");
                                    Logger.tag = "";
                                    dialog.dismiss();
                                } else {
                                    // For which = 12 this stores "12", shows "12" and sets
                                    // Logger.tag to "12". The stored string is what onCreate reads
                                    // back into hxbetaNumText on the next visit.
                                    PreferenceUtils.putSecureString(DevelopmentActivity.this, "hxbeta_num", String.format("%d", which));
                                    hxbetaNumText.setText(hxbetaOptions[which]);
                                    Logger.tag = hxbetaOptions[which];
                                    dialog.dismiss();
                                }
                            }
                        })
                        .create().show();
            }
        });

        findViewById(R.id.rl_dev_ip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(DevelopmentActivity.this)
                        .setTitle("选择IP地址")
                        .setSingleChoiceItems(ipOptions, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Position 0 clears dev_ip in the application-level secure
                                // preferences and resets Logger.prefix, so later reads of dev_ip
                                // get "".
                                if (0 == which) {
                                    devIpText.setText("");
                                    Logger.prefix = "";
                                    PreferenceUtils.putSecureString(AppGlobals.getApplication(), "dev_ip", "");
                                    dialog.dismiss();
                                } else if (1 == which) {
                                    ToastUtils.showShortToast("不好意思，不支持自己输入");
                                    dialog.dismiss();
                                } else {
                                    // Shifts the preset positions to start at 0. With three
                                    // options, which = 2 gives index 0, which writes the fixed
                                    // address to the label, Logger.prefix and dev_ip.
                                    int index = which - 2; //特殊情况
                                    switch (index) {
                                        case 0:
                                            devIpText.setText("172.16.3.205");
                                            Logger.prefix = "172.16.3.205";
                                            PreferenceUtils.putSecureString(AppGlobals.getApplication(), "dev_ip", "172.16.3.205");
                                            break;
                                        default:
                                            break;
                                    }
                                    dialog.dismiss();
                                }
                            }
                        }).show();
            }
        });

        // The "hxbeta" preference drives Logger.printStack here. onCreate does not copy the stored
        // value into Logger, so only toggling sets the flag in-process.
        hxBetaCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.printStack = isChecked;
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "hxbeta", isChecked);
            }
        });

        /*
        * 开发者选项中调试配置（config debug）选项
        * 仅在debug版本中才出现
        * */
        if (DeviceInfo2.isDebuggable()) {
            debugConfigContainer.setVisibility(View.VISIBLE);
        } else {
            debugConfigContainer.setVisibility(View.GONE);
        }
        // The listener is attached even when the container is hidden in non-debuggable builds. The
        // checkbox simply cannot be reached there.
        debugConfigCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.networkLog = isChecked;
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "config_debug", isChecked);
            }
        });

        // Only persists FLAG_IS_PREVIEW_MODE; nothing in-process is updated here, so readers of
        // that key see the change the next time they read it.
        previewModeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "FLAG_IS_PREVIEW_MODE", b);
            }
        });

        // ActivityInfoTool is installed on or removed from the Application, not this activity. The
        // toast tells the user to leave the page before the effect shows.
        showActivityCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Toast.makeText(mContext, "插件已开启，退出当前页面即可！", Toast.LENGTH_LONG).show();
                    ActivityInfoTool.install(AppGlobals.getApplication());
                } else {
                    ActivityInfoTool.uninstall(AppGlobals.getApplication());
                }
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "show_activity_info", isChecked);
            }
        });

        // The "php_debug" key maps onto Logger.writeFile. As with the other Logger-backed toggles,
        // the static flag changes at once and the preference is written right after.
        phpDebugCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.writeFile = isChecked;
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "php_debug", isChecked);
            }
        });

        // The "dns_debug" key maps onto Logger.httpLog.
        dnsDebugCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.httpLog = isChecked;
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "dns_debug", isChecked);
            }
        });

        // The "IM_debug" key maps onto Logger.analyticsLog. Checking it also reveals the IM test
        // server row.
        imDebugCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.analyticsLog = isChecked;
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "IM_debug", isChecked);

                // Only the checked case changes visibility; unchecking leaves the row as it is.
                if (isChecked) {
                    imTestPathContainer.setVisibility(View.VISIBLE);
                }

            }
        });

        // Writes "apollo_log_enable", a different key from the rn naming of the checkbox, and sets
        // Logger.imageLog, which onCreate uses to restore the box.
        rnFlagCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.imageLog = isChecked;
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "apollo_log_enable", isChecked);
            }
        });

        // HttpsGate.forceTurnHttps applies the change at once for the application, and
        // "https_gate" records it so onCreate shows the same state next time.
        httpsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                HttpsGate.forceTurnHttps(AppGlobals.getApplication(), isChecked);
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "https_gate", isChecked);
            }
        });
        // The "http2" key maps onto Logger.debugBuild.
        http2Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.debugBuild = isChecked;
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "http2", isChecked);
            }
        });
        // No preference is written; the checkbox state on the next visit comes from
        // AutoDataManager.isDebug().
        autoDataDebugCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AutoDataManager.getInstance().debug(isChecked);
            }
        });
        // createFloatWindow returns an array of ParamTask used by position. Index 0 is run on
        // check and index 1 on uncheck. Index 2 is run once per report after the report is
        // appended to its params under "msg_list".
        analyzerFlagCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Kept in the anonymous listener instance, so repeated checks on this screen reuse one
            // set of float-window tasks instead of creating new ones.
            private ParamTask[] toolTasks = null;
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    if (null == toolTasks) {
                        toolTasks = AppUtils2.createFloatWindow(getApplication());
                    }
                    // The cache check above guarantees toolTasks is non-null here, even on the
                    // first check.
                    toolTasks[0].run();
                    ((AnalyseManager) AnalyseManager.getAnalyser()).setReportListener(new ReportListener() {
                        @Override
                        public void onEventReport(String reportInfo) {
                            // Locking on the shared params map serializes reporters that call back
                            // concurrently. The lazy creation of msg_list and the append therefore
                            // cannot interleave.
                            synchronized (toolTasks[2].params) {
                                if (null == toolTasks[2].params.get("msg_list")) {
                                    toolTasks[2].params.put("msg_list", new ArrayList<String>());
                                }
                                ArrayList<String> msgArrayList = (ArrayList<String>) toolTasks[2].params.get("msg_list");
                                msgArrayList.add(reportInfo);
                                toolTasks[2].run();
                            }
                        }
                    });
                } else {
                    // Unchecking before any check leaves toolTasks null, so the guard skips index
                    // 1 instead of throwing.
                    if (null != toolTasks) {
                        toolTasks[1].run();
                    }
                }

            }
        });

        ((CheckBox) findViewById(R.id.rtlog_flag_cb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // A separate cache from the analyzer listener, so this checkbox drives its own
            // float-window task set through the same 0/1/2 index scheme.
            private ParamTask[] toolTasks = null;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (null == toolTasks) {
                        toolTasks = AppUtils2.createFloatWindow(AppGlobals.getApplication());
                    }
                    toolTasks[0].run();
                    EventTracker tracker = EventTracker.EventTrackerHolder.getInstance();
                    LogListener rtlogListener = new LogListener() {
                        @Override
                        public void onLog(String msg) {
                            synchronized (toolTasks[2].params) {
                                if (null == toolTasks[2].params.get("msg_list")) {
                                    toolTasks[2].params.put("msg_list", new ArrayList<String>());
                                }
                                ArrayList<String> msgArrayList = (ArrayList<String>) toolTasks[2].params.get("msg_list");
                                msgArrayList.add(msg);
                                toolTasks[2].run();
                            }
                        }
                    };
                    // Assigns the listener field directly, replacing whatever listener the
                    // EventTracker manager held before.
                    tracker.manager.logListener = rtlogListener;
                } else {
                    if (null != toolTasks) {
                        toolTasks[1].run();
                    }
                }
            }
        });

        // 是否使用本地设置
        webpLocalFlagCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    webpFlagContainer.setVisibility(View.VISIBLE);
                } else {
                    webpFlagContainer.setVisibility(View.GONE);
                }
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "Webp_UseLocalSetting", isChecked);
                webpUseLocalSetting = isChecked;
                // ConfigManager is updated before initImageLoaderConfig runs, so any reading of
                // ConfigManager during reinitialization sees the new Webp flag.
                ConfigManager.getInstance().setWebpUseLocalSetting(webpUseLocalSetting);
                AppUtils3.initImageLoaderConfig();
            }
        });

        // 是否开启Webp Debug
        webpFlagCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same order as the local-setting toggle: persist, update the field, push to
                // ConfigManager, then rebuild the image loader config.
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "Webp_OpenDebug", isChecked);
                webpOpenDebug = isChecked;
                ConfigManager.getInstance().setWebpOpenDebug(webpOpenDebug);
                AppUtils3.initImageLoaderConfig();
            }
        });

        findViewById(R.id.ll_build_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens BuildInfoActivity through PageNavigator without a transition animation.
                PageNavigator.startActivityWithoutAnim(DevelopmentActivity.this, new Intent(DevelopmentActivity.this, BuildInfoActivity.class));
            }
        });

        findViewById(R.id.clear_config_etag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only the "Minebex-Etag" entry from the named config preference file. As
                // the toast says, the config refresh happens after the app restarts.
                SecurePreferences.removeSecure(AppGlobals.getApplication(), "com.valsaro.minebex.config.HBConfigManager.config", "Minebex-Etag");
                ToastUtils.showShortToast("Etag清除成功! 杀掉app，重启app；Config将会更新");
            }
        });

        addTestUserCheck = (CheckBox) findViewById(R.id.cb_dev_add_test_user);
        addTestUserCheck.setChecked(addTestUser);
        addTestUserCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A new task is created per toggle because an AsyncTask instance can be executed
                // only once. The checked state becomes params[0] in doInBackground.
                new TestUserTask().execute(isChecked);
            }
        });

        mockLocationCheck = (CheckBox) findViewById(R.id.cb_mock_location);
        mockLocationCheck.setChecked(mockLocation);
        mockLocationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persists the value and keeps the mockLocation field in step. No other in-process
                // state changes here.
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "mock_location", isChecked);
                mockLocation = isChecked;
            }
        });

        snapFeedBackCheck = (CheckBox) findViewById(R.id.cb_snap_feed_back);
        snapFeedBackCheck.setChecked(snapFeedBack);
        snapFeedBackCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes through FeedBackSp's own preferences rather than PreferenceUtils, and
                // uses apply, so the disk write is asynchronous. The toast appears only when
                // enabling, telling the user the change takes effect after leaving the app.
                FeedBackSp.init(AppGlobals.getApplication());
                SharedPreferences.Editor editor = FeedBackSp.preferences.edit();
                editor.putBoolean("snap_feed_back", isChecked);
                editor.apply();
                snapFeedBack = isChecked;
                if (snapFeedBack) {
                    ToastUtils.showShortToast("退出 App 生效");
                }
            }
        });

        nezhaCheck = (CheckBox) findViewById(R.id.cb_nezha_check);
        nezhaCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking always asks the manager to display the view. Unchecking closes it only
                // if isNeZhaCheckViewOpen reports it open.
                if (isChecked) {
                    NeZhaCheckViewManager.getInstance(AppGlobals.getApplication()).displayNeZhaView();
                } else {
                    if (NeZhaCheckViewManager.isNeZhaCheckViewOpen()) {
                        NeZhaCheckViewManager.getInstance(AppGlobals.getApplication()).closeNeZhaView();
                    }
                }
            }
        });

        dataReportCheck = (CheckBox) findViewById(R.id.cb_data_report_now);
        dataReportCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Inverted: checked means reporting is turned off. onResume mirrors this with
                // !AnalyseManager.reportEnabled.
                if (isChecked) {
                    AnalyseManager.reportEnabled = false;
                } else {
                    AnalyseManager.reportEnabled = true;
                }
            }
        });

        findViewById(R.id.dev_show_uid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No toast is shown when no user is signed in, that is, when getUserInfo returns
                // null.
                MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
                if (null != userInfo) {
                    ToastUtils.showShortToast("UID " + userInfo.mUId);
                }
            }
        });

        findViewById(R.id.dev_autumn_debug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(DevelopmentActivity.this, "minebex://bb/autumn/debug");
            }
        });

        remoteTestCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking installs on the Application and also attaches to this activity, so the
                // float button shows here without navigating away. Unchecking only uninstalls.
                // Either way the state is stored under "show_ws_status_button".
                if (isChecked) {
                    FloatButtonManager.install(AppGlobals.getApplication());
                    FloatButtonManager.attach(DevelopmentActivity.this);
                } else {
                    FloatButtonManager.uninstall(AppGlobals.getApplication());
                }
                PreferenceUtils.putBoolean(DevelopmentActivity.this, "show_ws_status_button", isChecked);
            }
        });

        findViewById(R.id.dev_create_exception).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws on the main thread from a click handler. Nothing here catches it, so it
                // goes to the process's uncaught-exception handling.
                throw new NullPointerException("this NullPointerException use for test!");
            }
        });

        findViewById(R.id.dev_create_exception_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DevelopmentActivity.this);
                String[] items = new String[]{"清除崩溃TAB", "添加崩溃TAB到首位", "添加崩溃TAB到末位"};
                builder.setTitle("设置崩溃TAB");
                builder.setNegativeButton("关闭", null);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the chosen list position as an int: 0 for clear, 1 for first
                        // place, 2 for last place, matching the order of items.
                        PreferenceUtils.putInt(DevelopmentActivity.this, "pref_key_tab_crash_test_v830", which);
                        ToastUtils.showShortToast("设置成功");
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        ((TextView) findViewById(R.id.dev_show_udid)).setText("UDID点击复制:" + DeviceInfo2.getUdid(AppGlobals.getApplication()));
        findViewById(R.id.dev_show_udid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The UDID is passed both as the clip label and as the copied text.
                AppUtils3.copyToClipboard(DevelopmentActivity.this, DeviceInfo2.getUdid(AppGlobals.getApplication()), DeviceInfo2.getUdid(AppGlobals.getApplication()));
                ToastUtils.showShortToast("复制成功");
            }
        });

        //WEEX 调试
        weexDisable = SecurePreferences.getBoolean(DevelopmentActivity.this, WeexDevServerTool.WEEX_DEV_SERVER_SP_NAME, "weex_dev_disable");
        weexDebugCheck = (CheckBox) findViewById(R.id.cb_weex_debug);
        weexDebugCheck.setChecked(weexDisable);
        weexDebugCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value lives in the WeexDevServerTool preference file under
                // "weex_dev_disable". The same field also decides routing in onActivityResult.
                SecurePreferences.putBoolean(DevelopmentActivity.this, WeexDevServerTool.WEEX_DEV_SERVER_SP_NAME, "weex_dev_disable", isChecked);
                weexDisable = isChecked;
                if (weexDisable) {
                    WeexDevServerTool.showWeexDebugView();
                } else {
                    WeexDevServerTool.hideWeexDebugView();
                }
            }
        });

        // Charles转Https
        charlesHttpsCheck = (CheckBox) findViewById(R.id.cb_enable_charles_https);
        // Restored from HttpsDebugUtils rather than read from "bb_charles_https_enable" directly,
        // before the listener is attached.
        charlesHttpsCheck.setChecked(HttpsDebugUtils.isCharlesHttpsEnabled());
        charlesHttpsCheck.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The flag is set before RequestSender is rebuilt, so the rebuilt sender
                        // is created after the new HTTPS-debug setting is in place.
                        RequestSender.setHttpsDebugEnabled(isChecked);
                        RequestSender.rebuild();
                        RequestSender.rebuild();
                        PreferenceUtils.putBoolean(AppGlobals.getApplication(), "bb_charles_https_enable", isChecked);
                    }
                }
        );
    }

    // Bound in onCreate and used only by its own listener.
    private CheckBox charlesHttpsCheck;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK result for request code 10010 is handled; any other result falls
        // through to the superclass alone.
        if (resultCode == RESULT_OK && requestCode == 10010) {
            String url = data.getStringExtra("result");
            // While weexDisable is true, every returned URL is URL-encoded whole and passed as the
            // url query parameter of the weex base route.
            if (weexDisable) {
                HBRouter.open(this, "minebex://bb/base/weex?url=" + URLEncoder.encode(url));
            } else {
                if (Logger.enabled && url != null && url.contains("weex") && !url.contains("beibeiapp_info")
                        && !url.startsWith("minebex://")) {
                    HBRouter.open(this, "minebex://bb/base/weex?url=" + URLEncoder.encode(url));
                } else if (!AppUtils3.isAvailable(url, DevelopmentActivity.this)) {
                    ToastUtils.showShortToast("not support url : " + url);
                }
            }
        }
    }

    // Set in onCreate from secure preferences and updated by weexDebugCheck's listener.
    // onActivityResult reads it.
    boolean weexDisable;

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate has attached the listeners, so a state that differs from the
        // checkbox re-runs that checkbox's listener.
        nezhaCheck.setChecked(NeZhaCheckViewManager.isNeZhaCheckViewOpen());
        // Re-runs the inverted mapping: setting the box to !reportEnabled makes its listener write
        // back the same reportEnabled value.
        dataReportCheck.setChecked(!AnalyseManager.reportEnabled);
    }

    // Runs the POST in doInBackground and handles the UI on the main thread: a loading dialog
    // before, then a toast, the preference write and dialog dismissal after. Instances are
    // single-use.
    final class TestUserTask extends AsyncTask<Boolean, Void, Response> {
        private boolean enabled;
        /**
         * Captured from the enclosing instance when the task is constructed, and used for the
         * loading dialog and the preference write.
         */
        private DevelopmentActivity activity = DevelopmentActivity.this;

        TestUserTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading dialog. Both onPostExecute and onCancelled dismiss it, so neither
            // completion path leaves it open.
            activity.showLoadingDialog();
        }

        @Override
        protected Response doInBackground(Boolean... params) {
            // Returns null on any exception, which onPostExecute treats like a failed response.
            return sendTestUserRequest(params);
        }

        @Override
        protected void onCancelled() {
            // Only dismisses the dialog. On a cancelled run neither the preference nor a toast is
            // written.
            activity.dismissLoadingDialog();
        }

        @Override
        protected void onPostExecute(Response r) {
            super.onPostExecute(r);
            // isSuccessful already means a 2xx code, and the extra check narrows it to exactly
            // 200. For example, a 204 reply shows the failure toast and leaves add_test_user
            // unchanged.
            if (r != null && r.isSuccessful() && r.code() == 200) {
                if (enabled) {
                    ToastUtils.showShortToast("打开测试白名单成功");
                } else {
                    ToastUtils.showShortToast("关闭测试白名单成功");
                }
                // The stored flag changes only on a 200 reply. onCreate reads this key to restore
                // addTestUserCheck on the next visit.
                PreferenceUtils.putBoolean(activity, "add_test_user", enabled);
            } else {
                ToastUtils.showShortToast("发送失败");
            }
            // Closes the response only when it has a body, after the toast and the preference
            // write.
            if (r != null && r.body() != null) {
                r.close();
            }
            activity.dismissLoadingDialog();
        }

        /**
         * Sends a form-encoded POST with app_type 1, this device's UDID and a 1/0 status. It
         * returns RequestSender's response, or null if building or sending throws.
         */
        private Response sendTestUserRequest(Boolean... params) {
            try {
                // Recorded on the worker thread before the request goes out. onPostExecute, which
                // runs after doInBackground finishes, reads it to choose the on or off toast and
                // the value to store.
                enabled = params[0];
                String url = "http://testuser.example/api/testuser";
                Map<String, Object> map = new HashMap<>();
                map.put("app_type", 1);
                map.put("device_id", DeviceInfo2.getUdid(AppGlobals.getApplication()));
                // The boolean is sent as an int: true becomes 1 and false becomes 0.
                map.put("status", (params[0] ? 1 : 0));

                GsonUtils.toJson3(map);

                NetRequest request = new NetRequest();
                request.url(url);
                request.addHeader("Content-Type", "application/x-www-form-urlencoded");
                // The User-Agent carries the app's version name after "minebex-android/".
                request.addHeader("User-Agent", "minebex-android/" + DeviceInfo2.getVersionName(AppGlobals.getApplication()));
                request.type(NetRequest.RequestType.POST);
                request.body(map);

                return RequestSender.execute(request);
            } catch (Exception e) {
                // Any failure, including a missing params[0], ends here, and onPostExecute shows
                // the send-failed toast.
                return null;
            }
        }
    }
}
