/*
 * Turns single taps on the image into navigation: a GestureDetector reports taps to
 * dispatchHotSpotClick, which tests them against the hotspot rectangles of the model set via
 * setData and opens matching urls through HBRouter; setData must come before the first tap.
 */
package com.valsaro.minebex.martshow.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.martshow.model.HotSpot;
import com.valsaro.minebex.martshow.model.MartHotZonesModel;

/**
 * @title 热点图
 */
public class MartHotSpotView extends ImageView {

    private MartHotZonesModel model;

    private GestureDetector gestureDetector;

    public MartHotSpotView(Context context) {
        this(context, null);
    }

    public MartHotSpotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        gestureDetector = new GestureDetector(context, new SingleTapListener());
    }

    public MartHotSpotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always consuming the event keeps the gesture's later events coming to the detector.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setData(MartHotZonesModel data) {
        model = data;
    }

    /**
     * Maps view coordinates to source-image pixels with integer arithmetic: for example, a
     * 720-pixel-wide image shown 360 pixels wide turns a tap at x 100 into 200. It then opens the
     * url of each hotspot whose coords (left, top, right, bottom) strictly contain the point, so
     * taps exactly on an edge match nothing.
     */
    private void dispatchHotSpotClick(int x, int y) {
        if (model.mHotSpotList == null || (model.mHotSpotList != null && model.mHotSpotList.isEmpty())) {
            return;
        }
        // 换算为原图坐标
        x = model.mWidth * x / getWidth();
        y = model.mHeight * y / getHeight();
        int size =  model.mHotSpotList.size();
        for(int i = 0; i < size; i++) {
            HotSpot hotSpot = model.mHotSpotList.get(i);
            if (hotSpot.coords != null && hotSpot.coords.length >= 4){
                if (x > hotSpot.coords[0] && x < hotSpot.coords[2] && y > hotSpot.coords[1] && y < hotSpot.coords[3]) {
                    HBRouter.open((Activity)getContext(), hotSpot.url);
                }
            }
        }
    }

    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            dispatchHotSpotClick(x, y);
            return true;
        }
    }
}
