/*
 * NestedScrollView with a pull-to-zoom header. At scroll position 0, a downward drag grows
 * zoomView's height by one third of the finger's movement and scales scaleView faster than the
 * height grows. On release, an animator brings the height back to originalHeight. If the finger
 * ended more than pullThreshold below where it went down, the refresh listener fires when that
 * animation starts. touchEnabled gates normal scrolling. setZoomView and setScaleView must both be
 * called before a pull, because scaleView is used without a null check.
 */
package com.valsaro.minebex.forum.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.core.widget.NestedScrollView;

public class YuerNestedScrollView extends NestedScrollView {
    /**
     * Raw Y of the previous MOVE event, so each move adds only its own delta. downY is the raw Y
     * at DOWN, and releaseY is the raw Y at UP.
     */
    private float lastTouchY;
    float downY;
    float releaseY;
    View zoomView;
    View scaleView;
    /**
     * Captured from the layout params in setZoomView. pullThreshold is one third of it.
     */
    int originalHeight;
    int pullThreshold;
    private ValueAnimator restoreAnimator;

    RefreshListener refreshListener;
    public boolean touchEnabled = true;

    public YuerNestedScrollView(Context context) {
        super(context);
    }

    public YuerNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YuerNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                downY = lastTouchY;
                break;
        }
        return super.onInterceptTouchEvent(ev) && touchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When content is scrolled or there is no header, the event falls through to normal
        // scrolling.
        if (getScrollY() > 0 || zoomView == null)
            return touchEnabled && super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 这里什么都不做
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = ev.getRawY();
                // Drags that are not below the down point scroll the content normally.
                if (currentY <= downY) {
                    return touchEnabled && super.onTouchEvent(ev);
                }
                float dy = currentY - lastTouchY;
                ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
                // Example: originalHeight 300, current height 300, dy 30. newHeight is 310, the
                // ratio is 1.033, and the scale is 1.067. The height must be an explicit pixel
                // value, because the MATCH_PARENT and WRAP_CONTENT constants are negative.
                int newHeight = (int) (lp.height + dy / 3.0f);
                if (newHeight > originalHeight) {
                    lp.height = newHeight;
                    float scaleRatio = newHeight * 1.0f / originalHeight;
                    float scale = 2.0f * (scaleRatio - 1.0f) + 1;
                    scaleView.setScaleX(scale);
                    scaleView.setScaleY(scale);
                    zoomView.requestLayout();
                }
                // Updated even when the height did not grow. Returning true consumes the move so
                // the content does not scroll during the stretch.
                lastTouchY = currentY;
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // releaseY is only recorded on UP, not on CANCEL.
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    releaseY = ev.getRawY();
                }
                int currentHeight = zoomView.getLayoutParams().height;
                // Restores only a stretched header, and never while a restore is already running.
                // The animator is built once and reused with new values. Its duration equals the
                // stretch in milliseconds, so a 90 px stretch takes 90 ms.
                if (currentHeight > originalHeight && (restoreAnimator == null || !restoreAnimator.isRunning())) {
                    if (restoreAnimator == null) {
                        restoreAnimator = ValueAnimator.ofInt(currentHeight, originalHeight);
                        restoreAnimator.setDuration(Math.abs(currentHeight - originalHeight));
                        restoreAnimator.setInterpolator(new DecelerateInterpolator());
                        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int value = (int) animation.getAnimatedValue();
                                ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
                                lp.height = value;
                                zoomView.requestLayout();
                                float scaleRatio = value * 1.0f / originalHeight;
                                float scale = 2.0f * (scaleRatio - 1.0f) + 1;
                                scaleView.setScaleX(scale);
                                scaleView.setScaleY(scale);
                            }
                        });
                        restoreAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Example: originalHeight 300 gives a threshold of 100. A release
                                // 120 px below the down point triggers refresh as the shrink
                                // begins.
                                if (releaseY - downY > pullThreshold && refreshListener != null) {
                                    refreshListener.onPullToRefresh();
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                    } else {
                        restoreAnimator.setIntValues(currentHeight, originalHeight);
                        restoreAnimator.setDuration(Math.abs(currentHeight - originalHeight));
                    }
                    restoreAnimator.start();
                }
                break;
        }
        // While at the top with a header, DOWN, UP and CANCEL are consumed here instead of
        // reaching the parent.
        return true;
    }

    /**
     * Reads the header's current layout height as its resting height and sets the refresh
     * threshold to one third of it.
     */
    public void setZoomView(View view) {
        zoomView = view;
        originalHeight = view.getLayoutParams().height;
        pullThreshold = originalHeight / 3;
    }

    public void setOnPullToRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setScaleView(View view) {
        scaleView = view;
    }

    public interface RefreshListener {
        void onPullToRefresh();
    }
}
