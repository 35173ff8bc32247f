/*
 * Uploads a file by HTTP PUT to an object storage endpoint whose address, save key, bucket and
 * temporary credentials come from a server request made in getParam. uploadFile signs the request
 * with AliyunSigner, sends it through RequestSender and returns whether the response was
 * successful, logging details on failure. applyParam then copies file and uri from the same
 * parameters for the base class to report.
 */
package com.valsaro.minebex.utils.imgupload.aliyun;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.log.Logger;
import com.valsaro.minebex.model.net.request.GetAliyunParamRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.imgupload.ImageUploadTask;
import com.valsaro.minebex.utils.imgupload.aliyun.sign.AliyunSigner;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Response;

public final class AliyunUploadTask extends ImageUploadTask<AliyunParam> {

    @Override
    public final boolean uploadFile(String fileName, AliyunParam param) throws Exception {
        // Missing parameters, an empty name or a nonexistent file return false without throwing,
        // so the base class reports failure without a retry.
        if (param == null || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            return false;
        }
        // Target URL is the upload base plus the save key, e.g. base "u" and key "a/b.jpg" give
        // "u/a/b.jpg".
        String key = param.uploadUrl + "/" + param.mSaveKey;
        // Only .mp4 and .txt are recognized; any other file, even a .png, is sent as image/jpeg.
        String contentType =
                (fileName.endsWith(".mp4") ? "video/mpeg4" : fileName.endsWith(".txt") ? "text/plain" : "image/jpeg");
        // The same date string is both signed and sent in the Date header, so the two must stay
        // identical for the signature to match.
        String dateStr = TimeUtils.getServerHttpDate();
        String content = AliyunSigner.getStringToSign(contentType, dateStr, param.mSecurityToken,
                "oss", param.mBucket, param.mSaveKey, null);
        // The Authorization value is derived from the string to sign, using the access key pair
        // returned by getParam.
        String auth = AliyunSigner.getAuthorization(param.mAccessKeyId, param.mAccessKeySecret, content);
        NetRequest request = new NetRequest();
        request.type(NetRequest.RequestType.PUT)
                .file(file)
                .contentType(MediaType.parse(contentType))
                .addHeader("Date", dateStr)
                .addHeader("x-oss-security-token", param.mSecurityToken)
                .addHeader("Authorization", auth)
                .addHeader("x-oss-meta-upload-service", "oss")
                .url(key);

        boolean success = false;
        Response response = RequestSender.execute(request);
        if (response != null) {
            success = response.isSuccessful();
            if (response.body() != null) {
                // Only the status is needed, so the response is closed right after reading it.
                response.close();
            }
        }
        // A null response counts as a failure and is logged as "null".
        if (!success) {
            String responseContent = response == null ? "null" : response.toString();
            String requestContent = "url:" + key + " ; " + "param:" + param.toString();
            Logger.getLogger("ImageUploadInfo")
                    .d("ImageUploadInfo : oss : request -> " + requestContent + " : response -> " + responseContent);
        }
        return success;
    }

    /**
     * Each constructor forwards unchanged to the matching base constructor.
     */
    public AliyunUploadTask(String filePath, int appId, int userId, String uploadType,
            String fileName, ImageUploader.ResultCallback listener) {
        super(filePath, appId, userId, uploadType, fileName, listener);
    }

    public AliyunUploadTask(Context context, String filePath, int appId, int userId,
            String uploadType, String fileName, ImageUploader.ResultCallback listener) {
        super(context, filePath, appId, userId, uploadType, fileName, listener);
    }

    public AliyunUploadTask(String filePath, int appId, int userId, String uploadType,
            String fileName, int index, ImageUploader.UploadListener listener) {
        super(filePath, appId, userId, uploadType, fileName, index, listener);
    }

    @Override
    public final void applyParam() {
        file = param.mFile;
        uri = param.mUri;
    }

    @Override
    public final AliyunParam getParam() {
        GetAliyunParamRequest request = new GetAliyunParamRequest();
        request.setUpsign(filePath, appId, userId, uploadType);
        // Runs synchronously on the background thread from doUpload; the request result is cast to
        // AliyunParam.
        return (AliyunParam) request.execute();
    }
}
