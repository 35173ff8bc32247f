package com.valsaro.minebex.analyse;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

/**
 * 同 {@link ListViewPageListener}
 */
public class ListExposeTracker extends ListViewPageListener {

    public ListExposeTracker(AutoLoadMoreListView listView) {
        super(listView);
    }
}
