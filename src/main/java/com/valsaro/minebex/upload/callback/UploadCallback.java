package com.valsaro.minebex.upload.callback;

import com.valsaro.android.upload.model.UploadResult;

/**
 * Course of one file upload: onStart, progress, then onSuccess or onFailure, and onFinish last.
 * Called on the uploading thread.
 */
public interface UploadCallback {

    void onStart();

    /**
     * progress is the sent share of the file, 0 to 1.
     */
    void onProgress(float progress);

    void onSuccess(UploadResult result);

    void onFailure(Throwable throwable);

    void onFinish();
}
