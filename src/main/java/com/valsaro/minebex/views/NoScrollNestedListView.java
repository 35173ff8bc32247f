/*
 * Lets a list nested in a scrollable parent keep vertical drags while the provider reports the
 * child as scrollable, and hand them back to the parent at the edges. On touch down it asks the
 * parent view not to intercept. overScrollBy drops that request when a mostly vertical drag pulls
 * down past the top, or pushes up while the child is not scrollable. On SDK 8 a gesture detector
 * drops it for a downward swipe when listEmpty is set. Until setParentScrollProvider is called,
 * the parent's interception is never changed.
 */
package com.valsaro.minebex.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 嵌套在可滚动父容器中的ListView：
 * 通过ParentScrollProvider判定子View是否可滚动，从而决定是否禁止父容器拦截事件。
 */
public class NoScrollNestedListView extends LoadMoreListView {

    private ObservableScrollView.ParentScrollProvider parentScrollProvider;

    public NoScrollNestedListView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public NoScrollNestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public NoScrollNestedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @TargetApi(9)
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        // Only mostly vertical moves count, and a tie between deltaX and deltaY is treated as
        // vertical.
        if (Math.abs(deltaX) <= Math.abs(deltaY)) {
                // A scrollY of 0 with a negative deltaY means dragging down past the top, so the
                // parent may take the gesture and scroll.
                if (scrollY == 0 && deltaY < 0) {
                    setParentScrollDisallowInterceptTouchEvent(false);
                } else if (deltaY > 0
                        && parentScrollProvider != null
                        && !parentScrollProvider.isChildScrollable()) {
                    setParentScrollDisallowInterceptTouchEvent(false);
                }
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下时禁止他的爸爸劫持事件
            if (parentScrollProvider != null && parentScrollProvider.isChildScrollable()) {
                setParentScrollDisallowInterceptTouchEvent(true);
            }
        }

        // On SDK 8 the gesture detector sees each event first, and when its onScroll returns true
        // the event is consumed and the list never receives it.
        if (Build.VERSION.SDK_INT == 8) {
            if (gestureDetector.onTouchEvent(ev)) {
                return true;
            } else {
                return super.dispatchTouchEvent(ev);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private void setParentScrollDisallowInterceptTouchEvent(boolean isDisallow) {
        // Without a provider or a parent view, nothing is requested and interception stays as the
        // framework left it.
        if (parentScrollProvider == null || parentScrollProvider.getParentView() == null) {
            return;
        }

        parentScrollProvider.getParentView().requestDisallowInterceptTouchEvent(isDisallow);
    }

    public void setParentScrollProvider(ObservableScrollView.ParentScrollProvider provider) {
        parentScrollProvider = provider;
    }

    private GestureDetector gestureDetector;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous position minus the current one, so a negative value means
            // the finger is moving down.
            if (Math.abs(distanceX) < Math.abs(distanceY)) {
                if (listEmpty && distanceY < 0) {
                    // only allow parent to intercept touch events
                    // if the slicer at the top and are swiping down
                    setParentScrollDisallowInterceptTouchEvent(false);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * ListView有多大,就显示多少行
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size that still fits below the spec's two mode bits lets the list
        // measure every row instead of a scrollable window.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
