/*
 * Wraps a click listener so each click first reports the view and its bound position to a weakly
 * held tracker, then runs the wrapped listener.
 */
package com.valsaro.minebex.analyse.click;

import android.view.View;

import java.lang.ref.WeakReference;

public class TrackingClickListener implements View.OnClickListener {

    private View.OnClickListener delegate;

    /**
     * Held weakly so this listener does not keep the tracker alive; once it is collected, clicks
     * skip tracking but still reach the delegate.
     */
    private WeakReference<TrackCallback> tracker;
    private int position;

    public TrackingClickListener(TrackCallback tracker, int position,
            View.OnClickListener delegate) {
        this.tracker = new WeakReference<>(tracker);
        this.delegate = delegate;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        TrackCallback tracker = this.tracker.get();
        if (tracker != null) {
            tracker.onTrack(v, position);
        }
        delegate.onClick(v);
    }
}
