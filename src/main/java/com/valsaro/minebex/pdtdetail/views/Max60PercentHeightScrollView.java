/*
 * A ScrollView whose height is capped at 60 percent of the screen height.
 */
package com.valsaro.minebex.pdtdetail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.valsaro.minebex.utils.AppUtils3;

public class Max60PercentHeightScrollView extends ScrollView {

	private Context context;

	public Max60PercentHeightScrollView(Context context) {
		this(context, null);
	}

	public Max60PercentHeightScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Max60PercentHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int efficientHeight = (int) (AppUtils3.getScreenHeight(context) * 0.6);
		// The parent's height spec is replaced by an AT_MOST limit, so short content wraps and
		// long content scrolls. For example, a 2000 px screen caps the view at 1200 px.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(efficientHeight, MeasureSpec.AT_MOST));
	}

}
