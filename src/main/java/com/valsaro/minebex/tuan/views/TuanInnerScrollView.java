/*
 * Scrolls horizontally and, below API 11, keeps the parent from intercepting touches from down
 * until up; its height is measured against a very large AT_MOST bound so the content decides it.
 */
package com.valsaro.minebex.tuan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class TuanInnerScrollView extends HorizontalScrollView {

	public TuanInnerScrollView(Context context) {
		super(context);
	}
	public TuanInnerScrollView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	public TuanInnerScrollView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/**API 11 以下：down事件时请求父view不拦截Touch事件，up事件时恢复*/
		if(android.os.Build.VERSION.SDK_INT <11) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				this.getParent().requestDisallowInterceptTouchEvent(true);
				return super.onInterceptTouchEvent(ev);
			}else if (ev.getAction() == MotionEvent.ACTION_UP) {
				// Releasing the parent on up lets it intercept again in later gestures.
				this.getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度按内容展开，不受父布局限制
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 fits the 30 size bits of a MeasureSpec, leaving its two mode bits
		// intact.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
