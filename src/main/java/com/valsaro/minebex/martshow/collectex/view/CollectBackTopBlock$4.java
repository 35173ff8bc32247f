/*
 * Scroll listener for a RecyclerView that, on every onScrolled call, checks whether the first
 * visible position has reached the block's backTopOffset and shows or hides the back-to-top button
 * to match.
 */
package com.valsaro.minebex.martshow.collectex.view;

import androidx.recyclerview.widget.RecyclerView;

public final class CollectBackTopBlock$4 extends RecyclerView.OnScrollListener {
    private CollectBackTopBlock block;

    public CollectBackTopBlock$4(final CollectBackTopBlock collectBackTopBlock) {
        this.block = collectBackTopBlock;
    }

    @Override
    public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dx <= 0 && dy <= 0) {
            // isShown is also false while the block or a parent is hidden, so showBackTop may be
            // called then; its own isBackTopShown guard stops a repeated animation.
            if (this.block.getFirstVisiblePosition() >= this.block.backTopOffset) {
                if (!this.block.backTopView.isShown()) {
                    this.block.showBackTop();
                }
                return;
            }
            if (this.block.backTopView.isShown()) {
                this.block.hideBackTop();
            }
        } else {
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
}
