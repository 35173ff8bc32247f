/*
 * Shows one hot-spot image scaled to the screen width and turns taps inside its rectangles into
 * actions. The constructor sizes and loads the image, then overlays a sold-out badge centred on
 * each sold-out spot. Every touch goes to a GestureDetector. On a single tap the inner listener
 * maps the point back into image pixels, then checks each spot's rect, either showing its alert or
 * opening its target through AdRouter. Spot rects are in the image's own pixels, so both paths
 * rescale between image and view pixels.
 */
package com.valsaro.minebex.store.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.store.R;
import com.valsaro.minebex.store.utils.StoreClickTracker;
import com.valsaro.minebex.store.home.model.HotSpot;
import com.valsaro.minebex.store.home.model.HotSpotList;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class HotSpotView extends RelativeLayout {

    private Context context;

    private HotSpotList hotSpotList;

    private HotSpotClickListener listener;

    private GestureDetector gestureDetector;

    private int screenWidth;

    public final void setmListener(HotSpotClickListener listener) {
        this.listener = listener;
    }

    public HotSpotView(Context context, HotSpotList list) {
        super(context);
        this.hotSpotList = list;
        this.context = context;

        if (context == null) {
            this.screenWidth = 0;
        } else {
            this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        this.gestureDetector = new GestureDetector(this.context, new HotSpotGestureListener());

        ImageView imageView = new ImageView(this.context);
        // The height keeps the image's aspect ratio. For example, a 1080-pixel screen with a 750
        // by 500 image gives 1080 / 750 * 500 = 720.
        LayoutParams layoutParams = new LayoutParams(screenWidth, (int) ((float) screenWidth / this.hotSpotList.width * this.hotSpotList.height));
        imageView.setLayoutParams(layoutParams);
        ImageLoader.with(this.context).load(this.hotSpotList.img).into(imageView);

        // Added first so that the badges added afterwards draw on top of the image.
        addView(imageView);

        // add soldout icon
        addSoldOutIcons();
    }

    private void addSoldOutIcons() {
        if (hotSpotList.hotSpots == null || hotSpotList.hotSpots.isEmpty()) {
            return;
        }

        // The badge side is 60 dp converted to pixels and rounded half up. At density 3 this gives
        // 180.
        int iconSize = (int) (60 * this.context.getResources().getDisplayMetrics().density + 0.5f);
        for (HotSpot hotSpot : hotSpotList.hotSpots) {
            if (hotSpot.isSoldOut != 1) {
                continue;
            }

            // 是否售馨
            ImageView soldIcon = new ImageView(this.context);
            LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
            soldIcon.setLayoutParams(layoutParams);
            soldIcon.setImageResource(R.drawable.store_img_sellout);
            soldIcon.setScaleType(ImageView.ScaleType.FIT_XY);

            if (hotSpot.rect == null || hotSpot.rect.length < 4) {
                continue;
            }

            // calculate center x, y
            int centerX = (hotSpot.rect[2] - hotSpot.rect[0]) / 2 + hotSpot.rect[0];
            int centerY = (hotSpot.rect[3] - hotSpot.rect[1]) / 2 + hotSpot.rect[1];

            // need resize to screen w/h
            centerX = centerX * screenWidth / hotSpotList.width;
            centerY = centerY * screenWidth / hotSpotList.width;

            // reduce half of original size
            centerX -= iconSize / 2;
            centerY -= iconSize / 2;

            // Worked case: rect {100, 200, 300, 400} gives a centre of (200, 300) in image pixels.
            // With image width 750 and screen width 1080 this becomes (288, 432). Taking off half
            // of a 180-pixel badge puts its corner at (198, 342). Y is also scaled by width
            // because the image is shown at that same ratio.
            soldIcon.setX(centerX);
            soldIcon.setY(centerY);

            addView(soldIcon);
        }

    }

    /**
     * Passes every event to the detector and always returns true. This view therefore keeps the
     * whole gesture, which the detector needs so that it sees the up event of a tap.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    final class HotSpotGestureListener extends GestureDetector.SimpleOnGestureListener {
        private HotSpotView hotSpotView;

        private HotSpotGestureListener() {
            super();
            hotSpotView = HotSpotView.this;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            if (hotSpotView.hotSpotList.hotSpots != null && !hotSpotView.hotSpotList.hotSpots.isEmpty()) {
                // Converts the tap from view pixels to image pixels; on a 1080-wide view of a
                // 750-wide image, x 540 becomes 375. The bounds tests are strict, so a tap exactly
                // on an edge hits nothing.
                int x = (int) (event.getX() * hotSpotView.hotSpotList.width / hotSpotView.getWidth());
                int y = (int) (event.getY() * hotSpotView.hotSpotList.height / hotSpotView.getHeight());
                // The loop keeps going after opening a target, so each matching spot acts in turn.
                // A mode 2 match instead returns at once.
                Iterator iterator = hotSpotView.hotSpotList.hotSpots.iterator();
                while (iterator.hasNext()) {
                    HotSpot hotSpot = (HotSpot) iterator.next();
                    if (hotSpot.rect != null && hotSpot.rect.length >= 4 && x > hotSpot.rect[0] && x < hotSpot.rect[2]
                            && y > hotSpot.rect[1] && y < hotSpot.rect[3]) {
                        // Mode 2 only shows the spot's alert text and ends the tap.
                        if (hotSpot.mode == 2) {
                            ToastUtils.showShortToast(hotSpot.alert);
                            return true;
                        } else if (!TextUtils.isEmpty(hotSpot.target)) {
                            // Click tracking for the spot runs only when a listener has been set.
                            if (hotSpotView.listener != null) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("url", hotSpot.target);
                                StoreClickTracker.trackJsonEvent(hotSpot.eventClick);
                            }
                            Ads ads = new Ads();
                            ads.target = hotSpot.target;
                            AdRouter.openAd(ads, hotSpotView.context);
                        }
                    }
                }
            }
            return true;
        }
    }

    public interface HotSpotClickListener {
    }
}
