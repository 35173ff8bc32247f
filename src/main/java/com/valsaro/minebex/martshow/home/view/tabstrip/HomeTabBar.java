/*
 * A subclass of ImageTabStrip that adds no behaviour of its own: each constructor passes its
 * arguments to the matching parent constructor, and onDraw only calls the parent's drawing.
 */
package com.valsaro.minebex.martshow.home.view.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class HomeTabBar extends ImageTabStrip {
	
	public HomeTabBar(Context context) {
        super(context);
    }

    public HomeTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
