/*
 * An image view whose measured height follows its measured width times a ratio. The ratio comes
 * from the desired_aspect XML attribute or from setDesiredAspect. While the ratio is 0, the
 * parent's height spec passes through unchanged, so the view measures like a plain ImageView.
 */
package com.valsaro.minebex.toutiao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.valsaro.minebex.beibeiapp.R;

public class DesiredAspectImageView extends ImageView {
    /**
     * Height divided by width; 0 turns off the forced height.
     */
    private float aspectRatio = 0f;

    public DesiredAspectImageView(Context paramContext) {
        this(paramContext, null);
    }

    public DesiredAspectImageView(Context paramContext, AttributeSet paramAttributeSet, int defStyle) {
        super(paramContext, paramAttributeSet, defStyle);

        TypedArray array = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.DesiredAspectImageView);
        try {
            aspectRatio = array.getFloat(R.styleable.DesiredAspectImageView_desired_aspect, 0f);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the float throws.
            array.recycle();
        }
    }

    public DesiredAspectImageView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Gives the spec size for EXACTLY and AT_MOST, and the suggested minimum width for
        // UNSPECIFIED.
        int realWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int realHeightSpec = heightMeasureSpec;
        if (aspectRatio != 0) {
            // Truncates toward zero, e.g. width 360 with ratio 0.5625 gives 202.5, stored as 202.
            int realHeight = (int) (realWidth * aspectRatio);
            realHeightSpec = View.MeasureSpec.makeMeasureSpec(realHeight, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, realHeightSpec);
    }

    /**
     * No new layout is requested here, so the ratio applies at the next measure pass.
     */
    public void setDesiredAspect(float aspect) {
        aspectRatio = aspect;
    }
}
