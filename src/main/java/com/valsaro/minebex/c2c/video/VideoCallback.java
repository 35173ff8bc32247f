/*
 * Callback for playback progress on an item, with a hook for a buffering listener.
 */
package com.valsaro.minebex.c2c.video;

public interface VideoCallback<T> {

    void onProgress(int progress, T item, float ratio);

    void setListener(VideoCallback.PlayStateListener listener);

    interface PlayStateListener {
        void onBuffering();
    }
}
