/*
 * A DrawerLayout that, while the right drawer is open, takes over a gesture once it moves mainly
 * sideways. Otherwise it defers to the standard interception.
 */
package com.valsaro.minebex.pdtdetail.views;

import android.view.Gravity;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

public class FillWidthDrawerLayout extends DrawerLayout {

	private float downX;
	private float downY;
	private int touchSlop;

	protected FillWidthDrawerLayout() {
		super(null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			if (isDrawerOpen(Gravity.RIGHT)) {
				float x = event.getX();
				float y = event.getY();
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						downX = x;
						downY = y;
						break;
					case MotionEvent.ACTION_MOVE:
						//获得偏移
						int xPx = (int) Math.abs(x - downX);
						int yPx = (int) Math.abs(y - downY);
						//当偏移大于touchslop 才返回正确
						boolean moved = (xPx * xPx + yPx * yPx > touchSlop * touchSlop);
						if (moved) {
							// Sideways means the horizontal distance is more than four times the
							// vertical one. For example, 40 px across and 8 px down intercepts,
							// since 40 > 32.
							boolean horizontalMove = xPx > (yPx << 2);

							return horizontalMove;
						}
						break;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// Any failure reports no interception instead of crashing.
			return false;
		}
		try {
			return super.onInterceptTouchEvent(event);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 始终消费触摸事件
		super.onTouchEvent(event);
		return true;
	}
}
