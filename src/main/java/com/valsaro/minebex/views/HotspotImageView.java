/*
 * ImageView that turns single taps on an ad image into ad clicks, either on the whole ad or on
 * rectangular hotspots inside it. The view takes every touch and passes it to a GestureDetector.
 * On a single tap up, that detector calls handleTap with the tap point. handleTap scales the point
 * into the ad's own coordinates and dispatches each hotspot it hits to the listener and
 * AdsDispatcher.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

/**
 * Hotspot
 */
public class HotspotImageView extends ImageView {
    private GestureDetector gestureDetector;
    private Ads ads;
    private OnSpotClickListener listener;

    public HotspotImageView(Context context) {
        this(context, null);
    }

    public HotspotImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        // The detector is created only on this path, after the three-argument constructor has run.
        gestureDetector = new GestureDetector(context, new SingleTapListener());
    }

    public HotspotImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);

        // Consuming every event keeps the whole gesture in this view, so the detector gets the
        // matching UP for each DOWN.
        return true;
    }

    public void setData(Ads ads) {
        this.ads = ads;
    }

    public void setSpotClickListener(OnSpotClickListener listener) {
        this.listener = listener;
    }

    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            int tapX = (int) event.getX();
            int tapY = (int) event.getY();
            handleTap(tapX, tapY);

            return true;
        }
    }

    private void handleTap(int x, int y) {
        // Fires on every tap, before and regardless of whether a hotspot matches.
        if (listener != null)
            listener.onBlankClick();

        // With no hotspots or no usable ad width, the tap counts as a click on the whole ad.
        // handleTap reads ads directly, so setData must be called before the first tap.
        if (ads.mHotspots == null || ads.mHotspots.isEmpty() || ads.width <= 0) {
            if (listener != null)
                listener.onSpotClick(ads);
            AdsDispatcher.handleClick(ads, getContext());
            return;
        }

        // Both axes use the same width ratio. For example, with ads.width 750 and a 375px view, a
        // tap at (100,50) maps to (200,100).
        int tapX = (ads.width * x) / getWidth();
        int tapY = (ads.width * y) / getWidth();
        int size = ads.mHotspots.size();
        for (int i = 0; i < size; i++) {
            Ads spot = ads.mHotspots.get(i);
            // mRect is read as left, top, right, bottom, and points on an edge do not count.
            // Overlapping hotspots each get a click.
            if (spot.mRect != null && spot.mRect.length >= 4
                    && tapX > spot.mRect[0] && tapX < spot.mRect[2] && tapY > spot.mRect[1] && tapY < spot.mRect[3]) {
                if (listener != null)
                    listener.onSpotClick(spot);
                AdsDispatcher.handleClick(spot, getContext());
            }
        }
    }

    /**
     * Callers override only the callbacks they need.
     */
    public interface OnSpotClickListener {
        default void onSpotClick(Ads ad) {
        }

        default void onBlankClick() {
        }
    }
}
