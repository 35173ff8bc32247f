/*
 * Reports load-more outcomes to an AutoLoadMoreListView, calling onLoadMoreCompleted on success
 * and onLoadMoreFailed on exception; the other two hooks do nothing.
 */
package com.valsaro.minebex.frame.loading;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.nuwa.Hack;

public class ListLoadMoreStrategy extends LoadingStrategy {

    private AutoLoadMoreListView listView;

    public ListLoadMoreStrategy(AutoLoadMoreListView listView) {
        this.listView = listView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onPreRequest() {

    }

    @Override
    public void onRequestSuccess(Object result) {
        // With no list view every hook is a no-op, so a null view causes no exception here.
        if (listView != null) {
            listView.onLoadMoreCompleted();
        }
    }

    @Override
    public void onRequestComplete() {

    }

    @Override
    public void onRequestException() {
        if (listView != null) {
            listView.onLoadMoreFailed();
        }
    }
}
