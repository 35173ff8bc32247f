/*
 * Handles a tap on one time slot: it selects that slot in the strip, publishes it, notifies the
 * strip's callback and then centres the item.
 */
package com.valsaro.minebex.martshow.home.view;

import android.view.View;

import com.valsaro.minebex.martshow.home.model.TimeSlotsModel;

public final class TimeSlotClickListener implements View.OnClickListener {
    final TSScrollView scrollView;
    final int position;
    private TimeSlotsModel model;

    public TimeSlotClickListener(TSScrollView scrollView, int position, TimeSlotsModel model) {
        this.scrollView = scrollView;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        if (scrollView.selectedIndex == position) return;
        scrollView.updateSelection(position);
        // This must follow updateSelection, which sets the selectedIndex read here.
        TSScrollView.setSelectedModel(scrollView.timeSlots, scrollView.selectedIndex);
        if (scrollView.callback != null)
            scrollView.callback.onSelected(model);
        // Centring is posted so it runs after the restyled items are laid out.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.centerChild(position);
            }
        });
    }
}
