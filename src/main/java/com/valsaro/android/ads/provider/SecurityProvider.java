/*
 * Paired string encryption and decryption for ad data.
 */
package com.valsaro.android.ads.provider;

/**
 * 广告数据的加解密。
 */
public interface SecurityProvider {

    String encrypt(String src);

    String decrypt(String src);
}
