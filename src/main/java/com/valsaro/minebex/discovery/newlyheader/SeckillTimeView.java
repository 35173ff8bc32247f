/*
 * Text view used as a seckill time tab whose look follows its selected state. SeckillHeaderView
 * calls setSelected to swap between the red-cornered background with color_ff56A4 text and the
 * plain corner background with color_8f8f8f text.
 */
package com.valsaro.minebex.discovery.newlyheader;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.minebex.discovery.R;

public class SeckillTimeView extends AppCompatTextView {

    /**
     * Only the one-argument constructor is public; the others are private steps in the chain.
     */
    public SeckillTimeView(Context context) {
        this(context, null);
    }

    private SeckillTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private SeckillTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        // Super runs first so the selected state is updated before the background and text color
        // are replaced; both branches set both properties, so each change fully restyles the tab.
        super.setSelected(selected);
        if(selected) {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.discovery_seckill_time_coner_red_bg));
            setTextColor(getResources().getColor(R.color.color_ff56A4));
        } else {
            setBackgroundDrawable(getResources().getDrawable(R.drawable.discovery_seckill_time_corner_bg));
            setTextColor(getResources().getColor(R.color.color_8f8f8f));

        }
    }
}
