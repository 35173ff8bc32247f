/*
 * A NestedScrollView that sits between a nested-scrolling child and an outer nested-scrolling
 * parent, and only takes part in vertical scrolls. During pre-scroll it takes upward content
 * movement for itself while it still has room below, so the child only scrolls once this view
 * reaches its end. After the child has scrolled, it applies the child's leftover distance to
 * itself and reports what remains up the chain. The untyped legacy callbacks forward to the typed
 * ones as TYPE_TOUCH, and the helper keeps the accepted axes that getNestedScrollAxes reports.
 */
package com.valsaro.minebex.beiji.common.view;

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
 * @describe 复合结构里的parent
 */
public class NestedScrollParent extends NestedScrollView implements NestedScrollingParent2 {
    /**
     * Records the axes in onNestedScrollAccepted and clears them in onStopNestedScroll.
     */
    private NestedScrollingParentHelper parentHelper;

    public NestedScrollParent(@NonNull Context context) {
        this(context, null);
    }

    private NestedScrollParent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private NestedScrollParent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parentHelper = new NestedScrollingParentHelper(this);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Any stream that includes the vertical axis is accepted; a horizontal-only stream is
        // refused.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
        // Starting its own nested scroll lets the later dispatchNestedPreScroll and
        // dispatchNestedScroll calls reach this view's own parent.
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {

        // A positive dy moves content up. While this view can still scroll that way, it takes the
        // whole delta before the child does.
        boolean hiddenTop = dy > 0 && canScrollVertically(1);

        if (hiddenTop) {
            scrollBy(0, dy);
            // consumed[1] records the full dy, not the distance scrollBy actually moved. For
            // example, dy 30 reports 30, and the child gets nothing.
            consumed[1] = dy;
        } else {
            // When scrolling the other way or at the bottom, the outer parent is offered the
            // pre-scroll instead.
            dispatchNestedPreScroll(dx, dy, consumed, null, type);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // During a fling, a leftover in a direction this view can no longer scroll stops the
        // child's fling and is not passed upward.
        if (type == ViewCompat.TYPE_NON_TOUCH &&
                ((dyUnconsumed > 0 && !canScrollVertically(1)) ||
                        (dyUnconsumed < 0 && !canScrollVertically(-1)))
                && target instanceof NestedScrollingChild2) {
            ((NestedScrollingChild2) target).stopNestedScroll(type);
            return;
        }

        final int oldScrollY = getScrollY();
        scrollBy(0, dyUnconsumed);
        // The actual movement is measured from scrollY. For example, with 50 unconsumed and only
        // 20 of room, myConsumed is 20 and 30 is dispatched upward.
        final int myConsumed = getScrollY() - oldScrollY;
        final int myUnconsumed = dyUnconsumed - myConsumed;
        dispatchNestedScroll(0, myConsumed, 0, myUnconsumed, null, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
        stopNestedScroll(type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // Legacy callbacks without a type are treated as touch scrolls.
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }
}
