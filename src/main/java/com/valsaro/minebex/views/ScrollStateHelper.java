package com.valsaro.minebex.views;

import android.view.View;
import android.widget.AbsListView;

/**
 * A list OnScrollListener that works out the scroll direction from the first visible row and its
 * top edge, and tells a {@link ScrollListener2}. A scroll that leaves both unchanged reports
 * nothing.
 */
public class ScrollStateHelper implements AbsListView.OnScrollListener {

    private final ScrollListener2 listener;
    private int lastFirstVisible;
    private int lastTop;

    public ScrollStateHelper(ScrollListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The direction is taken from positions only, in onScroll.
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        if (first == null || listener == null) {
            return;
        }
        int top = first.getTop();
        if (firstVisibleItem > lastFirstVisible || (firstVisibleItem == lastFirstVisible && top < lastTop)) {
            listener.onScrollUp();
        } else if (firstVisibleItem < lastFirstVisible || (firstVisibleItem == lastFirstVisible && top > lastTop)) {
            listener.onScrollDown();
        }
        lastFirstVisible = firstVisibleItem;
        lastTop = top;
    }
}
