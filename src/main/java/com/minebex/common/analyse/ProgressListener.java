/*
 * LogUploadTask calls it when a log upload starts and when it ends, passing whether it succeeded.
 */
package com.minebex.common.analyse;

public interface ProgressListener {
    void onUploadFinish(boolean success);

    void onUploadStart();
}
