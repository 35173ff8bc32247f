/*
 * Retry handler for a failed first page: it reloads page one and shows the fetching state on the
 * empty view.
 */
package com.valsaro.minebex.module.oversea.fragment;

import android.view.View;

class OverseaThemeFragment$1$1 implements View.OnClickListener {
    final OverseaThemeFragment$1 listener;

    OverseaThemeFragment$1$1(OverseaThemeFragment$1 overseathemefragment$1) {
        listener = overseathemefragment$1;
    }

    @Override
    public void onClick(View v) {
        listener.fragment.loadFirstPage();
        listener.fragment.emptyView.resetAsFetching();
    }
}
