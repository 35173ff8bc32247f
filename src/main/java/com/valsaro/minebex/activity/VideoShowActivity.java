/*
 * Plays a bundled intro video sized to the screen width, then leaves through skip, completion or
 * error, optionally opening the home activity. A ShowType event is posted once through EventBus. A
 * message scheduled in onCreate posts it after one second as a fallback; if the video prepares
 * first, that message is moved to 300 ms after preparation. A cover view hides the video area
 * until shortly after playback starts.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.minebex.log.Logger;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.listener.OnStateChangeListener;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.ShowType;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoShowActivity extends BaseActivity {
    /**
     * Static, so shared across instances; onCreate resets it, and it records whether the ShowType
     * event has already been posted.
     */
    private static boolean videoShown = false;
    private static int showType = 0;
    private IjkVideoView videoView;
    private View coverView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window format and the toolbar choice are set before the content view is created.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compat_activity_flash_video);
        setupVideo();
        videoShown = false;
        showType = getIntent().getIntExtra("showtype", 1);
        // This fallback posts the event even if the video never prepares.
        mNLHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 posts the show event and message 2 removes the cover.
        if (msg.what == 1) {
            videoShown = true;
            EventBus.getDefault().post(new ShowType(showType));
        } else if (msg.what == 2) {
            coverView.setVisibility(View.GONE);
        }
    }

    private void setupVideo() {
        coverView = findViewById(R.id.video_cover);
        findViewById(R.id.video_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                exitGuide();
            }
        });
        RelativeLayout videoContainer = (RelativeLayout) findViewById(R.id.video_container);
        Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/raw/"
                + R.raw.minebex_intro);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 按 720:1080 的比例算出视频高
        int videoHeight = dm.widthPixels * 1080 / 720;
        videoView = new IjkVideoView(this);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(-1, videoHeight);
        videoView.setLayoutParams(params);
        videoContainer.addView(videoView);
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                videoView.start();
                // Hides the cover 50 ms after starting.
                mNLHandler.sendEmptyMessageDelayed(2, 50);
                // If the one-second fallback has not fired yet, it is replaced by a 300 ms delay,
                // so the event follows playback more closely.
                if (!videoShown) {
                    mNLHandler.removeMessages(1);
                    mNLHandler.sendEmptyMessageDelayed(1, 300);
                }
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                exitGuide();
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                CrashReport.postCatchedException(new IllegalArgumentException("video guide : not support format + i = " + what + " , i1 = " + extra));
                videoView.stopPlayback();
                exitGuide();
                // Returning true marks the error as handled after the report, and playback is
                // stopped before leaving.
                return true;
            }
        });
        videoView.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChanged(int state) {
            }
        });
        // The URI is set only after all listeners are attached, so preparation callbacks reach
        // them.
        videoView.setVideoURI(uri);
    }

    private void exitGuide() {
        // 视频需要跳到首页的情况，进首页
        if (getIntent().getBooleanExtra("jumptohome", false)) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && !videoView.isPlaying()) {
            videoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.canPause()) {
            videoView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes only when onPreFinish returns false.
        if (onPreFinish()) {

        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release(true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Since finish is overridden, every exit path, including skip, completion, error and back,
        // uses this fade and zoom transition.
        this.overridePendingTransition(R.anim.alpha_in, R.anim.compat_zoomout_video);
    }

}
