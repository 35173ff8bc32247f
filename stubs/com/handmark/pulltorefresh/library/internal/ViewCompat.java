/*
 * Stand-in for com.handmark.pulltorefresh.library.internal.ViewCompat of the in-house
 * PullToRefresh fork: small view helpers used by loading layouts.
 */
package com.handmark.pulltorefresh.library.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewCompat {

    private ViewCompat() {
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
