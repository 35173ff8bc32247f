/*
 * Image uploader whose constructor accepts only a listener that also reports progress. Two
 * abstract listener types extend the parent's callbacks.
 */
package com.minebex.android.bridge.utils;

import android.content.Context;

import com.valsaro.minebex.utils.ImageUploader;

public class BridgeImageUploadHelper extends ImageUploader {
    /**
     * Adds a progress callback on top of ResultCallback.
     */
    public static abstract class BridgeUploadListener implements ResultCallback {
        public abstract void onProgress(float progress);
    }

    /**
     * Adds no members to the parent's UploadListener.
     */
    public static abstract class UploadMutipleListener implements ImageUploader.UploadListener {

    }

    /**
     * Typing the listener as BridgeUploadListener makes callers implement onProgress as well as
     * ResultCallback.
     */
    public BridgeImageUploadHelper(Context c, BridgeUploadListener listener) {
        super(c, listener);
    }
}
