/*
 * Draws a horizontal row of thin bars, one per ad, and colours the bar at the reported index as
 * selected and the rest as normal. setData must run first to create the bars and set their count,
 * because onPositionChanged only walks children up to that count.
 */
package com.valsaro.minebex.captain.views.loop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.utils.AppUtils3;

public class MsLoopIndicator extends LinearLayout
        implements CaptainLoopModule.PositionListener {
    private int count;
    /**
     * Field initializers run after the LinearLayout constructor returns, so getContext() is
     * already available here.
     */
    private int selectedColor = ContextCompat.getColor(getContext(), R.color.white);
    private int normalColor = ContextCompat.getColor(getContext(), R.color.captain_indicator_normal);

    public MsLoopIndicator(Context context) {
        this(context, null);
    }

    public MsLoopIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setData(int i) {
        removeAllViews();
        this.count = i;
        // Each bar is 12dp by 2dp, and every bar after the first gets a 2dp left gap.
        for (int j = 0; j < count; j++) {
            View indicateView = new View(getContext());
            LayoutParams layoutParams =
                    new LayoutParams(AppUtils3.dpToPx(12.0F), AppUtils3.dpToPx(2.0F));
            if (j != 0) {
                layoutParams.setMargins(AppUtils3.dpToPx(2.0F), 0, 0, 0);
            }
            indicateView.setLayoutParams(layoutParams);
            addView(indicateView);
        }
    }

    public final void onPositionChanged(int i) {
        // With zero or one bar, nothing is recoloured.
        if (count > 1) {
            for(int j = 0; j < this.count; j++) {
                View indicateView = this.getChildAt(j);
                if (j == i) {
                    indicateView.setBackgroundColor(selectedColor);
                } else {
                    indicateView.setBackgroundColor(normalColor);
                }
            }

        }
    }
}
