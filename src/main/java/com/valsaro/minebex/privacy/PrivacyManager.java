/*
 * Runs the startup privacy consent flow through a singleton. showPrivacyDialog loads the locally
 * stored policy, then either shows the consent dialog or skips it and starts the SDK services
 * directly. In both cases it then requests the latest policy from the server so PolicyHandler can
 * store it for a later launch. The loaded policy and the current listener live in public fields
 * that PolicyHandler and appendClientInfo read.
 */
package com.valsaro.minebex.privacy;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.android.reporter.ReporterManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.DelegatingAnalyseListener;
import com.valsaro.minebex.config.ConfigPoller;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;
import com.valsaro.minebex.privacy.dialog.PrivacyAlertDialog;
import com.valsaro.minebex.privacy.loader.LocalPolicyLoader;
import com.valsaro.minebex.utils.PreferenceUtils;

public final class PrivacyManager {

    private static final PrivacyManager INSTANCE = new PrivacyManager();

    public PrivacyPolicy policy;

    public PrivacyDialogListener listener;

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    private PrivacyManager() {
    }

    /*
    [ ] 弹窗
     */
    public final void showPrivacyDialog(final BaseActivity activity, final PrivacyDialogListener listener) {
        try {
            // Stored before loading so proceedWithoutPolicy and appendClientInfo see this
            // listener.
            this.listener = listener;
            final PrivacyManager manager = this;
            new LocalPolicyLoader() {
                @Override
                public final void onLoaded(PrivacyPolicy privacyPolicy) {
                    policy = privacyPolicy;
                    // The dialog is skipped when there is no usable policy, or when this is not a
                    // first install and no newer policy has flagged the dialog.
                    if (policy == null || policy.isIllegal() || (!isFirstInstall() && !PreferenceUtils.getBooleanOrDefault(AppGlobals.getApplication(), "HBSDK_KEY_NEED_SHOW_DIALOG", false))){
                        proceedWithoutPolicy(activity.getApplicationContext());
                    } else {
                        try {
                            // The dialog is shown only on a live activity. Otherwise, or if
                            // showing throws, services start as if no dialog were needed.
                            boolean isActivityAlive = activity != null && !activity.isFinishing();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                isActivityAlive = isActivityAlive && !activity.isDestroyed();
                            }
                            if (isActivityAlive) {
                                PrivacyAlertDialog.show(activity, manager.listener);
                            } else {
                                proceedWithoutPolicy(activity.getApplicationContext());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DelegatingAnalyseListener.getInstance().onEvent("TAG_PRIVACY_DIALOG_INIT", e.getMessage());
                            proceedWithoutPolicy(activity.getApplicationContext());
                        }
                    }
                    // Runs after either branch, so the server policy is fetched on every call. Its
                    // result only changes stored preferences and cached pages, not the dialog
                    // already decided.
                    new PrivacyPolicyRequester().requestPolicy(AppGlobals.getApplication(), new PolicyHandler(manager));
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
            DelegatingAnalyseListener.getInstance().onEvent("TAG_PRIVACY_DIALOG_INIT", e.getMessage());
            proceedWithoutPolicy(activity.getApplicationContext());
        }
    }

    /*
    [ ] 初始化必备功能
     */
    private void proceedWithoutPolicy(Context context) {
        // Starts the SDK services first, then tells the listener the flow is over.
        initServices(context);
        if (listener != null){
            listener.onDismiss();
        }
    }

    /*
    [ ] 初始化SDK
     */
    public static void initServices(Context context) {
        AnalyseManager.getInstance().enable(context);
        ReporterManager.getInstance().enable(context);
        ConfigPoller.getInstance().start();
    }

    /*
    [ ] build query
     */
    public static String appendClientInfo(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        // client_info is appended only when it is absent or empty, so passing a URL through twice
        // keeps one value. preview=true is added only in preview mode.
        if (TextUtils.isEmpty(uri.getQueryParameter("client_info"))) {
            builder.appendQueryParameter("client_info", PrivacyPageCache.getClientInfo());
        }
        PrivacyDialogListener listener = INSTANCE.listener;
        if (listener != null && listener.isPreviewMode()){
            builder.appendQueryParameter("preview", String.valueOf(listener.isPreviewMode()));
        }
        return builder.build().toString();
    }

    /*
    [ ] 是否第一次安装
     */
    public static boolean isFirstInstall() {
        // Defaults to true while the key has never been written.
        return PreferenceUtils.getBooleanOrDefault(AppGlobals.getApplication(), "HBSDK_KEY_FIRST_INSTALL", true);
    }
}
