/*
 * Item decoration that spaces the calendar icons by giving each item a right offset worked out
 * from the list width.
 */
package com.valsaro.minebex.member.shake.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class ShakeActivity$11 extends RecyclerView.ItemDecoration {
    private ShakeActivity activity;
    private int iconSize;

    ShakeActivity$11(ShakeActivity shakeActivity, int iconSize) {
        this.activity = shakeActivity;
        this.iconSize = iconSize;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // Spreads the width left over after nine icons across nine gaps, using integer division.
        // For example, width 1080 and icon 72 px give (1080-648)/9 = 48; a list narrower than nine
        // icons gets 0.
        int width = (this.activity.calendarList.getWidth() - (this.iconSize * 9)) / 9;
        if (width < 0) {
            width = 0;
        }
        rect.set(0, 0, width, 0);
    }
}
