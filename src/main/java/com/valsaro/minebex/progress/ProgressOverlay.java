/*
 * Shows and advances a loading overlay on an activity. The first showProgress call adds a
 * GifLoadingView to the content FrameLayout and starts its timer; later calls move it to the stage
 * given by the intent's "status" extra, and hideProgress stops its timers and handler and removes
 * it. Both methods find the view by TAG, so showProgress adds at most one overlay per content
 * layout.
 */
package com.valsaro.minebex.progress;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.valsaro.minebex.views.GifLoadingView;

import java.util.Timer;

/**
 * 在页面上添加进度 view
 *
 *
 */
public class ProgressOverlay {

    private static final String TAG = "com.valsaro.minebex.h.a";

    public static void showProgress(Activity activity, Intent upLoadIntent) {
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            return;
        }

        FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (frameLayout == null) {
            return;
        }
        GifLoadingView gifLoadingView = (GifLoadingView) frameLayout.findViewWithTag(TAG);
        if (gifLoadingView == null) {
            gifLoadingView = new GifLoadingView(activity);
            gifLoadingView.setTag(TAG);
            frameLayout.addView(gifLoadingView);
            // Each stage follows the same steps: set the upload state, cancel the previous timers
            // before a new Timer replaces them, set progress to the stage start and build a task
            // with the next stage's value, then run it at once and every 50 ms after. Stages are 0
            // then 25, 25 then 55 (status 1), and 55 then 100 (status 2).
            gifLoadingView.setUploadState(0);
            gifLoadingView.cancelTimers();
            gifLoadingView.timer = new Timer();
            gifLoadingView.progress = 0;
            gifLoadingView.timerTask = gifLoadingView.createProgressTask(25);
            gifLoadingView.timer.schedule(gifLoadingView.timerTask, 0, 50);
        } else {
            // A null intent or missing status reads as 0, and any status other than 1 or 2 leaves
            // the existing overlay unchanged.
            int uploadState = 0;
            if (upLoadIntent != null) {
                uploadState = upLoadIntent.getIntExtra("status", 0);
            }
            if (uploadState == 1) {
                gifLoadingView.setUploadState(uploadState);
                gifLoadingView.cancelTimers();
                gifLoadingView.timer = new Timer();
                gifLoadingView.progress = 25;
                gifLoadingView.timerTask = gifLoadingView.createProgressTask(55);
                gifLoadingView.timer.schedule(gifLoadingView.timerTask, 0, 50);
            } else if (uploadState == 2) {
                gifLoadingView.setUploadState(uploadState);
                gifLoadingView.cancelTimers();
                gifLoadingView.timer = new Timer();
                gifLoadingView.progress = 55;
                gifLoadingView.timerTask = gifLoadingView.createProgressTask(100);
                gifLoadingView.timer.schedule(gifLoadingView.timerTask, 0, 50);
            }
        }
    }

    public static void hideProgress(Activity activity) {
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            return;
        }

        FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (frameLayout == null) {
            return;
        }

        GifLoadingView gifLoadingView = (GifLoadingView) frameLayout.findViewWithTag(TAG);
        if (gifLoadingView != null) {
            // Timers and the handler's pending callbacks are stopped before removal so nothing
            // keeps updating the detached view; the handler is nulled so a later hideProgress
            // skips this step.
            gifLoadingView.cancelTimers();
            if(gifLoadingView.progressHandler != null) {
                gifLoadingView.progressHandler.removeCallbacksAndMessages(null);
                gifLoadingView.progressHandler = null;
            }
            frameLayout.removeView(gifLoadingView);
        }
    }

}
