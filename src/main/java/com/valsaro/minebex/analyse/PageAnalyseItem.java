package com.valsaro.minebex.analyse;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

/**
 * 同 {@link ListViewPageListener}
 */
public class PageAnalyseItem extends ListViewPageListener {

    public PageAnalyseItem(AutoLoadMoreListView listView) {
        super(listView);
    }
}
