/*
 * A nested scroll parent that takes over vertical scrolling from its nested child in two cases:
 * when the child is at its top and the finger moves up, or when the parent itself can still scroll
 * down. It records the last accepted nested child, and both the pull-to-refresh wrapper and its
 * own fling read it. Flings are passed to that child when it is a RecyclerView.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MineBexNestedScrollView extends NestedScrollView2 {

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type) {
        super.onNestedScrollAccepted(child, target, nestedScrollAxes, type);
        // Remembered so fling and isReadyForPullStart in the pull-to-refresh wrapper can check
        // this child.
        nestedChild = target;
    }

    View nestedChild;

    /**
     * Has no methods; the listener set here is stored but never called by this class.
     */
    public interface NestedPreScrollListener {
    }

    private NestedPreScrollListener preScrollListener;

    public void setOnNestedPreScrollListener(NestedPreScrollListener preScrollListener) {
        this.preScrollListener = preScrollListener;
    }

    public MineBexNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(target, dx, dy, consumed, type);
        //目标已到顶时向上滚动，或自身还能向下滚动时，由自身接管纵向滚动
        if ((dy < 0 && !target.canScrollVertically(-1)) || (dy > 0 && this.canScrollVertically(1))) {

            // Takes whatever the superclass left unconsumed. For example, with dy = 30 and 10
            // already consumed, it scrolls itself by 20, and the next line reports all 30 as
            // consumed so the child does not move.
            int dcY = dy - consumed[1];
            //可以消耗
            scrollBy(0, dcY);
            //消耗全部
            consumed[1] = dy;
        }
    }

    /**
     * With a RecyclerView child recorded, the vertical velocity goes to that child and this view
     * does not fling itself.
     */
    @Override
    public void fling(int velocityY) {
        if (nestedChild instanceof RecyclerView) {
            RecyclerView rsv = (RecyclerView) nestedChild;
            rsv.fling(rsv.getScrollX(), velocityY);
        } else {
            super.fling(velocityY);
        }
    }
}
