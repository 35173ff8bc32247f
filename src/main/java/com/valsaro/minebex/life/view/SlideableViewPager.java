/*
 * Lets touch paging be switched on and off. mScrollble starts false, so swiping stays blocked
 * until setScrollble(true) is called.
 */
package com.valsaro.minebex.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;

public class SlideableViewPager extends ViewPagerAnalyzer {

	private boolean mScrollble;

	public SlideableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true while paging is off consumes the touch, so the superclass never sees a
		// drag.
		return !mScrollble ? true : super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false while paging is off leaves touches to the children.
		return !mScrollble ? false : super.onInterceptTouchEvent(event);
	}

	/**
	 * 设置是否可以滑动
	 */
	public void setScrollble(boolean scrollble) {
		this.mScrollble = scrollble;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		// The one-argument form always jumps to the page without smooth scrolling.
		super.setCurrentItem(item, false);
	}
}
