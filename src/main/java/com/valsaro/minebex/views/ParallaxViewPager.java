/*
 * Switches pages while letting a parent take vertical drags, and lets a containing view stretch
 * and shrink the pager's height. A gesture detector watches each touch event: mostly vertical
 * scroll steps allow the parent to intercept, other steps block it, and a fling starts the
 * spring-back. pull, push and reset change the height within suggestedHeight and maxHeight, which
 * are both 0 until their setters are called. The spring-back animates the height over 300 ms.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.utils.Logger;

public class ParallaxViewPager extends ViewPager {

    /**
     * Both default to 0, so pull clamps the height to 0 until setMaxHeight is called.
     */
    private int suggestedHeight;
    private int maxHeight;
    private GestureDetector gestureDetector;

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGestureDetector();
    }

    public ParallaxViewPager(Context context) {
        super(context);
        setupGestureDetector();
    }

    private void setupGestureDetector() {
        final ParallaxViewPager pager = this;
        // The listener returns false from each of its boolean callbacks, so the pager's own touch
        // handling keeps running.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Decided per scroll step, so the parent's permission can flip within one gesture.
                // Ties count as horizontal and keep the parent out.
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    Logger.info("ray", "requestDisallowInterceptTouchEvent:false");
                    pager.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    Logger.info("ray", "requestDisallowInterceptTouchEvent:true");
                    pager.getParent().requestDisallowInterceptTouchEvent(true);
                }

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling ends a stretch by springing back, the same as reset.
                animateToSuggestedHeight();
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        } else {

            // Prevents from pager switch when ViewPager has no children
            if (getCurrentItem() == 0 && getChildCount() == 0) {
                return false;
            }

            return super.onTouchEvent(ev);
        }

    }

    public void setSuggestedHeight(int suggestedHeight) {
        this.suggestedHeight = suggestedHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Pulling down past the top stretches the pager by distance pixels, up to maxHeight.
     */
    public final void pull(int distance) {
        // For example, height 400, distance 50 and maxHeight 420 give a height of 420.
        setPagerHeight(Math.min(maxHeight, getHeight() + distance));
    }

    /**
     * Scrolling up first shrinks a stretched pager, down to suggestedHeight. Returns true when the
     * pager was stretched and took the distance, so the caller keeps its scroll position.
     */
    public final boolean push(int distance) {
        // With suggestedHeight 400, push(30) at height 420 sets the height to 400 and returns
        // true. A second push(30) at 400 returns false.
        if (getHeight() <= suggestedHeight) {
            return false;
        }
        setPagerHeight(Math.max(suggestedHeight, getHeight() - distance));
        return true;
    }

    /**
     * At the end of a gesture a stretched pager springs back to suggestedHeight.
     */
    public final void reset() {
        animateToSuggestedHeight();
    }

    /**
     * Needs non-null layout params, so it only works once the pager has been added to a parent.
     */
    private void setPagerHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    public final void animateToSuggestedHeight() {
        // Only shrinks: a pager at or below suggestedHeight is left alone.
        if (getHeight() <= suggestedHeight) {
            return;
        }

        HeightAnimation anim = new HeightAnimation(this, suggestedHeight);
        anim.setDuration(300L);
        startAnimation(anim);
    }

    final class HeightAnimation extends Animation {

        private int startHeight, finalHeight, heightDelta;
        private View view;
        private ParallaxViewPager owner;

        protected HeightAnimation(View v, int finalHeight) {
            this.owner = ParallaxViewPager.this;
            this.view = v;

            this.finalHeight = finalHeight;
            // The start height is read once, at construction, so the animation runs from the
            // height at that moment.
            this.startHeight = v.getHeight();
            heightDelta = this.finalHeight - startHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // interpolatedTime 0 gives startHeight and 1 gives finalHeight. Going from 500 to 400,
            // heightDelta is -100, and at 0.25 the height is 400 + 100*0.75 = 475.
            int height = (int) (finalHeight - heightDelta * (1 - interpolatedTime));
            view.getLayoutParams().height = height;
            view.requestLayout();
        }

    }
}
