package com.valsaro.android.ads.provider;

/**
 * 应用对广告模块的扩展点。
 */
public interface ExtensionProvider {
}
