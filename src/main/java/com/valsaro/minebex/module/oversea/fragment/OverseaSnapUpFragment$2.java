/*
 * Receives the promotion response and lays out the snap-up screen from its time slots. With no
 * slots it shows a no-data empty view that can retry, and it hides the strip and clears the pager.
 * With slots it feeds them to the adapter, binds the strip and selects a slot. Errors leave a
 * failed empty view that can retry.
 */
package com.valsaro.minebex.module.oversea.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.oversea.model.OverseaPromotion;
import com.valsaro.minebex.module.tuan.model.TimeSlots;

import java.util.List;

class OverseaSnapUpFragment$2 implements ApiRequestListener<OverseaPromotion> {
    final OverseaSnapUpFragment fragment;

    OverseaSnapUpFragment$2(OverseaSnapUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(OverseaPromotion promotion) {
        bindPromotion(promotion);
    }

    @Override
    public void onError(Exception e) {
        fragment.emptyView.resetAsFailed(new OverseaSnapUpFragment$2$2(this));
    }

    @Override
    public void onComplete() {

    }

    public void bindPromotion(OverseaPromotion promotion){
        if (promotion.time_slots == null || promotion.time_slots.isEmpty()){
            fragment.emptyView.reset(-2, "暂无数据", -1, -1, new OverseaSnapUpFragment$2$1(this));
            fragment.tabStrip.setVisibility(View.GONE);
            fragment.pagerAdapter.setTimeSlots((List<TimeSlots>) null);
            // The cast needs the pager's layout params to be FrameLayout params; the top margin is
            // zeroed because the strip is gone.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)fragment.viewPager.getLayoutParams();
            params.topMargin = 0;
            fragment.viewPager.setLayoutParams(params);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.pagerAdapter.setTimeSlots(promotion.time_slots);
            // The strip is bound after the adapter holds the slots, so its tabs are built from
            // them.
            fragment.tabStrip.setViewPager(fragment.viewPager);

            if (promotion.time_slot_id != 0){
                int size = promotion.time_slots.size();
                for (int i = 0; i < size; i++){
                    TimeSlots slot = promotion.time_slots.get(i);
                    // If no slot matches the id, the loop ends without changing the selected page.
                    if (promotion.time_slot_id == slot.time_slot_id){
                        fragment.viewPager.setCurrentItem(i, true);
                        break;
                    }
                }
            } else {
                // The index passed is the slot count, one past the last slot; ViewPager clamps an
                // index beyond its adapter's count to the last page.
                fragment.viewPager.setCurrentItem(fragment.pagerAdapter.timeSlots.size(), true);
            }
        }
    }
}
