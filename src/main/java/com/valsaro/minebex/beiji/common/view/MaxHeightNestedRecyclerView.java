/*
 * RecyclerView that can cap its own height and cooperate with a scrolling parent. onMeasure swaps
 * in an AT_MOST spec when a max height is set. onInterceptTouchEvent tells the parent when it may
 * or may not take over touches. dispatchNestedPreScroll lets the list consume upward swipes itself
 * before offering the rest to the nested-scroll parent.
 */
package com.valsaro.minebex.beiji.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.beiji.R;

public class MaxHeightNestedRecyclerView extends RecyclerView {
    private int mMaxHeight;

    public MaxHeightNestedRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightNestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightNestedRecyclerView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.MaxHeightNestedRecyclerView);
        // Defaults to 0, meaning no cap.
        mMaxHeight = typedArray.getDimensionPixelSize(
                R.styleable.MaxHeightNestedRecyclerView_rv_max_height,
                0);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // A positive cap replaces the parent's height spec entirely, so the list is never taller
        // than the cap, even under an exact size. For example, a cap of 600 px under EXACTLY 900
        // yields at most 600.
        int maxHeightSpec =
                mMaxHeight > 0 ? View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST)
                        : heightSpec;
        super.onMeasure(widthSpec, maxHeightSpec);
    }

    /**
     * requestLayout makes the new cap apply on the next measure; 0 or less removes it.
     */
    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // On touch down, if the list is already scrolled away from its top, it asks the parent not
        // to intercept, so the gesture starts in the list.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (canScrollVertically(-1)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // During a move, once the list can no longer scroll up, the parent may intercept
            // again, letting a downward pull continue in the parent.
            if (!canScrollVertically(-1)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction()
                == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling always hands interception back to the parent for the next
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        // RecyclerView's own interception logic still runs after these requests.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * This override and the next two only pass straight through to RecyclerView.
     */
    @Override
    public boolean startNestedScroll(int axes, int type) {
        return super.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        super.stopNestedScroll(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed, int[] offsetInWindow, int type) {
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow,
            int type) {
        // 向上滑动的时候 自己先消费
        if (dy > 0) {
            // If the list can still scroll down, it applies the whole dy with scrollBy, records it
            // in consumed[1] and zeroes dy before the parent is offered the event. For example, dy
            // 40 away from the bottom scrolls the list 40 px and passes dy 0 on.
            if (canScrollVertically(1)) {
                scrollBy(0, dy);
                consumed[1] = dy;
                dy = 0;
            }
        }
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }
}
