/*
 * Overlays promotion icons on an item view. setIconPromotionList hides the view for a null or
 * empty list; otherwise it clears existing children and calls groupPromotions. That method sorts
 * promotions by position into three reusable lists and hands each to addPromotionIcons with an
 * area code. Each icon is sized against a 750-unit design width scaled to the screen width, then
 * placeIcon adds it with RelativeLayout rules for its area. Icons with a declared size are added
 * at once; the rest wait for their bitmap and are added only from the load-success callback.
 */
package com.valsaro.minebex.martshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class IconPromotionView extends RelativeLayout {
    private boolean fastLoad = true;
    private List<IconPromotion> iconPromotions = null;
    private Context context;
    /**
     * When false this view and its icons take no touches, so taps reach the item underneath.
     */
    public boolean enableClick = true;

    public IconPromotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public IconPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public IconPromotionView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Rebuilds all icons from scratch on each call, since removeAllViews drops the previous ones
     * first.
     */
    public void setIconPromotionList(List<IconPromotion> promotions) {
        if (promotions == null || promotions.size() <= 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        iconPromotions = promotions;
        removeAllViews();
        groupPromotions(promotions);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false before super means neither this view nor any child sees the event.
        if (!enableClick) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Applies only to loads started after this call; those loads request the original image.
     */
    public void disableFastLoad() {
        fastLoad = false;
    }

    /**
     * Per-area buckets reused across calls; groupPromotions clears them before each fill.
     */
    List<IconPromotion> topLeftPromotions = new ArrayList<>();
    List<IconPromotion> leftCenterPromotions = new ArrayList<>();
    List<IconPromotion> topRightPromotions = new ArrayList<>();

    /**
     * Public, so it can also be called on its own; unlike setIconPromotionList, it neither changes
     * visibility nor removes existing children.
     */
    public void groupPromotions(List<IconPromotion> promotions) {
        topLeftPromotions.clear();
        leftCenterPromotions.clear();
        topRightPromotions.clear();
        if (promotions != null && promotions.size() > 0) {
            for (IconPromotion promotion : promotions) {
                // TextUtils.equals accepts null, so a promotion with no position, like one with
                // any unknown value, lands in the top-left bucket.
                if (TextUtils.equals(promotion.mPosition, "right_top")) {
                    topRightPromotions.add(promotion);
                } else if (TextUtils.equals(promotion.mPosition, "left_top")) {
                    topLeftPromotions.add(promotion);
                } else if (TextUtils.equals(promotion.mPosition, "left_center")) {
                    leftCenterPromotions.add(promotion);
                } else {
                    topLeftPromotions.add(promotion);
                }
            }
        }
        // Areas are added in the order top-left, top-right, left-center, and the ints 1, 2, 3 must
        // match those tested in placeIcon.
        addPromotionIcons(topLeftPromotions, 1);
        addPromotionIcons(topRightPromotions, 2);
        addPromotionIcons(leftCenterPromotions, 3);
    }

    /** area: 1 左上, 2 右上, 3 左侧居中 */
    private void addPromotionIcons(List<IconPromotion> promotions, final int area) {
        if (promotions == null || promotions.size() <= 0) {
            return;
        }
        // Screen width in pixels; every size below is a design value out of 750 multiplied by
        // this.
        final int deviceWidth = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
        if (promotions != null && promotions.size() > 0) {
            for (int index = 0; index < promotions.size(); index++) {
                final IconPromotion promotion = promotions.get(index);
                // Icons with no URL or outside their time window are skipped, but the loop index
                // still counts them.
                if (!TextUtils.isEmpty(promotion.mIcon) && isInValidPeriod(promotion)) {
                    final ImageView icon = new ImageView(context);
                    icon.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Captured index of this promotion within its area list, later used as the
                    // child insertion position.
                    final int i = index;
                    final String iconUrl = promotion.mIcon;
                    // Without both declared dimensions, the size must come from the decoded
                    // bitmap, so the icon is added inside the success callback; a failed load adds
                    // nothing.
                    if (promotion.mIconWidth == 0 || promotion.mIconHeight == 0) {
                        if (fastLoad) {
                            ImageLoader.with(context).load(iconUrl).setListener(new ImageLoadListener() {
                                @Override
                                public void onLoadSuccessed(View imageView, String imageUrl, Object loadedItem) {
                                    // Anything other than a Bitmap, including null, is ignored and
                                    // the icon is never added.
                                    if (loadedItem != null && loadedItem instanceof Bitmap) {
                                        Bitmap bitmap = (Bitmap) loadedItem;
                                        int realWidth = bitmap.getWidth();

                                        // Bitmap width is capped at 100 design units, then scaled:
                                        // a 120x60 bitmap on a 1080-pixel screen gives
                                        // 100*1080/750 = 144 wide.
                                        int showWidth = (realWidth <= 100 ? realWidth : 100) * deviceWidth / 750;
                                        // Height follows the bitmap's aspect ratio: 60*144/120 =
                                        // 72.
                                        int showHeight = bitmap.getHeight() * showWidth / bitmap.getWidth();
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(showWidth,
                                                showHeight);
                                        icon.setLayoutParams(layoutParams);
                                        bitmap.getWidth();
                                        icon.setImageBitmap(bitmap);
                                        placeIcon(area, showHeight, showWidth, i, icon);
                                    }
                                }

                                @Override
                                public void onLoadStarted(View imageView) {
                                }

                                @Override
                                public void onLoadFailed(View imageView, String imageUrl, String msg) {
                                }
                            }).fetch();
                        } else {
                            // Same callback as the fast branch; only the asOriginal request
                            // differs.
                            ImageLoader.with(context).asOriginal().load(iconUrl).setListener(new ImageLoadListener() {
                                @Override
                                public void onLoadSuccessed(View imageView, String imageUrl, Object loadedItem) {
                                    if (loadedItem != null && loadedItem instanceof Bitmap) {
                                        Bitmap bitmap = (Bitmap) loadedItem;
                                        int realWidth = bitmap.getWidth();

                                        int showWidth = (realWidth <= 100 ? realWidth : 100) * deviceWidth / 750;
                                        int showHeight = bitmap.getHeight() * showWidth / bitmap.getWidth();
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(showWidth,
                                                showHeight);
                                        icon.setLayoutParams(layoutParams);
                                        bitmap.getWidth();
                                        icon.setImageBitmap(bitmap);
                                        placeIcon(area, showHeight, showWidth, i, icon);
                                    }
                                }

                                @Override
                                public void onLoadStarted(View imageView) {
                                }

                                @Override
                                public void onLoadFailed(View imageView, String imageUrl, String msg) {
                                }
                            }).fetch();
                        }
                    } else {
                        // Integer math truncates: a declared 60x30 icon on a 1080-pixel screen
                        // gives 64800/750 = 86 wide and 86*30/60 = 43 high.
                        int width = promotion.mIconWidth * deviceWidth / 750;
                        int height = width * promotion.mIconHeight / promotion.mIconWidth;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        icon.setLayoutParams(params);
                        if (fastLoad) {
                            ImageLoader.with(context).load(iconUrl).into(icon);
                        } else {
                            ImageLoader.with(context).asOriginal().load(iconUrl).into(icon);
                        }
                        // Placed right away with the computed size, while the image loads into it
                        // asynchronously.
                        placeIcon(area, height, width, i, icon);
                    }
                }
            }
        }
    }

    private void placeIcon(int area, int height, int width, int i, ImageView icon) {
        // These RelativeLayout params replace any set earlier on the icon, since addView applies
        // the params passed to it.
        LayoutParams params = new LayoutParams(width, height);
        if (area == 1) {
            params.addRule(ALIGN_PARENT_LEFT);
            params.addRule(ALIGN_PARENT_TOP);
        } else if (area == 2) {
            params.addRule(ALIGN_PARENT_RIGHT);
            params.addRule(ALIGN_PARENT_TOP);
        } else if (area == 3) {
            // Area 3 centres vertically on the left edge; an area outside 1 to 3 gets no rules and
            // sits at the top-left by default.
            params.addRule(CENTER_VERTICAL);
            params.addRule(ALIGN_PARENT_LEFT);
        }
        addView(icon, i, params);
    }

    /**
     * The window is checked only when both timestamps are positive; otherwise the promotion counts
     * as valid. It is rejected when the offset from the begin time is negative or the offset from
     * the end time is positive.
     */
    private boolean isInValidPeriod(IconPromotion promotion) {
        boolean flag = true;
        if (promotion.mGmtBegin > 0 && promotion.mGmtEnd > 0) {
            long startOffset = TimeUtils.elapsedSince(promotion.mGmtBegin);
            long endOffset = TimeUtils.elapsedSince(promotion.mGmtEnd);
            if (startOffset < 0 || endOffset > 0) {
                flag = false;
            }
        }
        return flag;
    }
}
