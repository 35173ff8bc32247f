/*
 * Extends the shared common utilities with getContext, which returns the application from
 * AppHelper as a Context.
 */
package com.minebex.android.bridge.utils;

import android.content.Context;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.utils.CommonUtils;

public class BridgeCommonUtils extends CommonUtils {
    public static Context getContext() {
        return AppHelper.getApplication();
    }
}
