/*
 * Fills the award calendar and the chance counter from a refresh response, or puts the empty view
 * into its empty or failed state.
 */
package com.valsaro.minebex.member.shake.activity;

import android.view.View;

import com.valsaro.minebex.member.shake.adapter.ShakeCalendarAdapter;
import com.valsaro.minebex.member.shake.model.ShakeData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;

final class ShakeActivity$4 implements RequestListener<ShakeData> {
    final ShakeActivity activity;

    ShakeActivity$4(ShakeActivity shakeActivity) {
        this.activity = shakeActivity;
    }

    @Override
    public final void onSuccess(ShakeData shakeData) {
        ShakeData data = shakeData;
        // A null response or an empty award list shows the empty state and leaves the counter and
        // calendar untouched.
        if (data == null || data.mAwards == null || data.mAwards.isEmpty()) {
            this.activity.emptyView.resetAsEmpty("暂时没有数据", -1, null);
            return;
        }
        this.activity.emptyView.setVisibility(View.GONE);
        int iconSize = AppUtils3.dpToPx(this.activity.mContext, 24.0f);
        // If mShakeTimes is not a parsable integer, the exception is printed and chances keeps its
        // previous value before the clamp below.
        try {
            this.activity.chances = Integer.valueOf(data.mShakeTimes).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.activity.chances < 0) {
            this.activity.chances = 0;
        }
        this.activity.chanceText.setText(String.valueOf(this.activity.chances));
        // A new adapter is built on every successful refresh, replacing the one that
        // ShakeActivity$6 reads for the month label.
        this.activity.calendarAdapter = new ShakeCalendarAdapter(this.activity, data.mAwards);
        this.activity.calendarList.setAdapter(this.activity.calendarAdapter);
        if (this.activity.calendarAdapter == null || this.activity.calendarAdapter.getMonth(9) == null) {
            this.activity.monthText.setText("");
        } else {
            // The month label starts from the month of position 9, with the month suffix appended,
            // and the list is then scrolled to position 8.
            this.activity.monthText.setText(this.activity.calendarAdapter.getMonth(9) + "月");
        }
        this.activity.calendarList.scrollToPosition(8);
        // The decoration is added only once, because each addItemDecoration stacks another offset;
        // later refreshes keep the first one and its icon size.
        if (this.activity.itemDecoration == null) {
            this.activity.itemDecoration = new ShakeActivity$11(this.activity, iconSize);
            this.activity.calendarList.addItemDecoration(this.activity.itemDecoration);
        }
    }

    @Override
    public final void onError(Exception exception) {
        this.activity.emptyView.resetAsFailed(new ShakeActivity$4$1(this));
    }

    @Override
    public final void onComplete() {
    }
}
