/*
 * Watches the fragment's list scrolling and posts marker events on the default EventBus. Every
 * scroll step stores the latest vertical delta in the fragment's mScrollOffset and posts Three or
 * One, depending on how far down the first visible item is. When a fling starts settling, the sign
 * of that stored delta picks Two or Four, and a zero delta posts nothing.
 */
package com.valsaro.minebex.oversea.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.oversea.model.OverseaEmptyHolderFour;
import com.valsaro.minebex.oversea.model.OverseaEmptyHolderOne;
import com.valsaro.minebex.oversea.model.OverseaEmptyHolderThree;
import com.valsaro.minebex.oversea.model.OverseaEmptyHolderTwo;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;

import de.greenrobot.event.EventBus;

final class OverseaHomeCatFragment$3 extends RecyclerView.OnScrollListener {
    private OverseaHomeCatFragment fragment;

    OverseaHomeCatFragment$3(OverseaHomeCatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState)  {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            if (fragment.mScrollOffset > 0) {        //上滑
                EventBus.getDefault().post(new OverseaEmptyHolderTwo());
            } else if (fragment.mScrollOffset < 0) {         //下滑
                EventBus.getDefault().post(new OverseaEmptyHolderFour());
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int x, int y) {
        super.onScrolled(recyclerView, x, y);
        // Only the latest step's delta is kept, not a running total, and onScrollStateChanged
        // reads just its sign.
        fragment.mScrollOffset = y;
        int firstVisibleItem = OverseaUiUtils.getFirstVisiblePosition(fragment.mRecyclerView);
        // Positions 0 through 5 post One, so with item 6 first visible, Three is posted; this
        // fires on every scroll step, not only when the boundary is crossed.
        if (firstVisibleItem > 5) {
            EventBus.getDefault().post(new OverseaEmptyHolderThree());
        } else {
            EventBus.getDefault().post(new OverseaEmptyHolderOne());
        }
    }
}
