/*
 * A NestedScrollView that, while scrolled to the very top, stretches a header view as the finger
 * drags downward and scales a second view with it, then animates both back when the finger lifts.
 * onInterceptTouchEvent records the down position that onTouchEvent measures every move and the
 * final pull against. If the total pull exceeds a third of the header's original height, the
 * listener's onPullToRefresh fires as the spring-back starts. Stretching needs setZoomView; the
 * zoom path also calls scaleTargetView directly, so setScaleView is needed alongside it.
 */
package com.valsaro.minebex.discovery.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.core.widget.NestedScrollView;

public class DiscoveryNestScrollView extends NestedScrollView {
    /**
     * Raw Y of the previous event, so each move adds only the distance since the last one.
     */
    private float lastTouchRawY;
    /**
     * Created on the first release and reused afterwards.
     */
    private ValueAnimator restoreAnimator;
    /**
     * Raw Y at touch-down. upRawY minus this value is the total pull compared with zoomThreshold.
     */
    float downRawY;
    float upRawY;

    View zoomView;
    /**
     * Height in pixels taken from the header's layout params when setZoomView runs; stretching and
     * restoring both go relative to it.
     */
    int zoomOriginalHeight;
    int zoomThreshold;
    View scaleTargetView;

    OnPullToRefreshListener refreshListener;
    /**
     * Combined with the superclass results, so false stops the view from scrolling or intercepting
     * while the superclass still tracks the gesture.
     */
    public boolean touchEnabled = true;

    public DiscoveryNestScrollView(Context context) {
        super(context);
    }

    public DiscoveryNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoveryNestScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every gesture passes through interception first, so the down position is recorded here
        // even when a child ends up handling the down event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchRawY = ev.getRawY();
            downRawY = lastTouchRawY;
        }
        return super.onInterceptTouchEvent(ev) && touchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Normal scrolling applies once the content is scrolled away from the top, or when no zoom
        // view is set.
        if (getScrollY() > 0 || zoomView == null) {
            return touchEnabled && super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                upRawY = ev.getRawY();
                // 抬起时记录位置后，与取消一样回弹
            case MotionEvent.ACTION_CANCEL:
                int currentHeight = zoomView.getLayoutParams().height;
                // Only a stretched header springs back; at or below its original height nothing
                // animates.
                if (currentHeight > zoomOriginalHeight) {

                    // A release during a running spring-back leaves that animation to finish.
                    if (restoreAnimator == null || !restoreAnimator.isRunning()) {
                        if (restoreAnimator == null) {
                            restoreAnimator = ValueAnimator.ofInt(currentHeight, zoomOriginalHeight);
                            // The duration in milliseconds equals the pixel distance, e.g. 300 px
                            // of stretch takes 300 ms.
                            restoreAnimator.setDuration(Math.abs(currentHeight - zoomOriginalHeight));
                            restoreAnimator.setInterpolator(new DecelerateInterpolator());
                            restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int value = (Integer) animation.getAnimatedValue();

                                    ViewGroup.LayoutParams params = zoomView.getLayoutParams();
                                    params.height = value;
                                    zoomView.requestLayout();
                                    // The stretch ratio is doubled for the scale: at 1.2 times the
                                    // original height the scale is 1.4, and at the original height
                                    // it is exactly 1.
                                    float scale = (value * 1.0F / zoomOriginalHeight - 1.0F) * 2.0F + 1.0F;
                                    scaleTargetView.setScaleX(scale);
                                    scaleTargetView.setScaleY(scale);
                                }
                            });
                            restoreAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // Runs once per release as the animation begins. For example,
                                    // an original height of 600 gives a threshold of 200, so a
                                    // finger travel of more than 200 raw pixels triggers the
                                    // refresh.
                                    if (upRawY - downRawY > zoomThreshold) {
                                        if (refreshListener != null) {
                                            refreshListener.onPullToRefresh();
                                        }
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }
                            });
                        } else {
                            // A reused animator gets fresh start and end values and a fresh
                            // duration for this release.
                            restoreAnimator.setIntValues(currentHeight, zoomOriginalHeight);

                            restoreAnimator.setDuration(Math.abs(currentHeight - zoomOriginalHeight));

                        }
                        restoreAnimator.start();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float ev_y = ev.getRawY();
                // A finger at or above its down point scrolls normally instead of stretching.
                if (ev_y <= downRawY) {
                    return touchEnabled && super.onTouchEvent(ev);
                }
                float deltaY = ev_y - lastTouchRawY;

                ViewGroup.LayoutParams params = zoomView.getLayoutParams();
                // The header grows by a third of the finger travel, e.g. a 90 px move adds 30 px.
                // Heights at or below the original are not applied, so dragging back up stops
                // shrinking at the original size.
                int newHeight = (int) (params.height + deltaY / 3);
                if (newHeight > zoomOriginalHeight) {
                    params.height = newHeight;

                    // 缩放图片
                    float scale = (newHeight * 1.0F / zoomOriginalHeight - 1.0F) * 2.0F + 1.0F;
                    scaleTargetView.setScaleX(scale);
                    scaleTargetView.setScaleY(scale);

                    zoomView.requestLayout();
                }

                // Updated even when the height was not changed, so the next delta starts from this
                // position.
                lastTouchRawY = ev_y;
                // The move is consumed, so the content does not scroll while the header stretches.
                return true;
        }
        // Down and other actions at the top with a zoom view are consumed here without reaching
        // the superclass.
        return true;
    }

    public void setZoomView(View view) {
        zoomView = view;
        // Needs layout params with a fixed pixel height; wrap_content or match_parent would give
        // their negative constants here.
        zoomOriginalHeight = zoomView.getLayoutParams().height;
        zoomThreshold = zoomOriginalHeight / 3;
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setScaleView(View view) {
        this.scaleTargetView = view;
    }

    public interface OnPullToRefreshListener {
        void onPullToRefresh();
    }
}
