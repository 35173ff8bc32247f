package com.minebex.common.analyse;

/**
 * Lets an activity know when a log upload starts and whether it succeeded.
 */
public interface UploadCallback {
    void onUploadStart();

    void onUploadFinish(boolean success);
}
