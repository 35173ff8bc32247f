/*
 * Embeds a video player and its media controller, playing one list item at a time at a given
 * vertical position. play records the item id, tears down any earlier playback and starts the new
 * path, while stop acts only for the id that is playing. The controller's visibility serves as the
 * playing flag, since adjustForOrientation and scrollOffset do nothing while it is hidden. Player
 * callbacks toggle the loading indicator, and the full-screen button passes the current path to a
 * separate player screen through the router.
 */
package com.valsaro.minebex.c2c.video;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.log.Logger;
import com.valsaro.android.hbvideoplayer.utils.PlayerScreenUtils;
import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.OnBufferingStatusListener;
import com.valsaro.minebex.beibeiapp.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class C2CVideoView extends FrameLayout {

    private IjkVideoView videoView;

    private MinebexMediaControllerView controllerView;
    private String mVideoPath;
    /**
     * Id of the item now playing, or -1 when none; play sets it and stop clears it.
     */
    public int playingId = -1;

    private FrameLayout container;
    private int statusBarColor;

    public C2CVideoView(Context context) {
        super(context);
        initView();
    }

    public C2CVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public C2CVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.c2c_video_view, this);
        // getActivity casts the context, so on API 21 and above the view must be created with an
        // Activity context or the cast throws.
        if (Build.VERSION.SDK_INT >= 21)
            statusBarColor = getActivity().getWindow().getStatusBarColor();
        controllerView = (MinebexMediaControllerView) findViewById(R.id.media_controller_view);
        container = this;
        assert controllerView != null;
        controllerView.setType(1);
        controllerView.setTypeText(null);
        videoView = (IjkVideoView) findViewById(R.id.video_view);
        videoView.setMediaController(controllerView);
        videoView.setRatio(0);
        videoView.requestFocus();
        controllerView.reset();
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                controllerView.showLoading(false);
            }
        });

        // show the loading state while the player buffers
        videoView.setOnBufferingStatusListener(new OnBufferingStatusListener() {
            @Override
            public void onBufferingStart() {
                controllerView.showLoading(true);
            }

            @Override
            public void onBufferingEnd() {
                controllerView.showLoading(false);
            }
        });

        // mVideoPath is set only by play, so before the first play the full-screen screen receives
        // null.
        controllerView.setFullScreenButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                Bundle bundle = new Bundle();
                bundle.putString("path", mVideoPath);
                bundle.putInt("type", 1);
                HBRouter.open(getContext(), "minebex://bb/base/video_player", bundle);
            }
        });
    }

    public void play(int id, String path, float videoY) {
        playingId = id;
        controllerView.setVisibility(View.VISIBLE);
        // Clears the scroll that scrollOffset builds up, so offsets count from zero for each new
        // video.
        container.scrollTo(0, 0);
        controllerView.setY(videoY);
        controllerView.setType(1);
        controllerView.setFitsSystemWindows(true);
        // The old player is stopped, released and reset before the new path is set, so no earlier
        // video is still running when the new one starts.
        videoView.stopPlayback();
        videoView.release(true);
        videoView.resetState();

        mVideoPath = path;
        videoView.setVideoPath(path);
        videoView.start();
    }

    public void stop(int id) {
        // Calls for other ids are ignored. Example: after play(5, ...), stop(3) does nothing, and
        // stop(5) hides and pauses. A second stop(5) does nothing because playingId is now -1.
        if (id != -1 && id == playingId) {
            playingId = -1;
            controllerView.setVisibility(View.INVISIBLE);
            videoView.pause();
        }
    }

    private Activity getActivity() {
        return (Activity) getContext();
    }

    public void adjustForOrientation() {
        if (getActivity().getWindow().getDecorView() == null)
            return;
        if (controllerView.getVisibility() != VISIBLE) { return; }
        int orientation = PlayerScreenUtils.getScreenOrientation(getActivity());
        // fitsSystemWindows is on only when getScreenOrientation returns 1, and the decor view is
        // laid out again so the change takes effect.
        controllerView.setFitsSystemWindows(orientation == 1);
        getActivity().getWindow().getDecorView().requestLayout();
    }


    public void pause() {
        videoView.pause();
    }

    public void resume() {
        // Stops and releases the player rather than restarting it, leaving playingId and the
        // controller's visibility as they were; a new play call is needed to show video again.
        videoView.stopPlayback();
        videoView.release(true);
    }

    public void scrollOffset(int offset) {
        // Scrolls only while a video is shown; an offset of zero is skipped.
        if (controllerView.getVisibility() == View.VISIBLE && offset != 0) { container.scrollBy(0, offset); }
    }

    public void setVideoRadio(float ratio){
        controllerView.setVideoRatio(ratio);
    }
}
