/*
 * Posted when a single event is rate-limited: it deletes the task's events from the event store,
 * then runs retryPoster to carry on with pending uploads.
 */
package com.minebex.common.analyse;

/**
 * 单条事件被限流时在 AnalyseCore 线程上丢弃它，再处理等待中的上报，以免同一条事件反复被拒
 */
final class LimitMatchRunnable implements Runnable {

    private final EventTracker.EventUploadTask uploadTask;
    private final RetryPoster retryPoster;

    LimitMatchRunnable(EventTracker.EventUploadTask uploadTask, RetryPoster retryPoster) {
        this.uploadTask = uploadTask;
        this.retryPoster = retryPoster;
    }

    @Override
    public void run() {
        // Unlike UploadSuccessRunnable, this leaves tracker.uploading unchanged.
        uploadTask.tracker.eventStore.removeEvents(uploadTask.events);
        retryPoster.run();
    }
}
