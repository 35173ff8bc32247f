/*
 * Sets up the app's libraries and global singletons when a process starts. init does the shared
 * setup: analytics and crash handling keyed on the channel and debug flag, plus networking,
 * images, DNS, sharing, routing and A/B tests. Debug builds also read developer switches from
 * preferences. initHotfix sets up the patch manager and loads a patch, and initDelayed starts
 * config polling, ads, push and patch fetching. MainProcess runs the three in the order hotfix,
 * init, delayed, and later steps in init rely on Logger.enabled being set early.
 */
package com.valsaro.minebex.process;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseCore;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.analyse.EventTracker;
import com.minebex.common.share.util.ShareConfig;
import com.handmark.pulltorefresh.library.config.PtrConfig;
import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.android.neptune.api.ApiGlobalConfig;
import com.valsaro.android.neptune.api.ApiNeptune;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.android.update.util.DeviceConfig;
import com.valsaro.base.hotfix.a.HotFixConfig;
import com.valsaro.base.hotfix.c.PatchManager;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.PageViewHelper;
import com.valsaro.minebex.abtest.ABTestManager;
import com.valsaro.minebex.abtest.BucketIdProvider;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.ad.AdsCache;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.ad.MinebexAdsProvider;
import com.valsaro.minebex.ad.UserTagManager;
import com.valsaro.minebex.analyse.AnalyseReporter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigPoller;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.core.CoreConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.GatewayInterceptor;
import com.valsaro.minebex.net.HybridDns;
import com.valsaro.minebex.net.PerfReportInterceptor;
import com.valsaro.minebex.net.SslFallbackInterceptor;
import com.valsaro.minebex.netlibrary.SystemProxySelector;
import com.valsaro.minebex.netlibrary.NetRequestExecutor;
import com.valsaro.minebex.plugin.PluginLoader;
import com.valsaro.minebex.push.PushManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.CrashHandler;
import com.valsaro.minebex.utils.DefaultFooterProvider;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ReleaseCrashHandler;
import com.valsaro.minebex.utils.ResourceImageLoader;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToutiaoFooterProvider;
import com.valsaro.minebex.utils.UriRouter;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.dns.dnscache.DnsCache;
import com.valsaro.dns.dnscache.DnsConfig;
import com.tencent.stat.StatConfig;
import com.umeng.analytics.AnalyticsConfig;

import java.lang.reflect.Method;

public class AppInitializer {

    /**
     * Registers footer providers for three channel keys, each with its own new instance; this runs
     * near the end of init.
     */
    private static void registerChannels(){
        PageViewHelper.registerProvider("c2c", new DefaultFooterProvider());
        PageViewHelper.registerProvider("pintuan", new DefaultFooterProvider());
        PageViewHelper.registerProvider("toutiao", new ToutiaoFooterProvider());
    }

    /**
     * 初始化操作
     */
    public static void init(Application application) {
        org.openudid.OpenUDID_manager.sync(application);

        // The channel is read once and reused for both analytics SDKs, DeviceConfig and the letv
        // check below.
        String channel = DeviceInfo.getChannel(AppHelper.getApplication());
        com.umeng.analytics.MobclickAgent.startWithConfigure(new com.umeng.analytics.MobclickAgent.UMAnalyticsConfig(application, AnalyticsConfig.getAppkey(application), channel));
        StatConfig.setInstallChannel(channel);

        StatConfig.setAppKey(AppHelper.getApplication(), "YOUR_MTA_APP_KEY");

        // Logger.enabled mirrors the debug flag and drives every later debug-only choice in init:
        // the crash handler, the proxy and developer preferences, and the debug modes of the
        // network executor and image loader.
        Logger.enabled = DeviceInfo.isDebug();

        if (Logger.enabled) {
            CrashHandler.getInstance().install();
        } else {
            ReleaseCrashHandler.getInstance().install();
        }

        // Plugin loading swallows its own failures, so init always continues past this call.
        new PluginLoader().loadPlugins();

        UriRouter.setScheme("minebex");
        // 初始化https网关
        HttpsGate.init(application.getApplicationContext());
        // 应用升级管理器
        HBUpdateAgent.init(application);

        DeviceConfig.setChannel(channel);
        DeviceConfig.setUdid(DeviceInfo.getDeviceId(application));
        // From here on, CoreConfig receives activity lifecycle callbacks for the whole
        // application.
        application.registerActivityLifecycleCallbacks(CoreConfig.getInstance());

        SecurityUtils.setup(application);

        IntentHelper.startImService(application);
        SDKInitializer.initialize(AppHelper.getApplication());

        com.valsaro.zxing.ScanConfig.tipsImageRes = R.drawable.zxing_tips_img;
        com.valsaro.zxing.ScanConfig.tipsTextRes = R.string.zxing_tips;

        // Debug only: traffic goes through the system proxy. Each Logger field is read from the
        // preference key on its own line, not from a key with the field's name.
        if (Logger.enabled) {
            NetRequestExecutor.getInstance().setProxy(SystemProxySelector.getSystemProxy());
            NetRequestExecutor.getInstance().setProxySelector(new SystemProxySelector());
            Logger.printStack = PrefUtils.getBoolean(AppHelper.getApplication(), "hxbeta");
            Logger.writeFile = PrefUtils.getBoolean(AppHelper.getApplication(), "php_debug");
            Logger.tag = PrefUtils.getString(AppHelper.getApplication(), "hxbeta_num");
            Logger.prefix = PrefUtils.getString(application, "dev_ip");
            Logger.httpLog = PrefUtils.getBoolean(AppHelper.getApplication(), "dns_debug");
            Logger.debugBuild = PrefUtils.getBoolean(AppHelper.getApplication(), "http2");
            Logger.analyticsLog = PrefUtils.getBoolean(AppHelper.getApplication(), "IM_debug");
            Logger.networkLog = PrefUtils.getBoolean(AppHelper.getApplication(), "config_debug");
            // The https_gate preference defaults to the gate's current state, so with no stored
            // value the reflective call re-applies that same state.
            applyHttpsGateState(PrefUtils.getBoolean(AppHelper.getApplication(), "https_gate",
                    HttpsGate.getState()));
        }

        // Both branches build the same share config; the letv channel only adds Consts.isLetv.
        if(TextUtils.equals("letv",channel)){
            Consts.isLetv = true;
            ShareConfig.init(ShareConfig.newBuilder());
         }else {
            ShareConfig.init(ShareConfig.newBuilder());
        }

        // The executor is initialized with the debug flag, then given hybrid DNS and two
        // interceptors. The interceptors are appended in this order: SSL fallback, then
        // performance reporting.
        NetRequestExecutor.init(application, Logger.enabled);
        NetRequestExecutor.getInstance().setDns(new HybridDns());
        NetRequestExecutor.getInstance().interceptors().add(new SslFallbackInterceptor());
        NetRequestExecutor.getInstance().interceptors().add(new PerfReportInterceptor());

        ImageLoader.setDebug(Logger.enabled);
        // The micro and small placeholders share one drawable.
        ImageRequest.PLACEHOLDER_MICRO = R.drawable.img_loading_small;
        ImageRequest.PLACEHOLDER_SMALL = R.drawable.img_loading_small;
        ImageRequest.PLACEHOLDER_MIDDLE = R.drawable.img_loading_middle;
        ImageRequest.PLACEHOLDER_LARGE = R.drawable.img_loading_large;


        ApiGlobalConfig.Builder builder = new ApiGlobalConfig.Builder();
        builder.addInterceptor(new GatewayInterceptor());
        ApiNeptune.config(builder.build());

        // initDelayed later sets enabled to false on this same singleton.
        AnalyseManager analyseManager = AnalyseManager.getInstance();
        analyseManager.dispatcher = new EventTracker(application, new AnalyseReporter());
        analyseManager.core = AnalyseCore.getInstance();

        DnsCache.init(application);
        DnsConfig.Builder dnsConfig = DnsConfig.Builder.builder();
        dnsConfig.appId = "YOUR_DNS_APP_ID";
        dnsConfig.appSecret = "YOUR_DNS_APP_SECRET";
        DnsConfig.init(application, dnsConfig);

        // This is a static field, so the loader is shared by every EmptyView.
        EmptyView.sImageResourceSetter = new ResourceImageLoader();

        PtrConfig.initialize(PtrConfig.newBuilder().setLoadingLayoutCls(MineBexPtrLoadingLayout.class));

        registerChannels();
        com.orhanobut.logger.Logger.init("NBLog");

        AdsCache.setProvider(new MinebexAdsProvider(AppHelper.getApplication()));

        // HBRouter receives fifteen module names in a single array.
        HBRouter.setup(new String[]{
                "Base",
                "Core",
                "Oversea",
                "MartShow",
                "TuanLimit",
                "Forum",
                "YuerTool",
                "C2C",
                "Family",
                "Shop",
                "Pintuan",
                "Member",
                "Search",
                "Toutiao",
                "Live"
                   });
        initAbTest(application);
    }

    /**
     * getBucketId reads the current user's mUId on each call, so the bucket follows the current
     * user rather than being fixed at setup; getUser must not return null at that point.
     */
    private static void initAbTest(Application application) {
        ABTestManager.ABTestConfig config = new ABTestManager.ABTestConfig();
        config.baseUri = "http://sapi.shop.example/abtest/abtest_get/0.html";
        config.bucketIdProvider = new BucketIdProvider() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getBucketId() {
                return UserManager.getUser().mUId;
            }
        };
        config.application = application;
        ABTestManager.getInstance().init(config);
    }

    /**
     * 延缓初始化操作
     */
    public static void initDelayed(Application application){
        // MainProcess calls this after init, so everything configured there, such as
        // AnalyseManager and the network stack, already exists.
        ConfigPoller.getInstance().start();

        MineBexAdsManager.getInstance().loadIndexPageAds();

        ActionRouter.init(application, null);
        PushManager.initPush(application);
        // Patches are fetched only when the FLAG_DEBUGGABLE bit of the application flags is 0;
        // fetch failures are printed and ignored.
        if ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            try {
                PatchManager.fetchPatch(application);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AnalyseManager.getInstance().enabled = false;

        // The app-create action is opened only after ActionRouter.init above.
        ActionRouter.open("beibeiaction://minebex/app_create");
        //注册用户标签监听
        UserTagManager.getInstance().register();
    }

    public static void initHotfix(Application context) {
        // init patch
        try {
            // The version name replaces the single %s in the app_version query parameter, so each
            // app version asks for its own patch.
            String formatUri = "https://sapi.shop.example/hotfix/app_android_v2.html?app_version=%s";
            String versionName = DeviceInfo.getVersionName(context);
            formatUri = String.format(formatUri, versionName);
            // The patch manager is set up with encryption off before loadPatch is called. Any
            // Throwable, including class-loading errors, is printed and swallowed so startup goes
            // on.
            PatchManager.init(context, HotFixConfig.builder().setBaseUri(formatUri)
                    .setEncrypted(false));
            PatchManager.loadPatch(context);
        } catch (Throwable th) {
            th.printStackTrace();

        }
    }

    /**
     * 开发模式下通过反射开启或关闭https网关
     *
     * @param open 是否开启
     */
    private static void applyHttpsGateState(boolean open) {
        // Looks up HttpsGate's declared method goodgame(Context, boolean) and makes it accessible
        // so a non-public method can be called. It is then invoked with a null target, which works
        // only for a static method; any failure is printed and ignored.
        try {
            Method method = HttpsGate.class.getDeclaredMethod("goodgame", Context.class,
                    boolean.class);
            method.setAccessible(true);
            method.invoke(null, AppHelper.getApplication(), open);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
