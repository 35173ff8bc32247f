package com.valsaro.android.hbvideoplayer.media;

/**
 * Told by {@link IjkVideoView} when the player stalls to fill its buffer and when it plays on.
 */
public interface OnBufferingStatusListener {

    void onBufferingStart();

    void onBufferingEnd();
}
