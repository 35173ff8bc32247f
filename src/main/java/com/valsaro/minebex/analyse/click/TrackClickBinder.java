/*
 * Replaces a view's click listener with one that reports each click and its position to a tracker,
 * then runs the given listener.
 */
package com.valsaro.minebex.analyse.click;

import android.view.View;

public class TrackClickBinder {

    public static void bindClickListener(TrackCallback callback, int position, View v, View.OnClickListener l) {
        v.setOnClickListener(new TrackClickListener(callback, position, l));
    }
}
