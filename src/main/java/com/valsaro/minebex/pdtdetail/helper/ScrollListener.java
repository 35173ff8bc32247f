/*
 * Receives RecyclerView scroll events with dx, dy, sampleScrollX and sampleScrollY, plus pause,
 * resume and destroy calls.
 */
package com.valsaro.minebex.pdtdetail.helper;

import androidx.recyclerview.widget.RecyclerView;

public interface ScrollListener {
    void onScrolled(RecyclerView view, int dx, int dy, int sampleScrollX, int sampleScrollY);
    void onPause();
    void onResume();
    void onDestroy();
}
