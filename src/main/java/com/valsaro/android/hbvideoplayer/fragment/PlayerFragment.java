/*
 * Builds its view in code: a black FrameLayout holds a MinebexMediaControllerView, which holds an
 * IjkVideoView at index 0. The controller receives the type and ratio arguments and is set as the
 * video's media controller. The prepare, buffering and error callbacks only toggle its loading
 * indicator. The lifecycle methods share resumePlaying: onPause sets it when it pauses a playing
 * video, and onResume consumes it. onDestroyView releases the player and clears videoView, so the
 * other two do nothing afterwards.
 */
package com.valsaro.android.hbvideoplayer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.OnBufferingStatusListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays the video at the "path" argument in a controller frame. "type" is the controller type
 * (1 on demand, 0 live), "ratio" the frame's height over its width (0 keeps the given height), and
 * "auto_play" starts the video without a tap. Playback pauses with the page and goes on when it
 * comes back, if it was playing.
 */
public class PlayerFragment extends Fragment {

    private IjkVideoView videoView;
    private MinebexMediaControllerView controllerView;
    private boolean resumePlaying;

    public static PlayerFragment newInstance(Bundle args) {
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments fall back to an empty Bundle, so every key below takes its default:
        // type 1, ratio 0, no path, no auto play.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        controllerView = new MinebexMediaControllerView(inflater.getContext());
        videoView = new IjkVideoView(inflater.getContext());
        // Adding at index 0 places the video below the controller's other children, which draw
        // over it.
        controllerView.addView(videoView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(controllerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        controllerView.setType(args.getInt("type", 1));
        controllerView.setVideoRatio(args.getFloat("ratio", 0f));
        // Links both ways: the video view calls setMediaPlayer(this) on the controller and
        // refreshes it.
        videoView.setMediaController(controllerView);
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                controllerView.showLoading(false);
            }
        });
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
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                controllerView.showLoading(false);
                // Returning true marks the error handled; IjkVideoView hands this value back as
                // its own error listener's result.
                return true;
            }
        });

        String path = args.getString("path");
        // A null or empty path leaves the player unopened, and no loading indicator is shown from
        // here.
        if (path != null && path.length() > 0) {
            controllerView.showLoading(true);
            videoView.setVideoPath(path);
            if (args.getBoolean("auto_play", false)) {
                // Calling start before prepare only records the target state; IjkVideoView begins
                // playback once preparation finishes.
                videoView.start();
            }
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a pause made by onPause resumes playback here; a video the user paused stays
        // paused.
        if (resumePlaying && videoView != null) {
            resumePlaying = false;
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        // isPlaying is false before prepare, so only a video that is actually playing is paused
        // and marked to resume.
        if (videoView != null && videoView.isPlaying()) {
            resumePlaying = true;
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (videoView != null) {
            // Stops and frees the player before the view goes; nulling videoView keeps onResume
            // and onPause from touching it if the fragment outlives its view.
            videoView.stopPlayback();
            videoView.release(true);
            videoView = null;
        }
        super.onDestroyView();
    }
}
