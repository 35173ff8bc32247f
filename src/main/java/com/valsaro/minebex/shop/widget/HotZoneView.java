/*
 * Shows a brand banner image stretched to the full screen width, with its height scaled from the
 * image's own width and height. It overlays a sold-out badge centered on each sold-out hot spot
 * and turns taps into hot spot actions. Hot spot bounds are given in image coordinates, so drawing
 * scales them up by screenWidth / mWidth while tap handling scales touch points back down by the
 * image size over the view size. Every touch event goes to a GestureDetector whose listener walks
 * the hot spot list on a single tap, either showing an alert toast or logging a click and opening
 * the spot's target.
 */
package com.valsaro.minebex.shop.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.activity.BrandHomeActivity;
import com.valsaro.minebex.shop.model.BrandHotZone;
import com.valsaro.minebex.shop.model.ShopBannerAction;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 品牌主页的热区
 *
 */
public final class HotZoneView extends RelativeLayout {
    private Context context;
    /**
     * Width used for the banner and for placing badges; it stays 0 when no context is given.
     */
    private int screenWidth;
    private GestureDetector gestureDetector;
    private BrandHotZone hotZone;

    public HotZoneView(Context paramContext, BrandHotZone paramHotZone) {
        super(paramContext);
        this.hotZone = paramHotZone;
        this.context = paramContext;
        if (this.context == null) {
            screenWidth = 0;
        } else {
            screenWidth = (int) context.getResources().getDisplayMetrics().widthPixels;
        }
        this.gestureDetector = new GestureDetector(this.context, new HotZoneTapListener());
        ImageView localImageView = new ImageView(this.context);
        // Keeps the image's aspect ratio. With a 1080 px screen and a 750x500 image, height = 1080
        // / 750 * 500 = 720. The float cast avoids integer division of the width ratio.
        int i = (int) ((float) this.screenWidth / paramHotZone.mWidth * paramHotZone.mHeight);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(this.screenWidth, i);
        localImageView.setLayoutParams(localLayoutParams);
        ImageLoader.with(this.context).load(paramHotZone.mImg).into(localImageView);
        addView(localImageView);

        // Badges are added after the image so they draw above it.
        addHotSpotViews();
    }

    private void addHotSpotViews() {

        if (hotZone.mHotSpotList == null || hotZone.mHotSpotList.isEmpty()) {
            return;
        }
        float displayDensity = context.getResources().getDisplayMetrics().density;
        // Badge side length is 60 dp converted to pixels and rounded, so density 3 gives 180 px.
        int i = (int) (displayDensity * 60.0F + 0.5F);
        for (ShopBannerAction shopBannerAction : hotZone.mHotSpotList) {
            if (shopBannerAction.soldOut == 1) {
                ImageView imageView = new ImageView(context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i, i);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.shop_img_maiguang);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Spots with fewer than four bounds values (left, top, right, bottom) get no
                // badge.
                if (shopBannerAction.bounds != null && shopBannerAction.bounds.length >= 4) {
                    // Finds the spot's center in image coordinates, scales it to screen pixels and
                    // subtracts half the badge size so the badge is centered. For bounds
                    // [100,200,300,400], a 1080 px screen, image width 750 and a 180 px badge, the
                    // center (200,300) becomes (288,432), then (198,342).
                    int left = (shopBannerAction.bounds[2] - shopBannerAction.bounds[0]) / 2;
                    int xItem = shopBannerAction.bounds[0] + left;
                    int right = (shopBannerAction.bounds[3] - shopBannerAction.bounds[1]) / 2;
                    int yItem = shopBannerAction.bounds[1] + right;
                    xItem = (screenWidth * xItem) / (int) hotZone.mWidth;
                    int d = i / 2;
                    xItem -= d;
                    // The y value is also scaled by the width ratio, which matches the image
                    // because its height was scaled by the same factor.
                    yItem = (screenWidth * yItem) / (int) hotZone.mWidth - d;
                    imageView.setX(xItem);
                    imageView.setY(yItem);
                    addView(imageView);
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // Returning true for every event, including the first down, keeps the gesture stream
        // coming to this view so the detector can recognize taps.
        this.gestureDetector.onTouchEvent(paramMotionEvent);
        return true;
    }

    final class HotZoneTapListener extends GestureDetector.SimpleOnGestureListener {
        private HotZoneTapListener() {
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent paramMotionEvent) {
            if ((hotZone.mHotSpotList == null) || (hotZone.mHotSpotList.isEmpty())) {
                return true;
            }
            // Converts the tap from view pixels into image coordinates, so x 540 in a 1080 px wide
            // view over a 750 wide image gives 375.
            int mWidth = (int) hotZone.mWidth;
            int j = (int) (paramMotionEvent.getX() * mWidth / getWidth());
            int k = (int) (paramMotionEvent.getY() * hotZone.mHeight / getHeight());
            for (ShopBannerAction localItem : hotZone.mHotSpotList) {
                if ((localItem.bounds == null) || (localItem.bounds.length < 4)) {
                    continue;
                }
                // The comparisons are strict, so a tap exactly on an edge misses the spot. The
                // loop does not stop on a hit, so every overlapping spot that contains the tap is
                // handled.
                if ((j > localItem.bounds[0]) && (j < localItem.bounds[2])
                        && (k > localItem.bounds[1]) && (k < localItem.bounds[3])) {
                    // displayMode 2 only shows the alert text and ends tap handling, so spots
                    // later in the list are not checked.
                    if (localItem.displayMode == 2) {
                        ToastUtils.showShortToast(localItem.alertText);
                        return true;
                    }

                    if (!TextUtils.isEmpty(localItem.target)) {
                        // The click is logged only when the view is hosted in BrandHomeActivity,
                        // whose fields supply the page type, seller and brand; the target is
                        // opened either way.
                        if (context instanceof BrandHomeActivity) {
                            BrandHomeActivity activity = (BrandHomeActivity) context;
                            int urlType = localItem.urlType;
                            Map<String, Object> map = new HashMap<>();
                            map.put("type", activity.headerType.ordinal());
                            map.put("seller_uid", activity.sellerUid);
                            map.put("brand_id", activity.brandId);
                            map.put("url_type", urlType);
                            EventTracker.getInstance().trackEvent(null, "品牌主页_自定义设计点击", map);
                        }
                        Ads localAd = new Ads();
                        localAd.target = localItem.target;
                        AdRouter.openAd(localAd, context);
                    }
                }
            }
            return true;
        }
    }
}
