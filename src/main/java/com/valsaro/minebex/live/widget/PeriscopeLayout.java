/*
 * Floats small icons up from the bottom centre of the layout along random curves. Each addBubble
 * call adds an ImageView with a random drawable and plays a fade-and-grow phase, then a curved
 * rise, and removes the view when the animation ends. Once posted, the ticker runnable repeats
 * addBubble every 500 ms, and it is unposted on detach. Bubbles appear only after setDrawables has
 * supplied icons and a measure pass has recorded a non-zero size.
 */
package com.valsaro.minebex.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaro.minebex.utils.AppUtils3;

import java.util.Random;

public class PeriscopeLayout extends RelativeLayout {

    /**
     * Length of the rise in milliseconds; with the 500 ms appear phase each bubble lives about 3.5
     * s, so a 500 ms ticker keeps around seven on screen.
     */
    private static final int DURATION = 3000;

    private int measuredWidth;
    private int measuredHeight;

    private int[] drawables;

    private LinearInterpolator linearInterpolator = new LinearInterpolator();
    private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new
            AccelerateDecelerateInterpolator();
    /**
     * One of these four is picked at random for each bubble to vary its pacing.
     */
    private Interpolator[] interpolators;

    private Random random = new Random();
    
    /**
     * Re-posts itself after each bubble, so a single post starts a loop that runs until the
     * callbacks are removed.
     */
    public Runnable ticker = new Runnable() {
        public void run() {
            addBubble();
            postDelayed(ticker, 500);
        }
    };

    @Override
    public void onDetachedFromWindow() {
        // Ends the ticker loop so it stops adding views once the layout leaves the window.
        removeCallbacks(ticker);
    }

    /**
     * Bubble side length in dp, converted to pixels each time it is used.
     */
    private float iconSize = 20;

    public void setDrawables(int[] drawables) {
        this.drawables = drawables;
    }

    public PeriscopeLayout(Context context) {
        super(context);
        initInterpolators();
    }


    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInterpolators();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInterpolators();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInterpolators();
    }

    private void initInterpolators() {
        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cached for addBubble and randomPoint, which run outside layout.
        measuredWidth = this.getMeasuredWidth();
        measuredHeight = this.getMeasuredHeight();
    }

    public void setIconSize(float iconSize) {
        this.iconSize = iconSize;
    }

    public final void addBubble() {
        if (drawables == null){
            return;
        }
        // Before the first measure pass the size is zero, so the path points would be meaningless
        // and nothing is added.
        if (measuredWidth == 0 || measuredHeight == 0) {
            return;
        }

        ImageView imageView = new ImageView(getContext());
        // nextInt needs a positive bound, so the drawables array must not be empty.
        imageView.setImageResource(drawables[random.nextInt(drawables.length)]);

        LayoutParams params = new LayoutParams(AppUtils3.dpToPx(iconSize), AppUtils3.dpToPx(iconSize));
        params.addRule(CENTER_HORIZONTAL, TRUE);
        // These rules place the bubble for its first frame; after that the rise animator sets X
        // and Y directly.
        params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        imageView.setLayoutParams(params);

        addView(imageView);

        Animator set = createAnimator(imageView);
        // Removes the ImageView when the whole sequence ends, so finished bubbles do not pile up
        // as children.
        set.addListener(new BubbleRemoveListener(imageView));
        set.start();
    }

    private Animator createAnimator(View target) {
        AnimatorSet appearSet = createAlphaScaleSet(target);
        ValueAnimator moveAnimator = createRiseAnimator(target);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(appearSet, moveAnimator);
        // One of the four interpolators, chosen uniformly, is set on the combined set.
        animatorSet.setInterpolator(interpolators[random.nextInt(4)]);
        animatorSet.setTarget(target);
        return animatorSet;
    }

    private ValueAnimator createRiseAnimator(View target) {
        // 为贝塞尔曲线设置随机的控制点
        PointF pointF1 = randomPoint(2);
        // The first control point comes from the upper half of the height, the second from the
        // full height.
        PointF pointF2 = randomPoint(1);

        BezierEvaluator evaluator = new BezierEvaluator(pointF1, pointF2);

        ViewGroup.LayoutParams params = target.getLayoutParams();
        // Start and end share x = (width - icon width) / 2 and run from the bottom to y 0, so only
        // the control points bend the path; width 300 with a 60 px icon gives x 120 and a start y
        // of height - 60.
        ValueAnimator va = ValueAnimator.ofObject(evaluator, new
                PointF((measuredWidth - params.width) / 2, measuredHeight - params.height), new
                PointF((measuredWidth - params.width) / 2, 0));
        va.addUpdateListener(new BubbleMoveListener(target));
        va.setTarget(target);
        va.setDuration(DURATION);

        return va;
    }

    /**
     * Returns a random control point with x at least half the icon width and below the width minus
     * that half, and y in [0, height / scale).
     */
    private PointF randomPoint(int scale) {
        PointF pointF = new PointF();
        int imageWidth = AppUtils3.dpToPx(iconSize);
        int dx = measuredWidth - imageWidth / 2;
        // With a width of 300 and a 60 px icon, dx is 270, so x is drawn from 0 to 269 and then
        // raised to 30 if it is smaller.
        pointF.x = dx > 0 ? random.nextInt(dx) : 0;
        pointF.x = pointF.x < imageWidth / 2 ? imageWidth / 2 : pointF.x;
        // y is 0 when the height is not positive.
        pointF.y = measuredHeight > 0 ? random.nextInt((measuredHeight / scale)) : 0;
        return pointF;
    }

    /**
     * Grows and fades in together from 20% to full size and opacity over 500 ms.
     */
    private static AnimatorSet createAlphaScaleSet(final View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(alpha, scaleX, scaleY);
        set.setTarget(target);
        return set;
    }

    /**
     * Ties each bubble's removal to its own animation; parent is the enclosing layout.
     */
    final class BubbleRemoveListener extends AnimatorListenerAdapter {

        private PeriscopeLayout parent;
        private View target;

        public BubbleRemoveListener(View target) {
            parent = PeriscopeLayout.this;
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            parent.removeView(target);
        }
    }

    /**
     * Places the bubble on the evaluated curve point each frame.
     */
    final class BubbleMoveListener implements ValueAnimator.AnimatorUpdateListener {

        private PeriscopeLayout parent;
        private View target;

        public BubbleMoveListener(View target) {
            parent = PeriscopeLayout.this;
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            // Opacity falls from 1 to 0 across the rise, so the bubble fades out as it nears the
            // top.
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

}
