/*
 * Holds shared flags and a 41dp height in pixels for a floating bar; the show and hide animator
 * listeners update the flags.
 */
package com.valsaro.minebex.store.home;

import com.valsaro.minebex.utils.AppUtils3;

public final class FloatingBarState {
    int height;
    boolean animating;
    boolean visible;

    public FloatingBarState() {
        height = AppUtils3.dpToPx(41.0f);
        animating = false;
        visible = false;
    }
}
