/*
 * Passes nested scrolling from the outer scroll view to the more-events list once the page is
 * scrolled past the header, calendar and background blocks, and passes it back when scrolled above
 * them.
 */
package com.valsaro.minebex.member.shake.activity;

import androidx.core.widget.NestedScrollView;

import com.valsaro.minebex.utils.ToastUtils;

final class ShakeActivity$10 implements NestedScrollView.OnScrollChangeListener {
    private ShakeActivity activity;

    ShakeActivity$10(ShakeActivity shakeActivity) {
        this.activity = shakeActivity;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The threshold is the summed height of shellLayout, calendarLayout and bgLayout, the same
        // offset onClick scrolls to. For example, 400+200+600 gives 1200, so scrollY 1199 keeps
        // the outer view scrolling and 1200 hands over to the list.
        if (Math.abs(scrollY) < this.activity.shellLayout.getHeight() + this.activity.calendarLayout.getHeight() + this.activity.bgLayout.getHeight()) {
            this.activity.scrollView.setNestedScrollingEnabled(true);
            this.activity.moreEventList.setNestedScrollingEnabled(false);
            return;
        }
        this.activity.scrollView.setNestedScrollingEnabled(false);
        this.activity.moreEventList.setNestedScrollingEnabled(true);
        // Past the threshold, a list with no adapter or no items shows the toast, and it does so
        // on every such scroll change.
        if (this.activity.moreEventList == null || this.activity.moreEventList.getAdapter() == null || this.activity.moreEventList.getAdapter().getItemCount() <= 0) {
            ToastUtils.showShortToast("没有更多好玩活动啦，敬请期待～");
        }
    }
}
