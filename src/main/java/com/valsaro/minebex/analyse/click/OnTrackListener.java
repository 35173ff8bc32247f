package com.valsaro.minebex.analyse.click;

/**
 * 同 {@link TrackCallback}
 */
public interface OnTrackListener extends TrackCallback {
}
