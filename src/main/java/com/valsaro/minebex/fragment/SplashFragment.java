/*
 * Drives the splash screen's startup. onCreate records a one-time activation while no version code
 * is stored, and registers on EventBus for ShowType events. onActivityCreated starts StartupTask
 * on a background thread, reloads index ads on any later splash in the same process, starts the
 * hybrid cache service, navigates home and finishes the activity, clearing caches when the app
 * version changed. StartupTask syncs server time, schedules first-run welfare notifications unless
 * the channel is excluded, applies the HTTPS gate settings, refreshes the message badge and
 * creates the temp directory. The stored "version_code" preference is shared by these steps: zero
 * means no version has been recorded yet.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.android.uranus.PushRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.SplashActivity;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.tracker.AnalyseTracker;
import com.valsaro.minebex.cache.CacheManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.ShowType;
import com.valsaro.minebex.model.WelfareConfig;
import com.valsaro.minebex.model.net.request.ActiveAddRequest;
import com.valsaro.minebex.model.net.request.GetMessageBadgeRequest;
import com.valsaro.minebex.module.hybird.LoadCacheServcie;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.notification.AlarmUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;

/**
 * 启动页
 */
public class SplashFragment extends BaseFragment {
    /**
     * Static, so it lives for the whole process and not per fragment instance; it is false only
     * for the first splash after process start.
     */
    private static boolean hasLaunched;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The page is tracked before super.onCreate runs.
        AnalyseTracker.getInstance().trackPage(6);
        super.onCreate(savedInstanceState);

        // The default of 0, returned when the key is absent, marks an install where no version was
        // recorded. The key is written only in onActivityCreated, so this activation block runs on
        // every splash until that write happens.
        int versionCode = PreferenceUtils.getIntOrDefault(AppGlobals.getApplication(), "version_code", 0);
        if (versionCode == 0) {
            PushRouter.setTag(AppGlobals.getApplication(), "激活未注册");
            ActiveAddRequest addRequest = new ActiveAddRequest();
            RequestSender.send(addRequest);
            PreferenceUtils.putLong(AppGlobals.getApplication(), "first_active_time", TimeUtils.elapsedSince(0L));
        }
        // Registering here is what makes onEventMainThread receive ShowType posts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The task runs off the main thread and does not hold up the navigation below.
        AppUtils3.executeTask(new StartupTask());

        // Example: on the first splash in a process the flag is false, so it is set to true and no
        // ads load; if a splash is shown again in that process, loadIndexPageAds runs.
        if (hasLaunched) {
            System.out.println("-------------------fetchIndexPageOnly");

            MineBexAdsManager.getInstance().loadIndexPageAds();
        } else {
            hasLaunched = true;
        }

        // All steps below need a host activity, so none of them run if the fragment is detached.
        if (getActivity() != null) {
            ConfigManager configManager = ConfigManager.getInstance();
            if (configManager.isHybridCacheEnable()) {
                LoadCacheServcie.start(getActivity());
            }

            // Example: a stored 0 (first run) or 110 against an installed 120 differs, so 120 is
            // stored, the version name is saved and the cache is cleared; an equal value skips all
            // three.
            int oldVersionCode = PreferenceUtils.getIntOrDefault(getActivity(), "version_code", 0);
            int newVersionCode = DeviceInfo2.getVersionCode(AppGlobals.getApplication());
            ((SplashActivity) getActivity()).gotoHome();
            // 版本发生变化后清空缓存
            if (oldVersionCode != newVersionCode) {
                PreferenceUtils.putInt(AppGlobals.getApplication(), "version_code", newVersionCode);
                PreferenceUtils.putSecureString(AppGlobals.getApplication(), "version_name", DeviceInfo2.getVersionName(AppGlobals.getApplication()));
                CacheManager.clearCache(AppGlobals.getApplication(), true);
            }
            getActivity().finish();
        }
    }

    /**
     * EventBus calls this method on the main thread for each posted ShowType. A type of 2 finishes
     * the activity, and any other type asks SplashActivity to show fragment 1, but only while the
     * activity is not already finishing.
     */
    public void onEventMainThread(ShowType type) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Activity.isDestroyed only exists from API 17, so the destroyed check runs only on newer
        // releases.
        if ((Build.VERSION.SDK_INT > 17) && activity.isDestroyed()) {
            return;
        }
        if (type.mType == 2 && !activity.isFinishing()) {
            activity.finish();
        } else if (!activity.isFinishing()) {
            ((SplashActivity)activity).showFragment(1);
        }
    }

    /**
     * A raw AsyncTask whose result is always null; it exists only for its side effects in warmUp.
     */
    final class StartupTask extends AsyncTask {

        private StartupTask() {
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            return warmUp();
        }
        private Void warmUp() {
            try {
                // 同步服务端时间戳
                TimeUtils.syncServerTime();

                ConfigManager configManager = ConfigManager.getInstance();

                // False when no version code is stored, which is the same first-run test that
                // onCreate uses.
                boolean hasVersion = PreferenceUtils.getIntOrDefault(AppGlobals.getApplication(), "version_code", 0) != 0;
                // 处理gift通知
                try {
                    WelfareConfig userConfig = configManager.getWelfareConfig();
                    // Notifications are scheduled only on a first run, and only when the config
                    // supplies welfare data.
                    if (!hasVersion && userConfig != null) {
                        String channel = DeviceInfo2.getChannelName(AppGlobals.getApplication());
                        String[] channels = configManager.getRemoveBds();
                        boolean underChannel = false;
                        // If the current channel name appears in the getRemoveBds list,
                        // underChannel becomes true and no notifications are scheduled. A null or
                        // empty list excludes no channel.
                        if (channels != null && channels.length > 0) {
                            for (int i = 0; i < channels.length; i++) {
                                if (TextUtils.equals(channels[i], channel)) {
                                    underChannel = true;
                                    break;
                                }
                            }
                        }

                        if (!underChannel) {
                            // 处理领取通知的逻辑
                            Calendar des3 = null;
                            Calendar des4 = null;
                            Calendar des5 = null;
                            Calendar des6 = null;
                            // Each present item gets a target time of device now plus an offset: 5
                            // minutes for mGift, 1 day for mGoods, and 2 days for mYyy and
                            // mOthers. Its type is set to 1, and it is scheduled under its own id,
                            // 10088 to 10091. The delay passed is the target minus
                            // getServerTimeMillis. Example: if the server time is 60 s ahead of
                            // the device, the gift delay is 300000 - 60000 = 240000 ms.
                            if (userConfig.mGift != null) {
                                des3 = Calendar.getInstance();
                                des3.add(Calendar.MINUTE, 5);
                                userConfig.mGift.type = 1;
                            }
                            if (des3 != null) {
                                AlarmUtils.scheduleNotification(10088, userConfig.mGift, des3.getTimeInMillis() - TimeUtils.getServerTimeMillis());
                            }

                            if (userConfig.mGoods != null) {
                                des4 = Calendar.getInstance();
                                des4.add(Calendar.DAY_OF_MONTH, 1);
                                userConfig.mGoods.type = 1;
                            }
                            if (des4 != null) {
                                AlarmUtils.scheduleNotification(10089, userConfig.mGoods, des4.getTimeInMillis() - TimeUtils.getServerTimeMillis());
                            }

                            if (userConfig.mYyy != null) {
                                des5 = Calendar.getInstance();
                                des5.add(Calendar.DAY_OF_MONTH, 2);
                                userConfig.mYyy.type = 1;
                            }
                            if (des5 != null) {
                                AlarmUtils.scheduleNotification(10090, userConfig.mYyy, des5.getTimeInMillis() - TimeUtils.getServerTimeMillis());
                            }

                            if (userConfig.mOthers != null) {
                                des6 = Calendar.getInstance();
                                des6.add(Calendar.DAY_OF_MONTH, 2);
                                userConfig.mOthers.type = 1;
                            }
                            if (des6 != null) {
                                AlarmUtils.scheduleNotification(10091, userConfig.mOthers, des6.getTimeInMillis() - TimeUtils.getServerTimeMillis());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 强制http转https
                boolean enableHttpsGate = configManager.isHttpsGateEnable();
                // Applies the config's HTTPS gate on/off flag, then its list of white-listed
                // hosts.
                HttpsGate.forceTurnHttps(AppGlobals.getApplication(), enableHttpsGate);
                HttpsGate.addWhiteHosts(AppGlobals.getApplication(), configManager.getHttpsWhiteHosts());

                // 更新消息提示
                if (UserSessionManager.hasSession()) {
                    // The badge request executes synchronously on this background thread, and its
                    // result is then posted on EventBus for any subscribers.
                    BadgeManager.setMessageBadge(new GetMessageBadgeRequest().execute());
                    EventBus.getDefault().post(BadgeManager.getMessageBadge());
                }

                // 如果登录，则记录历史用户标记
                if (UserSessionManager.hasSession()) {
                    // Flags that a user has logged in on this device.
                    PreferenceUtils.putInt(AppGlobals.getApplication(), "history_login", 1);
                }

                // 创建本地资源目录
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File dir = new File(Consts.defaultTmpDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }
            } catch (Exception e) {
                // The outer catch swallows any remaining failure, so the task always completes and
                // returns null.
                e.printStackTrace();
            }
            return null;
        }

    }

}
