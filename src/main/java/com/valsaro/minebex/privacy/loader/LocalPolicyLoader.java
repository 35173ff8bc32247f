/*
 * Reads the saved privacy policy on a new background thread and hands the parsed result to
 * onLoaded on the main thread. Subclasses implement onLoaded and call start for each load.
 */
package com.valsaro.minebex.privacy.loader;

import android.os.Handler;
import android.os.Looper;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * 在后台读出本地保存的隐私政策（PolicyHandler 存入），在主线程回调；没有保存过时回调 null
 */
public abstract class LocalPolicyLoader {

    public abstract void onLoaded(PrivacyPolicy privacyPolicy);

    public final void start() {
        // Bound to the main looper rather than the caller's, so start may be called from any
        // thread and onLoaded still runs on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = PreferenceUtils.getSecureString(AppGlobals.getApplication(), "HBSDK_KEY_PRIVACY_POLICY");
                final PrivacyPolicy policy = GsonUtils.fromJsonSafely(json, PrivacyPolicy.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(policy);
                    }
                });
            }
        }, "LocalPolicyLoader").start();
    }
}
