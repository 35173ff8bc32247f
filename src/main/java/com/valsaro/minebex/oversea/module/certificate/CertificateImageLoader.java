/*
 * Reads the pixel size of each local image file and starts one asynchronous upload per file
 * through the inherited uploader factory. Each upload carries its list index.
 */
package com.valsaro.minebex.oversea.module.certificate;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.imgupload.upyun.UploadParams;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.List;

public class CertificateImageLoader extends ImageUploader {
    public CertificateImageLoader(Context context) {
        super(context);
    }

    /**
     * Uploads are queued on the shared thread pool, so they may run concurrently and finish in any
     * order; an empty list starts nothing.
     */
    public static void loadImages(List<String> paths, UploadListener listener) {
        for (int i = 0; i < paths.size(); i++) {
            String filepath = paths.get(i);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the bounds, which fills outWidth and outHeight without allocating a
            // bitmap.
            options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(filepath, options);
            options.inJustDecodeBounds = false;
            // 上传
            uploaderFactory.create(new UploadParams("idCard", options.outWidth, options.outHeight, ".jpg",
                    filepath, i, listener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
