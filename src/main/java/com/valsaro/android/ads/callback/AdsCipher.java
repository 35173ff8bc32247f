/*
 * Two-way string transform used to encrypt and decrypt ad data.
 */
package com.valsaro.android.ads.callback;

/**
 * 广告数据的加解密（见 {@link com.valsaro.android.ads.AdsProvider#createCipher}）。
 */
public interface AdsCipher {

    String encrypt(String src);

    String decrypt(String src);
}
