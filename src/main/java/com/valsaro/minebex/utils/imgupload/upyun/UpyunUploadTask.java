/*
 * Uploads a local image to the Upyun form API as a concrete ImageUploadTask. getParam runs a
 * GetUpyunParamRequest for the file path, app id, user id and upload type inherited from the
 * superclass, and returns its result. applyParam reads the inherited param field as an UpyunParam,
 * so it must run only once that field holds such an object. uploadFile then posts the file
 * together with the policy and signature from those parameters and reports success as a boolean.
 */
package com.valsaro.minebex.utils.imgupload.upyun;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.log.Logger;
import com.valsaro.minebex.model.UpyunParam;
import com.valsaro.minebex.model.net.request.GetUpyunParamRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.imgupload.ImageUploadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public final class UpyunUploadTask extends ImageUploadTask {

    public UpyunUploadTask(String filePath, int maxWidth, int maxHeight, String savePath, String fileName, ImageUploader.ResultCallback callback) {
        super(filePath, maxWidth, maxHeight, savePath, fileName, callback);
    }

    public UpyunUploadTask(Context context, String filePath, int maxWidth, int maxHeight, String savePath, String fileName, ImageUploader.ResultCallback callback) {
        super(context, filePath, maxWidth, maxHeight, savePath, fileName, callback);
    }

    public UpyunUploadTask(String filePath, int maxWidth, int maxHeight, String savePath, String fileName, int index, ImageUploader.UploadListener listener) {
        super(filePath, maxWidth, maxHeight, savePath, fileName, index, listener);
    }

    @Override
    public final Object getParam() {
        GetUpyunParamRequest request = new GetUpyunParamRequest();
        request.setUpsign(filePath, appId, userId, uploadType);
        return request.execute();
    }

    @Override
    public final void applyParam() {
        // Copies the target file name and URI from the fetched parameters into the inherited
        // fields; a param of any other type throws ClassCastException.
        this.file = ((UpyunParam) param).file;
        this.uri = ((UpyunParam) param).uri;
    }

    /**
     * 上传
     *
     * @param filePath 上传文件路径
     * @param object   uss参数
     * @return 是否上传成功
     * @throws Exception
     */
    @Override
    public final boolean uploadFile(String filePath, Object object) throws Exception {
        UpyunParam param = (UpyunParam) object;
        // A null object casts to null and ends here with false, as does a blank path, so no
        // request is sent.
        if (param == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        // The scheme depends on ImageUploader.isUpyunHttpEnabled; the bucket name from the
        // parameters is appended as the single path segment, followed by a slash.
        final String url = (ImageUploader.isUpyunHttpEnabled() ? "http://v0.api.upyun.com/" : "https://v0.api.upyun.com/")
                + param.bucket + "/";
        NetRequest request = new NetRequest();
        request.type(NetRequest.RequestType.UPLOAD).url(url);
        Map<String, Object> body = new HashMap<>();
        body.put("policy", param.policy);
        body.put("signature", param.sign);
        body.put("file", file);
        request.body(body);
        Response response = RequestSender.execute(request);
        boolean isSuccess = false;
        // A null response counts as failure; otherwise only an HTTP 2xx status counts as success,
        // and the response is closed to release its connection.
        if (response != null) {
            isSuccess = response.isSuccessful();
            if (response.body() != null) {
                response.close();
            }
        }
        if (!isSuccess) {
            // 失败时，记录请求的内容，辅助排查问题
            String responseString = (response == null ? "null" : response.toString());
            String requestString = "url:" + url + " ; param:" + param.toString();
            Logger.getLogger("ImageUploadInfo").d("ImageUploadInfo : uss : request -> " + requestString + " : response -> " + responseString);
        }
        return isSuccess;
    }
}
