/*
 * Receives the length in nanoseconds of each slow frame gap that FrameMonitor reports.
 */
package com.valsaro.minebex.analyse.monitor;

public interface FrameTimeListener {
    void onFrameDuration(long frameDuration);
}
