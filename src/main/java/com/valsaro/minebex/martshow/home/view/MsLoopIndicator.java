/*
 * Shows a row of thin bars that marks the current banner page. setData rebuilds one 12 by 2 dp bar
 * per page, with a 2 dp gap before every bar after the first. The bars get no colour until
 * onPositionChanged, called through MsLoopModule.PositionListener, paints the bar at that position
 * white and the others translucent white.
 */
package com.valsaro.minebex.martshow.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.home.module.MsLoopModule;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * banner 指示器
 */
public class MsLoopIndicator extends LinearLayout implements MsLoopModule.PositionListener {
    private int count;
    private int selectedColor;
    private int unselectedColor;

    public MsLoopIndicator(Context context) {
        this(context, null);
    }

    public MsLoopIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        selectedColor = ContextCompat.getColor(getContext(), R.color.white);
        unselectedColor = ContextCompat.getColor(getContext(), R.color.color_66FFFFFF);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setData(int count) {
        removeAllViews();
        this.count = count;
        for (int i = 0; i < this.count; i++) {
            View view = new View(getContext());
            LayoutParams layoutParams = new LayoutParams(AppUtils3.dpToPx(12.0f), AppUtils3.dpToPx(2.0f));
            if (i != 0) {
                layoutParams.setMargins(AppUtils3.dpToPx(2.0f), 0, 0, 0);
            }

            view.setLayoutParams(layoutParams);
            addView(view);
        }

    }

    @Override
    public final void onPositionChanged(int position) {
        // With zero or one page nothing is painted, so a single bar stays uncoloured.
        if (count <= 1) {
            return;
        }
        // Relies on count matching the number of children, since setData sets both together.
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // A position outside 0 to count-1 leaves every bar in the unselected colour.
            if (i == position) {
                view.setBackgroundColor(selectedColor);
            } else {
                view.setBackgroundColor(unselectedColor);
            }
        }
    }
}
