/*
 * Runs app-entry initialisation on the calling thread when the splash screen is left, in this
 * order: crash reporting, a home alert refresh for app start, a VIP info refresh, loading all ads,
 * push setup and share setup.
 */
package com.valsaro.minebex.launch.module;

import android.app.Activity;
import android.content.Context;

import com.minebex.common.share.util.ShareUtil;
import com.valsaro.android.uranus.PushRouter;
import com.valsaro.android.uranus.oppo.OppoPush;
import com.valsaro.android.uranus.xm.XiaomiPush;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.hbscene.HomeAlertManager;
import com.valsaro.minebex.push.channel.ArrivalPushHandler;
import com.valsaro.minebex.push.channel.ClickPushHandler;
import com.valsaro.minebex.push.channel.ConfigPushHandler;
import com.valsaro.minebex.push.channel.NotifyPushHandler;
import com.valsaro.minebex.push.channel.SilentPushHandler;
import com.valsaro.minebex.vipinfo.VipInfoManager;

import java.util.HashMap;

public class SplashEnterAppLaunchModule extends LaunchModule {

    public SplashEnterAppLaunchModule(Activity activity) {
        super(activity);
    }

    @Override
    public void launch(Activity activity) {
        AppGlobals.initCrashReport();
        HomeAlertManager.getInstance().refresh("app_start");
        VipInfoManager vipInfoManager = VipInfoManager.getInstance();
        vipInfoManager.refreshVipInfo(1, true);
        MineBexAdsManager.getInstance().loadAllAds();
        /* 初始化三方Push*/
        initPush(AppGlobals.getApplication());
        AppGlobals.getApplication();
        ShareUtil.initialize();
    }

    /**
     * Builds a bit mask from the push switch map, then registers one PushRouter channel handler
     * for each set bit before starting the router; bits 0x2 and 0x4 also register their client
     * before their channel.
     */
    private static void initPush(Context context) {
        HashMap<String, Integer> minebexPushSwitch = ConfigManager.getInstance().getMinebexPushSwitch();

        // 各推送通道的开关位
        int mask = 0x0;
        boolean disableXiaomi = minebexPushSwitch.get("") instanceof Integer
                && minebexPushSwitch.get("") == 0;
        if (!disableXiaomi) {
            mask = 0x2;
        }

        // The instanceof guard also keeps the unboxing comparison from throwing when a key is
        // missing.
        boolean disableGetui = minebexPushSwitch.get("getui") instanceof Integer
                && minebexPushSwitch.get("getui") == 0;
        if (!disableGetui) {
            mask |= 0x1;
        }

        boolean enableSilent = minebexPushSwitch.get("") instanceof Integer
                && minebexPushSwitch.get("") == 1;
        if (enableSilent) {
            mask |= 0x8;
        }

        boolean enableOppo = minebexPushSwitch.get("oppo") instanceof Integer
                && minebexPushSwitch.get("oppo") == 1;
        if (enableOppo) {
            mask |= 0x4;
        }

        if ((mask & 0x2) != 0) {
            XiaomiPush.register("", "");
            PushRouter.registerChannel(1, new ClickPushHandler(1));
        }
        if ((mask & 0x8) != 0) {
            PushRouter.registerChannel(7, new ConfigPushHandler(7));
        }
        if ((mask & 0x4) != 0) {
            OppoPush.register("", "");
            PushRouter.registerChannel(2, new SilentPushHandler(2));
        }
        if ((mask & 0x10) != 0) {
            PushRouter.registerChannel(4, new ArrivalPushHandler(4));
        }
        if ((mask & 0x1) != 0) {
            PushRouter.registerChannel(0, new NotifyPushHandler(0));
        }
        // Started only after all channels are registered, so every enabled handler is in place;
        // for example, a map whose switch for bit 0x1 is 0 leaves channel 0 without a
        // NotifyPushHandler.
        PushRouter.start(context);
    }
}
