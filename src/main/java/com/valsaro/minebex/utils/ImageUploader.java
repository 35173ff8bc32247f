/*
 * Prepares local images and hands them to an upload task whose backend is chosen per file path
 * from the remote config. Instance uploads go through uploadRequest: processImage decodes the file
 * or content Uri at a reduced sample size, applies EXIF rotation and writes a temp JPEG, then
 * uploadHolder builds and starts a task for that file and keeps it so release can cancel it.
 * uploadAll and uploadBitmapFile do the same decode, rotate and save step themselves and fall back
 * to the original file when saving fails. Every task is created by uploaderFactory and run on
 * AsyncTask's thread pool.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.imgupload.BitmapHolder;
import com.valsaro.minebex.utils.imgupload.ImageUploadTask;
import com.valsaro.minebex.utils.imgupload.UploadProcessor;
import com.valsaro.minebex.utils.imgupload.UploadResult2;
import com.valsaro.minebex.utils.imgupload.UploaderFactory;
import com.valsaro.minebex.utils.imgupload.aliyun.AliyunUploadTask;
import com.valsaro.minebex.utils.imgupload.txyun.TxyunUploadTask;
import com.valsaro.minebex.utils.imgupload.upyun.UpyunUploadTask;
import com.valsaro.minebex.utils.imgupload.upyun.UploadParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImageUploader<T extends UploadResult2> implements UploadProcessor {
    /**
     * With no config or no mImgUploadConfig the channel stays "cos"; otherwise it starts at the
     * configured mDefault and is overridden when the params' filePath is in the cos, uss or oss
     * list, checked in that order, so a path in several lists goes to cos.
     */
    protected static UploaderFactory uploaderFactory = new UploaderFactory() {
        @Override
        public ImageUploadTask create(UploadParams uploadParams) {
            String uploadChannel = "cos";
            ConfigManager manager = ConfigManager.getInstance();
            String originPath = uploadParams.filePath;
            if (!(manager.config == null || manager.config.mImgUploadConfig == null)) {
                uploadChannel = manager.config.mImgUploadConfig.mDefault;
                if (ConfigManager.isInList(manager.config.mImgUploadConfig.mCosList, originPath)) {
                    uploadChannel = "cos";
                } else if (ConfigManager.isInList(manager.config.mImgUploadConfig.mUssList, originPath)) {
                    uploadChannel = "uss";
                } else if (ConfigManager.isInList(manager.config.mImgUploadConfig.mOssList, originPath)) {
                    uploadChannel = "oss";
                }
            }
            // "cos" and any unknown channel share the default uploader
            switch (uploadChannel) {
                case "uss":
                    // uploadType picks the constructor: UPLOAD_WITH_LOADING passes the context,
                    // UPLOAD_MUTI passes the item index and multiCallback, and any other type gets
                    // the single-result callback; the other two channels follow the same pattern.
                    return uploadParams.uploadType == UploadParams.UploadType.UPLOAD_WITH_LOADING ? new UpyunUploadTask(uploadParams.context, uploadParams.filePath, uploadParams.maxWidth, uploadParams.maxHeight, uploadParams.savePath, uploadParams.fileName, uploadParams.callback) : uploadParams.uploadType == UploadParams.UploadType.UPLOAD_MUTI ? new UpyunUploadTask(uploadParams.filePath, uploadParams.maxWidth, uploadParams.maxHeight, uploadParams.savePath, uploadParams.fileName, uploadParams.index, uploadParams.multiCallback) : new UpyunUploadTask(uploadParams.filePath, uploadParams.maxWidth, uploadParams.maxHeight, uploadParams.savePath, uploadParams.fileName, uploadParams.callback);
                case "oss":
                    return uploadParams.uploadType == UploadParams.UploadType.UPLOAD_WITH_LOADING ? new AliyunUploadTask(uploadParams.context, uploadParams.filePath, uploadParams.maxWidth, uploadParams.maxHeight, uploadParams.savePath, uploadParams.fileName, uploadParams.callback) : uploadParams.uploadType == UploadParams.UploadType.UPLOAD_MUTI ? new AliyunUploadTask(uploadParams.filePath, uploadParams.maxWidth, uploadParams.maxHeight, uploadParams.savePath, uploadParams.fileName, uploadParams.index, uploadParams.multiCallback) : new AliyunUploadTask(uploadParams.filePath, uploadParams.maxWidth, uploadParams.maxHeight, uploadParams.savePath, uploadParams.fileName, uploadParams.callback);
                default:
                    return uploadParams.uploadType == UploadParams.UploadType.UPLOAD_WITH_LOADING ? new TxyunUploadTask(uploadParams.context, uploadParams.filePath, uploadParams.maxWidth, uploadParams.maxHeight, uploadParams.savePath, uploadParams.fileName, uploadParams.callback) : uploadParams.uploadType == UploadParams.UploadType.UPLOAD_MUTI ? new TxyunUploadTask(uploadParams.filePath, uploadParams.maxWidth, uploadParams.maxHeight, uploadParams.savePath, uploadParams.fileName, uploadParams.index, uploadParams.multiCallback) : new TxyunUploadTask(uploadParams.filePath, uploadParams.maxWidth, uploadParams.maxHeight, uploadParams.savePath, uploadParams.fileName, uploadParams.callback);
            }
        }
    };
    public Context context;
    /**
     * Default when no callback is supplied: it only shows a toast, a fixed message on success and
     * the error text on error.
     */
    private ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onSuccess(String bucketName, String img) {
            ToastUtils.showShortToast("上传图片成功");
        }

        @Override
        public void onError(String msg) {
            ToastUtils.showShortToast(msg);
        }
    };
    /**
     * Used by startUpload in place of processImage when set; startUpload clears it after each
     * request, so it applies to one upload only.
     */
    private UploadProcessor<T> uploadHandler;
    /**
     * The task of the last upload started through uploadRequest, kept so release can cancel it.
     */
    private ImageUploadTask uploadTask;

    public interface ResultCallback {
        void onError(String str);

        void onSuccess(String str, String str2);
    }

    public interface UploadListener {
        void onFinished();

        void onItemUploaded(String str, int i);
    }

    @Override
    public final BitmapHolder upload(Object object) {
        return processImage((UploadResult2) object);
    }

    public ImageUploader(Context context) {
        this.context = context;
    }

    public ImageUploader(Context context, ResultCallback resultCallback) {
        this.context = context;
        // A null callback keeps the toast-only default, so resultCallback is never null.
        if (resultCallback != null) {
            this.resultCallback = resultCallback;
        }
    }

    public final void setCallback(ResultCallback resultCallback) {
        if (resultCallback != null) {
            this.resultCallback = resultCallback;
        }
    }

    public final void uploadTrade(String path, boolean storeAlbum) {
        uploadRequest("trade", path, storeAlbum);
    }

    public final void uploadAvatar(String path, boolean storeAlbum) {
        uploadRequest("bbavatar", path, storeAlbum);
    }

    public final void uploadC2c(String path) {
        uploadTagged(path, this.resultCallback, "bbc2c");
    }

    public final void uploadItem(String path) {
        uploadTagged(path, this.resultCallback, "bbitem");
    }

    public final void uploadIm(String path) {
        uploadTagged(path, this.resultCallback, "bbim");
    }

    public static void uploadImWithCallback(String path, ResultCallback resultCallback) {
        uploadTagged(path, resultCallback, "bbim");
    }

    public static void uploadHybrid(String path, ResultCallback resultCallback) {
        uploadTagged(path, resultCallback, "bbhybrid");
    }

    /**
     * An empty or null bucket makes this a no-op that calls no callback.
     */
    public static void uploadTagged(String path, ResultCallback resultCallback, String bucket) {
        if (!TextUtils.isEmpty(bucket)) {
            uploadBitmapFile(path, resultCallback, bucket);
        }
    }

    /**
     * Each path gets its own task, all started without waiting for one another, and the loop index
     * goes into UploadParams with the listener; an empty or null bucket skips the whole list.
     */
    public static void uploadAll(List<String> pathList, UploadListener uploadListener, String bucket) {
        if (!TextUtils.isEmpty(bucket)) {
            for (int i = 0; i < pathList.size(); i++) {
                ImageUploadTask task;
                String imagePath = pathList.get(i);
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // The first pass reads only the dimensions so inSampleSize can be chosen for a
                // 480x800 target; the second decode then allocates the smaller bitmap.
                BitmapFactory.decodeFile(imagePath, bounds);
                bounds.inSampleSize = AppUtils3.calculateInSampleSize(bounds, 480, 800);
                bounds.inJustDecodeBounds = false;
                Bitmap rotated = ImageRotator.rotateBitmapByExif(AppGlobals.getCurrentActivity(), BitmapFactory.decodeFile(imagePath, bounds), null, imagePath);
                // A per-index file name keeps the parallel uploads of one batch from writing to
                // the same temp file.
                String tempPath = Consts.TEMP_IMAGE_DIR + i + "_upload.jpg";
                if (saveBitmap(rotated, tempPath)) {
                    task = uploaderFactory.create(new UploadParams(bucket, bounds.outWidth, bounds.outHeight, ".jpg", tempPath, i, uploadListener));
                } else {
                    // If decoding or saving failed, the untouched original is uploaded instead;
                    // bounds.outWidth and outHeight come from the sampled decode, before EXIF
                    // rotation.
                    task = uploaderFactory.create(new UploadParams(bucket, bounds.outWidth, bounds.outHeight, ".jpg", imagePath, i, uploadListener));
                }
                // The params carry only the file path and sizes, so the bitmap is not needed once
                // saved and is recycled to free its memory.
                if (rotated != null) {
                    rotated.recycle();
                }
                if (task != null) {
                    executeTask(task);
                }
            }
        }
    }

    private static void uploadBitmapFile(String path, ResultCallback resultCallback, String bucket) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        bounds.inSampleSize = AppUtils3.calculateInSampleSize(bounds, 480, 800);
        bounds.inJustDecodeBounds = false;
        Bitmap rotated = ImageRotator.rotateBitmapByExif(AppGlobals.getCurrentActivity(), BitmapFactory.decodeFile(path, bounds), null, path);
        ImageUploadTask task;
        // The fixed name upload.jpg is the same temp file that processImage writes.
        if (saveBitmap(rotated, Consts.TEMP_IMAGE_DIR + "upload.jpg")) {
            task = uploaderFactory.create(new UploadParams(bucket, bounds.outWidth, bounds.outHeight, ".jpg", Consts.TEMP_IMAGE_DIR + "upload.jpg", resultCallback));
        } else {
            task = uploaderFactory.create(new UploadParams(bucket, bounds.outWidth, bounds.outHeight, ".jpg", path, resultCallback));
        }
        if (rotated != null) {
            rotated.recycle();
        }
        if (task != null) {
            executeTask(task);
        }
    }

    /**
     * The request carries the bucket in path, the image location in url and the flag in finished;
     * processImage reads finished as true meaning url is a content Uri string rather than a file
     * path.
     */
    public final void uploadRequest(String bucket, String img, boolean coverWithImg) {
        UploadResult2 uploadRequest = new UploadResult2();
        uploadRequest.path = bucket;
        uploadRequest.url = img;
        uploadRequest.finished = coverWithImg;
        // T is erased, so this cast is unchecked and does not fail here at runtime.
        startUpload((T) uploadRequest);
    }

    private void startUpload(T uploadRequest) {
        BitmapHolder result;
        if (this.uploadHandler != null) {
            result = this.uploadHandler.upload(uploadRequest);
        } else {
            result = processImage(uploadRequest);
        }
        this.uploadHandler = null;
        // processImage returns null after reporting its own error, so no task is started then.
        if (result != null && result.bitmap != null) {
            uploadHolder(uploadRequest.path, result);
        }
    }

    /**
     * The task is given the temp file path, not result.bitmap; only the bitmap's width and height
     * are used, so the file must already have been written.
     */
    private void uploadHolder(String bucket, BitmapHolder result) {
        this.uploadTask = uploaderFactory.create(new UploadParams(this.context, bucket, result.bitmap.getWidth(), result.bitmap.getHeight(), ".jpg", Consts.TEMP_IMAGE_DIR + "upload.jpg", this.resultCallback));
        executeTask(this.uploadTask);
    }

    /**
     * Cancels the running upload; a cancelled task calls none of its callbacks.
     */
    public final void release() {
        if (this.uploadTask != null) {
            this.uploadTask.cancel(true);
            this.uploadTask = null;
        }
    }

    private static void executeTask(AsyncTask upload) {
        // Uploads run on the shared thread pool, so they proceed in parallel rather than queuing
        // on AsyncTask's serial default executor. The raw call passes its params as Void[], which the
        // tasks' doInBackground(Void...) takes.
        upload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    private static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return saveBitmap(bitmap, path, format, 100);
    }

    private static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        // A null bitmap from a failed decode counts as a failed save, which sends callers to their
        // fallback.
        if (bitmap == null) {
            return false;
        }
        if (path.contains(File.separator)) {
            File dir = new File(path.substring(0, path.lastIndexOf(File.separator)));
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(path);
            bitmap.compress(format, quality, stream);
            stream.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing in finally releases the stream on success and on failure; a close error is
            // only logged and leaves the returned value unchanged.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * With no config loaded this defaults to true; otherwise the config flag decides.
     */
    public static boolean isUpyunHttpEnabled() {
        if (ConfigManager.getInstance() == null || ConfigManager.getInstance().config == null) {
            return true;
        }
        return ConfigManager.getInstance().config.isUpyunUploadHttpEnable;
    }

    /**
     * Same two-pass decode as the static helpers; when finished is set the Uri is opened a second
     * time because the bounds pass has consumed the first stream.
     */
    private BitmapHolder processImage(UploadResult2 uploadRequest) {
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (uploadRequest.finished) {
                BitmapFactory.decodeStream(this.context.getContentResolver().openInputStream(Uri.parse(uploadRequest.url)), null, options);
            } else {
                BitmapFactory.decodeFile(uploadRequest.url, options);
            }
            options.inSampleSize = AppUtils3.calculateInSampleSize(options, 480, 800);
            options.inJustDecodeBounds = false;
            if (uploadRequest.finished) {
                bitmap = BitmapFactory.decodeStream(this.context.getContentResolver().openInputStream(Uri.parse(uploadRequest.url)), null, options);
                bitmap = ImageRotator.rotateBitmapByExif(this.context, bitmap, uploadRequest.url, null);
            } else {
                bitmap = BitmapFactory.decodeFile(uploadRequest.url, options);
                bitmap = ImageRotator.rotateBitmapByExif(this.context, bitmap, null, uploadRequest.url);
            }
            // Both failure paths report through the callback and also toast, then return null so
            // startUpload starts no task.
            if (saveBitmap(bitmap, Consts.TEMP_IMAGE_DIR + "upload.jpg")) {
                return new BitmapHolder(bitmap);
            }
            this.resultCallback.onError("保存图片失败");
            ToastUtils.showShortToast("保存图片失败");
            return null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            this.resultCallback.onError("读取图片失败");
            ToastUtils.showShortToast("读取图片失败");
            return null;
        }
    }

    /**
     * Sends the file as it is, without decoding or recompressing, under the fixed bbfinance
     * bucket; an empty path does nothing.
     */
    public static void uploadFinance(String path, String endName, ResultCallback resultCallback) {
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty("bbfinance")) {
            if (TextUtils.isEmpty(endName)) {
                endName = ".jpg";
            }
            // An empty endName becomes ".jpg"; only for .jpg are the real bounds read, so other
            // file types are sent with width and height 1.
            int width = 1;
            int height = 1;
            if (TextUtils.equals(endName, ".jpg")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                width = options.outWidth;
                height = options.outHeight;
            }
            executeTask(uploaderFactory.create(new UploadParams("bbfinance", width, height, endName, path, resultCallback)));
        }
    }
}
