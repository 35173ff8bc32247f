/*
 * Uploads a file by HTTP PUT to a storage endpoint, building the request signature itself from
 * credentials that getParam fetches from the server. uploadFile derives a signing key from the
 * secret and a one-hour time window, hashes a canonical form of the method, path and five sorted
 * headers, signs that hash, and packs the pieces into the Authorization header. The same header
 * values that were signed are then sent, plus a security token header when one is present.
 * applyParam copies file and uri from the parameters for the base class to report.
 */
package com.valsaro.minebex.utils.imgupload.txyun;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.minebex.log.Logger;
import com.valsaro.minebex.model.net.request.GetTxyunParamRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.imgupload.ImageUploadTask;
import com.valsaro.minebex.utils.imgupload.txyun.sign.TxyunSigner;

import java.io.File;
import java.util.Date;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.Response;

public final class TxyunUploadTask extends ImageUploadTask<TxyunParam> {

    @Override
    public final boolean uploadFile(String fileName, TxyunParam param) throws Exception {
        // Invalid input returns false rather than throwing, so doUpload does not retry it.
        if (param == null || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            return false;
        }

        // Parsed only to supply the Host header; this local uri shadows the inherited uri field
        // that applyParam fills.
        Uri uri = Uri.parse(param.uploadUrl);
        // Target URL, e.g. base "u" and save key "a/b.jpg" give "u/a/b.jpg", while the signed path
        // is "/a/b.jpg".
        String key = param.uploadUrl + "/" + param.mSaveKey;
        String contentType =
                (fileName.endsWith(".mp4") ? "video/mpeg4" : fileName.endsWith(".txt") ? "text/plain" : "image/jpeg");

        // Sent later as x-cos-security-token, but left out of the signed header list.
        String signature = param.mSecurityToken;

        long now = TimeUtils.getServerTimeMillis();
        // Start and end times joined by ';', where the end is now plus 3,600,000 ms, so the window
        // spans one hour from the time given by TimeUtils.getServerTimeMillis.
        String timeString = TxyunSigner.toSignTime(now) + ";" + TxyunSigner.toSignTime(now + 1 * 60 * 60 * 1000L);
        String dateStr = TimeUtils.formatHttpDate(new Date(now));
        String auth = param.mAccessKeyId;
        // First HMAC step: the secret keys a hash of the time window, and the hex result becomes
        // the key for the final signature further down.
        String key2 = sign(param.mAccessKeySecret, timeString);

        // A TreeMap sorts the names, so the headers iterate as Content-Length, Content-MD5,
        // Content-Type, Date, Host, and headerList becomes
        // "content-length;content-md5;content-type;date;host".
        TreeMap<String, String> headerMap = new TreeMap<String, String>();
        headerMap.put("Date", dateStr);
        headerMap.put("Content-Type", contentType);
        headerMap.put("Content-Length", String.valueOf(file.length()));
        headerMap.put("Content-MD5", TxyunSigner.contentMd5(file));
        headerMap.put("Host", uri.getHost());

        StringBuilder headerList = new StringBuilder();
        StringBuilder httpHeaders = new StringBuilder();
        for (String name : headerMap.keySet()) {
            String value = headerMap.get(name);
            new StringBuilder("header:").append(name).append(":").append(value);

            // headerList collects the lowercased names; httpHeaders builds name=encodedValue pairs
            // joined by '&'.
            headerList.append(name.toLowerCase()).append(";");
            httpHeaders.append(name.toLowerCase()).append("=").append(TxyunSigner.encode(value)).append("&");
        }
        // Removes the trailing ';' and '&' left by the loop; the guard keeps an empty map from
        // deleting at index -1.
        if (headerList.length() > 0) {
            headerList.deleteCharAt(headerList.length() - 1);
            httpHeaders.deleteCharAt(httpHeaders.length() - 1);
        }

        new StringBuilder("headerList:").append(headerList.toString());
        new StringBuilder("httpHeaders:").append(httpHeaders.toString());

        StringBuilder httpString = new StringBuilder();
        // Canonical request: the lowercase method, the path, an empty query-parameter line and the
        // header pairs, each ending in a newline.
        httpString.append("put").append("\n")
                .append("/").append(param.mSaveKey).append("\n")
                .append("").append("\n")
                .append(httpHeaders.toString()).append("\n");

        new StringBuilder("httpString:").append(httpString.toString());

        StringBuilder stringToSign = new StringBuilder();
        // String to sign: the algorithm name, the time window and the encoded SHA-1 of the
        // canonical request, each ending in a newline.
        stringToSign.append("sha1").append("\n")
                .append(timeString).append("\n")
                .append(TxyunSigner.encode(TxyunSigner.sha1(httpString.toString()))).append("\n");

        new StringBuilder("stringToSign:").append(stringToSign.toString());

        // Second HMAC step: the time-derived key signs this string, and the hex result becomes
        // q-signature.
        key2 = sign(key2, stringToSign.toString());

        StringBuilder authStr = new StringBuilder();
        // The same window fills both q-sign-time and q-key-time; q-url-param-list is empty because
        // no query parameters were signed.
        authStr.append("q-sign-algorithm=sha1&")
                .append("q-ak=").append(auth).append("&")
                .append("q-sign-time=").append(timeString).append("&")
                .append("q-key-time=").append(timeString).append("&")
                .append("q-header-list=").append(headerList.toString()).append("&")
                .append("q-url-param-list=").append("&")
                .append("q-signature=").append(key2);

        new StringBuilder("authorization:").append((Object) authStr);

        NetRequest request = new NetRequest();
        // These headers must carry the same values as those signed in headerMap; a mismatch in any
        // of them would break the signature.
        request.type(NetRequest.RequestType.PUT)
                .file(file)
                .contentType(MediaType.parse(contentType))
                .addHeader("Date", dateStr)
                .addHeader("Content-Type", contentType)
                .addHeader("Content-Length", String.valueOf(file.length()))
                .addHeader("Content-MD5", TxyunSigner.contentMd5(file))
                .addHeader("Host", uri.getHost())
                .addHeader("Authorization", authStr.toString())
                .url(key);
        // The token header is added only when it is non-empty.
        if (!TextUtils.isEmpty(signature)) {
            request.addHeader("x-cos-security-token", signature);
        }

        boolean success = false;
        Response response = RequestSender.execute(request);
        if (response != null) {
            success = response.isSuccessful();
            if (response.body() != null) {
                // Only the status is needed, so the response is closed at once.
                response.close();
            }
        }
        // Failures, including a null response, are logged with the URL and the parameters.
        if (!success) {
            String responseContent = response == null ? "null" : response.toString();
            String requestContent = "url:" + key + " ; " + "param:" + param.toString();
            Logger.getLogger("ImageUploadInfo")
                    .d("ImageUploadInfo : cos : request -> " + requestContent + " : response -> " + responseContent);
        }
        return success;
    }

    /**
     * Each constructor forwards unchanged to the matching base constructor.
     */
    public TxyunUploadTask(String filePath, int appId, int userId, String uploadType,
            String fileName, ImageUploader.ResultCallback listener) {
        super(filePath, appId, userId, uploadType, fileName, listener);
    }

    public TxyunUploadTask(Context context, String filePath, int appId, int userId,
            String uploadType, String fileName, ImageUploader.ResultCallback listener) {
        super(context, filePath, appId, userId, uploadType, fileName, listener);
    }

    public TxyunUploadTask(String filePath, int appId, int userId, String uploadType,
            String fileName, int index, ImageUploader.UploadListener listener) {
        super(filePath, appId, userId, uploadType, fileName, index, listener);
    }

    @Override
    public final void applyParam() {
        file = param.mFile;
        uri = param.mUri;
    }

    /**
     * Passes the message first and the key second to TxyunSigner.hmacSha1 and returns the hex
     * digest, or null when that call returns null.
     */
    private static String sign(String key, String stringToSign) {
        byte[] result = TxyunSigner.hmacSha1(stringToSign, key);
        if (result != null) {
            return new String(TxyunSigner.encodeHex(result));
        }
        return null;
    }

    @Override
    public final TxyunParam getParam() {
        GetTxyunParamRequest request = new GetTxyunParamRequest();
        request.setUpsign(filePath, appId, userId, uploadType);
        // Fetched synchronously on the background thread and cast to TxyunParam.
        return (TxyunParam) request.execute();
    }
}
