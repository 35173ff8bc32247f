package com.valsaro.minebex.upload;

import com.google.gson.Gson;
import com.valsaro.android.upload.model.UploadResult;
import com.valsaro.android.upload.model.UpyunParam;
import com.valsaro.minebex.upload.callback.UploadCallback;
import com.valsaro.minebex.upload.listener.UploadListener;
import com.valsaro.minebex.upload.net.progress.ProgressListener;
import com.valsaro.minebex.upload.request.UpyunImageParamGetRequest;

import java.io.File;
import java.io.IOException;

/**
 * 图片上传到又拍云：先向服务端取上传参数（policy、签名），再把文件表单上传到空间。
 * upload 是同步的，需在后台线程调用；cancel 之后的 upload 直接失败。
 */
public class UpyunUploader {

    /**
     * Creating it sets up the shared http client that its static upload methods use.
     */
    private final com.valsaro.minebex.upload.upyun.UpyunUploader client = new com.valsaro.minebex.upload.upyun.UpyunUploader();

    private volatile boolean canceled;

    /**
     * Uploads the picture at path for the business type (e.g. "bbforum"), reporting progress,
     * then the result or the failure, to listener.
     */
    public void upload(String type, String path, final UploadListener listener) {
        if (canceled) {
            listener.onError();
            return;
        }
        try {
            UpyunParam param = new UpyunImageParamGetRequest(type, path).execute();
            if (param == null || canceled) {
                listener.onError();
                return;
            }
            String response = com.valsaro.minebex.upload.upyun.UpyunUploader.uploadFile(new File(path), "https://v0.api.upyun.com/" + param.bucket + "/",
                    param.policy, param.sign, new ProgressListener() {
                        @Override
                        public void onProgress(long writtenBytes, long totalBytes) {
                            listener.onProgress(totalBytes > 0 ? (float) writtenBytes / totalBytes : 0f);
                        }
                    });
            UploadResult result = new Gson().fromJson(response, UploadResult.class);
            if (result == null) {
                listener.onError();
                return;
            }
            result.mLocalPath = path;
            // The short url is the path in the space; the space is served from its default domain.
            result.mRemoteUrl = "https://" + param.bucket + ".b0.upaiyun.com" + result.mShortUrl;
            listener.onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        }
    }

    /**
     * The same upload, reported to an UploadCallback: onStart first, onFinish last.
     */
    public void upload(String type, final String path, final UploadCallback callback) {
        callback.onStart();
        upload(type, path, new UploadListener() {
            @Override
            public void onProgress(float progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onSuccess(UploadResult result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError() {
                callback.onFailure(new IOException("upload failed: " + path));
            }
        });
        callback.onFinish();
    }

    public void cancel() {
        canceled = true;
    }
}
