/*
 * Stacks a SurfaceView, a preview image with a centred play button, and a bottom MediaController,
 * and drives one ISplayer created lazily from the play Bundle. Playback needs both a surface and a
 * start request. A startPlay before surfaceCreated is remembered in pendingStart and replayed once
 * the surface exists. surfaceDestroyed releases the player and remembers whether it was playing,
 * so resume can restart it. initPlayer or restorePlayer should come first to set the Bundle and
 * activity; restorePlayer, stopPlay and destroy each release the current player.
 */
package com.valsaro.videosdk.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.letv.universal.iplay.ISplayer;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.videosdk.R;
import com.valsaro.videosdk.core.PlayerConfig;
import com.valsaro.videosdk.core.PlayerFactory;

/**
 * 视频播放布局：未播放时显示预览图和播放按钮，播放时画面画在 SurfaceView 上；
 * 底部控制条的按钮切换全屏。播放参数（vuid、preview、play_state）由 initPlayer 传入。
 */
public class VideoLayout extends FrameLayout implements SurfaceHolder.Callback {

    public interface PlayButtonClickListener {
        void onClick();
    }

    public interface PreviewClickListener {
        void onClick();
    }

    public interface ScreenChangeListener {
        /**
         * @param fullScreen 切换后是否全屏
         * @param finish     当前没有在播放（已停止或未开始）
         */
        void onScreenChanged(boolean fullScreen, boolean finish);
    }

    /**
     * Holds the full-screen flag and the screen-change listener used by the controller button.
     */
    private final PlayerConfig playerConfig = new PlayerConfig();
    private Activity activity;
    /**
     * Private copy of the play parameters; never null once constructed.
     */
    private Bundle playBundle = new Bundle();
    private SurfaceView surfaceView;
    private ImageView previewView;
    private ImageView playButton;
    private MediaController mediaController;
    /**
     * Null until the first startPlay that has a surface, and reset to null on every release.
     */
    private ISplayer player;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed.
     */
    private Surface surface;
    /**
     * startPlay 时 surface 还没准备好，等 surfaceCreated 再开始
     */
    private boolean pendingStart;
    /**
     * pause 时正在播放，resume 时接着播
     */
    private boolean resumeOnResume;
    private PlayButtonClickListener playButtonClickListener;
    private PreviewClickListener previewClickListener;

    public VideoLayout(Context context) {
        super(context);
        setupViews(context);
    }

    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public VideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        previewView = new ImageView(context);
        previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        previewView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewClickListener != null) {
                    previewClickListener.onClick();
                }
            }
        });
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playButtonClickListener != null) {
                    playButtonClickListener.onClick();
                }
            }
        });
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mediaController = new MediaController(context);
        mediaController.setId(R.id.bbvideo_media_controller);
        mediaController.setOnChgScreenBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenChangeListener listener = playerConfig.getScreenChangeListener();
                if (listener != null) {
                    // Reports the state after the toggle: an inline layout that is playing calls
                    // onScreenChanged(true, false).
                    listener.onScreenChanged(!playerConfig.isFullScreen(), !isPlaying());
                }
            }
        });
        addView(mediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * 设置播放参数并显示预览图；所在窗口全屏时按全屏处理
     */
    public void initPlayer(Activity activity, Bundle bundle) {
        this.activity = activity;
        // Full screen is taken from the window flag at init time, so a window with FLAG_FULLSCREEN
        // set (as PlayerSession.setFullScreen does) counts as full screen.
        playerConfig.setFullScreen((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Passing null keeps the activity just assigned above.
        restorePlayer(null, bundle);
    }

    /**
     * 换成 state 里的播放参数，停掉原来的播放；activity 为 null 时沿用原来的
     */
    public void restorePlayer(Activity activity, Bundle state) {
        if (activity != null) {
            this.activity = activity;
        }
        releasePlayer();
        // Copied, so later changes to the caller's Bundle don't reach the player; a null state
        // becomes an empty Bundle.
        playBundle = state == null ? new Bundle() : new Bundle(state);
        String preview = playBundle.getString("preview");
        // A missing or empty preview leaves whatever image previewView already showed.
        if (preview != null && preview.length() > 0) {
            ImageLoader.with(getContext()).load(preview).into(previewView);
        }
        showPreview(true);
    }

    public void setOnPlayBtnOnClick(PlayButtonClickListener listener) {
        this.playButtonClickListener = listener;
    }

    public void setOnPreviewOnClick(PreviewClickListener listener) {
        this.previewClickListener = listener;
    }

    public void setOnScreenChangdListener(ScreenChangeListener listener) {
        playerConfig.setScreenChangeListener(listener);
    }

    public void startPlay() {
        // The preview is hidden even when the start is deferred waiting for a surface.
        showPreview(false);
        if (player == null) {
            if (surface == null) {
                pendingStart = true;
                return;
            }
            // Falls back to the view's own context when no activity has been set.
            player = PlayerFactory.createPlayer(activity != null ? activity : getContext(), playBundle, null, surface);
        }
        pendingStart = false;
        player.start();
    }

    public void pause() {
        // Records whether playback was running before pausing, so pausing an idle player clears
        // the resume request.
        resumeOnResume = isPlaying();
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        // Restarts only if playback was running at pause, and only once: a second resume does
        // nothing.
        if (resumeOnResume) {
            resumeOnResume = false;
            // Reuses the paused player when it still exists; if the surface went away meanwhile,
            // startPlay defers until surfaceCreated.
            startPlay();
        }
    }

    /**
     * 停止播放并回到预览图
     */
    public void stopPlay() {
        releasePlayer();
        showPreview(true);
    }

    public void destroy() {
        releasePlayer();
        // Without removing the callback, a later surfaceCreated could start a new player after
        // destroy.
        surfaceView.getHolder().removeCallback(this);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * 当前播放参数，play_state 为是否正在播放
     */
    public Bundle getPlayerState() {
        // play_state in the copy is overwritten with the live state, e.g. a Bundle that arrived
        // with play_state true reports false while not playing.
        Bundle state = new Bundle(playBundle);
        state.putBoolean("play_state", isPlaying());
        return state;
    }

    private void releasePlayer() {
        // Clearing both flags keeps a deferred or remembered start from firing after the player or
        // its parameters change.
        pendingStart = false;
        resumeOnResume = false;
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private void showPreview(boolean show) {
        previewView.setVisibility(show ? VISIBLE : GONE);
        playButton.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder.getSurface();
        if (pendingStart) {
            // Replays the start that startPlay deferred while no surface existed.
            startPlay();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (player != null) {
            // Read before releasePlayer, which nulls the player.
            boolean wasPlaying = player.isPlaying();
            releasePlayer();
            showPreview(true);
            // Set after releasePlayer because release resets it to false; a later resume then
            // builds a fresh player on the new surface.
            resumeOnResume = wasPlaying;
        }
    }
}
