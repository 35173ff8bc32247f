/*
 * Shows one adapter-supplied view at a time in a vertical LinearLayout and scrolls a new one up
 * from below on a timer. startAutoScroll posts mAutoScrollRunnable after mBannerInterval.
 * scrollToNext then asks the adapter for a view, appends it, and slides both children up by the
 * banner's measured height. When that animation ends, the top child is removed and kept in
 * mCurrentView, which is passed to the adapter as oldView on the next createView call, and the
 * runnable is rescheduled, so the cycle repeats. An adapter must be set first; otherwise
 * setAdapter's successors throw a RuntimeException.
 */
package com.valsaro.minebex.discovery.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class VerticalBannerView extends LinearLayout {
    /**
     * Milliseconds between the end of one scroll and the start of the next, because the runnable
     * is re-posted in onAnimationEnd.
     */
    private long mBannerInterval = 3000;
    private int mScrollDuration = 500;
    private View mCurrentView;
    private BannerAdapter mAdapter;
    private ValueAnimator mScrollAnimator;
    private Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollToNext();
        }
    };

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public VerticalBannerView(Context context) {
        this(context, null);
    }

    /**
     * Removing the callbacks first keeps at most one pending copy of the runnable queued.
     */
    public void scheduleRunnable(Runnable runnable, long delay) {
        removeCallbacks(runnable);
        postDelayed(runnable, delay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams childLp = (LayoutParams) child.getLayoutParams();
            // A value of -1 is MATCH_PARENT. Such children are re-measured to exactly the banner's
            // height, so each one fills the distance the scroll moves.
            if (childLp.height == -1) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    public void setAdapter(BannerAdapter adapter) {
        mAdapter = adapter;
        ensureAdapter();
        // Records whether a scroll was animating so auto-scroll can be restarted after the
        // children are replaced.
        boolean isScrollRunning = (mScrollAnimator != null && mScrollAnimator.isRunning());
        if (isScrollRunning) {
            stopAutoScroll();
        }
        removeAllViews();
        View firstChild = mAdapter.createView(this, mCurrentView);
        if (firstChild == null) {
            throw new RuntimeException("next view can not be null!");
        }
        addView(firstChild);
        if (isScrollRunning) {
            startAutoScroll();
        }
    }

    public void setScrollDuration(int duration) {
        mScrollDuration = duration;
    }

    public void setBannerInterval(long interval) {
        mBannerInterval = interval;
    }

    public void startAutoScroll() {
        ensureAdapter();
        stopAutoScroll();
        scheduleRunnable(mAutoScrollRunnable, mBannerInterval);
    }

    public void stopAutoScroll() {
        removeCallbacks(mAutoScrollRunnable);
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void scrollToNext() {
        ensureAdapter();
        View nextView = mAdapter.createView(this, mCurrentView);
        addView(nextView);
        // For a measured height of 120, the values run from 0 to -120. The old child moves out of
        // the top while the new one, stacked below it, moves into its place.
        mScrollAnimator = ValueAnimator.ofInt(0, -getMeasuredHeight());
        mScrollAnimator.setDuration(mScrollDuration);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newY = (int) animation.getAnimatedValue();
                getChildAt(0).setTranslationY(newY);
                View child = getChildAt(1);
                if (child != null) {
                    child.setTranslationY(newY);
                }
            }
        });
        mScrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view that scrolled out is saved before removal so the adapter can reuse it
                // as oldView.
                mCurrentView = getChildAt(0);
                removeViewAt(0);
                // After the removal, the former second child is at index 0 and has its offset
                // cleared so it sits at the top.
                getChildAt(0).setTranslationY(0);
                scheduleRunnable(mAutoScrollRunnable, mBannerInterval);
            }
        });
        mScrollAnimator.start();
    }

    public interface BannerAdapter {
        View createView(LinearLayout parent, View oldView);
    }

    private void ensureAdapter() {
        if (mAdapter == null) {
            throw new RuntimeException("no adapter attached!");
        }
    }
}
