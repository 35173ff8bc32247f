/*
 * Static holder around Tinker setup. It keeps the ApplicationLike, turns on retry for interrupted
 * patch upgrades, and installs Tinker at most once while enabled. install does nothing until
 * setEnabled(true) has run.
 */
package com.valsaro.android.hbpatch.app;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

/**
 * 补丁框架入口：在 ApplicationLike 的 onBaseContextAttached 中依次调用
 * setApplicationLike / prepare / setEnabled / install。补丁的校验（签名、版本）由 Tinker 完成，未通过校验的补丁不会被加载。
 */
public final class PatchManager {

    private static ApplicationLike sApplicationLike;
    private static boolean sEnabled;
    private static boolean sInstalled;

    private PatchManager() {
    }

    public static void setApplicationLike(ApplicationLike applicationLike) {
        sApplicationLike = applicationLike;
    }

    /**
     * 补丁合成中断后，下次启动时重试
     */
    public static void prepare() {
        // prepare does nothing unless setApplicationLike has already stored a non-null value.
        if (sApplicationLike == null) {
            return;
        }
        UpgradePatchRetry.getInstance(sApplicationLike.getApplication()).setRetryEnable(true);
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void install(ApplicationLike applicationLike) {
        if (!sEnabled || sInstalled || applicationLike == null) {
            return;
        }
        TinkerInstaller.install(applicationLike);
        // sInstalled comes from Tinker's own status after installing, so if the install did not
        // take, a later call tries again.
        sInstalled = Tinker.isTinkerInstalled();
    }
}
