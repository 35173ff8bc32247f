package com.valsaro.android.audio.listener;

/**
 * Told the playback position, in seconds, each time AudioService reports progress.
 */
public interface PlaybackListener {

    void onProgressUpdate(int position);
}
