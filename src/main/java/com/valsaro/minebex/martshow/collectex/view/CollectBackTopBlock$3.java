/*
 * Touch-scroll callback that keeps a CollectBackTopBlock's back-to-top button in line with the
 * list's scroll position, running one shared threshold check at both the start and the end of a
 * touch scroll.
 */
package com.valsaro.minebex.martshow.collectex.view;

import com.valsaro.minebex.views.MotionTrackListView;

/**
 * Touch-scroll callback. When a touch scroll starts and when it ends, the button shows at or past
 * backTopOffset and hides above it.
 */
public final class CollectBackTopBlock$3 implements MotionTrackListView.TouchScrollCallback {
    private CollectBackTopBlock block;

    public CollectBackTopBlock$3(final CollectBackTopBlock collectBackTopBlock) {
        this.block = collectBackTopBlock;
    }

    @Override
    public final void onTouchScrollStart() {
        // Example: with backTopOffset 10, a first visible position of 12 shows the button and 4
        // hides it; the isShown checks skip calls that would change nothing.
        if (this.block.getFirstVisiblePosition() >= this.block.backTopOffset) {
            if (!this.block.backTopView.isShown()) {
                this.block.showBackTop();
            }
            return;
        }
        if (this.block.backTopView.isShown()) {
            this.block.hideBackTop();
        }
    }

    @Override
    public final void onTouchScrollEnd() {
        if (this.block.getFirstVisiblePosition() >= this.block.backTopOffset) {
            if (!this.block.backTopView.isShown()) {
                this.block.showBackTop();
            }
            return;
        }
        if (this.block.backTopView.isShown()) {
            this.block.hideBackTop();
        }
    }
}
