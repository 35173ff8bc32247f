package com.valsaro.minebex.views;

import android.os.Bundle;

/**
 * A tab page of a home screen: told when its top bar tab is selected, when its data should be
 * refreshed from the given arguments, and when its tab is tapped again.
 */
public interface TabFragmentCallback extends SimpleTopBar.TopBarListener {

    void notifyAdapterUpdate(Bundle bundle);

    void notifyDoubleClickUpdata();

    /**
     * The home screen's window gained or lost focus.
     */
    default void onWindowFocusChanged(boolean hasFocus) {
    }
}
