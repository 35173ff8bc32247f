/*
 * Builds its overlay controls in code at construction and keeps them in step with the attached
 * player through refresh(). refresh() sets the visibility of the controls and the bottom bar,
 * swaps the play/pause image, fills the times and the seek bar, and re-arms a once-a-second
 * progress task only while the controls are shown and the video is playing. Seek-bar drags, taps
 * and sideways drags over the video all end in player calls followed by refresh(). The player
 * comes in through setMediaPlayer; until then every player-dependent step returns early. onMeasure
 * reshapes the frame only in portrait, from the max width and the ratio.
 */
package com.valsaro.android.hbvideoplayer.media;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The frame a video plays in, with its controls over it: title and type label, a play/pause
 * button, a loading indicator, and for type 1 a bar with the played time, a seek bar, the duration
 * and a full-screen button. The {@link IjkVideoView} is its child (from the layout); the view that
 * drives it is set by {@link IjkVideoView#setMediaController}. In portrait its width is capped by
 * setMaxWidth and its height follows setVideoRatio (height over width); in landscape it fills what
 * its parent gives it. A tap shows or hides the controls.
 */
public class MinebexMediaControllerView extends FrameLayout {

    /**
     * The seek bar runs from 0 to 1000, so each step is a thousandth of the duration; on a 200000
     * ms video one step is 200 ms.
     */
    private static final int SEEK_MAX = 1000;
    /**
     * Period of the progress task, so the played time on screen changes about once a second.
     */
    private static final long PROGRESS_INTERVAL_MS = 1000;

    /** Whether the controls are on screen; refresh() applies it. */
    public boolean showing = true;

    /**
     * Null until setMediaPlayer is called, and every use checks for that.
     */
    private IjkVideoView mPlayer;
    private OnButtonClickListener mOnButtonClickListener;
    /**
     * refresh() hides the bottom bar only when this is 0, so any other value keeps the progress
     * bar.
     */
    private int mType = 1;
    /**
     * Read only by onMeasure, and only in portrait.
     */
    private int mMaxWidth;
    private float mVideoRatio;
    private boolean mAdjustEnable = true;
    private boolean mConsumeTouch = true;
    /**
     * Index 0 is shown while paused (the play image), index 1 while playing (the pause image).
     */
    private int[] mPlayPauseDrawables = {android.R.drawable.ic_media_play, android.R.drawable.ic_media_pause};
    /**
     * True while the user holds the seek-bar thumb; updateProgress then does nothing, so the
     * player position does not pull the thumb back under the finger.
     */
    private boolean mDragging;
    /**
     * The down position and the moved flag let onTouchEvent tell a tap from a drag.
     */
    private float mDownX;
    private float mDownY;
    private boolean mMoved;

    private FrameLayout mControlsLayer;
    private TextView mTitleView;
    private TextView mTypeTextView;
    private ImageView mPlayPauseButton;
    private ProgressBar mLoadingView;
    private LinearLayout mBottomBar;
    private TextView mCurrentTimeView;
    private SeekBar mSeekBar;
    private TextView mDurationView;
    private ImageView mFullScreenButton;

    /**
     * Each run updates the progress, then posts itself again only if the controls are still shown
     * and playing, so the ticking stops on its own after a pause or hide.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing && mPlayer != null && mPlayer.isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public MinebexMediaControllerView(Context context) {
        super(context);
        initControls();
    }

    public MinebexMediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControls();
    }

    public MinebexMediaControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControls();
    }

    /**
     * The controls layer holds a top bar (title and label), a centred play/pause button and a
     * bottom bar (time, seek bar, duration, full-screen button); the loading spinner goes into
     * this frame after it.
     */
    private void initControls() {
        Context context = getContext();
        int padding = dp(8);

        mControlsLayer = new FrameLayout(context);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setPadding(padding, padding, padding, padding);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the title all spare width, so a long title ends in an
        // ellipsis before the label.
        topBar.addView(mTitleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mTypeTextView = new TextView(context);
        mTypeTextView.setTextColor(Color.WHITE);
        mTypeTextView.setVisibility(GONE);
        topBar.addView(mTypeTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mControlsLayer.addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mPlayPauseButton = new ImageView(context);
        mPlayPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        mControlsLayer.addView(mPlayPauseButton, new LayoutParams(dp(48), dp(48), Gravity.CENTER));

        mBottomBar = new LinearLayout(context);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        mBottomBar.setPadding(padding, 0, padding, 0);
        mCurrentTimeView = new TextView(context);
        mCurrentTimeView.setTextColor(Color.WHITE);
        mBottomBar.addView(mCurrentTimeView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(SEEK_MAX);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPlayer != null) {
                    // Only user drags preview the time, as duration × progress / 1000; a 600000 ms
                    // video at progress 250 shows 02:30. The long cast keeps the product from
                    // overflowing int on long videos.
                    mCurrentTimeView.setText(formatTime((long) mPlayer.getDuration() * progress / SEEK_MAX));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once, on release, not on every change; with a zero or negative duration
                // nothing is sought, and refresh() below still puts the bar back in line with the
                // player.
                mDragging = false;
                if (mPlayer != null) {
                    int duration = mPlayer.getDuration();
                    if (duration > 0) {
                        mPlayer.seekTo((long) duration * seekBar.getProgress() / SEEK_MAX);
                    }
                }
                refresh();
            }
        });
        mBottomBar.addView(mSeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mDurationView = new TextView(context);
        mDurationView.setTextColor(Color.WHITE);
        mBottomBar.addView(mDurationView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mFullScreenButton = new ImageView(context);
        mFullScreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullScreenButton.setVisibility(GONE);
        mBottomBar.addView(mFullScreenButton, new LinearLayout.LayoutParams(dp(36), dp(36)));
        mControlsLayer.addView(mBottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        addView(mControlsLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadingView = new ProgressBar(context);
        mLoadingView.setIndeterminate(true);
        mLoadingView.setVisibility(GONE);
        // Added after the controls layer, so the spinner draws above it.
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        reset();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from the layout (the video view) were added after the controls; the controls
        // go back on top.
        mControlsLayer.bringToFront();
        mLoadingView.bringToFront();
    }

    /**
     * Does not call refresh(); the controls catch up with the new player at the next refresh().
     */
    void setMediaPlayer(IjkVideoView player) {
        mPlayer = player;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    public void setFullScreenButtonListener(OnClickListener listener) {
        mFullScreenButton.setOnClickListener(listener);
        // The button appears only once a listener is given; passing null hides it again.
        mFullScreenButton.setVisibility(listener != null ? VISIBLE : GONE);
    }

    /**
     * Type 1 is a video on demand with the progress bar; type 0 (live) shows no progress bar.
     */
    public void setType(int type) {
        mType = type;
        // Applies the new type's bottom-bar visibility at once.
        refresh();
    }

    /** A label beside the title; null or empty hides it. */
    public void setTypeText(String text) {
        mTypeTextView.setText(text);
        mTypeTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /** The widest the view may be in portrait; 0 means no limit. */
    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        // The measured size depends on this value, so a new layout pass is needed.
        requestLayout();
    }

    /** Height over width in portrait; 0 keeps the height the layout gives. */
    public void setVideoRatio(float ratio) {
        mVideoRatio = ratio;
        requestLayout();
    }

    /** The play image first, then the pause image; 0 shows no button for that state. */
    public void setPlayPauseButtonDrawables(int[] drawables) {
        mPlayPauseDrawables = drawables;
        // An array that is null or has fewer than two entries hides the button.
        refresh();
    }

    /** Whether a sideways drag over the video seeks. */
    public void setAdjustEnable(boolean enable) {
        mAdjustEnable = enable;
    }

    /** Whether touches stop here (tap toggles the controls) or pass on to the views below. */
    public void setIsConsumeTouch(boolean consume) {
        mConsumeTouch = consume;
    }

    public void showLoading(boolean loading) {
        mLoadingView.setVisibility(loading ? VISIBLE : GONE);
        if (loading) {
            // Raises the spinner above anything added to this frame since.
            mLoadingView.bringToFront();
        }
    }

    public void show() {
        showing = true;
        refresh();
    }

    public void hide() {
        showing = false;
        refresh();
    }

    /**
     * Clears what the last video left: progress, times, loading, and the button back to play.
     */
    public void reset() {
        // Drops any pending tick, so it cannot draw the player's position over the cleared values.
        removeCallbacks(mProgressTask);
        mSeekBar.setProgress(0);
        mCurrentTimeView.setText(formatTime(0));
        mDurationView.setText(formatTime(0));
        showLoading(false);
        setPlayPauseImage(false);
    }

    /**
     * Brings the controls in line with the player and the showing flag.
     */
    public void refresh() {
        mControlsLayer.setVisibility(showing ? VISIBLE : GONE);
        mBottomBar.setVisibility(mType == 0 ? GONE : VISIBLE);
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        setPlayPauseImage(playing);
        updateProgress();
        // Removing before posting keeps at most one tick pending, however often refresh() is
        // called.
        removeCallbacks(mProgressTask);
        if (showing && playing) {
            postDelayed(mProgressTask, PROGRESS_INTERVAL_MS);
        }
    }

    private void setPlayPauseImage(boolean playing) {
        // A null or short array yields 0, which hides the button.
        int res = mPlayPauseDrawables == null || mPlayPauseDrawables.length < 2
                ? 0 : mPlayPauseDrawables[playing ? 1 : 0];
        if (res == 0) {
            mPlayPauseButton.setImageDrawable(null);
            mPlayPauseButton.setVisibility(GONE);
        } else {
            mPlayPauseButton.setImageResource(res);
            mPlayPauseButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Acts on the player's current state, tells the listener which way it went, then refreshes so
     * the image and the ticker follow.
     */
    private void togglePlayPause() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onPauseClick();
            }
        } else {
            mPlayer.start();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onPlayClick();
            }
        }
        refresh();
    }

    private void updateProgress() {
        if (mPlayer == null || mDragging) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        // A negative duration counts as 0, so the bar stays at 0 and the duration reads 00:00.
        int duration = Math.max(mPlayer.getDuration(), 0);
        // Position 90000 of 360000 ms gives 1000 × 90000 / 360000 = 250; the multiply is done in
        // long so it cannot overflow.
        mSeekBar.setProgress(duration > 0 ? (int) ((long) SEEK_MAX * position / duration) : 0);
        mCurrentTimeView.setText(formatTime(position));
        mDurationView.setText(formatTime(duration));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes touches on to the views below, and none of the tap or seek
        // handling runs.
        if (!mConsumeTouch) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement beyond the system touch slop on either axis marks the gesture as a
                // drag.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) > slop || Math.abs(event.getY() - mDownY) > slop) {
                    mMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    if (showing) {
                        hide();
                    } else {
                        show();
                    }
                } else if (mAdjustEnable && mPlayer != null && getWidth() > 0) {
                    int duration = mPlayer.getDuration();
                    if (duration > 0) {
                        long target = mPlayer.getCurrentPosition()
                                + (long) ((event.getX() - mDownX) / getWidth() * duration);
                        // Clamped to 0..duration, so a drag past either end stops at the start or
                        // the end.
                        mPlayer.seekTo(Math.max(0, Math.min(duration, target)));
                        refresh();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming here after
        // ACTION_DOWN.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In landscape the parent's specs pass through untouched.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!landscape) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The width is capped only when the parent offers more than the limit; offered 1440
            // with a max of 1080, it becomes exactly 1080.
            if (mMaxWidth > 0 && width > mMaxWidth) {
                width = mMaxWidth;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            // The height is forced to width × ratio, truncated: 1080 × 0.5625 gives 607. A zero
            // ratio or width keeps the parent's height spec.
            if (mVideoRatio > 0 && width > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * mVideoRatio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Brings the controls in line with the player on attach and restarts the ticker if shown
        // and playing.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending tick stops it from running after the view leaves the window.
        removeCallbacks(mProgressTask);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Converts dp to pixels, truncated to a whole number.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Reads the value as milliseconds and clamps negatives to 0. The hours field is dropped under
     * an hour: 75000 gives 01:15, and 3725000 gives 1:02:05. Locale.US keeps the digits the same
     * in any device locale.
     */
    private static String formatTime(long ms) {
        long seconds = Math.max(ms, 0) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
