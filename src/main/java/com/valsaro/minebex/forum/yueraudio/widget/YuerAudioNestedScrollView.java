/*
 * A NestedScrollView that remembers the last raw touch point to decide on interception, and can
 * have its scrolling switched off. When the view is already at the top and a move is mainly
 * vertical, it intercepts only upward moves and leaves downward pulls to its children. In every
 * other case the normal NestedScrollView decision applies, gated by scrollEnabled. Both touch
 * methods record the last position, and reset lastY to 0 on up or cancel so that a new gesture
 * starts fresh.
 */
package com.valsaro.minebex.forum.yueraudio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 滚动到顶部且纵向下拉时不拦截事件；scrollEnabled为false时不处理滑动
 */
public class YuerAudioNestedScrollView extends NestedScrollView {
    /**
     * When false, the view neither intercepts nor consumes touches, so scrolling is off.
     */
    public boolean scrollEnabled = true;
    private float lastX, lastY;

    public YuerAudioNestedScrollView(Context context) {
        super(context);
    }

    public YuerAudioNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YuerAudioNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        float x = ev.getRawX();
        float y = ev.getRawY();

        int xDistance = (int) Math.abs(x - lastX);
        int yDistance = (int) Math.abs(y - lastY);

        int action = ev.getAction();

        // A lastY of 0 means there is no previous point in this gesture. The vertical move must be
        // more than twice the horizontal one: a move of dy 30 with dx 10 qualifies, but dx 20 does
        // not.
        if (getScrollY() == 0 && lastY > 0 && yDistance > 2 * xDistance
                && action != MotionEvent.ACTION_DOWN) {
            if (y > lastY) {
                ret = false;
            } else {
                ret = true;
            }
        } else {
            ret =  super.onInterceptTouchEvent(ev) && scrollEnabled;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = 0;
                break;
            default:
                lastX = x;
                lastY = y;
                break;
        }


        return ret;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = 0;
                break;
            default:
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                break;
        }
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            // With scrolling off the event goes unconsumed and passes back to the parents.
            return false;
        }
    }
}
