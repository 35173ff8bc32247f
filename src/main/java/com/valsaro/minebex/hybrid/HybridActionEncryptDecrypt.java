/*
 * Encrypts or decrypts a string for the page with DES, as a task handed to AppExecutors. "type"
 * selects the direction. Decryption expects Base64 ciphertext, and encryption produces Base64. The
 * key comes from decryptKey, which prefers the configured H5 key, falls back to the constant, and
 * unwraps it with SecurityUtils. Failures inside the cipher helpers return an empty string, which
 * the page sees as {"status": -1} rather than as an error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.AppExecutors;
import com.valsaro.minebex.utils.SecurityUtils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

public class HybridActionEncryptDecrypt implements HybridAction {

    /**
     * Cipher.getInstance with only "DES" uses the provider's default mode and padding, so both
     * directions depend on the same provider defaults.
     */
    private static final String ALGORITHM = "DES";
    /**
     * This wrapped key is used only when the config supplies none. decryptKey unwraps it before it
     * reaches getRawKey.
     */
    private static final String ENCRYPTED_KEY = "3DsznOjK8PGALWd9L5bDyg==";
    private static final int ENCRYPT = 0;
    private static final int DECRYPT = 1;
    /**
     * This value does two jobs: it is the "type" default that marks the field as absent, and it is
     * the status value returned for an empty output.
     */
    private static final int ERROR_CODE = -1;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        // Every callback below is made from inside this task.
        AppExecutors.getInstance().execute(() -> {
            try {
                // optInt also accepts numeric strings, so "1" selects decryption. A type such as 5
                // skips both branches, leaves the output empty, and yields status -1.
                int encryptType = params.optInt("type", ERROR_CODE);
                if (encryptType == ERROR_CODE) {
                    callback.actionDidFinish(HybridActionError.getInvalidParamError("type"), null);
                    return;
                }

                // An absent "string" arrives as an empty string. Encryption then returns "" at
                // once, and the page gets status -1.
                final String data = params.optString("string");
                if (data == null) {
                    callback.actionDidFinish(HybridActionError.getInvalidParamError("string"), null);
                    return;
                }

                String encryptedData = "";
                if (encryptType == ENCRYPT) {
                    encryptedData = desEncrypt(data);
                } else if (encryptType == DECRYPT) {
                    encryptedData = desDecrypt(data);
                }

                JSONObject result = new JSONObject();
                // An empty output covers an unknown type, empty input, and any cipher failure
                // caught inside the helpers alike.
                if (TextUtils.isEmpty(encryptedData)) {
                    result.put("status", ERROR_CODE);
                } else {
                    result.put("string", encryptedData);
                }

                if (callback != null) {
                    callback.actionDidFinish(null, result);
                }
            } catch (Exception e) {
                // This handles JSON errors and anything thrown outside the helpers' own try
                // blocks, including failures in decryptKey.
                callback.actionDidFinish(HybridActionError.getFailedError(), null);
            }
        });
    }


    /**
     * DES加密字符串
     */
    private static String desEncrypt(String sourceData) {
        if (TextUtils.isEmpty(sourceData)) {
            return "";
        }

        String encryptedKey = decryptKey();

        try {
            // The UTF-8 plaintext is encrypted and then Base64-encoded with DEFAULT flags. Those
            // flags insert line breaks, so the returned string ends with a newline.
            byte[] sourceBytes = sourceData.getBytes("utf-8");
            // Get a cipher object.
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, getRawKey(encryptedKey));
            byte[] encryptBytes = cipher.doFinal(sourceBytes);
            if (encryptBytes != null) {
                byte[] encodeResultBytes = Base64.encode(encryptBytes, Base64.DEFAULT);
                return new String(encodeResultBytes, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * DES解密字符串
     */
    private static String desDecrypt(String encodedData) {

        String encryptedKey = decryptKey();
        // Decoding happens before the try, so malformed Base64 propagates to doAction's catch and
        // becomes a failed error instead of status -1.
        byte[] encrypedBytes = Base64.decode(encodedData, Base64.DEFAULT);
        try {

            // Get a cipher object.
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, getRawKey(encryptedKey));
            byte[] decryptBytes = cipher.doFinal(encrypedBytes);
            if (decryptBytes != null) {
                return new String(decryptBytes, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 取配置中的密钥，为空时使用预置的key，再解密得到DES密钥
     */
    private static String decryptKey() {
        String encryptedKey = ConfigManager.getInstance().getH5EncryptKey();
        if (TextUtils.isEmpty(encryptedKey)) {
            encryptedKey = ENCRYPTED_KEY;
        }
        return SecurityUtils.desDecrypt(encryptedKey);
    }

    private static Key getRawKey(String key) throws Exception {
        // DESKeySpec uses the first 8 bytes of the key string in the platform default charset and
        // throws if fewer than 8 are available.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey secretKey = keyFactory.generateSecret(keySpec);
        return secretKey;
    }
}
