package com.valsaro.minebex.c2c.moment;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.minebex.views.CustomImageView;

/**
 * Image view that can keep a file path and can force its height from its width.
 */
public class DataImageView extends CustomImageView {
	private String absolutePath;
	
	public boolean fixedAspect = false;
	/**
	 * The height ratio is numerator/denominator. The denominator must not be 0, because integer
	 * division would throw.
	 */
	public int aspectDenominator = 1, aspectNumerator = 1;

	public DataImageView(Context context) {
		this(context, null);
	}
	
	public DataImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public String getAbsolutePath() {
		return absolutePath;
	}
	
	public void setAbsolutePath(String path) {
		absolutePath = path;
	}

	/**
	 * Keeps the view at the aspect of an image of the given size: the height follows the width
	 * as height/width.
	 */
	public void setImageSize(int width, int height) {
		fixedAspect = true;
		aspectDenominator = width;
		aspectNumerator = height;
		requestLayout();
	}

	/**
	 * Drops any aspect set by setImageSize, so the view keeps the size its layout gives it.
	 */
	public void useFixedSize() {
		fixedAspect = false;
		requestLayout();
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured width becomes an exact height. For example, width 300 with 3/4 gives 225;
        // integer division truncates.
        if (fixedAspect) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * aspectNumerator / aspectDenominator, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
