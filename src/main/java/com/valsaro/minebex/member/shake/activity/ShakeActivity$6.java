/*
 * Keeps the month label in step with the horizontally scrolled calendar.
 */
package com.valsaro.minebex.member.shake.activity;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

final class ShakeActivity$6 extends RecyclerView.OnScrollListener {
    private ShakeActivity activity;
    private LinearLayoutManager manager;

    ShakeActivity$6(ShakeActivity shakeActivity, LinearLayoutManager linearLayoutManager) {
        this.activity = shakeActivity;
        this.manager = linearLayoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int findFirstVisibleItemPosition = this.manager.findFirstVisibleItemPosition();
        this.manager.findLastVisibleItemPosition();
        // Uses the month of the first visible item. The label is rewritten with the month suffix
        // unless the adapter is missing, that month is null, or the label text equals the raw
        // month string.
        if (!(this.activity.calendarAdapter == null || this.activity.calendarAdapter.getMonth(findFirstVisibleItemPosition) == null || TextUtils.equals(this.activity.calendarAdapter.getMonth(findFirstVisibleItemPosition), this.activity.monthText.getText().toString()))) {
            this.activity.monthText.setText(this.activity.calendarAdapter.getMonth(findFirstVisibleItemPosition) + "月");
        }
    }
}
