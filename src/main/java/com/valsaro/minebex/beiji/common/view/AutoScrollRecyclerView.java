/*
 * RecyclerView that drifts downward on its own. setRunning(true) posts ScrollTask, which every 30
 * ms scrolls 3 px on both axes. Once the list is at the bottom, the task scrolls smoothly back to
 * position 0, and it reposts itself for as long as mRunning stays true.
 */
package com.valsaro.minebex.beiji.common.view;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * 自动向底部滚动
 */
public class AutoScrollRecyclerView extends RecyclerView {
    private ScrollTask mScrollTask;
    private boolean mRunning;

    /**
     * A second true does not post a second task. False only clears the flag; the pending task sees
     * it on its next run and stops reposting.
     */
    public void setRunning(boolean running) {
        if (running) {
            if (mRunning) return;
            mRunning = true;
            postDelayed(mScrollTask, 30);
        } else {
            mRunning = false;
        }
    }

    protected AutoScrollRecyclerView() {
        super(null);
    }

    /**
     * The view is at the bottom when the visible extent plus the offset reaches the total range.
     * For example, extent 800, offset 1200 and range 2000 gives true. A null view counts as not at
     * the bottom.
     */
    public static boolean isAtBottom(RecyclerView viewGroup) {
        if (viewGroup == null) return false;
        int innerHeight = viewGroup.computeVerticalScrollExtent();
        int scrollPadding = viewGroup.computeVerticalScrollOffset();
        int scrollHeight = viewGroup.computeVerticalScrollRange();
        return innerHeight + scrollPadding >= scrollHeight;
    }

    static final class ScrollTask implements Runnable {
        /**
         * Held weakly, so a pending post does not keep the view alive; a cleared reference ends
         * the loop.
         */
        private WeakReference<AutoScrollRecyclerView> viewRef;

        @Override
        public final void run() {
            AutoScrollRecyclerView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (view.mRunning == false) {
                return;
            }
            view.scrollBy(3, 3);
            if (AutoScrollRecyclerView.isAtBottom(view)) {
                view.smoothScrollToPosition(0);
            }
            view.postDelayed(view.mScrollTask, 30);
        }
    }
}
