/*
 * Holds the setup for a layout of floating "like" icons: a palette of icon resource ids, the icon
 * size read from one of them, four interpolators, a Random, and layout params that pin a child of
 * that size to the bottom centre. Every constructor ends in init(), which reads the size before
 * building the layout params. onMeasure keeps a copy of the layout's own measured size.
 */
package com.hb.live.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.valsaro.minebex.c2c.C2CResources;

import java.util.Random;

public class LikeAnimationLayout extends RelativeLayout {

    /**
     * Candidate icon resources; initDrawableSize reads the size of the bear icon only, which is
     * used for every child's layout params.
     */
    private int[] drawableIds = new int[]{C2CResources.drawable.c2c_img_live_pp_bear, C2CResources.drawable.c2c_img_live_pp_blue, C2CResources.drawable.c2c_img_live_pp_green,
            C2CResources.drawable.c2c_img_live_pp_grey, C2CResources.drawable.c2c_img_live_pp_lip, C2CResources.drawable.c2c_img_live_pp_orange, C2CResources.drawable.c2c_img_live_pp_cat,
            C2CResources.drawable.c2c_img_live_pp_purple, C2CResources.drawable.c2c_img_live_pp_red, C2CResources.drawable.c2c_img_live_pp_smile, C2CResources.drawable.c2c_img_live_pp_yellow};

    /**
     * Intrinsic width of the bear drawable, or -1 if it has none.
     */
    private int drawableWidth;

    private int drawableHeight;

    /**
     * Zero until the first measure pass, then refreshed on every onMeasure call.
     */
    private int measuredWidth;

    private int measuredHeight;

    private Interpolator[] interpolators;

    private Random random = new Random();

    private RelativeLayout.LayoutParams layoutParams;

    public LikeAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two shorter constructors chain to this one, so init() runs exactly once whichever
        // constructor is used.
        init();
    }


    public LikeAnimationLayout(Context context) {
        this(context, null);
    }

    public LikeAnimationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        initDrawableSize();
        initInterpolators();
        // Needs initDrawableSize() to have run first; otherwise the params would be built with
        // width and height 0.
        layoutParams = new LayoutParams(drawableWidth, drawableHeight);
        // TRUE is RelativeLayout's constant for enabling a rule that takes no anchor view.
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        layoutParams.addRule(CENTER_HORIZONTAL, TRUE);
    }

    private void initInterpolators() {
        // Fixed set of four, indexed 0 to 3.
        interpolators = new Interpolator[4];
        interpolators[0] = new LinearInterpolator();
        interpolators[1] = new AccelerateDecelerateInterpolator();
        interpolators[2] = new AccelerateInterpolator();
        interpolators[3] = new DecelerateInterpolator();
    }

    private void initDrawableSize() {
        Drawable drawable = getResources().getDrawable(C2CResources.drawable.c2c_img_live_pp_bear);
        drawableWidth = drawable.getIntrinsicWidth();
        drawableHeight = drawable.getIntrinsicHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call must come first so that getMeasuredWidth and getMeasuredHeight return
        // this pass's values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

}
