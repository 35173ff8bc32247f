/*
 * Sets up the app's process-wide services through static fields, setters and singletons, in
 * separate entry points. init wires up crash handling, debug logging flags, HTTPS gating, network
 * listeners, the request interceptor chain, sharing, analytics, reporting, routing, push and error
 * handlers. initDns builds the DNS cache config and preloads the fixed host list. initLazy
 * installs the layout factory, ads, the hybrid cache, the app-create action, DNS polling and debug
 * tools, and ends by running LaunchTaskRunner. initAutumn runs only the ads and hybrid-bridge
 * steps that initLazy also runs. Most steps write shared static state, so a repeated call
 * overwrites what an earlier call set.
 */
package com.valsaro.minebex.init;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;

import com.minebex.android.hbautumn.AutumnInitializer;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.reporter.ReportSession;
import com.minebex.android.reporter.ReporterManager;
import com.minebex.common.analyse.AnalyseCore;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.analyse.EventTracker;
import com.minebex.common.share.util.ShareConfig;
import com.handmark.pulltorefresh.library.config.PtrConfig;
import com.valsaro.android.hbhybrid.config.HybridDefaultHosts;
import com.valsaro.android.hbhybrid.config.HybridLogger;
import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.android.update.util.DeviceConfig;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.activitystack.ActivityStackManager;
import com.valsaro.minebex.activitystack.ConfigStackPolicy;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.ad.AdsConfigProvider;
import com.valsaro.minebex.ad.UserTagManager;
import com.valsaro.minebex.analyse.AnalyseLogListener;
import com.valsaro.minebex.analyse.AnalyseReporter;
import com.valsaro.minebex.analyse.DelegatingAnalyseListener;
import com.valsaro.minebex.automation.ValsaroApplictionInflaterFactory;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.core.CoreConfig;
import com.valsaro.minebex.debugdevelopsdk.debugdevelop.ActivityInfoTool;
import com.valsaro.minebex.hbautumn.bridge.AdNavigator;
import com.valsaro.minebex.hbautumn.bridge.HBImageLoader;
import com.valsaro.minebex.hbautumn.bridge.UserEnvProcessor;
import com.valsaro.minebex.hbautumn.jsbridge.HybridJsHandler;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.okhttp.OkHttpImageConfig;
import com.valsaro.minebex.module.hybird.LoadCacheServcie;
import com.valsaro.minebex.monitor.SessionId;
import com.valsaro.minebex.monitor.app.AppStateTracker;
import com.valsaro.minebex.monitor.dnspolling.DnsPollingTask;
import com.valsaro.minebex.monitor.report.MonitorReportHandler;
import com.valsaro.minebex.net.ParamsInterceptor;
import com.valsaro.minebex.net.ResultInterceptor;
import com.valsaro.minebex.net.SecurityInterceptor;
import com.valsaro.minebex.net.handler.ErrorHandler;
import com.valsaro.minebex.net.error.ErrorHandlerRegistry;
import com.valsaro.minebex.netcallback.AdErrorHandler;
import com.valsaro.minebex.netlibrary.NetworkLevelProvider;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.netlibrary.chain.DefaultInterceptor;
import com.valsaro.minebex.receiver.NetWorkChangeReceiver;
import com.valsaro.minebex.netlibrary.status.NetworkStrengthManager;
import com.valsaro.minebex.netlibrary.util.NetEventCenter;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.push.DefaultPushHandler;
import com.valsaro.minebex.push.PushManager2;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.rtlog.RtLogDelegate;
import com.valsaro.minebex.rtlog.RtLogManager;
import com.valsaro.minebex.rtlog.RtLogScheduler;
import com.valsaro.minebex.utils.DefaultFooterProvider;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.CrashHandler;
import com.valsaro.minebex.utils.DebugCrashHandler;
import com.valsaro.minebex.utils.DelayedTaskManager;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.HttpsDebugUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurePreferences;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToutiaoFooterProvider;
import com.valsaro.minebex.utils.UriHelper;
import com.valsaro.minebex.utils.alarmmannager.PushNotificationHandler;
import com.valsaro.minebex.utils.task.LaunchTaskRunner;
import com.valsaro.minebex.views.MineBexPtrHouseLoadingLayout;
import com.valsaro.minebex.weex.dev.WeexDevServerTool;
import com.valsaro.dns.dnscache.DnsCache;
import com.valsaro.dns.dnscache.DnsConfig;
import com.valsaro.dns.dnscache.HttpDnsManager;
import com.valsaro.zxing.ScanConfig;
import com.taobao.weex.WXEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class AppInitializer {
    /**
     * Fixed host list of six entries; initDns uses the same array both as the DNS cache whitelist
     * and as the set of hosts to preload.
     */
    private static String[] hosts = new String[6];

    static {
        hosts[0] = "b1.cdn.example";
        hosts[1] = "b3.cdn.example";
        hosts[2] = "api.shop.example";
        hosts[3] = "dsapi.shop.example";
        hosts[4] = "sapi.shop.example";
        hosts[5] = "n.shop.example";
    }

    /**
     * Init core modules.
     *
     * @param app application
     */
    public static void init(Application app) {
        org.openudid.OpenUDID_manager.sync(app);

        // Read once and reused: it goes to DeviceConfig below and decides the channel-specific
        // flag later in init.
        final String channel = DeviceInfo2.getChannelName(AppGlobals.getApplication());
        // This flag decides which crash handler is installed and whether the whole debug block
        // below runs.
        Logger.enabled = DeviceInfo2.isDebuggable();
        if (Logger.enabled) {
            DebugCrashHandler crashHandler = DebugCrashHandler.getInstance();
            // Reads the current default before setting the new one, so the saved value is the
            // previously installed handler and not the crash handler itself.
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        } else {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }

        // With no ConfigManager instance, webpAnimEnabled keeps whatever value ImageLoader already
        // held.
        if (ConfigManager.getInstance() != null) {
            ImageLoader.webpAnimEnabled = ConfigManager.getInstance().enableWebpAnim();
        }

        // set uri scheme
        UriHelper.setScheme("minebex");

        // HttpsGate is initialised here, well before forceTurnHttps is called on it further down.
        HttpsGate.init(app.getApplicationContext());

        // version upgrade
        HBUpdateAgent.init(app);
        DeviceConfig.setChannel(channel);
        DeviceConfig.setUdid(DeviceInfo2.getUdid(app));

        // The CoreConfig instance receives lifecycle callbacks only for activity events that
        // happen after this registration.
        app.registerActivityLifecycleCallbacks(CoreConfig.getInstance());

        // encrypt and decrypt
        SecurityUtils.setup(app);

        PageNavigator.startImService(app);

        // set scanner img and tips
        ScanConfig.tipsImageRes = R.drawable.zxing_tips_img;
        ScanConfig.tipsTextRes = R.string.zxing_tips;

        // Only on debuggable builds: each Logger field is filled from its own stored preference
        // key; on other builds these fields keep their prior values.
        if (Logger.enabled) {
            Logger.printStack = PreferenceUtils.getBoolean2(AppGlobals.getApplication(), "hxbeta");
            Logger.writeFile = PreferenceUtils.getBoolean2(AppGlobals.getApplication(), "php_debug");
            Logger.tag = PreferenceUtils.getSecureString(AppGlobals.getApplication(), "hxbeta_num");
            Logger.prefix = PreferenceUtils.getSecureString(app, "dev_ip");
            Logger.httpLog = PreferenceUtils.getBoolean2(AppGlobals.getApplication(), "dns_debug");
            Logger.debugBuild = PreferenceUtils.getBoolean2(AppGlobals.getApplication(), "http2");
            Logger.analyticsLog = PreferenceUtils.getBoolean2(AppGlobals.getApplication(), "IM_debug");
            Logger.networkLog = PreferenceUtils.getBoolean2(AppGlobals.getApplication(), "config_debug");

            OkHttpImageConfig.setDebug(true);
            // This value is replaced later in init by the setHttpsDebugEnabled call that uses
            // HttpsDebugUtils, so it does not last past init.
            RequestSender.setHttpsDebugEnabled(true);
            // Inside this block Logger.enabled is always true, so image debugging is always
            // switched on here.
            ImageLoader.setDebug(Logger.enabled);

            boolean bool = PreferenceUtils.getBoolean2(AppGlobals.getApplication(), "show_activity_info");
            if (bool) {
                ActivityInfoTool.install(AppGlobals.getApplication());
            }
        }

        // Defaults to true, so HTTPS forcing stays on when there is no ConfigManager instance.
        boolean gateEnable = true;
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            gateEnable = configManager.isHttpsGateEnable();
        }
        // HttpsGate
        HttpsGate.forceTurnHttps(AppGlobals.getApplication(), gateEnable);

        // setup net strength
        NetworkStrengthManager networkStrengthManager = NetworkStrengthManager.getInstance();
        // Strength is 1 when a network is connected at startup and 10 otherwise; later changes are
        // left to other code.
        if (NetworkUtils.isNetworkConnected(app)) {
            networkStrengthManager.strength = 1;
        } else {
            networkStrengthManager.strength = 10;
        }

        // Only INFO and ERROR events with the tags "network_diagnosis" or "NetInfo" reach
        // com.minebex.log.Logger; every event, whatever its level or tag, is also passed to Logger.warn.
        NetEventCenter.getInstance().listener = new NetEventCenter.EventListener() {
            @Override
            public int onEvent(String tag, String msg, int level) {
                switch (level) {
                    case Log.INFO:
                        if ("network_diagnosis".equals(tag)) {
                            com.minebex.log.Logger.getLogger("network_diagnosis").info(msg);
                        } else if ("NetInfo".equals(tag)) {
                            com.minebex.log.Logger.getLogger("NetInfo").info(msg);
                        }
                        break;
                    case Log.ERROR:
                        if ("network_diagnosis".equals(tag)) {
                            com.minebex.log.Logger.getLogger("network_diagnosis").error(msg);
                        } else if ("NetInfo".equals(tag)) {
                            com.minebex.log.Logger.getLogger("NetInfo").error(msg);
                        }
                        break;
                }
                Logger.warn(tag, "SEventListener tag:" + tag + "; msg:" + msg);
                // Returns 0 for every event, whether or not it matched a tag.
                return 0;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        };
        // Hybrid logs go to com.minebex.log.Logger at debug level under the caller's own tag.
        HybridLogger.getInstance().listener = new HybridLogger.LogListener() {
            @Override
            public int log(String tag, String msg) {
                com.minebex.log.Logger.getLogger(tag).debug(msg);
                return 0;
            }
        };

        HybridDefaultHosts.hosts.add("mall.example");
        HybridDefaultHosts.hosts.add("partner.example");

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each call to init creates and registers a new receiver for connectivity changes, so
        // calling init twice registers two.
        app.registerReceiver(new NetWorkChangeReceiver(), intentFilter);

        RequestSender.setHttpsDebugEnabled(HttpsDebugUtils.isCharlesHttpsEnabled());

        RequestSender.setContext(app);

        // Level is 1 normally and 2 while AppStateTracker reports the app as fallen asleep; it is
        // computed again on every call.
        RequestSender.setNetworkLevelProvider(new NetworkLevelProvider() {
            @Override
            public int getNetworkLevel() {
                int networkLevel = 1;
                if (AppStateTracker.getInstance().isFallenAsleep()) {
                    networkLevel = 2;
                }
                return networkLevel;
            }
        });
        // plug middle-wares and interceptors
        RequestSender.addInterceptor(new ParamsInterceptor()).addInterceptor(new SecurityInterceptor())
                .addInterceptor(new ResultInterceptor()).addInterceptor(DefaultInterceptor.INSTANCE);

        // init network lib
        RequestSender.init();

        // 乐视定制应用
        if (TextUtils.equals("letv", channel)) {
            // Only ever set to true here; for any other channel the flag keeps its prior value.
            Consts.isLetv = true;
        }

        //init social share
        ShareConfig.Builder builder = ShareConfig.newBuilder();
        // The QQ/Qzone share target is hidden when there is no ConfigManager or when the config
        // asks for it; otherwise the builder's default stays.
        if (configManager == null) {
            builder.hideQQQzone = true;
        } else {
            if (configManager.hideShareQQQzone()) {
                builder.hideQQQzone = true;
            }
        }

        ShareConfig.init(builder);

        ImageRequest.defaultPlaceholderRes = R.drawable.img_loading_small;
        ImageRequest.smallPlaceholderRes = R.drawable.img_loading_small;
        ImageRequest.middlePlaceholderRes = R.drawable.img_loading_middle;
        ImageRequest.largePlaceholderRes = R.drawable.img_loading_large;

        // Falls back to false when the preference has never been stored.
        Logger.imageLog = PreferenceUtils.getBooleanOrDefault(AppGlobals.getApplication(), "apollo_log_enable", false);

        AnalyseManager analyseManager = AnalyseManager.getInstance();
        // 初始化分析相关模块

        AnalyseReporter reporter = new AnalyseReporter();
        // Reporting is switched on only when the stored preference is true; the dispatcher and
        // core are attached either way.
        analyseManager.enabled = PreferenceUtils.getBoolean2(app, "ANALYZER_REPORTER_SWITCH");
        analyseManager.dispatcher = new EventTracker(app, reporter);
        analyseManager.core = AnalyseCore.getInstance();
        // Analysis log lines go to com.minebex.log.Logger at info level under the caller's tag.
        DelegatingAnalyseListener.getInstance().listener = new AnalyseLogListener() {
            @Override
            public void log(String tag, String msg) {
                com.minebex.log.Logger.getLogger(tag).info(msg);
            }
        };

        ReporterManager reporterManager = ReporterManager.getInstance().init(app);
        ReportSession session = new ReportSession(app, new MonitorReportHandler(app));
        // The session is keyed by its provider's key, or by the empty string when it has no
        // provider, so a later session with the same key replaces this one.
        reporterManager.sessions.put(session.provider == null ? "" : session.provider.getKey(), session);

        com.valsaro.minebex.rtlog.EventTracker rtLogTracker = com.valsaro.minebex.rtlog.EventTracker.EventTrackerHolder.getInstance();
        RtLogDelegate delegate = new RtLogDelegate();
        // Uses the same debuggable check as Logger.enabled, so real-time logging is on exactly
        // when the debug logging is on.
        boolean logEnabled = DeviceInfo2.isDebuggable();
        // The tracker is a shared holder singleton; both its manager and its scheduler are set
        // before any use by other code.
        rtLogTracker.manager = new RtLogManager(app, delegate);
        rtLogTracker.scheduler = RtLogScheduler.getInstance();
        com.valsaro.minebex.rtlog.util.Logger.setEnabled(logEnabled);

        //init in-house ptr loading view
        PtrConfig.initialize(PtrConfig.newBuilder()
                .setLoadingLayoutCls(MineBexPtrHouseLoadingLayout.class)
                .setCompleteDelay(MineBexPtrHouseLoadingLayout.REFRESHING_DELAY)
        );

        // register view providers by module
        ViewProviderHolder.register("c2c", new DefaultFooterProvider());
        ViewProviderHolder.register("pintuan", new DefaultFooterProvider());
        ViewProviderHolder.register("toutiao", new ToutiaoFooterProvider());
        ViewProviderHolder.register("discovery", new DefaultFooterProvider());

        com.orhanobut.logger.Logger.init("NBLog");

        //路由初始化
        HBRouter.init();

        // Alarm-triggered push notifications and push messages each get a separate handler object.
        AlarmReceiver.setHandler(new PushNotificationHandler());
        PushManager2.handler = new DefaultPushHandler();
        ErrorHandler errorHandler = new AdErrorHandler();
        // Creates the registry map if nothing has yet; handlers are keyed by getErrorCode(), so a
        // second handler of the same type replaces the first.
        if (ErrorHandlerRegistry.handlers == null) {
            ErrorHandlerRegistry.handlers = new HashMap<>();
        }
        ErrorHandlerRegistry.handlers.put(errorHandler.getErrorCode(), errorHandler);

        // 监控Activity栈
        ActivityStackManager.register(app, new ConfigStackPolicy());
    }

    /**
     * Init the DNS cache.
     *
     * @param app application
     */
    public static void initDns(Application app) {
        // A new session id is generated each time initDns runs, before any DNS setup.
        SessionId.generate();

        // encrypt and decrypt
        SecurityUtils.setup(app);
        // address cache
        DnsCache.init(app);
        //init address cache
        final DnsConfig.Builder builder = DnsConfig.Builder.builder();
        boolean openDnspod = ConfigManager.getInstance().isOpenAliYunDnspod();
        // The config flag picks which credentials the builder gets; only this branch sets a server
        // URL template and turns on the HttpDnsManager flag.
        if (openDnspod) {
            builder.appId = "YOUR_ALIYUN_ACCOUNT_ID";
            builder.appSecret = Consts.PRIVATE_KEY_ALIYUN;
            builder.serverUrl = "http://203.107.1.33/%s/sign_d?host=%s&t=%d&s=%s";
            HttpDnsManager.aliyunEnabled = true;
        } else {
            builder.appId = "YOUR_DNSPOD_ID";
            builder.appSecret = Consts.PRIVATE_KEY_DNSPOD;
        }
        // DnsConfig is initialised with the filled builder after DnsCache.init, and before the
        // cache instance is given its whitelist.
        DnsConfig.init(app, builder);

        DnsCache addressValve = DnsCache.getInstance();
        if (hosts != null) {
            // The whitelist becomes a set of the six fixed hosts; any duplicate entry would
            // collapse into one.
            addressValve.hostWhiteList = new HashSet<>(Arrays
                    .asList(hosts));
        }
        // Preloads the same hosts that were just whitelisted.
        DnsCache.getInstance().preload(hosts);
    }

    /**
     * Init view, action, ad, weex and share modules.
     *
     * @param app application
     */
    public static void initLazy(Application app) {
        LayoutInflater inflater = LayoutInflater.from(app);
        // A LayoutInflater accepts a factory only once, so a second initLazy call on the same
        // application inflater throws IllegalStateException.
        inflater.setFactory2(new ValsaroApplictionInflaterFactory(inflater));

        // action
        ActionRouter.application = app;
        // The cast names the listener type; with no listener, bundle.json loads on this thread.
        ActionRouter.setListener((ActionRouter.BundleLoadListener) null);

        // Same ads initialisation that initAutumn performs.
        AdsCacheManager.initialize(new AdsConfigProvider(AppGlobals.getApplication()));

        // The returned instance is not kept; the call is here only for what getInstance does on
        // first use.
        DelayedTaskManager.getInstance();

        ConfigManager mgr = ConfigManager.getInstance();
        // The hybrid cache service starts only when its config switch is on; the update config is
        // refreshed either way.
        if (mgr.isHybridCacheEnable()) {
            LoadCacheServcie.start(app);
        }
        mgr.refreshUpdateConfig();

        // The returned parameters are discarded; the call is here only for its effect on the
        // analyser.
        AnalyseManager.getAnalyser().getCommonParams(false);

        // Fired after the router has its application and listener, and after ads and config setup
        // above.
        ActionRouter.execute("beibeiaction://minebex/app_create");

        UserTagManager.getInstance().register();

        AutumnInitializer.initialize(AppGlobals.getApplication(), new HybridJsHandler(), new HBImageLoader(), new UserEnvProcessor(), new AdNavigator());

        boolean appSleepMechanismOptEnable = ConfigManager.getInstance().isAppSleepMechanismOptEnable();
        boolean dnsPollingOptEnable = ConfigManager.getInstance().ishttpCachePollingMechanismOptEnable();
        // Polling is registered only when both switches are on; for example, sleep on and cache
        // polling off gives false, so the task is created but never registered on the event bus.
        boolean pollingSwitchOpen = appSleepMechanismOptEnable && dnsPollingOptEnable;

        Logger.debug("dbs", "appSleepMecMainSwitch:" + appSleepMechanismOptEnable + " DNSCacheSwitch:" + dnsPollingOptEnable);

        DnsPollingTask pollingTask = DnsPollingTask.create();
        if (pollingSwitchOpen) {
            de.greenrobot.event.EventBus.getDefault().register(pollingTask);
        }

        // 初始化weex服务
        if (Logger.enabled) {
            WeexDevServerTool.setQRRouter("minebex://bb/search/scan_code");
            WXEnvironment.sMinebexDebugMode = true;
            WXEnvironment.setApkDebugable(true);
            // The weex debug view is shown only on debuggable builds and only when this stored
            // flag is true.
            if (SecurePreferences.getBoolean(app, WeexDevServerTool.WEEX_DEV_SERVER_SP_NAME, "weex_dev_disable")) {
                WeexDevServerTool.showWeexDebugView();
            }
        }
        // If the string lookup or formatting throws, the stack trace is printed and
        // storagePermissionTip keeps its prior value.
        try {
            ShareConfig.storagePermissionTip = app.getString(R.string.share_string_permission_external_storage_privacy_policy, "ShopApp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tasks are prepared before they are run, and this is the last step of initLazy.
        LaunchTaskRunner.prepare();
        LaunchTaskRunner.run();
    }

    /**
     * Runs only the ads cache and hybrid bridge setup, the same two calls that initLazy makes,
     * without the rest of the lazy setup.
     */
    public static void initAutumn() {
        AdsCacheManager.initialize(new AdsConfigProvider(AppGlobals.getApplication()));
        AutumnInitializer.initialize(AppGlobals.getApplication(), new HybridJsHandler(), new HBImageLoader(), new UserEnvProcessor(), new AdNavigator());
    }
}
