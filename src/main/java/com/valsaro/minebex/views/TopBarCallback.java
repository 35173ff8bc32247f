package com.valsaro.minebex.views;

import android.os.Bundle;

/**
 * A tab page of a home screen: told when its top bar tab is selected, when its data should be
 * refreshed from the given arguments, and when its tab is tapped again.
 */
public interface TopBarCallback extends SimpleTopBar.TopBarListener {

    void notifyAdapterUpdate(Bundle bundle);

    void notifyDoubleClickUpdata();

    /**
     * The window holding the page gained or lost focus; pages that follow it override this.
     */
    default void onWindowFocusChanged(boolean hasFocus) {
    }
}
