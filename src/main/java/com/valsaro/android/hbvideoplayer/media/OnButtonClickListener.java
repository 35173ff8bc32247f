package com.valsaro.android.hbvideoplayer.media;

/**
 * Told by {@link MinebexMediaControllerView} after its play/pause button has started or paused the
 * video.
 */
public interface OnButtonClickListener {

    void onPlayClick();

    void onPauseClick();
}
