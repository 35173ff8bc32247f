/*
 * Holds at most one IjkMediaPlayer at a time: openVideo releases any earlier player before
 * creating one for mUri, and stopPlayback or release drop it. mCurrentState follows what the
 * player has reported, while mTargetState records what callers asked for. Calls made before
 * preparation are parked in mTargetState and mSeekWhenPrepared and applied in the prepared
 * callback. The surface callback keeps mSurfaceHolder current and attaches or detaches the
 * player's display, so a player may open before its surface exists. The controller is refreshed
 * after opening, starting, pausing, stopping, completing and failing.
 */
package com.valsaro.android.hbvideoplayer.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import com.valsaro.android.hbvideoplayer.media.listener.OnStateChangeListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video view on ijkplayer: it opens an {@link IjkMediaPlayer} for the uri it is given, renders
 * into a SurfaceView child and keeps a current and a target state, so start, pause and seekTo may
 * be called before the player is prepared and take effect once it is. A
 * {@link MinebexMediaControllerView} set with setMediaController drives and shows it.
 */
public class IjkVideoView extends FrameLayout {

    /**
     * Current and target states share these values; only PREPARED through PLAYBACK_COMPLETED, with
     * a live player, count as states where player calls are made.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** setRatio: the render keeps the video's aspect ratio inside the view. */
    public static final int RATIO_FIT = 0;
    /** setRatio: the render fills the whole view. */
    public static final int RATIO_FILL = 1;

    /**
     * Source for the next openVideo; while it is null, openVideo returns without doing anything.
     */
    private Uri mUri;
    /**
     * Last state the player reached; it is changed only through setCurrentState, so the state
     * listener hears each change.
     */
    private int mCurrentState = STATE_IDLE;
    /**
     * State callers want, which can run ahead of the current one, e.g. PLAYING while still
     * PREPARING after an early start().
     */
    private int mTargetState = STATE_IDLE;
    private IMediaPlayer mMediaPlayer;
    private SurfaceView mRenderView;
    /**
     * Null before the surface is created, after it is destroyed, and after initRender replaces it;
     * openVideo attaches the display only when it is set.
     */
    private SurfaceHolder mSurfaceHolder;
    private MinebexMediaControllerView mMediaController;
    /**
     * Seek in milliseconds requested before prepare; it is applied and cleared in the prepared
     * callback, and setVideoURI and resetState reset it to 0.
     */
    private long mSeekWhenPrepared;
    private int mRatio = RATIO_FIT;
    private boolean mAsync;
    private boolean mLooping;

    /**
     * Outside listeners, called after the view's own handling in the internal listeners below; the
     * prepared one runs after the state becomes PREPARED but before a parked seek or start.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private OnBufferingStatusListener mOnBufferingStatusListener;
    private OnStateChangeListener mOnStateChangeListener;

    /**
     * Posted by setVideoURI in async mode; setVideoURI, stopPlayback and onDetachedFromWindow
     * remove it so a stale open does not run.
     */
    private final Runnable mOpenVideoTask = new Runnable() {
        @Override
        public void run() {
            openVideo();
        }
    };

    public IjkVideoView(Context context) {
        super(context);
        initRender();
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRender();
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRender();
    }

    /**
     * Replaces the render surface with a new one; an open player is moved onto it once it exists.
     */
    public void initRender() {
        // The old surface's callback is removed first, so its destruction does not clear the
        // holder or detach the display a second time.
        if (mRenderView != null) {
            mRenderView.getHolder().removeCallback(mSHCallback);
            removeView(mRenderView);
            if (mMediaPlayer != null) {
                // Detaches the player from the old surface; surfaceCreated on the new one attaches
                // it again.
                mMediaPlayer.setDisplay(null);
            }
        }
        // Cleared because the new surface does not exist yet; openVideo skips setDisplay until
        // surfaceCreated sets it.
        mSurfaceHolder = null;
        mRenderView = new SurfaceView(getContext());
        mRenderView.getHolder().addCallback(mSHCallback);
        // Index 0 keeps the render beneath any other children of this view.
        addView(mRenderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Tracks the render surface's lifetime: the holder is stored and the player attached on
     * create, and the display is detached on destroy, so the player is not left on a destroyed
     * surface.
     */
    private final SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Size or format changes only refresh the stored holder; the player's display is not
            // set again.
            mSurfaceHolder = holder;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceHolder = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    /**
     * {@link #RATIO_FIT} keeps the video's aspect ratio, {@link #RATIO_FILL} stretches it over the view.
     */
    public void setRatio(int ratio) {
        mRatio = ratio;
        // requestLayout reruns onMeasure, which resizes the render for the new mode.
        requestLayout();
    }

    /**
     * When async, a new uri is opened on a later pass of the main loop instead of inside the call.
     */
    public void setAsync(boolean async) {
        mAsync = async;
    }

    /**
     * When looping, a video that reaches its end starts again from the beginning.
     */
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setMediaController(MinebexMediaControllerView controller) {
        // The old controller is detached only when a different one replaces it, so setting the
        // same controller again keeps its link.
        if (mMediaController != null && mMediaController != controller) {
            mMediaController.setMediaPlayer(null);
        }
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.refresh();
        }
    }

    public void setVideoPath(String path) {
        // A null path sets a null uri, for which openVideo returns at once without opening a
        // player.
        setVideoURI(path == null ? null : Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        // A new source drops any seek still parked for the previous one.
        mSeekWhenPrepared = 0;
        // A pending async open is cancelled first, so only the latest uri gets opened.
        removeCallbacks(mOpenVideoTask);
        if (mAsync) {
            post(mOpenVideoTask);
        } else {
            openVideo();
        }
        // Layout is requested so onMeasure sizes the render again; until the new player reports a
        // video size, the render fills the view.
        requestLayout();
        invalidate();
    }

    /**
     * Releases any player and opens a new one on the current uri; it reports prepared later.
     */
    public void openVideo() {
        if (mUri == null) {
            return;
        }
        // release(false) keeps mTargetState, so a start() requested before this reopen still plays
        // once the new player is prepared.
        release(false);
        IjkMediaPlayer player = new IjkMediaPlayer();
        // mMediaPlayer is set before the listeners are attached, so the prepared callback can
        // compare against it and ignore a player that has since been replaced.
        mMediaPlayer = player;
        player.setOnPreparedListener(mPreparedListener);
        player.setOnCompletionListener(mCompletionListener);
        player.setOnErrorListener(mErrorListener);
        player.setOnInfoListener(mInfoListener);
        try {
            player.setDataSource(mUri.toString());
            // Without a surface yet, surfaceCreated attaches the display later.
            if (mSurfaceHolder != null) {
                player.setDisplay(mSurfaceHolder);
            }
            player.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            // Preparation is asynchronous; mPreparedListener later moves the state to PREPARED.
            player.prepareAsync();
            setCurrentState(STATE_PREPARING);
        } catch (IOException | IllegalStateException e) {
            setCurrentState(STATE_ERROR);
            mTargetState = STATE_ERROR;
            mErrorListener.onError(player, 1, 0);
        }
        // The controller is refreshed in both outcomes, so it shows PREPARING or ERROR.
        if (mMediaController != null) {
            mMediaController.refresh();
        }
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            setCurrentState(STATE_PREPARED);
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // The listener may have released or restarted the player.
            if (mMediaPlayer != mp) {
                return;
            }
            // A seek parked before preparation is applied now; seekTo clears it because PREPARED
            // counts as a playback state.
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            // A start() made while preparing takes effect here; start refreshes the controller
            // itself, which is why only the other branch does.
            if (mTargetState == STATE_PLAYING) {
                start();
            } else if (mMediaController != null) {
                mMediaController.refresh();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Looping restarts the player directly, so the state stays PLAYING and no completion
            // is reported; it loops only while the target is still PLAYING.
            if (mLooping && mTargetState == STATE_PLAYING) {
                mp.seekTo(0);
                mp.start();
                return;
            }
            setCurrentState(STATE_PLAYBACK_COMPLETED);
            // The target also becomes COMPLETED, dropping a pending PLAYING; a later start()
            // rewinds because the current state is COMPLETED.
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mMediaController != null) {
                mMediaController.refresh();
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Both states become ERROR, so isInPlaybackState turns false and start, pause and
            // seekTo only record requests until openVideo runs again.
            setCurrentState(STATE_ERROR);
            mTargetState = STATE_ERROR;
            if (mMediaController != null) {
                // Loading is hidden here as well, so a failure clears the indicator even without
                // an outside error listener.
                mMediaController.showLoading(false);
                mMediaController.refresh();
            }
            // The result tells the player whether the error was handled; with no outside listener
            // it is false.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Without a buffering listener, every info event is left unhandled.
            if (mOnBufferingStatusListener == null) {
                return false;
            }
            // Only buffering start and end are consumed; any other info event returns false.
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                mOnBufferingStatusListener.onBufferingStart();
                return true;
            }
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                mOnBufferingStatusListener.onBufferingEnd();
                return true;
            }
            return false;
        }
    };

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnBufferingStatusListener(OnBufferingStatusListener l) {
        mOnBufferingStatusListener = l;
    }

    public void setOnStateChangeListener(OnStateChangeListener l) {
        mOnStateChangeListener = l;
    }

    private void setCurrentState(int state) {
        // Repeated states are ignored, so a second start() while PLAYING reports nothing to the
        // state listener.
        if (mCurrentState == state) {
            return;
        }
        mCurrentState = state;
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStateChanged(state);
        }
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            // After completion the player is rewound to 0, so start replays from the beginning.
            if (mCurrentState == STATE_PLAYBACK_COMPLETED) {
                mMediaPlayer.seekTo(0);
            }
            mMediaPlayer.start();
            setCurrentState(STATE_PLAYING);
        }
        // The target is set even when the player is not yet playable, so the prepared callback
        // starts playback later.
        mTargetState = STATE_PLAYING;
        if (mMediaController != null) {
            mMediaController.refresh();
        }
    }

    public void pause() {
        // Only a playing player is paused; setting the target to PAUSED also cancels a start
        // requested before prepare.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setCurrentState(STATE_PAUSED);
        }
        mTargetState = STATE_PAUSED;
        if (mMediaController != null) {
            mMediaController.refresh();
        }
    }

    /**
     * Opens the current uri again, as after the player was released while in the background.
     */
    public void resume() {
        // openVideo keeps the target through its release, so a video meant to be playing starts
        // again once the new player is prepared.
        openVideo();
    }

    public void stopPlayback() {
        // A pending async open is dropped, so it cannot reopen the video after the stop.
        removeCallbacks(mOpenVideoTask);
        if (mMediaPlayer != null) {
            // stop is called only in playback states; a preparing or failed player is released
            // directly.
            if (isInPlaybackState()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            setCurrentState(STATE_IDLE);
            mTargetState = STATE_IDLE;
        }
        if (mMediaController != null) {
            mMediaController.refresh();
        }
    }

    /**
     * Releases the player; clearTargetState also forgets a pending start.
     */
    public void release(boolean clearTargetState) {
        // When no player is held, nothing changes, not even the target.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            setCurrentState(STATE_IDLE);
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * Forgets the states and the pending seek, for a view that is given a new video.
     */
    public void resetState() {
        // Any player is kept; only the states, the parked seek and the controller are reset.
        setCurrentState(STATE_IDLE);
        mTargetState = STATE_IDLE;
        mSeekWhenPrepared = 0;
        if (mMediaController != null) {
            mMediaController.reset();
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public boolean canPause() {
        return isInPlaybackState();
    }

    public int getDuration() {
        // Returns -1 when no player is ready, e.g. while preparing; the long duration is narrowed
        // to int milliseconds, which stays exact up to about 24.8 days.
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getDuration();
        }
        return -1;
    }

    public int getCurrentPosition() {
        // Returns 0 outside playback states.
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void seekTo(long msec) {
        // In a playback state the seek goes straight to the player and clears any parked one.
        // Otherwise only the last request is kept: seekTo(5000) then seekTo(8000) before prepare
        // seeks to 8000.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A spec whose size is 0 fails the check below, so the render falls back to filling the
        // view.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int videoWidth = mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
        int videoHeight = mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
        // The render's layout params are changed in place before super.onMeasure, so this same
        // pass measures the render at the new size.
        LayoutParams lp = (LayoutParams) mRenderView.getLayoutParams();
        // Fit shrinks the render to the video's aspect ratio once the size is known; until then,
        // and for fill, it covers the view.
        if (mRatio == RATIO_FIT && videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // Cross-multiplying in long compares aspect ratios without division or overflow. A
            // 1920x1080 video in a 1080x1080 view gives 1920*1080 > 1080*1080, so the video is
            // wider, fills the width, and gets height 1080*1080/1920 = 607.
            if ((long) videoWidth * height > (long) width * videoHeight) {
                lp.width = width;
                lp.height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                // Otherwise the video is taller: a 720x1280 video in a 1080x1080 view gets height
                // 1080 and width 1080*720/1280 = 607.
                lp.width = (int) ((long) height * videoWidth / videoHeight);
                lp.height = height;
            }
        } else {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A posted async open is dropped, so it does not run after the view leaves the window; the
        // player itself is not released here.
        removeCallbacks(mOpenVideoTask);
        super.onDetachedFromWindow();
    }
}
