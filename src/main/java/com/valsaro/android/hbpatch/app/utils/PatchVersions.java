/*
 * Reads the patchVersion entry from the loaded patch's package config through Tinker. It returns
 * an empty string rather than null when there is no application, Tinker is not installed, no load
 * result exists, or the entry is missing.
 */
package com.valsaro.android.hbpatch.app.utils;

import android.app.Application;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.valsaro.minebex.AppGlobals;

/**
 * 当前加载的补丁版本：补丁包配置中的 patchVersion，未加载补丁时为空
 */
public final class PatchVersions {

    private PatchVersions() {
    }

    public static String getPatchVersion() {
        Application application = AppGlobals.application;
        if (application == null || !Tinker.isTinkerInstalled()) {
            return "";
        }
        TinkerLoadResult result = Tinker.with(application).getTinkerLoadResultIfPresent();
        String version = result == null ? null : result.getPackageConfigByName("patchVersion");
        return version == null ? "" : version;
    }
}
