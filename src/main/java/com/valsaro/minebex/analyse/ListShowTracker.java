package com.valsaro.minebex.analyse;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

/**
 * 同 {@link ListViewPageListener}
 */
public class ListShowTracker extends ListViewPageListener {

    public ListShowTracker(AutoLoadMoreListView listView) {
        super(listView);
    }
}
