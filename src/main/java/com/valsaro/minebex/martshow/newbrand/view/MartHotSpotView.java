/*
 * An image of a custom hot zone that turns single taps into item navigation. Every touch goes to a
 * gesture detector. On a single tap, the tap point is mapped into the model's coordinate space and
 * checked against each hot spot's rect; a hit opens that item's detail page and records an
 * analytics click that carries the event id. The model and eventId fields are package-private and
 * are set by HotSpotViewFactory.
 */
package com.valsaro.minebex.martshow.newbrand.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.newbrand.model.HotSpot2;
import com.valsaro.minebex.martshow.newbrand.model.MartHotZonesModel;

import java.util.HashMap;
import java.util.List;

public class MartHotSpotView extends ImageView {

    private GestureDetector gestureDetector;
    MartHotZonesModel model;
    int eventId;

    public MartHotSpotView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor reaches this one, and so does XML inflation, so both create the
     * detector.
     */
    public MartHotSpotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        gestureDetector = new GestureDetector(context, new TapListener());
    }

    public MartHotSpotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always consuming the event lets the detector see the whole gesture, including the up
        // event that onSingleTapUp needs.
        return true;
    }

    final class TapListener extends GestureDetector.SimpleOnGestureListener {
        private MartHotSpotView hotSpotView;

        private TapListener() {
            hotSpotView = MartHotSpotView.this;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            MartHotSpotView view = hotSpotView;
            // model must have been set before any tap arrives, or this dereference fails.
            List<HotSpot2> hotSpots = view.model.mHotSpotList;
            if (hotSpots != null && !hotSpots.isEmpty()) {
                // map the tap into the model's coordinate space
                x = x * view.model.mWidth / view.getWidth();
                // For example, with a view 1080 px wide and a model 750 wide, a tap at x 540 maps
                // to 375.
                y = y * view.model.mHeight / view.getHeight();
                int count = hotSpots.size();

                HotSpot2 spot;
                for(int i = 0; i < count; ++i) {
                    spot = hotSpots.get(i);
                    if (spot.rect != null && spot.rect.length >= 4) {
                        // The bounds are strict, so a tap exactly on an edge misses. The loop does
                        // not stop at a hit, so every spot containing the point navigates and is
                        // tracked.
                        if (x > spot.rect[0] && x < spot.rect[2] && y > spot.rect[1] && y < spot.rect[3]) {
                            // The view's context must be an Activity for this cast.
                            BrandShowRouter.openOverseaItemDetail((Activity) view.getContext(), spot.itemId);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("e_name", "特卖专场自定义设计热区点击");
                            map.put("router", "bb/martshow/martshow_detail");
                            map.put("event_id", view.eventId);
                            map.put("item_id", spot.itemId);
                            AnalyseManager.getAnalyser().trackEvent("event_click", map);
                        }
                    }
                }
            }
            return true;
        }
    }

}
