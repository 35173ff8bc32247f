/*
 * Starts one image upload per file path, each on AsyncTask's shared thread pool, so the uploads
 * run side by side and may finish in any order. For each file only the image size is read from
 * disk, and that size goes to the upload task with the file path, its list index and the shared
 * listener.
 */
package com.valsaro.minebex.oversea.cache;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.imgupload.ImageUploadTask;
import com.valsaro.minebex.utils.imgupload.upyun.UploadParams;

import java.util.List;

public class IdCardImageUploader extends ImageUploader {

    public IdCardImageUploader(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns as soon as every task is queued; results arrive through the listener, and the index
     * i passed to each task is what separates the files. An empty list starts nothing.
     */
    public static void uploadIdCardImages(List<String> files, UploadListener l) {
        for (int i = 0; i < files.size(); i++) {
            String filePath = files.get(i);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
            // allocates no pixel data, so reading a large photo's size stays cheap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inJustDecodeBounds = false;
            ImageUploadTask task = uploaderFactory.create(new UploadParams("idCard",
                    options.outWidth, options.outHeight, ".jpg", filePath, i, l));
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

}
