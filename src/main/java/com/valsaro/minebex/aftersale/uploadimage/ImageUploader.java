/*
 * Turns a picture, given as a file path or a content URI, into a downscaled JPEG and uploads it to
 * Upyun storage in the background. prepareAndUpload decodes and saves the image on the calling
 * thread. It then starts an UploadTask, which first asks the server for signed upload parameters
 * and then posts the file with them. Results come back on the main thread through an
 * UploadCallback; the default callback only shows toasts. Each uploader keeps one task, and
 * starting a new upload or calling cancelUpload cancels the previous one.
 */
package com.valsaro.minebex.aftersale.uploadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.UpyunParam;
import com.valsaro.minebex.model.net.request.GetUpyunParamRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.NetRequestExecutor;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.LoadingDialog;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传（拍照）图片到又耳云
 */
public class ImageUploader {

    public interface UploadCallback {
        /**
         * 开始上传
         */
        void onStart();

        void onSuccess(String filePath, String uri);

        void onFailure(String message);
    }

    public interface UploadResultListener {
        /**
         * 上传成功
         * @param filePath 图片路径
         * @param uri 图片又耳云地址
         * @param identity 上传的编号
         */
        void onSuccess(String filePath, String uri, int identity);

        /**
         * 上传失败
         */
        void onFailure(String failureMessage, int identity);
    }

    /**
     * This default is used until setCallback supplies another. Because setCallback ignores null,
     * this field is never null.
     */
    private UploadCallback callback = new UploadCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String filePath, String uri) {
            ToastUtils.showToast("上传图片成功");
        }

        @Override
        public void onFailure(String message) {
            ToastUtils.showToast(message);
        }
    };

    /**
     * Used to open content URIs; cancelUpload sets it to null.
     */
    protected Context context;
    /**
     * The most recent task started by prepareAndUpload, kept so that a later upload or
     * cancelUpload can cancel it.
     */
    protected UploadTask uploadTask;

    public ImageUploader(Context context) {
        this.context = context;
    }

    public void setCallback(UploadCallback callback) {
        if (callback != null) {
            this.callback = callback;
        }
    }

    /**
     * Uploads through this entry point always use the tag "trade", which prepareAndUpload passes
     * to the task as its sourcePath.
     */
    public void uploadImage(String pathOrUri, boolean isUri) {
        prepareAndUpload("trade", pathOrUri, isUri);
    }

    /**
     * Runs the two network steps off the main thread and reports on the main thread. The
     * CommonData result carries a success flag and a message for the user.
     */
    protected static class UploadTask extends AsyncTask<Object, Void, CommonData> {

        private UploadCallback callback;

        private UploadResultListener resultListener;

        private LoadingDialog progressDialog;

        private String sourcePath;

        private String extension;

        private String targetPath;

        private int width, height;

        /**
         * Filled in doInBackground. onUploadResult reads file and uri from it only when success is
         * true, and success is only set after this field has been assigned.
         */
        private UpyunParam params;

        private int identity;

        public UploadTask(Context context, String sourcePath, int width, int height,
                String extension, String targetPath, UploadCallback callback) {
            this.sourcePath = sourcePath;
            this.extension = extension;
            this.targetPath = targetPath;
            this.width = width;
            this.height = height;
            this.callback = callback;
            // onStart fires on the thread that builds the task, before the task is executed.
            this.callback.onStart();
        }

        private void dismissDialog() {
            // Exceptions are swallowed so that a dialog whose window is already gone cannot break
            // result handling.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                // ignore
            }
        }

        @Override
        protected CommonData doInBackground(Object... objects) {

            GetUpyunParamRequest request = new GetUpyunParamRequest();
            // The signing request is built from the value passed as sourcePath (the tag), the
            // decoded bitmap's width and height, and the extension.
            request.setUpsign(sourcePath, width, height, extension);
            /**
             * 获取上传参数
             */
            CommonData result = new CommonData();
            UpyunParam resultData;
            try {
                resultData = request.execute();
                if (resultData == null) {
                    result.message = "获取上传参数失败";
                    return result;
                }
                params = resultData;
            } catch (Exception e) {
                e.printStackTrace();
                result.message = "获取上传参数失败";
                return result;
            }

            // Checked between the two network steps, so a task cancelled after the parameters
            // arrive skips the upload.
            if (isCancelled()) {
                result.message = "任务被取消";
                return result;
            }
            /**
             * 上传图片
             */
            try {
                // A false return (no file, or an unsuccessful response) fails at once. Only an
                // exception triggers the single retry below.
                if (!uploadFile(targetPath, resultData)) {
                    result.message = "上传图片失败,请重试";
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 重试一次
                try {
                    if (!uploadFile(targetPath, resultData)) {
                        result.message = "上传图片失败,请重试";
                        return result;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    result.message = "上传图片失败,请重试";
                    return result;
                }
            }
            result.success = true;
            return result;

        }

        @Override
        protected void onPostExecute(CommonData result) {
            onUploadResult(result);
        }

        protected void onUploadResult(CommonData result) {
            // Stops a cancelled task from reporting. AsyncTask also sends cancelled tasks to
            // onCancelled instead of onPostExecute.
            if (!isCancelled()) {
                if (callback != null) {
                    if (result.success) {
                        callback.onSuccess(params.file, params.uri);
                    } else {
                        callback.onFailure(result.message);
                    }
                    // The callback is dropped after it reports, so it fires at most once per task.
                    callback = null;
                }
                if (resultListener != null) {
                    if (result.success) {
                        resultListener.onSuccess(params.file, params.uri, identity);
                    } else {
                        resultListener.onFailure(result.message, identity);
                    }
                    callback = null;
                }
                dismissDialog();
                progressDialog = null;

            }
        }

        /**
         * Returns true only when params is non-null, the file exists and the HTTP response is
         * successful (2xx). Network errors are passed up as exceptions.
         */
        public boolean uploadFile(String targetPath, UpyunParam params) throws Exception {
            boolean result = false;
            if (params != null && !TextUtils.isEmpty(targetPath)) {
                File file = new File(targetPath);
                if (file.exists()) {
                    String url = "https://v0.api.upyun.com/" + params.bucket + "/";
                    NetRequest request = new NetRequest();
                    request.type(NetRequest.RequestType.UPLOAD).url(url);
                    Map<String, Object> map = new HashMap<>();
                    map.put("policy", params.policy);
                    map.put("signature", params.sign);
                    map.put("file", file);
                    request.body(map);
                    Response response = NetRequestExecutor.executeSync(request);
                    if (response != null && response.isSuccessful()) {
                        result = true;
                    }
                }
            }
            return result;

        }
    }

    /**
     * 准备参数，上传到又耳云
     */
    public void prepareAndUpload(String tag, String sourcePath, boolean isURI) {
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            /**
             * 图片缩放解码，避免OOM
             */
            options.inJustDecodeBounds = true;
            if (isURI) {
                BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(sourcePath)), null, options);
            } else {
                BitmapFactory.decodeFile(sourcePath, options);
            }
            // The sample size is computed from the real bounds against a target of 480 by 800.
            options.inSampleSize = AppUtils3.calculateInSampleSize(options, 480, 800);
            options.inJustDecodeBounds = false;
            if (isURI) {

                bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(sourcePath)), null, options);
            } else {
                bitmap = BitmapFactory.decodeFile(sourcePath, options);
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            callback.onFailure("读取图片失败");
            ToastUtils.showToast("读取图片失败");
            return;
        }
        // Every upload is written to the same temporary file name, so each save replaces the
        // previous file.
        if (!saveJpeg(bitmap, Consts.TEMP_IMAGE_DIR + "upload.jpg")) {
            callback.onFailure("保存图片失败");
            ToastUtils.showToast("保存图片失败");
        } else {
            if (uploadTask != null) {
                // Cancels the previous task so that only one upload runs per uploader.
                uploadTask.cancel(true);
            }
            // Width and height are read before recycle frees the pixels. The task uploads the
            // saved JPEG, not the bitmap.
            uploadTask = new UploadTask(context, tag, bitmap.getWidth(), bitmap.getHeight(), ".jpg", Consts.TEMP_IMAGE_DIR + "upload.jpg", callback);
            bitmap.recycle();
            executeTask(uploadTask);
        }
    }

    public static void executeTask(AsyncTask task) {
        // Uses the shared thread pool instead of AsyncTask's default serial executor, so uploads
        // do not wait behind other tasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 取消上传图片
     */
    public void cancelUpload() {
        if (uploadTask != null) {
            uploadTask.cancel(true);
        }
        // Clearing context means the uploader no longer keeps a reference to the caller's context.
        context = null;
    }

    private static boolean saveJpeg(Bitmap bm, String newPath) {
        return saveBitmap(bm, newPath, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Returns false for a null bitmap or for any failure to open or write the file. When the path
     * contains a separator, the parent folder is created first; for TEMP_IMAGE_DIR + "upload.jpg"
     * that is the TEMP_IMAGE_DIR folder.
     */
    private static boolean saveBitmap(Bitmap bm, String newPath, Bitmap.CompressFormat format) {
        boolean result = false;
        if (bm != null) {
            if (newPath.contains(File.separator)) {
                File file = new File(newPath.substring(0, newPath.lastIndexOf(File.separator)));
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            try {
                FileOutputStream out = new FileOutputStream(newPath);
                // Quality 100 keeps JPEG output at maximum quality; lossless formats ignore this
                // value.
                bm.compress(format, 100, out);
                out.flush();
                out.close();
                result = true;
            } catch (FileNotFoundException e) {
                Logger.logThrowable("lee", e);
            } catch (IOException e) {
                Logger.logThrowable("lee", e);
            }
        }
        return result;
    }

}
