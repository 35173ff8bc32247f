/*
 * Builds the signature for an OSS PUT upload. getStringToSign lays out the string to sign line by
 * line. getAuthorization signs that string with HMAC-SHA1 keyed by the access key secret,
 * Base64-encodes the result and prefixes "OSS <accessKeyId>:". The date passed in must match the
 * Date header sent with the request.
 */
package com.valsaro.minebex.utils.imgupload.aliyun.sign;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OSS 上传（PUT）的签名：待签名串和 Authorization 头。
 */
public final class AliyunSigner {

    private AliyunSigner() {
    }

    /**
     * PUT 的待签名串：方法、Content-MD5、Content-Type、Date、x-oss- 头（按名称排序）和 /bucket/key
     */
    public static String getStringToSign(String contentType, String date, String securityToken,
            String uploadService, String bucket, String key, String contentMd5) {
        StringBuilder builder = new StringBuilder();
        // A null MD5 or content type becomes an empty line that still ends in a newline, so the
        // line positions stay fixed. The date is appended as given, so a null date becomes the
        // text "null".
        builder.append("PUT").append("\n")
                .append(contentMd5 == null ? "" : contentMd5).append("\n")
                .append(contentType == null ? "" : contentType).append("\n")
                .append(date).append("\n");
        // meta-upload-service is appended before security-token, which is alphabetical order
        // ("x-oss-m" sorts before "x-oss-s"). An empty value leaves its header line out entirely.
        if (!TextUtils.isEmpty(uploadService)) {
            builder.append("x-oss-meta-upload-service:").append(uploadService).append("\n");
        }
        if (!TextUtils.isEmpty(securityToken)) {
            builder.append("x-oss-security-token:").append(securityToken).append("\n");
        }
        // For example, bucket "b" and key "img/a.jpg" end the string with "/b/img/a.jpg", with no
        // newline after it.
        builder.append("/").append(bucket).append("/").append(key);
        return builder.toString();
    }

    /**
     * "OSS " + accessKeyId + ":" + Base64(HMAC-SHA1(secret, content))
     */
    public static String getAuthorization(String accessKeyId, String accessKeySecret, String content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        // Key and content are both taken as UTF-8 bytes. NO_WRAP keeps line breaks out of the
        // header value. Any crypto failure propagates as the declared Exception.
        mac.init(new SecretKeySpec(accessKeySecret.getBytes("UTF-8"), "HmacSHA1"));
        String signature = Base64.encodeToString(mac.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        return "OSS " + accessKeyId + ":" + signature;
    }
}
