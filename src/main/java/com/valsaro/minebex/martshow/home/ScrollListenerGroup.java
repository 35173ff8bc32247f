/*
 * Lets a list's single OnScrollListener slot serve several listeners. Both callbacks are forwarded
 * with the same arguments to every added listener, in the order they were added. Adding the same
 * listener twice makes it receive each event twice.
 */
package com.valsaro.minebex.martshow.home;

import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表只能设置一个 OnScrollListener：把多个监听放进一组，按添加顺序依次分发
 */
public class ScrollListenerGroup implements AbsListView.OnScrollListener {

    private final List<AbsListView.OnScrollListener> listeners = new ArrayList<>();

    public void addListener(AbsListView.OnScrollListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (AbsListView.OnScrollListener listener : listeners) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (AbsListView.OnScrollListener listener : listeners) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
