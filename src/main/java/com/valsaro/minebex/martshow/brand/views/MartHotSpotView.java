/*
 * Image view that turns single taps into navigation. Touch events go to a GestureDetector whose
 * tap listener calls handleTap. handleTap maps the touch point from view pixels into the
 * coordinate space of the hot-zone model, opens the item of each hot spot that contains the point,
 * and records a click event. setData supplies the model that handleTap reads on every tap, so it
 * must be called before taps arrive.
 */
package com.valsaro.minebex.martshow.brand.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.valsaro.minebex.martshow.brand.model.HotSpot;
import com.valsaro.minebex.martshow.brand.model.MartHotZonesModel;
import com.valsaro.minebex.martshow.newbrand.tracking.EventTracker;
import com.valsaro.minebex.martshow.util.BrandNavigator;

public class MartHotSpotView extends ImageView {

    private MartHotZonesModel zonesModel;

    private GestureDetector gestureDetector;

    public MartHotSpotView(Context context) {
        this(context, null);
    }

    public MartHotSpotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Only this constructor creates the detector; the one-argument constructor reaches it by
        // delegating here.
        gestureDetector = new GestureDetector(context, new TapListener());
    }

    public MartHotSpotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the later up event reaches the detector;
        // after a false return on ACTION_DOWN the view receives no more events and no tap would be
        // seen.
        return true;
    }

    public void setData(MartHotZonesModel model) {
        zonesModel = model;
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Coordinates are truncated to whole pixels, measured from the view's top-left corner.
            int x = (int) event.getX(), y = (int) event.getY();
            handleTap(x, y);
            return true;
        }
    }


    private void handleTap(int x, int y) {
        if (zonesModel.mHotSpotList == null || zonesModel.mHotSpotList.isEmpty())
            return;

        // 将点击坐标换算到热区模型的坐标系
        x = zonesModel.mWidth * x / getWidth();
        // Integer math multiplies before dividing to keep precision: a tap at x=540 in a 1080-wide
        // view against a 750-wide model gives 750*540/1080 = 375.
        y = zonesModel.mHeight * y / getHeight();
        int count = zonesModel.mHotSpotList.size();
        for (int i = 0; i < count; i++) {
            HotSpot hotSpot = zonesModel.mHotSpotList.get(i);
            // Spots with a missing or too-short rect are skipped; rect is read as left, top,
            // right, bottom.
            if (hotSpot.rect == null || hotSpot.rect.length < 4)
                continue;

            // Bounds are exclusive, so a tap exactly on an edge misses. The loop does not stop at
            // a hit, so overlapping spots each open their item and each send a click event.
            if (x > hotSpot.rect[0] && x < hotSpot.rect[2] && y > hotSpot.rect[1] && y < hotSpot.rect[3]) {
                BrandNavigator.openEvent((Activity) getContext(), hotSpot.itemId);
                EventTracker.trackHotAreaClick(hotSpot.itemId);
            }
        }
    }
}
