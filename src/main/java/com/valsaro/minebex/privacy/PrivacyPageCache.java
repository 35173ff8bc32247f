/*
 * Holds the cache keys for the privacy policy and user agreement pages, builds the client_info
 * JSON sent with their links, and preloads a page into the app's cache directory. preload runs on
 * its own thread and fetches the URL with a fresh OkHttpClient. On a successful response with a
 * body, it writes the whole body to a file named after the key, overwriting any earlier copy.
 * Failures are only printed; the caller hears nothing back.
 */
package com.valsaro.minebex.privacy;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.net.request.DeepLinkClientInfo;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.GsonUtils;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 隐私政策、用户协议页面的预加载：页面内容存到 cache 目录下以 key 命名的文件
 */
final class PrivacyPageCache {

    private PrivacyPageCache() {
    }

    static String getPrivacyWordKey() {
        return "HBSDK_KEY_PRIVACY_WORD_PAGE";
    }

    static String getUserAgreementKey() {
        return "HBSDK_KEY_USER_AGREEMENT_PAGE";
    }

    /**
     * 页面链接上带的 client_info：系统和屏幕宽度
     */
    static String getClientInfo() {
        // The OS label is "Android" followed directly by the version, with no space between.
        return GsonUtils.toJson3(new DeepLinkClientInfo("Android" + DeviceInfo2.getOsVersion(), DisplayUtils.getScreenWidth(AppGlobals.getApplication())));
    }

    static void preload(final String url, final String key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // execute() blocks until the reply arrives, which is why this runs on a
                    // separate thread.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            FileOutputStream out = new FileOutputStream(new File(AppGlobals.getApplication().getCacheDir(), key));
                            try {
                                // The whole body is read into memory before it is written.
                                out.write(response.body().bytes());
                            } finally {
                                out.close();
                            }
                        }
                    } finally {
                        // The response is closed even when opening or writing the file fails.
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "PrivacyPageCache").start();
    }
}
