/*
 * Runs one file upload as an AsyncTask and reports the outcome on the main thread. doInBackground
 * first asks the subclass for upload parameters with getParam, then calls uploadFile, retrying
 * once if it throws; the returned CommonData carries a success flag and a message. onPostExecute
 * calls applyParam to copy the result into file and uri, then notifies either a ResultCallback or
 * an UploadListener and closes the optional loading dialog. Subclasses supply the three abstract
 * steps for a particular storage endpoint.
 */
package com.valsaro.minebex.utils.imgupload;

import android.content.Context;
import android.os.AsyncTask;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.views.LoadingDialog;

@SuppressWarnings("unchecked")
public abstract class ImageUploadTask<T> extends AsyncTask<Void, Void, CommonData> {

    /**
     * filePath, appId, userId and uploadType are the inputs subclasses send when requesting upload
     * parameters in getParam.
     */
    protected String filePath;
    protected int appId;
    protected int userId;
    protected String uploadType;
    private ImageUploader.ResultCallback listener;
    /**
     * Path of the local file handed to uploadFile; its suffix also picks the error message.
     */
    private String fileName;

    /**
     * Filled by applyParam and passed to the ResultCallback on success; uri also goes to the
     * UploadListener.
     */
    protected String uri;
    protected String file;
    /**
     * Set in doInBackground only when getParam returns non-null, so onPostExecute reads null here
     * as a failed parameter step.
     */
    protected T param;

    private ImageUploader.UploadListener statusListener;
    /**
     * Position reported back through onItemUploaded, so a caller running several uploads can tell
     * which one finished.
     */
    private int index;

    private LoadingDialog dialog;

    @Override
    protected CommonData doInBackground(Void... params) {
        return doUpload();
    }

    @Override
    protected void onPostExecute(CommonData result) {
        if (isCancelled()) {
            return;
        }
        // 未能获取到上传参数
        if (param == null) {
            // result is never null here, because doUpload returns a CommonData on every path, and
            // its message holds the parameter-failure text.
            if (listener != null) {
                listener.onError(result.message);
            }
            if (statusListener != null) {
                statusListener.onFinished();
            }
            dismissDialog();
            return;
        }
        // Runs before the callbacks so that file and uri hold the values from the parameters, even
        // when the upload itself failed.
        applyParam();
        if (listener != null) {
            if (result.success) {
                listener.onSuccess(file, uri);
            } else {
                listener.onError(result.message);
            }
            // Each listener is cleared after its one notification so the task does not keep it
            // referenced.
            listener = null;
        }
        if (statusListener != null) {
            if (result.success) {
                // A failure calls onFinished instead, so an index is reported only for items that
                // actually uploaded.
                statusListener.onItemUploaded(uri, index);
            } else {
                statusListener.onFinished();
            }
            statusListener = null;
        }
        dismissDialog();
        dialog = null;
    }

    /**
     * Constructor for a single upload that reports through ResultCallback and shows no dialog.
     */
    public ImageUploadTask(String filePath, int appId, int userId, String uploadType, String fileName,
            ImageUploader.ResultCallback listener) {
        this.filePath = filePath;
        this.uploadType = uploadType;
        this.fileName = fileName;
        this.appId = appId;
        this.userId = userId;
        this.listener = listener;
    }

    /**
     * Creates and shows the loading dialog at construction, before execute, so it stays visible
     * while parameters are fetched and the file uploads.
     */
    public ImageUploadTask(Context context, String filePath, int appId, int userId, String uploadType, String fileName,
            ImageUploader.ResultCallback listener) {
        this.filePath = filePath;
        this.uploadType = uploadType;
        this.fileName = fileName;
        this.appId = appId;
        this.userId = userId;
        this.listener = listener;
        dialog = new LoadingDialog(context, R.style.LoadingDialogTheme, "正在上传中");
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Constructor for uploads that report through UploadListener together with their index;
     * ResultCallback stays null.
     */
    public ImageUploadTask(String filePath, int appId, int userId, String uploadType, String fileName, int index,
            ImageUploader.UploadListener listener) {
        this.filePath = filePath;
        this.uploadType = uploadType;
        this.fileName = fileName;
        this.appId = appId;
        this.userId = userId;
        this.index = index;
        this.statusListener = listener;
    }

    /**
     * A cancelled task skips onPostExecute, so only the loading dialog is closed here.
     */
    @Override
    protected void onCancelled() {
        dismissDialog();
    }

    /**
     * Exceptions from dismissing are swallowed so closing the dialog cannot stop result delivery;
     * the reference is cleared here only if the dialog was showing.
     */
    private void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called on the background thread; returning null or throwing ends the task with the
     * parameter-failure message.
     */
    protected abstract T getParam();

    /**
     * Return false for a handled failure; a thrown exception makes doUpload try once more.
     */
    protected abstract boolean uploadFile(String fileName, T param) throws Exception;

    /**
     * Called on the main thread only when param is non-null, before any listener is notified.
     */
    protected abstract void applyParam();

    private CommonData doUpload() {
        CommonData data = new CommonData();
        T param2 = null;
        try {
            param2 = getParam();
            if (param2 == null) {
                data.message = "获取上传参数失败";
                return data;
            }
            this.param = param2;
        } catch (Exception e) {
            e.printStackTrace();
            data.message = "获取上传参数失败";
            return data;
        }

        // A cancel between fetching parameters and uploading skips the upload entirely, and the
        // result never reaches the listeners.
        if (isCancelled()) {
            data.message = "任务被取消";
            return data;
        }

        // 上传抛出异常时重试一次
        try {
            // A false return is final; only an exception leads to the second attempt below.
            if (!uploadFile(fileName, param2)) {
                data.message = errorMessage();
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (!uploadFile(fileName, param2)) {
                    data.message = errorMessage();
                    return data;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                data.message = errorMessage();
                return data;
            }
        }

        data.success = true;
        return data;
    }

    /**
     * Picks the text by suffix: "clip.mp4" gives the video message, "notes.txt" the text message,
     * and anything else, such as "a.png", the image message.
     */
    private String errorMessage() {
        if (fileName.endsWith(".mp4")) {
            return "上传视频失败,请重试";
        } else if (fileName.endsWith(".txt")) {
            return "上传文本失败,请重试";
        }
        return "上传图片失败,请重试";
    }
}
