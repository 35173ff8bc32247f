package com.valsaro.minebex.interfaces;

import android.view.View;

/**
 * Adds plain menu items on top of the hybrid page controls.
 */
public interface HybridMenuView extends HybridPageView {

    void addMenuItem(String name, View.OnClickListener listener);
}
