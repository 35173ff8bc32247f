package com.valsaro.minebex.c2c.activity;

import android.view.View;

/**
 * Retry of the topic page after a failed first load: the page shows the fetching state again and
 * the pager rebuilds its tab pages, each of which loads its first page anew.
 */
public final class C2CTopicCircleActivity$3 implements View.OnClickListener {
    private final C2CTopicCircleActivity activity;

    public C2CTopicCircleActivity$3(C2CTopicCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyView.resetAsFetching();
        // getItemPosition answers POSITION_NONE, so every page is recreated.
        activity.fragmentAdapter.notifyDataSetChanged();
    }
}
