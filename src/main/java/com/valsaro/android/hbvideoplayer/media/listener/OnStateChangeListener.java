package com.valsaro.android.hbvideoplayer.media.listener;

/**
 * Told by {@link com.valsaro.android.hbvideoplayer.media.IjkVideoView} each time its playback state
 * changes; the state is one of IjkVideoView's STATE_ constants.
 */
public interface OnStateChangeListener {

    void onStateChanged(int state);
}
