/*
 * A scroll view that, while scrolled to the top, turns a downward drag into a stretch of a header
 * instead of a scroll. The drag shows scaleView, loads the banner's current image into it and
 * hides the banner pager, then grows zoomView's height and scales scaleView. On release or cancel,
 * an animator shrinks both back, restores the banner and may fire the refresh callback.
 * setZoomView, setScaleView and bannerView must all be set before any drag at the top.
 */
package com.valsaro.minebex.life.module.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import androidx.core.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoader;

public class LifeNestedScrollView extends NestedScrollView {

    /**
     * When false, the view neither intercepts child touches nor scrolls from its own touch
     * handling.
     */
    private boolean interceptEnabled = true;
    private View zoomView;
    private View scaleView;
    HomeLooperBanner bannerView;
    /**
     * lastY is the previous move position, used for per-event deltas. downY is the press position,
     * and releaseY is where the finger lifted; the two are compared to decide on a refresh.
     */
    private float lastY;
    private float downY;
    private float releaseY;
    /**
     * The resting header height read in setZoomView. pullThreshold is a third of it and is the
     * drag distance beyond which a release triggers a refresh.
     */
    private int zoomHeight;
    private int pullThreshold;
    private ValueAnimator resetAnimator;
    private OnPullToRefreshListener refreshListener;

    public LifeNestedScrollView(Context context) {
        super(context);
    }

    public LifeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LifeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Press positions are recorded here because interception sees ACTION_DOWN even when a
        // child goes on to handle the gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = lastY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev) && interceptEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;
        if (getScrollY() > 0 || zoomView == null) {
            result = interceptEnabled && super.onTouchEvent(ev);
        } else {
            // At the top, result stays true, so ACTION_DOWN and any action not listed are consumed
            // without reaching super.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float rawY = ev.getRawY();
                    if (rawY > downY) {
                        // The first downward move of a gesture swaps the live banner for a static
                        // copy. scaleView must therefore be an ImageView.
                        if (scaleView.getVisibility() == INVISIBLE){
                            scaleView.setVisibility(View.VISIBLE);
                            bannerView.setViewPagerVisibility(INVISIBLE);//缩放期间隐藏banner大图
                            ImageLoader.with(getContext()).load(bannerView.getCurrentItemImg()).into((ImageView)scaleView);
                        }
                        float offsetY = rawY - lastY;
                        stretchZoom(offsetY);
                        lastY = rawY;
                    } else {
                        // Once the finger is at or above the press point, the event goes back to
                        // normal scrolling.
                        result = interceptEnabled && super.onTouchEvent(ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    releaseY = ev.getRawY();
                    resetZoom();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    resetZoom();
                    break;
            }
        }
        return result;
    }

    /**
     * Does nothing unless the header is taller than its resting height and no reset is running.
     * The animator is built once with its listeners and later reused with new values. Its duration
     * in milliseconds equals the pixel excess, so a 320 px header resting at 300 shrinks back in
     * 20 ms.
     */
    private void resetZoom() {
        int curHeight = zoomView.getLayoutParams().height;
        if (curHeight > zoomHeight) {
            if (resetAnimator == null || !resetAnimator.isRunning()) {
                if (resetAnimator == null) {
                    resetAnimator = ValueAnimator.ofInt(curHeight, zoomHeight);
                    resetAnimator.setDuration(Math.abs(curHeight - zoomHeight));
                    resetAnimator.setInterpolator(new DecelerateInterpolator());
                    resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) (animation.getAnimatedValue());
                            zoomView.getLayoutParams().height = value;
                            zoomView.requestLayout();
                            // Same formula as stretchZoom, so the scale returns to exactly 1 when
                            // value reaches zoomHeight.
                            float scale = 1 + (value * 1.0f / zoomHeight - 1) * 2;
                            scaleView.setScaleX(scale);
                            scaleView.setScaleY(scale);
                        }
                    });
                    resetAnimator.addListener(new ValueAnimator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // With zoomHeight 300 the threshold is 100, so a release 150 px below
                            // the press fires onRefresh once the header settles.
                            if (releaseY - downY > pullThreshold && refreshListener != null) {
                                refreshListener.onRefresh();
                            }
                            scaleView.setVisibility(INVISIBLE);
                            bannerView.setViewPagerVisibility(VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            scaleView.setVisibility(INVISIBLE);
                            bannerView.setViewPagerVisibility(VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else {
                    resetAnimator.setIntValues(curHeight, zoomHeight);
                    resetAnimator.setDuration(Math.abs(curHeight - zoomHeight));
                }
                resetAnimator.start();
            }
        }
    }

    /**
     * Applies a third of the finger delta. At zoomHeight 300, a 60 px move adds 20 for a height of
     * 320, and the scale becomes 1 + (320/300 - 1) * 2, about 1.13. Heights at or below zoomHeight
     * are skipped, so the header never drops below its resting size here.
     */
    private void stretchZoom(float offsetY) {
        ViewGroup.LayoutParams originParam = zoomView.getLayoutParams();
        int newHeight = (int) (originParam.height + offsetY / 3);
        if (newHeight > zoomHeight) {
            originParam.height = newHeight;
            float scale = 1 + (newHeight * 1.0f / zoomHeight - 1) * 2;// 放大了一倍
            scaleView.setScaleX(scale);
            scaleView.setScaleY(scale);
            zoomView.requestLayout();
        }
    }

    public void setInterceptEnabled(boolean interceptEnabled) {
        this.interceptEnabled = interceptEnabled;
    }

    /**
     * Takes the current layout height as the resting size, so the params must already hold a pixel
     * height. With a height of 301, the integer division gives a threshold of 100.
     */
    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
        zoomHeight = this.zoomView.getLayoutParams().height;
        pullThreshold = zoomHeight / 3;
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setScaleView(View scaleView) {
        this.scaleView = scaleView;
    }

    public interface OnPullToRefreshListener {
        void onRefresh();
    }
}
