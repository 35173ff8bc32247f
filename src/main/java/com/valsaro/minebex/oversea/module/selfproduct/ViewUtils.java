/*
 * Shows or hides each given view; hidden views use INVISIBLE, so they keep their layout space.
 */
package com.valsaro.minebex.oversea.module.selfproduct;

import android.view.View;

public final class ViewUtils {

    public static void setVisible(boolean isVisible, View... view) {
        if (view == null) return;
        for (View v : view) {
            v.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
