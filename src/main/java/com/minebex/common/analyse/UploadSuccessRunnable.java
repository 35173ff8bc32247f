/*
 * Runs after a successful upload: it clears the tracker's uploading flag, deletes the uploaded
 * events, then runs retryPoster.
 */
package com.minebex.common.analyse;

/**
 * 上报成功后在 AnalyseCore 线程上删除已上报的事件，再处理等待中的上报
 */
final class UploadSuccessRunnable implements Runnable {

    private final EventTracker.EventUploadTask uploadTask;
    private final RetryPoster retryPoster;

    UploadSuccessRunnable(EventTracker.EventUploadTask uploadTask, RetryPoster retryPoster) {
        this.uploadTask = uploadTask;
        this.retryPoster = retryPoster;
    }

    @Override
    public void run() {
        // The flag is reset before retryPoster runs.
        uploadTask.tracker.uploading = false;
        uploadTask.tracker.eventStore.removeEvents(uploadTask.events);
        retryPoster.run();
    }
}
