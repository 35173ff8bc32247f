/*
 * Takes part in vertical nested scrolling both as a parent of scrolling children and as a child of
 * its own ancestors. The untyped callbacks forward to the typed ones with type 0, which is
 * ViewCompat.TYPE_TOUCH. When it accepts a child's scroll, it starts its own nested scroll upward.
 * Distance the child left unconsumed is scrolled here first and the rest is dispatched up.
 * Pre-scroll distance goes up untouched unless this view and the child are both already at the
 * same end.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

/**
 * 支持 nestedScroll 机制的 ScrollView。
 * 在 onNestedPreScroll 中判断自身与 target 是否都已达到滑动极限，是则对 NestedScrollingChild2 类型的 target 调用 stopNestedScroll。
 */
public class NestedScrollView2 extends NestedScrollView implements NestedScrollingParent2 {
    
    /**
     * Records the axes accepted from the child, which getNestedScrollAxes reports back.
     */
    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    
    public NestedScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return onStartNestedScroll(child, target, axes, 0);
    }
    
    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        onNestedScrollAccepted(child, target, axes, 0);
    }
    
    @Override
    public void onStopNestedScroll(@NonNull View child) {
        onStopNestedScroll(child, 0);
    }
    
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0);
    }
    
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, 0);
    }
    
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Any gesture with a vertical component is accepted; purely horizontal ones are refused.
        return ((axes & SCROLL_AXIS_VERTICAL) != 0);
    }
    
    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
        // Starting its own nested scroll lets the dispatch calls below reach an ancestor parent.
        startNestedScroll(SCROLL_AXIS_VERTICAL, type);
    }
    
    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
        stopNestedScroll(type);
    }
    
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        int oldScrollY = getScrollY();
        scrollBy(0, dyUnconsumed);
        // Measured through getScrollY because scrollBy stops at the scroll range. With
        // dyUnconsumed 50 and only 20 px left, myConsumed is 20 and 30 is reported up.
        int myConsumed = getScrollY() - oldScrollY;
        int myUnconsumed = dyUnconsumed - myConsumed;
        dispatchNestedScroll(0, myConsumed, 0, myUnconsumed, null, type);
    }
    
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        // The grouping means the TYPE_NON_TOUCH check covers only the dy > 0 case. The dy < 0 case
        // stops the child for touch and fling alike. When either case applies, nothing is
        // dispatched up.
        if ((type == ViewCompat.TYPE_NON_TOUCH && (dy > 0) && !canScrollVertically(SCROLL_AXIS_VERTICAL) && !target.canScrollVertically(SCROLL_AXIS_VERTICAL) ||
                (dy < 0) && !canScrollVertically(-SCROLL_AXIS_VERTICAL) && !target.canScrollVertically(-SCROLL_AXIS_VERTICAL))
                && target instanceof NestedScrollingChild2) {
            ((NestedScrollingChild2) target).stopNestedScroll(type);
            return;
        }
        // Otherwise the whole pre-scroll goes to the ancestors, which fill in consumed.
        dispatchNestedPreScroll(dx, dy, consumed, null, type);
    }
    
    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }
}
