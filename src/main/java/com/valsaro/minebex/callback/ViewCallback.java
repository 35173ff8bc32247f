/*
 * Listener for scroll events, string messages, and a choice of filter types paired with a process
 * type.
 */
package com.valsaro.minebex.callback;

import android.widget.ScrollView;

public interface ViewCallback {

    void onScroll(ScrollView scrollView);

    void onMessage(String value);

    void onChoose(String[] filterTypes, String processType);
}
