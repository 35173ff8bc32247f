/*
 * Inline video player view. It inflates its layout, binds an IjkVideoView to a
 * MinebexMediaControllerView, and toggles the controller's loading indicator as playback prepares
 * and buffers. The full-screen button opens the router's video player route with the current path,
 * so path must be set before that click. The constructor reads the host activity's status bar
 * color, so the view must be created with an Activity context.
 */
package com.valsaro.minebex.c2c.video;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.OnBufferingStatusListener;
import com.valsaro.minebex.c2c.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerView extends FrameLayout {

    public IjkVideoView videoView;
    public FrameLayout container;
    public MinebexMediaControllerView controllerView;
    /** Holds the player frame; scrolled so the frame follows the list row it plays over. */
    public ScrollView scrollView;
    public int mode = -1;
    public String path;
    private int statusBarColor;

    public VideoPlayerView(Context context) {
        super(context);
        // The layout is inflated into this view first so the findViewById calls below can find the
        // child views.
        LayoutInflater.from(getContext()).inflate(R.layout.c2c_video_view, this);
        // Runs only on API 21 and later; on older devices statusBarColor stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarColor = getActivity().getWindow().getStatusBarColor();
        }

        controllerView = (MinebexMediaControllerView) findViewById(R.id.media_controller_view);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        container = this;
        assert controllerView != null;
        controllerView.setType(1);
        controllerView.setTypeText(null);
        videoView = (IjkVideoView) findViewById(R.id.video_view);
        videoView.setMediaController(controllerView);
        videoView.setRatio(0);
        videoView.requestFocus();
        controllerView.reset();

        VideoPlayerView player = this;
        // Hides the loading indicator once the player is prepared.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(IMediaPlayer p1) {
                player.controllerView.showLoading(false);
            }
        });

        // Shows the indicator while buffering and hides it when buffering ends.
        videoView.setOnBufferingStatusListener(new OnBufferingStatusListener() {
            @Override
            public final void onBufferingStart() {
                player.controllerView.showLoading(true);
            }

            @Override
            public final void onBufferingEnd() {
                player.controllerView.showLoading(false);
            }
        });

        controllerView.setFullScreenButtonListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // path is read at click time, so the value current at the click is sent; type is
                // always 1.
                Bundle args = new Bundle();
                args.putString("path", player.path);
                args.putInt("type", 1);
                HBRouter.open(player.getContext(), "minebex://bb/base/video_player", args);
            }
        });
    }


    public Activity getActivity() {
        return (Activity) getContext();
    }

    /**
     * Only the controller gets this ratio; the video view keeps the 0 set in the constructor.
     */
    public void setVideoRadio(float ratio) {
        controllerView.setVideoRatio(ratio);
    }
}
