/*
 * An image view that stores the path of its picture and can force its height from its measured
 * width by a fixed ratio.
 */
package com.valsaro.minebex.forum.longment;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.minebex.views.CustomImageView;

public class DataImageView extends CustomImageView {

    /**
     * 图片的绝对路径
     */
    private String absolutePath;

    private boolean aspectRatioEnabled = false;
    public int ratioWidth = 1;
    public int ratioHeight = 1;

    public DataImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataImageView(Context context) {
        this(context,null);
    }


    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the ratio on, height becomes exactly width times ratioHeight divided by ratioWidth
        // in integer math, so a 1000 px width with ratioWidth 4 and ratioHeight 3 gives 750 px.
        // Otherwise the parent's height spec is passed through unchanged.
        super.onMeasure(widthMeasureSpec,
                aspectRatioEnabled
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * ratioHeight / ratioWidth, MeasureSpec.EXACTLY)
                : heightMeasureSpec);
    }
}
