package com.valsaro.android.ads;

/**
 * 缓存中表示"该广告位有返回但没有可用广告"的占位。
 */
public final class EmptyAds {
}
