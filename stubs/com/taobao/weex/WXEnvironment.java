/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: the engine's environment: the application and the debug flags. */
package com.taobao.weex;

import android.app.Application;

public class WXEnvironment {
    public static Application sApplication;
    /** Set by the app when its own debug mode is on. */
    public static boolean sMinebexDebugMode;
    private static boolean sDebugable;

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isApkDebugable() {
        return sDebugable;
    }

    public static void setApkDebugable(boolean debugable) {
        sDebugable = debugable;
    }
}
