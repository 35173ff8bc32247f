/*
 * Horizontal scroll view meant to sit inside another scrolling container, adjusting touch
 * interception and height measurement for that nesting.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 内层滚动视图， 横向滚动
 *
 */
public class InnerScrollView extends HorizontalScrollView {
	public InnerScrollView(Context context) {
		super(context);
	}

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only below API level 11: a press asks the parent to stop intercepting so horizontal
		// drags reach this view, and a release hands interception back. Other actions and newer
		// versions go straight to the default handling.
		if (Build.VERSION.SDK_INT < 11) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				/* Disallow Parent to intercept touch event */
				this.getParent().requestDisallowInterceptTouchEvent(true);
				return super.onInterceptTouchEvent(ev);
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				/* Allow Parent to intercept touch event */
				this.getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can carry,
		// lets the view take its content's full height instead of a scrolling parent's limit.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST));
	}
}
