/*
 * Stand-in for me.imid.swipebacklayout.lib.ViewDragHelper of the SwipeBackLayout library (not
 * served by any registry): moves one captured child of a parent, following a drag or settling it
 * at a target position with a scroller. Only what SwipeBackLayout and its callers use.
 */
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

public class ViewDragHelper {

    public static final int INVALID_POINTER = -1;
    static final int BASE_SETTLE_DURATION = 256;

    /** The child being moved, or null. */
    public View mCapturedView;
    /** The pointer dragging the captured child, or INVALID_POINTER. */
    public int mActivePointerId = INVALID_POINTER;

    private final ViewGroup mParentView;
    private final OverScroller mScroller;
    private final Callback mCallback;
    private boolean mSettling;

    public abstract static class Callback {
        /** The captured child moved to (left, top). */
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        /** The captured child came to rest. */
        public void onViewSettled(View settledView) {
        }
    }

    ViewDragHelper(Context context, ViewGroup parent, Callback callback) {
        mParentView = parent;
        mCallback = callback;
        mScroller = new OverScroller(context);
    }

    /** Moves the captured child to (left, top) with an animation; the parent calls continueSettling. */
    public boolean forceSettleCapturedViewAt(int finalLeft, int finalTop, int xvel, int yvel) {
        if (mCapturedView == null) {
            return false;
        }
        final int startLeft = mCapturedView.getLeft();
        final int startTop = mCapturedView.getTop();
        final int dx = finalLeft - startLeft;
        final int dy = finalTop - startTop;
        if (dx == 0 && dy == 0) {
            mScroller.abortAnimation();
            mSettling = false;
            mCallback.onViewSettled(mCapturedView);
            return false;
        }
        mScroller.startScroll(startLeft, startTop, dx, dy, BASE_SETTLE_DURATION);
        mSettling = true;
        mParentView.invalidate();
        return true;
    }

    /** Drags the captured child by (dx, dy) right away. */
    void dragTo(int left, int top) {
        if (mCapturedView == null) {
            return;
        }
        int dx = left - mCapturedView.getLeft();
        int dy = top - mCapturedView.getTop();
        mCapturedView.offsetLeftAndRight(dx);
        mCapturedView.offsetTopAndBottom(dy);
        mCallback.onViewPositionChanged(mCapturedView, left, top, dx, dy);
    }

    /** Steps the settling animation; true while it goes on. */
    public boolean continueSettling() {
        if (!mSettling || mCapturedView == null) {
            return false;
        }
        boolean keepGoing = mScroller.computeScrollOffset();
        dragTo(mScroller.getCurrX(), mScroller.getCurrY());
        if (!keepGoing) {
            mSettling = false;
            mCallback.onViewSettled(mCapturedView);
        }
        return keepGoing;
    }

    public boolean isSettling() {
        return mSettling;
    }
}
