/*
 * Turns a string's UTF-8 bytes into the lowercase hex MD5 digest used for cache file names,
 * returning null if the encoding or algorithm is unavailable.
 */
package com.valsaro.minebex.cache;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {


    public static String md5(String string) {
        try {
            byte[] bytes = string.getBytes("UTF-8");
            return digestHex(bytes);
        } catch (UnsupportedEncodingException ingore) {
            // should never happen
        }
        return null;
    }

    private static String digestHex(byte[] bytesToDigest) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(bytesToDigest);
            byte[] buff = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < buff.length; i++) {
                // Masking with 0xff maps a negative byte into 0 to 255, so byte -1 becomes "ff".
                // Single digits get a leading zero, so 10 becomes "0a", which keeps the result at
                // 32 characters.
                String s = Integer.toHexString(0xff & buff[i]);
                if (s.length() == 1) {
                    builder.append("0");
                    builder.append(s);
                } else
                    builder.append(s);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
