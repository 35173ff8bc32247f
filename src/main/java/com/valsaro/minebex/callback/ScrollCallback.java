/*
 * Listener that receives a scrolled ScrollView and a string message from its source.
 */
package com.valsaro.minebex.callback;

import android.widget.ScrollView;

public interface ScrollCallback {

    void onScroll(ScrollView scrollView);

    void onMessage(String value);
}
