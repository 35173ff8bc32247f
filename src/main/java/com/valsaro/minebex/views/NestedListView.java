/*
 * Shares vertical drags between this list and an enclosing scrollable parent by switching the
 * parent's requestDisallowInterceptTouchEvent on and off. On each ACTION_DOWN the list claims the
 * gesture when the provider reports that the child can scroll. It hands the gesture back to the
 * parent in four cases: a mostly vertical downward drag that starts at the top, an overscroll pull
 * past the top, a further scroll while the provider reports the child cannot scroll, or a scroll
 * callback that sees item 0. The isTop flag links these paths: the internal scroll listener writes
 * it and the gesture listener reads it.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

/**
 * 处理 ListView 嵌套在可滚动容器中时的滑动冲突，优先处理 ListView.<br/>
 * 使用 setParentScrollProvider 设置承载容器.
 */
public class NestedListView extends AutoLoadMoreListView {

    /**
     * Supplies the parent view and isChildScrollable. While it is null, every claim and release is
     * skipped and the list acts like a plain list.
     */
    private ParentAwareScrollView.ParentScrollProvider parentScrollProvider;
    private OnListViewScrollListener mOnListViewScrollListener;
    /**
     * True whenever item 0 is at least partly visible. It must stay non-null because the gesture
     * listener unboxes it.
     */
    public Boolean isTop = true;

    private GestureDetector mGestureDetector;
    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous position minus the current one, so a finger moving from
            // y=100 to y=130 gives -30, a downward pull. Returning true makes dispatchTouchEvent
            // consume the event instead of letting the list scroll.
            if (Math.abs(distanceX) < Math.abs(distanceY) && isTop && distanceY < 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
                return true;
            }
            return false;
        }
    };

    private OnScrollListener mListViewOnScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Releases the parent whenever the first visible item is position 0, even if that item
            // is only partly shown.
            if (view.getFirstVisiblePosition() == 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
                isTop = true;
            } else {
                isTop = false;
            }

            // External listeners get each callback only after isTop has been updated.
            if (mOnListViewScrollListener != null) {
                OnListViewScrollListener listener = mOnListViewScrollListener;
                listener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            if (firstVisibleItem == 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
                isTop = true;
            } else {
                isTop = false;
            }

            if (mOnListViewScrollListener != null) {
                OnListViewScrollListener listener = mOnListViewScrollListener;
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    public interface OnListViewScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public void setOnListViewScrollListener(OnListViewScrollListener onScrollListener) {
        mOnListViewScrollListener = onScrollListener;
    }

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        // The internal listener keeps isTop current; outside code receives the same callbacks
        // through setOnListViewScrollListener.
        setOnScrollListener(mListViewOnScrollListener);
    }

    public NestedListView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        setOnScrollListener(mListViewOnScrollListener);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean scrolledByMe = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        // Equal horizontal and vertical deltas count as vertical. The result from super is
        // returned unchanged.
        if (Math.abs(deltaX) <= Math.abs(deltaY)) {
            // At scrollY 0, a negative deltaY is a pull past the top, so the parent takes over.
            if (scrollY == 0 && deltaY < 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
            } else if(deltaY > 0) {
                // A scroll toward later items is also handed to the parent once the provider says
                // the child can no longer scroll.
                if(parentScrollProvider!= null && !parentScrollProvider.isChildScrollable())
                setParentScrollDisallowInterceptTouchEvent(false);
            }
        }
        return scrolledByMe;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Claiming on ACTION_DOWN stops the parent from intercepting the first moves before the
        // list decides.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if(parentScrollProvider!= null && parentScrollProvider.isChildScrollable())
                setParentScrollDisallowInterceptTouchEvent(true);
        }

        // The detector sees every event before the list. When it reports the release case, the
        // move never reaches super, so the list does not scroll on it.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Needs both a provider and a non-null parent view; otherwise nothing happens.
     */
    public void setParentScrollDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (parentScrollProvider != null && parentScrollProvider.getParentView() != null)
            parentScrollProvider.getParentView().requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Until this is called, no claim or release call reaches a parent.
     */
    public void setParentScrollProvider(ParentAwareScrollView.ParentScrollProvider parentScrollProvider) {
        this.parentScrollProvider = parentScrollProvider;
    }
}
