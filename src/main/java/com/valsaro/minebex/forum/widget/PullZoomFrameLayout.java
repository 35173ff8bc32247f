/*
 * A FrameLayout that takes over downward drags to stretch the height of a separately supplied
 * view, then animates that height back on release. onInterceptTouchEvent records the press point
 * and claims the gesture once zoomable is set and a move lands below it. onTouchEvent then passes
 * each move's delta to stretch, and on release animateReset runs a 300 ms decelerating animation
 * back to the captured height. setRootView has to come before any drag, since stretch and the
 * reset both read rootView's layout params.
 */
package com.valsaro.minebex.forum.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * 支持下拉缩放的FrameLayout。
 */
public class PullZoomFrameLayout extends FrameLayout {
    /**
     * Press position; it gates stretching and is the base for the release distance.
     */
    private int startY;
    /**
     * Previous pointer position; the difference from the current move is the delta fed to stretch.
     */
    private int lastY;
    private boolean pulling;
    private boolean animating;
    private boolean zoomable;
    private View rootView;
    /**
     * Height read after layout; it is both the reset target and the base of the four-fifths
     * threshold.
     */
    private int originalHeight;
    private int zoomOffset;
    private AnimatorSet animatorSet;
    private PullDownListener pullDownListener;
    private int releaseY;

    public PullZoomFrameLayout(Context context) {
        this(context, null);
    }

    public PullZoomFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullZoomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) event.getY();
                lastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) event.getY();
                // lastY is not updated here, so this compares against the press point, and any
                // move below it claims the gesture from the children.
                if (zoomable && currentY > lastY) {
                    pulling = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Keeps the release for this view so onTouchEvent can start the reset animation.
                if (pulling) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) event.getY();
                int offsetY = currentY - lastY;
                lastY = currentY;
                // Negative deltas still apply while the pointer stays below the press point, so
                // moving back up shrinks the view again.
                if (currentY > startY) {
                    stretch(offsetY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Stored for the threshold check that runs when the reset animation ends.
                releaseY = (int) event.getY();
                animateReset();
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
        // Posting defers the read until the view has been laid out, so getHeight returns a
        // measured size.
        this.rootView.post(new Runnable() {
            @Override
            public void run() {
                originalHeight = PullZoomFrameLayout.this.rootView.getHeight();
            }
        });
    }

    private void stretch(int scroll) {
        if (!animating) {
            // Integer division damps the drag: a 30 px move adds 10 px, and a move of 2 px or less
            // adds nothing.
            rootView.getLayoutParams().height = rootView.getLayoutParams().height + scroll / 3;
            zoomOffset += scroll / 5;
            rootView.requestLayout();
        }
    }

    private void animateReset() {
        if (!animating) {
            // Starts from the current stretched height, so the reset length follows how far the
            // view grew.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(rootView.getLayoutParams().height, originalHeight);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    rootView.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                    rootView.requestLayout();
                }
            });
            animatorSet = new AnimatorSet();
            animatorSet.play(valueAnimator);
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Clearing pulling lets the next gesture decide interception afresh.
                    pulling = false;
                    animating = false;
                    zoomOffset = 0;
                    // 下拉距离超过原始高度的4/5时通知监听者
                    if (releaseY - startY > originalHeight * 4 / 5) {
                        // With originalHeight 500 the threshold is 400, so releasing 450 px below
                        // the press notifies the listener.
                        if (pullDownListener != null) {
                            pullDownListener.onPullDown();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // Clears the same state as a normal end but never notifies the listener.
                    pulling = false;
                    animating = false;
                    zoomOffset = 0;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();
        }
    }

    public void cancelAnimation() {
        // Cancelling fires onAnimationCancel, which clears animating so later drags can stretch
        // and reset again.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Called after a reset whose drag went past four fifths of the original height.
     */
    public interface PullDownListener {
        void onPullDown();
    }

    public void setPullDownListener(PullDownListener pullDownListener) {
        this.pullDownListener = pullDownListener;
    }
}
