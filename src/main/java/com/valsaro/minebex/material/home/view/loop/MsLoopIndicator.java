/*
 * Row of thin bars, one per loop ad, that highlights the bar of the current ad. setData rebuilds
 * the bars, each 12 dp wide and 2 dp tall, with a 2 dp gap before every bar but the first.
 * onPageIndexChanged colours the chosen bar white and the rest with the normal colour. Bars carry
 * no colour until the first index change, which is why the carousel calls it right after setData.
 */
package com.valsaro.minebex.material.home.view.loop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.material.R;
import com.valsaro.minebex.utils.AppUtils3;

public class MsLoopIndicator extends LinearLayout implements MaterialLoopModule.OnIndexChangedListener {
    private int count;
    /**
     * Field initializers run after the LinearLayout constructor, so getContext is already
     * available here.
     */
    private int selectedColor = ContextCompat.getColor(getContext(), R.color.white);
    private int normalColor = ContextCompat.getColor(getContext(), R.color.material_indicator_normal);

    public MsLoopIndicator(Context context) {
        this(context, null);
    }

    public MsLoopIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setData(int count) {
        removeAllViews();
        this.count = count;
        for (int i = 0; i < this.count; i++) {
            View view = new View(getContext());
            LayoutParams layoutParams = new LayoutParams(AppUtils3.dpToPx(12.0F), AppUtils3.dpToPx(2.0F));
            if (i != 0) layoutParams.setMargins(AppUtils3.dpToPx(2.0F), 0, 0, 0);
            view.setLayoutParams(layoutParams);
            addView(view);
        }
    }

    @Override
    public final void onPageIndexChanged(int newIndex) {
        // With one bar or none there is nothing to highlight; the carousel also hides the
        // indicator for a single ad.
        if (count <= 1) {
            return;
        }
        // An index outside 0..count-1 leaves every bar in the normal colour.
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (i == newIndex) {
                view.setBackgroundColor(selectedColor);
            } else {
                view.setBackgroundColor(normalColor);
            }
        }
    }

}
