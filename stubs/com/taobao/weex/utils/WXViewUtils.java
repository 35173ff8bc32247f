/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: screen sizes and Weex's 750-wide design units. */
package com.taobao.weex.utils;

import android.content.Context;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

public class WXViewUtils {
    /** The width, in design units, that a Weex page is laid out in. */
    public static final int DEFAULT_VIEWPORT = 750;

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The height of the instance's render area, or the screen height when the instance is not known. */
    public static int getWeexHeight(String instanceId) {
        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstanceById(instanceId);
        if (instance != null && instance.getWeexHeight() > 0) {
            return instance.getWeexHeight();
        }
        return getScreenHeight(WXEnvironment.sApplication);
    }

    public static float getRealPxByWidth(float pxValue) {
        return pxValue * getScreenWidth(WXEnvironment.sApplication) / DEFAULT_VIEWPORT;
    }
}
