/*
 * Serves as the application object. onCreate stores it as the process-wide singleton and then sets
 * up analytics, channel names, fonts, networking, debug logging, image placeholders, DNS caching,
 * routing and the region database. Push, the video SDK, hot-fix loading and the ad caches are set
 * up only in the process named after the package. It also holds runtime state that other code
 * reads: a lifecycle tracker keeps the current activity and a foreground flag (with a one-second
 * grace period), and push and activity timestamps feed six-hour checks. A lazily built thread pool
 * serves background work.
 */
package com.valsaro.minebex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseCore;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.analyse.EventTracker;
import com.minebex.common.share.util.ShareConfig;
import com.handmark.pulltorefresh.library.config.PtrConfig;
import com.valsaro.minebex.ad.AdsCache;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.ad.AdsConfigProvider;
import com.valsaro.minebex.ad.MinebexAdsProvider;
import com.valsaro.minebex.ad.UserTagManager;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.AnalyseConfig;
import com.valsaro.minebex.base.AnimationResources;
import com.baidu.mapapi.SDKInitializer;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.core.CoreConfig;
import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.hotfix.HotFixManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.net.manager.RequestManager;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.netlibrary.SystemProxySelector;
import com.valsaro.minebex.push.MineBexPushManager;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ChannelUtils;
import com.valsaro.minebex.utils.UriRouter;
import com.valsaro.minebex.utils.UriHelper;
import com.valsaro.minebex.utils.CrashHandler;
import com.valsaro.minebex.fusing.FusingManager;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;
import com.valsaro.dns.dnscache.DnsCache;
import com.valsaro.dns.dnscache.DnsConfig;
import com.valsaro.videosdk.core.SdkInitializer;
import com.valsaro.zxing.ScanConfig;
import com.tencent.stat.StatConfig;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.update.UpdateConfig;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MineBexApplication extends MultiDexApplication {

    protected final String TAG = "MineBexApplication";

    /**
     * Set true on each resume and cleared only by the delayed task that a pause posts;
     * isAppForeground reads it from Lollipop on.
     */
    private boolean foreground = false;
    /**
     * Assigned in onCreate; getInstance, getApp and getAppContext all return this field, so they
     * yield null before then.
     */
    private static MineBexApplication instance;
    /**
     * Created on the first getExecutorService call and reused afterwards.
     */
    private ThreadPoolExecutor threadPool;
    /**
     * Held weakly so a finished activity can be collected; it is updated on create and on resume,
     * and read by getCurrentActivity.
     */
    private WeakReference<Activity> activityRef;
    private String pageName = "";
    /**
     * Milliseconds of the last setActive(true); 0 means inactive, which makes isRecentlyActive
     * return false.
     */
    private long lastActiveTime = 0;
    private boolean openFromPush;
    private String pushSource;
    /** 外部唤起的来源；没有记录时为 null */
    private String outerLinkOrigin;
    /**
     * Set only when setOpenFromPush(true) runs; isPushEvent compares it against a six-hour window.
     */
    private long pushOpenTime;
    /**
     * A single instance, returned by both getRequestQueue and getRequestManager.
     */
    private final RequestManager requestManager = new RequestManager();

    public static MineBexApplication getInstance() {
        return instance;
    }

    public static MineBexApplication getApp() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * 保存的用户信息，没有时为 null
     */
    public MinebexUserInfo getUserInfo() {
        // Reads the JSON string stored under minebex_pref_user and parses it with JsonUtils into
        // the model's MinebexUserInfo.
        String info = PrefUtils.getString(this, "minebex_pref_user");
        return JsonUtils.fromJsonClass(info, MinebexUserInfo.class);
    }

    public boolean isLogin() {
        // Delegates to AccountManager rather than checking the stored user JSON that getUserInfo
        // reads.
        return AccountManager.isLoggedIn();
    }

    /**
     * 保存用户信息到 getUserInfo 读取的同一份存储
     */
    public void setUserInfo(MinebexUserInfo info) {
        // Calls toJsonString on info, so a null argument throws NullPointerException.
        PrefUtils.putString(this, "minebex_pref_user", info.toJsonString());
    }

    /**
     * 保存的用户信息里是否已有性别年龄段（mGenderAgeKey 为 0 表示未设置）
     */
    public boolean hasGenderAgeInfo() {
        MinebexUserInfo info = getUserInfo();
        // A missing record counts as having no gender-age info.
        return info != null && info.mGenderAgeKey != 0;
    }

    /**
     * 从服务端重新拉取用户信息并保存
     */
    public void refreshUserInfo() {
        // Sent asynchronously; on success a non-null result is saved through AccountManager, while
        // errors and completion are ignored.
        GetUserInfoRequest request = new GetUserInfoRequest();
        // The response type is the account package's MinebexUserInfo, a different class from the
        // model one that getUserInfo returns.
        request.setRequestListener(new RequestListener<com.valsaro.minebex.account.MinebexUserInfo>() {
            @Override
            public void onSuccess(com.valsaro.minebex.account.MinebexUserInfo info) {
                if (info != null) {
                    AccountManager.saveUserInfo(info);
                }
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {
            }
        });
        RequestSender.send(request);
    }

    /**
     * 旧接口请求（model.net.request）的发送队列
     */
    public RequestManager getRequestQueue() {
        return requestManager;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    private void initFont() {
        // Sets the process-wide default font asset and the view attribute that can override it per
        // view.
        uk.co.chrisjenx.calligraphy.CalligraphyConfig.initDefault(new uk.co.chrisjenx.calligraphy.CalligraphyConfig.Builder().setDefaultFontPath("fzltyjwx.ttf")
                .setFontAttrId(AnimationResources.attr.fontPath).build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which the platform calls before onCreate, so hot-fix setup
        // precedes every other step in this class.
        HotFixManager.init(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first, so the getInstance calls below, and any code they trigger, see this
        // object.
        instance = this;
        AppGlobals.application = this;
        AppGlobals.context = this;

        org.openudid.OpenUDID_manager.sync(this);

        // This channel name is passed to the analytics, update and statistics SDKs, and later
        // decides the letv branch.
        String channel = DeviceInfo2.getChannelName(MineBexApplication.getInstance());
        com.umeng.analytics.MobclickAgent.startWithConfigure(new com.umeng.analytics.MobclickAgent.UMAnalyticsConfig(this, AnalyticsConfig.getAppkey(this), channel));
        UpdateConfig.setChannel(channel);
        StatConfig.setInstallChannel(channel);
        StatConfig.setAppKey(MineBexApplication.getInstance(), "YOUR_MTA_APP_KEY");
        ChannelUtils.init("minebex");
        UriRouter.setScheme("minebex");
        UriHelper.setScheme("minebex");

        initFont();

        // The tracker keeps activityRef and foreground current; CoreConfig receives the same
        // lifecycle callbacks.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        registerActivityLifecycleCallbacks(CoreConfig.getInstance());
        SecurityUtils.setup(this);

        RouteNavigator.startImService(this);
        SDKInitializer.initialize(this);
        // Logging follows whether the build is debuggable; the crash handler, the proxy and the
        // log switches below apply only when it is on.
        LogUtils.enabled = DeviceInfo2.isDebuggable();
        if (LogUtils.enabled) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            // The existing default handler is kept in crashHandler.defaultHandler before
            // CrashHandler replaces it as the default.
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        FusingManager.init(this);
        ScanConfig.tipsImageRes = AnimationResources.drawable.zxing_tips_img;
        ScanConfig.tipsTextRes = AnimationResources.string.zxing_tips;
        if (LogUtils.enabled) {
            // set proxy for network requests
            NetClient.getClient().setProxy(SystemProxySelector.getSystemProxy());
            NetClient.getClient().setProxySelector(new SystemProxySelector());

            // The log switches are read once at start-up from the preferences hxbeta, php_debug,
            // hxbeta_num, dev_ip, dns_debug and IM_debug.
            LogUtils.verbose = PrefUtils.getBoolean(MineBexApplication.getInstance(), "hxbeta");
            LogUtils.silent = PrefUtils.getBoolean(MineBexApplication.getInstance(), "php_debug");
            LogUtils.tagPrefix = PrefUtils.getString(MineBexApplication.getInstance(), "hxbeta_num");
            LogUtils.tagSuffix = PrefUtils.getString(this, "dev_ip");
            LogUtils.traceEnabled = PrefUtils.getBoolean(MineBexApplication.getInstance(), "dns_debug");
            LogUtils.fileEnabled = PrefUtils.getBoolean(MineBexApplication.getInstance(), "IM_debug");
        }
        //分享添加乐视渠道
        if (TextUtils.equals("letv", channel)) {
            // Both branches initialise sharing the same way; the letv channel only additionally
            // sets Consts.isLetv.
            Consts.isLetv = true;
            ShareConfig.init(ShareConfig.newBuilder());
        } else {
            ShareConfig.init(ShareConfig.newBuilder());
        }
        // NetClient receives the debug flag, and the image loader's DNS switch follows the same
        // flag.
        NetClient.init(this, LogUtils.enabled);
        ImageLoader.setDnsEnabled(LogUtils.enabled);
        // The default and small placeholders share img_loading_small.
        ImageRequest.defaultPlaceholderRes = R.drawable.img_loading_small;
        ImageRequest.smallPlaceholderRes = R.drawable.img_loading_small;
        ImageRequest.middlePlaceholderRes = R.drawable.img_loading_middle;
        ImageRequest.largePlaceholderRes = R.drawable.img_loading_large;

        //监听Home键
        UserTrackHomeKeyReceiver homeKeyReceiver = new UserTrackHomeKeyReceiver();
        IntentFilter homeFilter = new IntentFilter();

        // Home and recent-apps presses arrive as ACTION_CLOSE_SYSTEM_DIALOGS with a reason extra,
        // which the receiver inspects.
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, homeFilter);
        AnalyseManager analyseManager = AnalyseManager.getInstance();
        // The dispatcher and core are assigned here, before AnalyseManager.getAnalyser is used
        // further down.
        analyseManager.dispatcher = new EventTracker(this, new AnalyseConfig());
        analyseManager.core = AnalyseCore.getInstance();
        // the real-time ad log, as the start path's AppInitializer sets it up
        com.valsaro.minebex.rtlog.EventTracker rtLogTracker = com.valsaro.minebex.rtlog.EventTracker.EventTrackerHolder.getInstance();
        rtLogTracker.manager = new com.valsaro.minebex.rtlog.RtLogManager(this, new com.valsaro.minebex.rtlog.RtLogDelegate());
        rtLogTracker.scheduler = com.valsaro.minebex.rtlog.RtLogScheduler.getInstance();
        // Real-time log output is enabled only on debuggable builds.
        com.valsaro.minebex.rtlog.util.Logger.setEnabled(DeviceInfo2.isDebuggable());

        DnsCache.init(this);
        DnsConfig.Builder config = DnsConfig.Builder.builder();
        config.appId = "YOUR_DNS_APP_ID";
        config.appSecret = "YOUR_DNS_APP_SECRET";
        DnsConfig.init(this, config);

        // Pull-to-refresh widgets are configured to use MineBexPtrLoadingLayout as their loading
        // layout class.
        PtrConfig.initialize(PtrConfig.newBuilder().setLoadingLayoutCls(MineBexPtrLoadingLayout.class));

        com.orhanobut.logger.Logger.init("NBLog");

        HBRouter.setup("Base", "Core", "Oversea", "MartShow", "TuanLimit", "Forum", "C2C", "Family", "Tool_Audio", "Shop",
                "BeiJi", "Captain", "Discovery", "EduMusic", "Idle", "Life", "Live", "Material", "Member", "Message",
                "PdtDetail", "Pintuan", "Search", "Store", "Toutiao", "Vip", "YuerTool");
        RegionDB.initialize(this, "minebex.region.sqlite");
        RegionDB.copyRegionDB();

        // The block below runs only in the process whose name equals the package name; other
        // processes of the app skip push, the video SDK, hot-fix loading and ad setup.
        String processName = AppUtils3.getProcessName(this);
        LogUtils.info(TAG, "onCreategetProcessName：" + processName);
        if (TextUtils.equals(processName, getPackageName())) {
            ActionRouter.init(this, null);
            SdkInitializer.init(this, "YOUR_VIDEO_SDK_APP_KEY");
            MineBexPushManager.init(this);

            // Hot-fix patches load only when the ApplicationInfo debuggable flag is clear.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                HotFixManager.checkAndLoad(this);
            }
            AnalyseManager.getAnalyser().getCommonParams(false);
            // ad slots: the loaders and the slot cache, as the start path's AppInitializer sets them
            AdsCache.setProvider(new MinebexAdsProvider(this));
            AdsCacheManager.initialize(new AdsConfigProvider(this));
            // App 启动完成
            ActionRouter.navigate("beibeiaction://minebex/app_create");
            //注册用户标签监听
            UserTagManager.getInstance().register();
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public synchronized ExecutorService getExecutorService() {
        if (threadPool == null) {
            threadPool = new ThreadPoolExecutor(2, 3, // number of threadCount
                    5, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
            threadPool.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        return threadPool;
    }

    // 用于记录当前 APP 是否活跃。
    public void setActive(boolean active) {
        // true stamps the current time for isRecentlyActive; false resets that time to 0 and
        // clears pageName.
        if (active) {
            lastActiveTime = System.currentTimeMillis();
        } else {
            lastActiveTime = 0;
            pageName = "";
        }
    }

    public void setPageName(String pageName){
        this.pageName = pageName;
    }

    public String getPageName(){
        return pageName;
    }

    /**
     * 记录由 push 打开应用及其来源
     */
    public void setOpenFromPush(boolean isOpenFromPush) {
        // Passing false clears the flag but keeps the old pushOpenTime; isPushEvent then returns
        // false either way.
        this.openFromPush = isOpenFromPush;
        if (isOpenFromPush) {
            pushOpenTime = System.currentTimeMillis();
        }
    }

    public void setPushSource(String source) {
        this.pushSource = source;
    }

    public String getPushSource() {
        return pushSource;
    }

    public String getOuterLinkOrigin() {
        return outerLinkOrigin;
    }

    // 6 小时内是否由 push 打开过
    public boolean isPushEvent() {
        // Requires both the flag and a push open within the last 21600000 ms (6×60×60×1000, six
        // hours); an open 5 hours ago passes and one 7 hours ago fails.
        return openFromPush && System.currentTimeMillis() - 21600000L < pushOpenTime;
    }

    // 用户是否开启推送
    public boolean isPushEnabled() {
        // Inverts the stored push-disabled preference.
        return !PrefUtils.isPushDisabled(this);
    }

    // 6 小时内是否活跃过
    public boolean isRecentlyActive() {
        // With a stamp set 5 hours ago this is true; after 7 hours, or after setActive(false) has
        // reset it to 0, it is false.
        return System.currentTimeMillis() - 21600000L < lastActiveTime;
    }

    public boolean isAppForeground() {
        boolean appForeground;
        // From Lollipop on, getRunningTasks no longer reports other apps' tasks, so the tracker's
        // flag is used; older versions check whether the top activity of the newest task belongs
        // to this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appForeground = foreground;
        } else {
            ActivityManager am = (ActivityManager) instance.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am
                    .getRunningTasks(1);
            appForeground = tasks != null && tasks.size() > 0 &&
                    TextUtils.equals(instance.getPackageName(),
                            tasks.get(0).topActivity.getPackageName());
        }
        return appForeground;
    }

    public Activity getCurrentActivity() {
        // Null before any activity is created or after the last recorded one is collected; it is
        // not cleared on pause or destroy, so it may return an activity that is no longer shown.
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * Flushes TrackingReporter when the close-system-dialogs broadcast carries the reason
     * "recentapps" or "homekey"; other reasons, and a missing reason, are ignored.
     */
    public class UserTrackHomeKeyReceiver extends BroadcastReceiver {

        final String SYSTEM_REASON = "reason";
        final String SYSTEM_HOME_KEY = "recentapps";
        final String SYSTEM_HOME_KEY_LONG = "homekey";

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();

            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY) || reason.equals(SYSTEM_HOME_KEY_LONG)) {
                        // Uses the application's base context, not the context passed to
                        // onReceive.
                        TrackingReporter.flush(getBaseContext());
                    }
                }
            }
        }
    }

    /**
     * Sends an in-process local broadcast with the activity class name and a life code:
     * ActivityLifecycleTracker passes 0 on resume and 1 on pause.
     */
    private void sendActivityChange(String name, int life) {
        Intent intent = new Intent("com.minebex.android.activity_change");
        intent.putExtra("activity_name", name);
        intent.putExtra("activity_life", life);

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getInstance()).sendBroadcast(intent);
    }

    /**
     * paused and delayedTask form a one-second debounce: a pause posts a task that clears
     * foreground, and a resume within that second cancels it. The lifecycle callbacks and the
     * posted task all run on the main thread, so these fields are touched from one thread.
     */
    private class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

        private boolean paused = true;
        private Handler handler = new Handler(Looper.getMainLooper());
        private Runnable delayedTask;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtils.debug(TAG, activity.getLocalClassName() + " onActivityCreated");
            // Recording on create as well as on resume lets getCurrentActivity return the newest
            // activity before it has resumed.
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogUtils.debug(TAG, activity.getLocalClassName() + " onActivityStarted");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sendActivityChange(activity.getClass().getName(), 0);
            paused = false;
            foreground = true;
            if (null != delayedTask) {
                // Cancelling the pending task keeps a hand-over between activities, where one
                // pauses and the next resumes, from marking the app as background.
                handler.removeCallbacks(delayedTask);
            }
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            sendActivityChange(activity.getClass().getName(), 1);
            paused = true;
            // Any earlier pending task is removed, so only one background check is ever queued.
            if (null != delayedTask) {
                handler.removeCallbacks(delayedTask);
            }

            // 若 1 秒内没有 Activity 恢复，则认为应用已进入后台
            handler.postDelayed(delayedTask = new Runnable() {
                @Override
                public void run() {
                    if (paused && foreground == true) {
                        foreground = false;
                    }
                }
            }, 1000);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtils.debug(TAG, activity.getLocalClassName() + " onActivityStopped");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtils.debug(TAG, activity.getLocalClassName() + " onActivityDestroyed");
        }
    }
}
