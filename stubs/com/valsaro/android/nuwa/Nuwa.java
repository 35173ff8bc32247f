/*
 * Stand-in for com.valsaro.android.nuwa.Nuwa, the hot-fix SDK as the newer patch manager (base.hotfix) names it
 * (not served by any registry). It is the same SDK as cn.jiajixin.nuwa.Nuwa under its other package: initial()
 * prepares the SDK's folder and loadPatch() records a patch file that exists, through that stand-in; a missing
 * patch file is the SDK's error. No code is loaded from a patch on this host.
 */
package com.valsaro.android.nuwa;

import android.content.Context;

import java.io.File;

public final class Nuwa {

    private Nuwa() {
    }

    public static void initial(Context context) {
        cn.jiajixin.nuwa.Nuwa.init(context);
    }

    public static void loadPatch(Context context, String dexPath) throws NuwaException {
        if (context == null || !new File(dexPath).exists()) {
            throw new NuwaException("patch not found: " + dexPath);
        }
        cn.jiajixin.nuwa.Nuwa.loadPatch(context, dexPath);
    }
}
