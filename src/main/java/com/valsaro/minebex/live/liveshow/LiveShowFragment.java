/*
 * Plays the live stream or replay whose path, type and end time arrive in the fragment arguments,
 * using an IjkVideoView with a custom controller. Player callbacks report their state to the host
 * LiveShowActivity through setEmptyCount codes: one code for ready, one for buffering, and on
 * error or completion a code chosen from the network state and the server time. For replays (any
 * type other than 0), the position is saved in lastPosition on stop, error and completion, and
 * restartPlayback seeks back to it. onResume calls restartPlayback. activity is set only in
 * onActivityCreated, so callbacks that arrive before then report nothing.
 */
package com.valsaro.minebex.live.liveshow;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.OnBufferingStatusListener;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.MediaControllerBar;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.live.R;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.TimeUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveShowFragment extends BaseFragment {
    private IjkVideoView videoView;
    private MinebexMediaControllerView controllerView;
    /**
     * Set from onPrepared; stays null until the first prepare, and restartPlayback relies on that
     * for type 0.
     */
    private IMediaPlayer player;

    private int type;

    /**
     * Replay position in milliseconds; 0 means restartPlayback does not seek.
     */
    private long lastPosition = 0;
    private int statusBarColor = 0;
    /**
     * Compared against the server time in seconds; a value of 0 skips that comparison.
     */
    private long endTime;
    private LiveShowActivity activity;

    public static LiveShowFragment newInstance(Bundle bundle) {
        LiveShowFragment f = new LiveShowFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live_show, container, false);

        type = getArguments().getInt("type", 0);
        String path = getArguments().getString("path");
        endTime = getArguments().getLong("time");

        controllerView = (MinebexMediaControllerView) view.findViewById(R.id.media_controller_view);
        controllerView.setType(type);
        // Height below the status bar divided by width. For example, a 1080×1920 screen with a
        // 60px status bar gives (1920 − 60) / 1080 ≈ 1.72.
        controllerView.setVideoRatio((AppUtils3.getScreenHeight(getContext()) - AppUtils3.getStatusBarHeight(getActivity()))
                * 1.0f / AppUtils3.getScreenWidth(getContext()));
        // Type 0 gets zero drawable ids, which leaves the play/pause button without icons, and its
        // control bar is hidden below.
        if(type == 0){
            controllerView.setPlayPauseButtonDrawables(new int[]{0, 0});
        }else{
            controllerView.setPlayPauseButtonDrawables(new int[]{R.drawable.live_ic_funflat_play, R.drawable.live_ic_funflat_pause});
        }
        controllerView.setAdjustEnable(false);
        controllerView.showing = false;
        controllerView.refresh();

        videoView = (IjkVideoView) view.findViewById(R.id.video_view);
        videoView.setMediaController(controllerView);
        videoView.setVideoPath(path);
        videoView.setMediaController(controllerView);
        videoView.setRatio(1);
        MediaControllerBar mediaControllerBar = view.findViewById(R.id.media_controller_bar);
        mediaControllerBar.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                    System.out.println("LIVESHOW onPrepared()");
                // The player is kept so that later callbacks can read its position; readiness is
                // reported as code 2.
                LiveShowFragment.this.player = mp;
                controllerView.showLoading(false);
                if(activity != null) {
                    activity.setEmptyCount(2);
                }
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                System.out.println("LIVESHOW onError()");
                // Only the what code -10000 is acted on. Returning true in every case marks each
                // error as handled by this listener.
                if(what == -10000) {
                    if (type != 0 && player != null) {
                        // The replay position is saved before the reload, so restartPlayback can
                        // seek back to it.
                        lastPosition = player.getCurrentPosition();
                    }
                    // Without a network the code is 1002. With a network, the code is 1003 while a
                    // non-zero endTime has not passed in server seconds, and 4 otherwise. Example:
                    // endTime 1000 and a server time of 999500 ms give 999 ≤ 1000, so 1003.
                    if(!NetworkTypeUtil.isNetworkConnected(getActivity())){
                        if(activity != null) {
                            activity.setEmptyCount(1002);
                        }
                    }else {
                        if(endTime != 0 && (TimeUtils.getServerTimeMillis() / 1000) <= endTime) {
                            if (activity != null) {
                                activity.setEmptyCount(1003);
                            }
                        }else{
                            if (activity != null) {
                                activity.setEmptyCount(4);
                            }
                        }
                    }
                }
                return true;
            }
        });

        videoView.setOnBufferingStatusListener(new OnBufferingStatusListener() {
            @Override
            public void onBufferingStart() {
                    System.out.println("LIVESHOW onBuffering()");
                // Buffering start shows the spinner and reports 1001; buffering end hides it and
                // reports 2, the same code as onPrepared.
                controllerView.showLoading(true);
                if(activity != null) {
                    activity.setEmptyCount(1001);
                }
            }

            @Override
            public void onBufferingEnd() {
                    System.out.println("LIVESHOW onBuffered()");
                controllerView.showLoading(false);
                if(activity != null) {
                    activity.setEmptyCount(2);
                }
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Completion saves the position and picks its code exactly as the error handler
                // does for -10000.
                if(type != 0 && player != null) {
                    lastPosition = player.getCurrentPosition();
                }
                if(!NetworkTypeUtil.isNetworkConnected(getActivity())){
                    if(activity != null) {
                        activity.setEmptyCount(1002);
                    }
                }else {
                    if(endTime != 0 && (TimeUtils.getServerTimeMillis() / 1000) <= endTime) {
                        if (activity != null) {
                            activity.setEmptyCount(1003);
                        }
                    }else{
                        if (activity != null) {
                            activity.setEmptyCount(4);
                        }
                    }
                }
            }
        });

        videoView.start();
        return view;
    }

    /**
     * 重播
     */
    public final void restartPlayback() {
        // Returns early when nothing needs restarting. For type 0 that is when no player has been
        // prepared yet or it is playing; for other types, when the view is gone or is playing.
        if( ( type == 0 && ( player == null || player.isPlaying() ) )
                || ( type != 0 && ( videoView == null || videoView.isPlaying() ) )
                ) {
            return;
        }

        // Only replays with a saved non-zero position seek.
        if( type != 0
                && videoView != null
                && lastPosition != 0 ) {
            videoView.seekTo(lastPosition);
        }

        if(activity != null) {
            // Reports the same code as buffering start while the view is reopened.
            activity.setEmptyCount(1001);
        }
        if(videoView != null) {
            // The view is released, its render re-created, and the video reopened and started,
            // rather than simply resumed.
            videoView.release(true);
            videoView.initRender();
            videoView.openVideo();
            videoView.invalidate();
            videoView.start();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (LiveShowActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView() is null until onCreateView has returned, and then the controller is left
        // untouched.
        if (getView() != null) {
            controllerView.setFitsSystemWindows(true);
            getView().requestLayout();
        }
        restartPlayback();
    }

    @Override
    public void onStop() {
        if(videoView != null) {
            // Stopping here pairs with the restart in onResume; replays carry their position over
            // in lastPosition.
            videoView.stopPlayback();
            if(type != 0 && player != null) {
                lastPosition = player.getCurrentPosition();
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        videoView.stopPlayback();
        videoView.release(true);

        // Fields are cleared after release, so later callbacks find no player and report nothing
        // to the activity.
        videoView = null;
        player = null;
        activity = null;

        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // On Lollipop and above, the current status bar colour is read and written back while the
        // translucent flags are cleared and the navigation bar is turned black. On KitKat only the
        // translucent flags are cleared.
        Window window = getActivity().getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarColor = window.getStatusBarColor();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(Color.BLACK);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
