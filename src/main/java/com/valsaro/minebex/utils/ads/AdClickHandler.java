/*
 * Handles an ad click and reports the outcome to an AdsJumpCallback through a lazily created
 * singleton. An ad that is null or has an empty target gives onUnknownTarget. An ad with login 1
 * and no signed-in user gives onNeedLogin. Otherwise AdRouter.openAd decides between onJumped and
 * onUnknownTarget. onFinish is called once, last, on every path.
 */
package com.valsaro.minebex.utils.ads;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.ad.Ads;

/**
 * 处理广告点击：要求登录的广告在未登录时交给回调去登录，否则经 {@link AdRouter} 按 target 跳转，
 * 并把结果告诉 {@link AdsJumpCallback}。
 */
public class AdClickHandler {

    /**
     * volatile makes the double-checked locking in getInstance work, so another thread cannot see
     * a half-built instance.
     */
    private static volatile AdClickHandler sInstance;

    private AdClickHandler() {
    }

    public static AdClickHandler getInstance() {
        if (sInstance == null) {
            synchronized (AdClickHandler.class) {
                if (sInstance == null) {
                    sInstance = new AdClickHandler();
                }
            }
        }
        return sInstance;
    }

    public void handleClick(Ads ads, final AdsJumpCallback callback, Context context) {
        // The callback must not be null, because it is called even when ads is null.
        if (ads == null || TextUtils.isEmpty(ads.target)) {
            callback.onUnknownTarget();
            callback.onFinish();
            return;
        }
        // Only a login value of exactly 1 requires sign-in; any other value is treated as needing
        // none.
        if (ads.login == 1 && !UserManager.isLoggedIn()) {
            callback.onNeedLogin();
            callback.onFinish();
            return;
        }
        if (AdRouter.openAd(ads, context)) {
            callback.onJumped();
        } else {
            callback.onUnknownTarget();
        }
        callback.onFinish();
    }
}
