/*
 * Starts installation of an APK already tied to the given "url". It reads the APK's version code
 * first and passes the file to CommonFileProvider.installApk only when that code is positive and a
 * download path exists.
 */
package com.valsaro.minebex.hybrid;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.update.ApkUtils;

import java.io.File;

import org.json.JSONObject;

public class HybridActionBeidaiInstallApk implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        String url = jsonObject.optString("url", "");
        Application application = AppGlobals.getApplication();
        int versionCode = ApkUtils.getApkVersionCode(application, url);
        // A version code of 0 or less is taken to mean there is no readable APK for this URL, so
        // nothing is installed.
        if (versionCode > 0) {
            String path = ApkUtils.getDownloadPath(url);
            if (!TextUtils.isEmpty(path)) {
                CommonFileProvider.installApk(application, new File(path));
            }
        }
        // The callback finishes with no error whether or not installation was started.
        hybridCallback.actionDidFinish(null, null);
    }
}
