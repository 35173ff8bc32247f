package com.valsaro.minebex.upload.listener;

import com.valsaro.android.upload.model.UploadResult;

/**
 * Progress and result of one file upload. Called on the uploading thread.
 */
public interface UploadListener {

    /**
     * progress is the sent share of the file, 0 to 1.
     */
    void onProgress(float progress);

    void onSuccess(UploadResult result);

    void onError();
}
