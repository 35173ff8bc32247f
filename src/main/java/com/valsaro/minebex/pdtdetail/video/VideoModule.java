/*
 * Runs an inline product video shown on the first page of a ViewPager. The constructor inflates
 * the player layout and wires the controller, error, prepare, buffering and completion listeners.
 * It also creates the WeakHandler, whose messages toggle a network toast, retry failed playback
 * and hide the controller. setVideoPath starts the first playback while page 0 is shown. The page
 * callbacks start, pause and slide the video container as the user swipes, and resume and pause
 * follow the host screen. Shared flags (firstPlay, userPaused, completed, attached, pageIndex)
 * decide whether a start request goes through.
 */
package com.valsaro.minebex.pdtdetail.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.OnBufferingStatusListener;
import com.valsaro.android.hbvideoplayer.media.OnButtonClickListener;
import com.valsaro.android.hbvideoplayer.media.RotationView;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.dialog.CenteredDialog;
import com.valsaro.minebex.pdtdetail.dialog.DismissClickListener;
import com.valsaro.minebex.pdtdetail.dialog.ConfirmClickListener;
import com.valsaro.minebex.pdtdetail.helper.VideoDownloader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.WeakHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoModule implements ViewPager.OnPageChangeListener, WeakHandler.MessageListener {

    /**
     * Message codes for handler; handleMessage dispatches on them, so they only need to be
     * distinct.
     */
    private static final int VIDEO_MSG_TOAST_OFF = 0x02;
    private static final int VIDEO_MSG_TOAST_ON = 0x01;
    private static final int RESTART_PLAYBACK_ERROR = 0x03;
    private static final int HIDE_INDICATOR = 0x04;

    /**
     * Held weakly so the module does not by itself keep the activity alive; get() returns null
     * once the activity has been collected.
     */
    public WeakReference<BaseActivity> activityRef;

    public FrameLayout videoContainer;
    public ImageView firstFrameView;
    ImageView playFirstFrameView;
    public IjkVideoView videoView;
    private TextView toastView;
    private MinebexMediaControllerView controllerView;
    private RotationView bufferIndicator;
    public View overlayView;
    /**
     * Position to seek back to after an error retry, as reported by the player and cast to int. It
     * is captured only while it is 0, so a second error keeps the first position. Completion
     * resets it to 0.
     */
    private int resumePosition = 0;

    public int itemId;

    /**
     * Set in onPrepared; it stays null until the first prepare, and an error before that records
     * position 0.
     */
    private IMediaPlayer player;

    public WeakHandler handler;

    /**
     * True until a playback start consumes it (setVideoPath or a play click after completion);
     * onCompletion sets it back to true.
     */
    private boolean firstPlay = true;
    /**
     * Set by the pause button; while true, onPageSelected neither starts nor pauses the video.
     */
    public boolean userPaused = false;
    public boolean completed = false;
    /**
     * Last selected page; auto-play, resume and the first setVideoPath playback only happen on
     * page 0.
     */
    public int pageIndex = 0;
    /**
     * Set by resume() and cleared by pause(); onPrepared keeps playing only while this is true and
     * the activity is not paused.
     */
    public boolean attached = false;
    /**
     * Screen width in pixels; when the pager settles on any page other than 0, the container is
     * scrolled by this amount to push the video fully aside.
     */
    private int scrollOffset;
    /**
     * Set back to null by unregisterNetworkReceiver, so a second call returns early.
     */
    public MyBroadcastReceiver receiver;
    public String videoPath;

    public VideoDownloader vhDownloader;
    private CenteredDialog notWifiDialog;
    public boolean prepared = false;
    public boolean hasError = false;

    /**
     * itemId is only sent with play/pause analytics, and fullScreenListener goes straight to the
     * controller's full-screen button.
     */
    public VideoModule(final BaseActivity activity, View.OnClickListener fullScreenListener, int itemId) {
        activityRef = new WeakReference<>(activity);
        scrollOffset = AppUtils3.getScreenWidth(activity);
        this.itemId = itemId;

        // Inflated without a parent; attachToContainer later places videoContainer into the page.
        View rootView = View.inflate(activity, R.layout.pdtdetail_video, null);
        View downloadView = rootView.findViewById(R.id.media_controller_download);
        bufferIndicator = (RotationView) rootView.findViewById(R.id.media_controller_buffer_pb);
        toastView = (TextView) rootView.findViewById(R.id.pdt_video_toast);
        firstFrameView = (ImageView) rootView.findViewById(R.id.pdt_fake_first_frame_iv);
        playFirstFrameView = (ImageView) rootView.findViewById(R.id.pdt_fake_first_frame_iv_bofang);

        controllerView = (MinebexMediaControllerView) rootView.findViewById(R.id.media_controller_view);
        controllerView.setFullScreenButtonListener(fullScreenListener);
        controllerView.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public final void onPlayClick() {
                // After the video has finished, pressing play reloads it from the start. firstPlay
                // is cleared so that setVideoPath will not trigger another restart.
                if (completed) {
                    firstPlay = false;
                    restartPlayback();
                }

                showControlsToast();
                userPaused = false;
                completed = false;

                // Reports 1 for play here and 0 for pause below.
                reportPlayClick(1);
            }

            @Override
            public final void onPauseClick() {
                userPaused = true;

                reportPlayClick(0);
            }
        });
        videoContainer = (FrameLayout) rootView.findViewById(R.id.fl_video);
        assert controllerView != null;
        controllerView.setType(1);
        controllerView.setTypeText(null);
        controllerView.setPlayPauseButtonDrawables(new int[]{R.drawable.pdt_img_bofang, R.drawable.pdt_img_zanting});
        controllerView.setAdjustEnable(false);
        controllerView.setIsConsumeTouch(false);
        controllerView.setVideoRatio(1.0f);
        controllerView.setTitle("video");
        controllerView.setType(1);
        controllerView.setFitsSystemWindows(true);
        controllerView.show();

        videoView = (IjkVideoView) rootView.findViewById(R.id.video_view);
        videoView.setMediaController(controllerView);
        videoView.setRatio(0);
        videoView.setAsync(true);
        videoView.requestFocus();

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int err, int arg) {
                // Only error code -10000 schedules a retry. For every code the listener returns
                // true, marking the error as handled.
                if (DeviceInfo2.isDebuggable()) {
                    ToastUtils.showShortToast("LIVESHOW onError()");
                }
                // Remember the position and retry playback after a delay
                if (err == -10000) {
                    hasError = true;
                    if (resumePosition == 0) {
                        resumePosition = player != null ? (int) player.getCurrentPosition() : 0;
                    }

                    // Shows loading while waiting; after 3000 ms the RESTART_PLAYBACK_ERROR
                    // message reloads the video and seeks back to resumePosition.
                    controllerView.showLoading(true);
                    handler.sendEmptyMessageDelayed(RESTART_PLAYBACK_ERROR, 3000);
                }

                return true;
            }
        });

        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while the warning dialog is already up or after the activity is
                // gone.
                boolean isShowDialog = notWifiDialog != null && notWifiDialog.isShowing();
                if (isShowDialog || activityRef.get() == null) {
                    return;
                }

                // On Wi-Fi the download starts at once. Otherwise a hand-built warning dialog
                // opens, and the click listener stored on its builder downloads the same
                // videoPath.
                if (NetworkTypeUtil.isWifiConnected(activityRef.get())) {
                    vhDownloader.download(videoPath);
                } else {
                    CenteredDialog.CenteredDialogBuilder builder = new CenteredDialog.CenteredDialogBuilder(activityRef.get());
                    builder.clickListener = new CenteredDialog.CenteredDialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            vhDownloader.download(videoPath);
                        }
                    };
                    builder.dialog = new CenteredDialog(builder.context, R.style.pdt_warning_attention_dialog);
                    View contentView = LayoutInflater.from(builder.context).inflate(R.layout.pdt_not_wifi_warning_layout, null);
                    builder.dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    builder.titleView = (TextView) contentView.findViewById(R.id.tv_title);
                    builder.contentView = (TextView) contentView.findViewById(R.id.tv_tip);
                    builder.negativeButton = (TextView) contentView.findViewById(R.id.tv_left);
                    builder.positiveButton = (TextView) contentView.findViewById(R.id.tv_right);
                    builder.titleView.setText(builder.title);
                    builder.contentView.setText(builder.message);
                    builder.negativeButton.setOnClickListener(new DismissClickListener(builder));
                    builder.positiveButton.setOnClickListener(new ConfirmClickListener(builder));
                    builder.dialog.setContentView(contentView);
                    // Not cancelable by back or an outside touch, so only its two buttons act on
                    // it.
                    builder.dialog.setCancelable(false);
                    builder.dialog.setCanceledOnTouchOutside(false);

                    // Kept so that the check above can ignore repeat taps while this dialog shows.
                    notWifiDialog = builder.dialog;
                    notWifiDialog.show();
                }
            }
        });

        ViewBindHelper.setViewTag(downloadView, "视频下载");

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Clears the error state, then fades the placeholder first frame from alpha 1 to 0
                // over 400 ms. When the fade ends, the frame and any overlay are hidden.
                hasError = false;
                controllerView.showLoading(false);
                player = iMediaPlayer;
                ObjectAnimator first = ObjectAnimator.ofFloat(firstFrameView, "alpha", 1.0f, 0.0f);
                first.setDuration(400);
                first.start();
                first.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        firstFrameView.setVisibility(View.GONE);

                        if (overlayView != null) overlayView.setVisibility(View.GONE);
                    }
                });

                prepared = true;

                // The controller auto-hides 1000 ms after prepare, through HIDE_INDICATOR.
                handler.sendEmptyMessageDelayed(HIDE_INDICATOR, 1000);

                // Playback continues only when attached and the activity is alive and not paused.
                // In every other case pause() stops it, which also clears attached.
                if (activityRef.get() != null && attached && !activityRef.get().isPause) {
                    return;
                }

                pause();
            }
        });

        videoView.setOnBufferingStatusListener(new OnBufferingStatusListener() {
            @Override
            public final void onBufferingStart() {
                controllerView.showLoading(true);
            }

            @Override
            public final void onBufferingEnd() {
                controllerView.showLoading(false);
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Resets state so the next play starts fresh from position 0. The video then fades
                // out over 400 ms, and the placeholder frame and play icon come back.
                completed = true;
                resumePosition = 0;
                firstPlay = true;
                userPaused = false;
                ObjectAnimator vVideo = ObjectAnimator.ofFloat(videoView, "alpha", 1.0f, 0.0f);
                vVideo.setDuration(400);
                vVideo.start();
                vVideo.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        playFirstFrameView.setVisibility(View.VISIBLE);

                        firstFrameView.setAlpha(1f);
                        firstFrameView.setVisibility(View.VISIBLE);
                        // Alpha is restored after the fade so that the next playback is visible
                        // again.
                        videoView.setAlpha(1f);
                        if (overlayView != null) overlayView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        bufferIndicator.setVisibility(View.GONE);

        handler = new WeakHandler(this);

        vhDownloader = new VideoDownloader(activity);
    }

    /**
     * Removes the container from any previous parent by clearing all of that parent's children. It
     * then adds the container and gives it match-parent params of the new parent's type. Any other
     * parent type keeps the default params from addView.
     */
    public final void attachToContainer(ViewGroup container) {
        if (videoContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoContainer.getParent()).removeAllViews();
        }
        container.addView(videoContainer);

        if (container instanceof RelativeLayout) {
            videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (container instanceof FrameLayout) {
            videoContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Reloads videoPath from scratch: the current player is released before openVideo so that a
     * new one is prepared, and start is requested at once. The buffer indicator shows, and
     * onPrepared later fades the placeholder away.
     */
    private void restartPlayback() {
        completed = false;
        bufferIndicator.setVisibility(View.VISIBLE);
        playFirstFrameView.setVisibility(View.GONE);
        videoView.setVideoPath(videoPath);
        videoView.release(true);
        videoView.openVideo();
        videoView.resume();
        videoView.invalidate();
        videoView.start();
    }

    public final void pause() {
        videoView.pause();
        attached = false;
    }

    /**
     * Marks the module attached, but starts playback only on page 0, when the caller allows it,
     * the video has not completed and the activity is alive. It also returns early while the play
     * icon overlay is visible.
     */
    public final void resume(boolean videoCanPlay) {
        attached = true;
        if (pageIndex == 0 && videoCanPlay && !completed && activityRef.get() != null) {
            View rootView = activityRef.get().getWindow().getDecorView();
            if (rootView == null || playFirstFrameView.getVisibility() != View.GONE) {
                return;
            }
            controllerView.setFitsSystemWindows(true);
            videoView.start();
            rootView.requestLayout();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any page other than 0 hides the controller and leaves the container as it is.
        if (position != 0) {
            if (controllerView.getVisibility() != View.GONE) controllerView.setVisibility(View.GONE);
            return;
        }
        // An offset of 0 means page 0 is at rest, so there is nothing to move.
        if (positionOffsetPixels == 0) return;
        if (controllerView.getVisibility() != View.VISIBLE)
            controllerView.setVisibility(View.VISIBLE);
        // Moves the video content with the finger. For example, halfway through a swipe on a 1080
        // px screen, the offset is 540 and the container scrolls to x = 540.
        videoContainer.scrollTo(positionOffsetPixels, videoContainer.getScrollY());
    }

    @Override
    public void onPageSelected(int position) {
        pageIndex = position;
        // A user pause or a finished video is left alone; otherwise page 0 plays and every other
        // page pauses.
        if (userPaused || completed) {
            return;
        }

        if (position == 0) {
            videoView.start();
        } else {
            videoView.pause();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once the pager settles, any partial offset left by onPageScrolled is snapped to 0 on
        // page 0, or to the full screen width elsewhere.
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            return;
        }
        if (pageIndex == 0) {
            videoContainer.scrollTo(0, videoContainer.getScrollY());
            return;
        }
        videoContainer.scrollTo(scrollOffset, videoContainer.getScrollY());
    }


    public final void unregisterNetworkReceiver() {
        if (receiver == null) {
            return;
        }

        activityRef.get().unregisterReceiver(receiver);
        receiver = null;
    }

    /**
     * Only the first call on page 0 with a live activity starts playback. Any other call just
     * stores the path for later restarts and downloads, and hides the controller.
     */
    public final void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        if (pageIndex == 0 && activityRef.get() != null && firstPlay) {
            firstPlay = false;
            restartPlayback();
            showControlsToast();
        } else {
            controllerView.hide();
        }
    }

    public final void reportPlayClick(int play) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", play);
        params.put("iid", itemId);
        // Sends the play flag and itemId as a click event with no view attached.
        EventTracker.getInstance().onClick(null, "商详页视屏播放点击", params);
    }

    @Override
    public void handleMessage(Message msg) {
        // Each case first drops pending copies of its own message, so repeated posts collapse into
        // one.
        switch (msg.what) {
            case VIDEO_MSG_TOAST_ON:
                handler.removeMessages(VIDEO_MSG_TOAST_ON);
                toastView.setVisibility(View.VISIBLE);
                // The toast turns itself off 5000 ms after it appears.
                handler.sendEmptyMessageDelayed(VIDEO_MSG_TOAST_OFF, 5000);

                break;

            case VIDEO_MSG_TOAST_OFF:
                handler.removeMessages(VIDEO_MSG_TOAST_OFF);
                toastView.setVisibility(View.GONE);

                break;


            case RESTART_PLAYBACK_ERROR:
                handler.removeMessages(RESTART_PLAYBACK_ERROR);
                // Returns without restarting if either view is missing.
                if (videoView == null || controllerView == null) return;

                restartPlayback();
                if (resumePosition >= 0) {
                    videoView.seekTo(resumePosition);
                }

                break;

            case HIDE_INDICATOR:
                handler.removeMessages(HIDE_INDICATOR);
                // Hides the controller only if it is currently showing.
                if (controllerView != null && controllerView.showing) {
                    controllerView.hide();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the toast unless it is already visible, or the activity is alive and on Wi-Fi. With no
     * activity the toast is still requested.
     */
    private void showControlsToast() {
        if (toastView.getVisibility() == View.VISIBLE) return;

        if (activityRef.get() != null && NetworkTypeUtil.isWifiConnected(activityRef.get())) {
            return;
        }

        handler.sendEmptyMessage(VIDEO_MSG_TOAST_ON);
    }

    /**
     * Keeps the enclosing module in owner, so onReceive can reach its private showControlsToast.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        private VideoModule owner = VideoModule.this;

        @Override
        public void onReceive(Context context, final Intent intent) {
            // Every other broadcast action is ignored.
            if (!TextUtils.equals("android.net.conn.CONNECTIVITY_CHANGE", intent.getAction())) return;

            final NetworkInfo info = intent.getParcelableExtra("networkInfo");
            boolean connClick = info != null && NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable();
            // Triggers the toast when a Wi-Fi NetworkInfo reports that it is not connected or not
            // available.
            if (info != null && !connClick && info.getType() == ConnectivityManager.TYPE_WIFI) {
                owner.showControlsToast();
            }
        }
    }
}
