/*
 * Shared collapse state with a 41dp offset, updated by animator listeners.
 */
package com.valsaro.minebex.martshow.newbrand;

import com.valsaro.minebex.utils.AppUtils3;

public final class AnimState {

    int offset = AppUtils3.dpToPx(41.0f);
    boolean animating = false;
    boolean collapsed = false;

}
