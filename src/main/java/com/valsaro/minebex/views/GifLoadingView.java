/*
 * Shows an animated GIF from the app's assets above a circular progress indicator and an upload
 * status message. A task from createProgressTask runs on a Timer thread and posts progress + 0.5
 * to progressHandler. The handler applies the value through setProgress on the view's thread, and
 * setProgress clamps it and copies it back into progress, which the task reads on its next tick.
 * The caller assigns the public timer and timerTask fields. The timer must be set before the task
 * runs, because the task cancels it.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public final class GifLoadingView extends RelativeLayout {

    private GifImageView gifView;
    public TimerTask timerTask;

    public Timer timer;

    public float progress;
    private CircleProgressView progressView;
    private final float initialProgress = 25f;
    private TextView messageView;
    private final float warningProgress = 55f;
    private final float maxProgress = 100f;
    private Context context;
    /**
     * Built without a Looper argument, so it uses the constructing thread's looper and setProgress
     * reaches the view there.
     */
    public Handler progressHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            float result = (float) msg.obj;
            setProgress(result);
            return false;
        }
    });

    /**
     * Only the upper bound is enforced: 120 becomes 100, while a negative value passes through.
     */
    public void setProgress(float progress) {
        if(progress>maxProgress) {
            progressView.progress = maxProgress;
        } else {
            progressView.progress = progress;
        }
        progressView.postInvalidate();
        this.progress = progressView.progress;
    }

    public GifLoadingView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.gif_loding_view_layout, this);

        progressView =  findViewById(R.id.circle_progress);
        messageView = findViewById(R.id.tv_message);

        gifView = findViewById(R.id.iv_gif);

        try {
            // GifDrawable decodes natively, so a missing native library shows up as
            // UnsatisfiedLinkError; either failure leaves the view without animation.
            GifDrawable drawable = new GifDrawable(getResources().getAssets().open("upload_image_loading.gif"));
            gifView.setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }
    }

    public TimerTask createProgressTask(float limitProgress) {
        return new TimerTask() {
            @Override
            public void run() {
                // With a limit of 55, a tick posts 55.5, and the next tick sees 55.5 > 55 and
                // cancels the timer.
                if(progress>limitProgress) {
                    timer.cancel();
                    return;
                }
                Message msg0 = new Message();
                msg0.obj = progress + 0.5f;
                progressHandler.sendMessage(msg0);
            }
        };
    }


    /**
     * States outside 0 to 2 leave the message unchanged.
     */
    public void setUploadState(int state) {
        switch (state) {
            case 0://准备开始上传
                messageView.setText(R.string.ocr_upload_start);
                break;

            case 1://正在上传
                messageView.setText(R.string.ocr_uploading);
                break;
            case 2://上传成功,正在加载
                messageView.setText(R.string.ocr_loading);
                break;
        }
    }

    public void cancelTimers() {
        if(timer !=null) {
            timer.cancel();
            timer = null;
        }
        if(timerTask !=null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
