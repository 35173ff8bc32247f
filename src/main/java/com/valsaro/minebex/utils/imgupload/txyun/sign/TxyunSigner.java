/*
 * Encoding and digest helpers for COS upload signing: second-based sign times, Base64 Content-MD5
 * of a file, RFC 3986-style URL encoding, lowercase hex SHA-1 and raw HMAC-SHA1. The static
 * methods are independent of each other except that sha1 uses encodeHex, and digests come from
 * newDigest. Failures differ: sha1 and encode turn impossible encoding errors into
 * IllegalStateException, while hmacSha1 returns null.
 */
package com.valsaro.minebex.utils.imgupload.txyun.sign;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * COS 上传签名用到的编码和摘要：签名时间、Content-MD5、URL 编码、SHA-1、HMAC-SHA1 和十六进制。
 */
public final class TxyunSigner {

    /**
     * A lookup table indexed by a 4-bit value from 0 to 15.
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private TxyunSigner() {
    }

    /**
     * 毫秒时间转成签名用的秒数
     */
    public static String toSignTime(long millis) {
        // Integer division drops the milliseconds, so 12345 ms gives "12".
        return String.valueOf(millis / 1000);
    }

    /**
     * 文件内容 MD5 的 Base64
     */
    public static String contentMd5(File file) throws IOException {
        MessageDigest digest = newDigest("MD5");
        // The file is read in 8 KB chunks so a large file is never held in memory whole, and the
        // finally block closes the stream even when a read throws.
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        // The raw 16-byte digest is Base64-encoded, not hex, as the Content-MD5 header expects.
        return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
    }

    /**
     * UTF-8 的 URL 编码，空格编码为 %20，~ 不编码
     */
    public static String encode(String value) {
        // null gives "", so a string built from encoded values gets no "null" text and no
        // exception.
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder does form encoding, so the replaces turn it into RFC 3986 style. For
            // example, "a b*~" gives "a+b*%7E", which then becomes "a%20b%2A~". A literal '+' in
            // the input was already encoded as %2B, so replacing "+" cannot affect it.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 文本的 SHA-1，小写十六进制
     */
    public static String sha1(String text) {
        try {
            // A null text throws NullPointerException here, unlike hmacSha1, which returns null.
            return new String(encodeHex(newDigest("SHA-1").digest(text.getBytes("UTF-8"))));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 以 key 对 data 做 HMAC-SHA1，失败时返回 null
     */
    public static byte[] hmacSha1(String data, String key) {
        // Null input, or any failure of Mac, gives null instead of an exception, so callers must
        // check the result.
        if (data == null || key == null) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return mac.doFinal(data.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static char[] encodeHex(byte[] data) {
        // The output has two characters per byte, and an empty array gives an empty one.
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask removes sign extension. For example, byte 0xA5 (-91) >> 4 gives -6, and -6
            // & 0x0F is 10, so 'a'; then -91 & 0x0F is 5, giving "a5".
            out[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX_DIGITS[data[i] & 0x0F];
        }
        return out;
    }

    private static MessageDigest newDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // MD5 and SHA-1 are required on every Java platform, so the checked exception is
            // wrapped as unchecked.
            throw new IllegalStateException(e);
        }
    }
}
