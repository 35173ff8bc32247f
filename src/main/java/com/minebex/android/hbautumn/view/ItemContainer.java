package com.minebex.android.hbautumn.view;

/**
 * Told when a rendered item has finished loading its content (its images).
 */
public interface ItemContainer {

    void onFinished();
}
