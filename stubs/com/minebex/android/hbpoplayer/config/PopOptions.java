package com.minebex.android.hbpoplayer.config;

/**
 * Stand-in for the pop layer engine (not in the tree).
 * A layer opened directly from an event uri, without a stored config.
 */
public class PopOptions {
    public String url;
    public String param;
    /**
     * Opacity of the dim behind the layer, 0..1.
     */
    public double modalThreshold;
    public boolean showCloseBtn;
    public double timeoutWhenNext;
}
