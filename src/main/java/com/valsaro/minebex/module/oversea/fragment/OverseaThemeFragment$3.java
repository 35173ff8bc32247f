/*
 * Pull-to-refresh handler that reloads the first page; loadFirstPage ends any unfinished request
 * first, so a refresh supersedes a pending load-more.
 */
package com.valsaro.minebex.module.oversea.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class OverseaThemeFragment$3 implements OnRefreshListener<ListView> {
    final OverseaThemeFragment fragment;

    OverseaThemeFragment$3(OverseaThemeFragment overseathemefragment) {
        this.fragment = overseathemefragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        fragment.loadFirstPage();
    }
}
