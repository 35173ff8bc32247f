/*
 * Ties the action bar's look to how far the list's first item has scrolled off screen. Each
 * onScrolled call turns that distance into a ratio from 0 to 1 and applies it to the bar
 * background, the title alpha, the bar's selected state and the status bar color.
 */
package com.valsaro.minebex.forum.post.activity;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.android.common.BaseCell;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.utils.AppUtils3;

final class ForumPostAndRecipeActivity$1 extends RecyclerView.OnScrollListener {
    private ForumPostAndRecipeActivity activity;
    /**
     * Distance in pixels over which the bar goes from clear to opaque, converted from 100dp once
     * when the listener is built.
     */
    private int scrollThreshold = AppUtils3.dpToPx(100.0F);

    ForumPostAndRecipeActivity$1(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    // Fades the title bar in as the first item scrolls out of view.
    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        int findFirstVisibleItemPosition = ((LinearLayoutManager) this.activity.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // Stays at MAX_VALUE, which gives a ratio of 1, when position 0 is off screen or its view
        // can't be found.
        int top = Integer.MAX_VALUE;
        if (findFirstVisibleItemPosition <= 0) {
            View viewByPosition = ((LinearLayoutManager) this.activity.recyclerView.getLayoutManager()).findViewByPosition(findFirstVisibleItemPosition);
            if (viewByPosition != null) {
                top = -viewByPosition.getTop();
            }
        }
        // Example: with a 300px threshold and the first item's top at -150px, top is 150 and the
        // ratio is 0.5, so the alpha below is 127.
        float abs = Math.abs((float) top / this.scrollThreshold);
        if (abs > 1.0f) {
            abs = 1.0f;
        }
        int i3 = (int) (255.0f * abs);
        this.activity.actionBar.setBackgroundColor(Color.argb(i3, 255, 255, 255));
        this.activity.titleView.setAlpha(abs);
        // The bar counts as selected only while it is less than 70% faded in.
        this.activity.actionBar.setSelected(abs < 0.7d);
        ForumViewHelper.setStatusBarColor(this.activity, BaseCell.isNightMode() ? Color.argb(i3, 242, 242, 242) : Color.argb(i3, 117, 117, 117), abs > 0.3d);
    }
}
