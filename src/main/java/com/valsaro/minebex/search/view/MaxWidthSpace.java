/*
 * Blank placeholder view whose width is capped at spaceMaxWidth, or 23dp when the attribute is
 * absent. It is made invisible on creation, so it takes up space without drawing anything.
 */
package com.valsaro.minebex.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.minebex.search.R;
import com.valsaro.minebex.utils.DisplayUtils;

public class MaxWidthSpace extends View {

    private int maxWidth;

    public MaxWidthSpace(Context context) {
        this(context, null);
    }

    public MaxWidthSpace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxWidthSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // GONE is left alone so a layout can still remove it entirely; only VISIBLE is turned into
        // INVISIBLE.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthSpace);
        maxWidth = a.getDimensionPixelSize(R.styleable.MaxWidthSpace_spaceMaxWidth, DisplayUtils.dip2px(23f));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Takes the smaller of the offered size and the cap: 200px offered with a 69px cap gives
        // 69, and 40px offered gives 40; an UNSPECIFIED spec of size 0 gives width 0.
        width = Math.min(width, maxWidth);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

}
