package com.valsaro.minebex.module.splashads;

/**
 * 开机大图广告已经展示
 */
public final class SplashAdsShownEvent {
}
