package com.valsaro.android.update.util;

/**
 * 差分更新：服务端只在请求里 delta 为 true 时下发补丁，补丁要合并到已安装的包上才能安装。
 */
public final class DeltaUtils {

    private DeltaUtils() {
    }

    /**
     * This app bundles no patch applier, so it always asks for the full package.
     */
    public static boolean isReady() {
        return false;
    }
}
