/*
 * Loads the text of a remote script for a listener without blocking the caller. getJsCode calls
 * onStart on the calling thread, then runs on an AppExecutors worker. There it either reads a
 * cached copy found through WebCacheUtils or sends an OkHttp GET through RequestSender's client.
 * The text goes to onSuccess with a flag telling cache from network; a failure calls onError.
 */
package com.valsaro.minebex.weex.utils;

import com.valsaro.minebex.module.hybird.WebCacheUtils;
import android.text.TextUtils;

import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.EnvironmentUtils;
import com.valsaro.minebex.core.AppExecutors;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.util.RequestUtils;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.weex.WeexConfig;
import com.valsaro.minebex.weex.listener.OnLoadJsCodeListener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Weex URL获取远程js代码工具类
 */

public final class GetJsCodeUtils {

    /**
     * Status codes at or above this count as failures in onResponse, e.g. 200 succeeds while 301
     * or 404 calls onError.
     */
    public static final int RESPONSE_CODE_OF_ERROR = 300;
    /**
     * Chunk size, in bytes, used when copying a cached file into memory.
     */
    public static final int LENGTH_OF_READ_BYTE = 4096;

    private GetJsCodeUtils() {
    }

    /**
     * 获取js代码
     * @param url
     */
    public static void getJsCode(final String url,final int disableCache, final OnLoadJsCodeListener listener) {
        // Input rejected here or by the scheme check below returns before onStart, so the listener
        // gets no callback at all.
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }

        // 校验url是否为合法的url
        if (!(url.startsWith("http") || (url.startsWith("https")))) {
            return;
        }
        listener.onStart();
        AppExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Request.Builder builder = new Request.Builder();
                // The request is prepared first but is only sent when the cache step below does
                // not return.
                builder.url(RequestUtils.buildUrl(url, true)).method("GET", null);
                WeexConfig config = ConfigManager.getInstance().getConfig(WeexConfig.class);
                // The cache is tried only when both the caller's flag and WeexConfig's
                // mDisableCache are 0; a missing WeexConfig also skips it.
                if (disableCache==0 && config != null && config.mDisableCache == 0) {
                    String cacheFile = WebCacheUtils.getCachedFilePath(url);
                    if (!TextUtils.isEmpty(cacheFile)) {
                        try {
                            FileInputStream fis = FileUtils.openFile(cacheFile.replace("file://", ""));
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[LENGTH_OF_READ_BYTE];
                            int len = 0;
                            while ((len = fis.read(buffer, 0, LENGTH_OF_READ_BYTE)) != -1) {
                                out.write(buffer, 0, len);
                            }

                            // true marks text that came from the cache, and this return skips the
                            // network request.
                            listener.onSuccess(new String(out.toByteArray(), "utf-8"), true);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // On debuggable builds outside the release environment, FORCE_NETWORK bypasses
                // OkHttp's response cache so the current script is fetched.
                if (DeviceInfo2.isDebuggable() && !EnvironmentUtils.isReleaseEnv()) {
                    builder.cacheControl(CacheControl.FORCE_NETWORK);
                }

                // Both callbacks run on OkHttp's threads, not the caller's or the executor's.
                RequestSender.getClient().newCall(builder.build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response == null || response.code() >= RESPONSE_CODE_OF_ERROR) {
                            listener.onError();
                            return;
                        }

                        // The body is decoded as UTF-8 and passed with false to mark it as fetched
                        // from the network.
                        listener.onSuccess(new String(response.body().bytes(), "utf-8"), false);
                    }
                });
            }
        });
    }
}
