package com.valsaro.minebex.upload.upyun;

import com.valsaro.android.upload.exception.RespException;
import com.valsaro.minebex.upload.net.progress.ProgressListener;
import com.valsaro.minebex.upload.net.progress.ProgressRequestBody;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class UpyunUploader {

    /**
     * 上传操作的 http client
     */
    private static volatile OkHttpClient client;

    /**
     * Because the field is volatile and checked again under the lock, only the first construction
     * builds a client and later instances reuse it.
     */
    public UpyunUploader() {
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();

                    // 设置 http 超时时间
                    builder.callTimeout(UploadConfig.UPLOAD_QUEUE_SIZE, TimeUnit.SECONDS)
                            .connectTimeout(UploadConfig.CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(UploadConfig.SOCKET_TIMEOUT_SECONDS, TimeUnit.SECONDS);

                    builder.followRedirects(true);

                    // 完成
                    client = builder.build();
                }
            }
        }
    }

    /**
     * 上传文件至又拍云空间
     */
    public static String uploadFile(File file, String uri, String policy, String signature, ProgressListener listener) throws IOException, RespException {

        String uploadUri = uri.replace("http://", "https://");

        // A null media type means the file part is sent without a Content-Type of its own.
        RequestBody multiPart = RequestBody.create(null, file);

        RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("policy", policy)
                .addFormDataPart("signature", signature)
                .addFormDataPart("file", file.getName(), multiPart)
                .build();

        // The whole multipart body is wrapped, so progress also counts the boundaries and the
        // policy and signature fields, and the reported total is larger than the file.
        if (listener != null) {
            formBody = new ProgressRequestBody(formBody, listener);
        }

        Request request = new Request.Builder()
                .addHeader("x-upyun-api-version", "2")
                .url(uploadUri)
                .method("POST", formBody)
                .build();

        // execute blocks the calling thread until the response headers arrive, and Android rejects
        // network calls made on the main thread.
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                // The error body is read here, before the finally block closes the response, so
                // RespException carries the server's text with the code.
                throw new RespException(response.code(), response.body().string());
            }

            return response.body().string();
        } finally {
            // Closing releases the connection back to the client's pool; it runs on both the
            // success and the error path.
            if (response.body() != null) {
                response.close();
            }
        }
    }

    /**
     * 上传表单至又拍云空间
     */
    public static String uploadForm(String uri, Map<String, String> params) throws IOException, RespException {
        String uploadUri = uri.replace("http://", "https://");

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry: params.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            // A null key or value aborts with NullPointerException before any request is sent.
            if (name == null) {
                throw new NullPointerException("name == null");
            }
            if (value == null) {
                throw new NullPointerException("value == null");
            }
            // 编码表单的键和值
            builder.add(name, value);
        }

        Request request = new Request.Builder()
                .addHeader("x-upyun-api-version", "2")
                .url(uploadUri)
                .method("POST", builder.build())
                .build();

        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new RespException(response.code(), response.body().string());
            }

            return response.body().string();
        } finally {
            if (response.body() != null) {
                response.close();
            }
        }
    }

    /**
     * 上传数据至又拍云空间
     */
    public static String uploadBytes(String uri, String fileName, byte[] data, Map<String, String> params) throws IOException, RespException {
        String uploadUri = uri.replace("http://", "https://");

        MultipartBody.Builder formBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Fields are added in the map's iteration order, all before the file part, so the file is
        // always the last part.
        for (Map.Entry<String, String> entry: params.entrySet()) {
            formBuilder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        formBuilder.addFormDataPart("file", fileName, RequestBody.create(null, data));

        Request request = new Request.Builder()
                .addHeader("x-upyun-api-version", "2")
                .url(uploadUri)
                .method("POST", formBuilder.build())
                .build();

        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new RespException(response.code(), response.body().string());
            }

            return response.body().string();
        } finally {

            if (response.body() != null) {
                response.close();
            }
        }
    }
}
