package com.valsaro.minebex.upload.upyun;

import com.valsaro.minebex.upload.exception.RespException;
import com.valsaro.minebex.upload.net.progress.ProgressListener;
import com.valsaro.minebex.upload.net.progress.ProgressRequestBody;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RealCall;
import okhttp3.aa;
import okhttp3.q;
import okhttp3.t;
import okhttp3.w;
import okhttp3.x;
import okhttp3.y;
import okhttp3.z;

public final class UpyunUploader {

    /**
     * 上传操作的 http client
     */
    private static volatile x client;

    public UpyunUploader() {
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    x.a_2 builder = new x.a_2();

                    // 设置 http 超时时间
                    builder.a(UploadConfig.UPLOAD_QUEUE_SIZE, TimeUnit.SECONDS)
                            .b(UploadConfig.CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .c(UploadConfig.SOCKET_TIMEOUT_SECONDS, TimeUnit.SECONDS);

                    builder.v = true;

                    // 完成
                    client = builder.a();
                }
            }
        }
    }

    /**
     * 上传文件至又拍云空间
     */
    public static String uploadFile(File file, String uri, String policy, String signature, ProgressListener listener) throws IOException, RespException {

        String uploadUri = uri.replace("http://", "https://");

        z multiPart = z.create(null, file);

        z formBody = new w.a_2()
                .a(w.b_3)
                .a("policy", policy)
                .a("signature", signature)
                .a("file", file.getName(), multiPart)
                .a();

        if (listener != null) {
            formBody = new ProgressRequestBody(formBody, listener);
        }

        y request = new y.a_2()
                .b("x-upyun-api-version", "2")
                .a(uploadUri)
                .a("POST", formBody)
                .a();

        aa response = RealCall.newRealCall(client, request, false).execute();
        try {
            if (!response.a()) {
                throw new RespException(response.c, response.g.string());
            }

            return response.g.string();
        } finally {
            if (response.g != null) {
                response.close();
            }
        }
    }

    /**
     * 上传表单至又拍云空间
     */
    public static String uploadForm(String uri, Map<String, String> params) throws IOException, RespException {
        String uploadUri = uri.replace("http://", "https://");

        q.a_2 builder = new q.a_2();
        for (Map.Entry<String, String> entry: params.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            if (name == null) {
                throw new NullPointerException("name == null");
            }
            if (value == null) {
                throw new NullPointerException("value == null");
            }
            // 编码表单的键和值
            builder.a.add(t.a(name, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true, builder.c));
            builder.b.add(t.a(value, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true, builder.c));
        }

        y request = new y.a_2()
                .b("x-upyun-api-version", "2")
                .a(uploadUri)
                .a("POST", new q(builder.a, builder.b))
                .a();

        aa response = RealCall.newRealCall(client, request, false).execute();
        try {
            if (!response.a()) {
                throw new RespException(response.c, response.g.string());
            }

            return response.g.string();
        } finally {
            if (response.g != null) {
                response.close();
            }
        }
    }

    /**
     * 上传数据至又拍云空间
     */
    public static String uploadBytes(String uri, String fileName, byte[] data, Map<String, String> params) throws IOException, RespException {
        String uploadUri = uri.replace("http://", "https://");

        w.a_2 formBuilder = new w.a_2().a(w.b_3);

        for (Map.Entry<String, String> entry: params.entrySet()) {
            formBuilder.a(entry.getKey(), entry.getValue());
        }
        formBuilder.a("file", fileName, z.create(null, data));

        y request = new y.a_2()
                .b("x-upyun-api-version", "2")
                .a(uploadUri)
                .a("POST", formBuilder.a())
                .a();

        aa response = RealCall.newRealCall(client, request, false).execute();
        try {
            if (!response.a()) {
                throw new RespException(response.c, response.g.string());
            }

            return response.g.string();
        } finally {

            if (response.g != null) {
                response.close();
            }
        }
    }
}
