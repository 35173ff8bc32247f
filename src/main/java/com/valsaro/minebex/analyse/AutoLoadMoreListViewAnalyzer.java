/*
 * Deprecated ListViewPageListener for an AutoLoadMoreListView; its constructor only hands the list
 * to the superclass and adds no behaviour.
 */
package com.valsaro.minebex.analyse;

import cn.jiajixin.nuwa.Hack;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

@Deprecated
public class AutoLoadMoreListViewAnalyzer extends ListViewPageListener{

    public AutoLoadMoreListViewAnalyzer (AutoLoadMoreListView listView) {
        super(listView);
        Class<Hack> hack = Hack.class;
    }

}
