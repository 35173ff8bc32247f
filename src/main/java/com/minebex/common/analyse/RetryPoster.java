/*
 * After an upload succeeds, posts the tracker's deferred upload onto AnalyseCore and clears it, so
 * the same runnable is not posted twice.
 */
package com.minebex.common.analyse;

final class RetryPoster implements Runnable {
    private EventTracker.EventUploadTask uploadTask;

    RetryPoster(EventTracker.EventUploadTask eventUploadTask) {
        this.uploadTask = eventUploadTask;
    }

    @Override
    public final void run() {
        if (this.uploadTask.tracker.pendingRetry != null) {
            AnalyseCore.getInstance().post(this.uploadTask.tracker.pendingRetry);
            this.uploadTask.tracker.pendingRetry = null;
        }
    }
}
