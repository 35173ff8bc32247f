/*
 * Contract for a view that shows a video by id at a vertical position, hides it by id, and
 * registers a hide callback.
 */
package com.valsaro.minebex.c2c.video;

public interface VideoViewController<T> {
    void show(int videoId, T videoUrl, float videoY);
    void setOnHideListener(OnHideListener listener);
    void hide(int videoId);
    int getVideoId();

    public interface OnHideListener {
        void onHide(int videoId);
    }
}
