/*
 * Sets global LeCloud player options (developer mode, app mode, live-to-VOD) and starts the proxy
 * with the application context. The app key is stored in a public static field for other code to
 * read.
 */
package com.valsaro.videosdk.core;

import android.content.Context;

import com.lecloud.config.LeCloudPlayerConfig;
import com.letv.proxy.LeCloudProxy;

public class SdkInitializer {

    public static String appKey;

    /**
     * 初始化SDK
     *
     * @param context 上下文
     * @param appKey  对应key
     */
    public static void init(Context context, String appKey) {
        SdkInitializer.appKey = appKey;
        LeCloudPlayerConfig.getInstance()
                .setDeveloperMode(true)
                .setIsApp()
                .setUseLiveToVod(true)
        ;
        LeCloudProxy.init(context.getApplicationContext());
    }
}
