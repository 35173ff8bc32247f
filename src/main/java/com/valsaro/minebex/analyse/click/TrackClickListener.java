/*
 * Wraps a click listener so that each click goes first to an instrumentation event trace, then to
 * the tracker if it still exists, and then to the wrapped listener.
 */
package com.valsaro.minebex.analyse.click;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.lang.ref.WeakReference;

public class TrackClickListener implements View.OnClickListener {

    /**
     * Held weakly, so this listener does not keep the tracker alive. It may read as null at any
     * click.
     */
    private java.lang.ref.WeakReference<TrackCallback> trackerRef;
    private View.OnClickListener clickListener;
    private int position;

    public TrackClickListener(TrackCallback tracker, int position, View.OnClickListener listener) {
        this.trackerRef = new java.lang.ref.WeakReference<TrackCallback>(tracker);
        this.clickListener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        TrackCallback tracker = trackerRef.get();
        if (tracker != null) {
            tracker.onTrack(v, position);
        }
        // Runs whether or not the tracker was reached. A null listener would throw here.
        clickListener.onClick(v);
    }

}
