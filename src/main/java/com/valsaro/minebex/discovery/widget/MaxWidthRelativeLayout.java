/*
 * A RelativeLayout whose width is measured against a maximum read from the maxWidth attribute. The
 * default is AppUtils3.dpToPx(140F). Every constructor reads that value once, and onMeasure
 * applies it on each measure pass.
 */
package com.valsaro.minebex.discovery.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.utils.AppUtils3;

public class MaxWidthRelativeLayout extends RelativeLayout {

    private int maxWidth;

    public MaxWidthRelativeLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MaxWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MaxWidthRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MaxWidthRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // A null attrs, as passed by the one-argument constructor, leaves only the default value.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthRelativeLayout);
        maxWidth = ta.getDimensionPixelSize(R.styleable.MaxWidthRelativeLayout_maxWidth, AppUtils3.dpToPx(140F));
        // The TypedArray is recycled as soon as the single value has been read.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is discarded entirely, not just capped. Content narrower than
        // maxWidth wraps, and wider content stops at maxWidth. A parent offering exactly 100dp
        // still lets this layout measure up to 140dp.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
