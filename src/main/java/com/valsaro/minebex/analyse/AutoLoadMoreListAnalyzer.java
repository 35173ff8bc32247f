/*
 * Adds nothing to ListViewPageListener; it only restricts the constructor to an
 * AutoLoadMoreListView.
 */
package com.valsaro.minebex.analyse;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

@Deprecated
public final class AutoLoadMoreListAnalyzer extends ListViewPageListener{


    public AutoLoadMoreListAnalyzer(AutoLoadMoreListView listView) {
        super(listView);
    }
}
