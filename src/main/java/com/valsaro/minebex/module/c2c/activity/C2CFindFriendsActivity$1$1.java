/*
 * Retry handler on the failed empty view: it requests the first page of recommended users again
 * and shows the fetching state in the meantime.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CFindFriendsActivity$1$1 implements android.view.View.OnClickListener {
    final C2CFindFriendsActivity$1 outerListener;

    C2CFindFriendsActivity$1$1(C2CFindFriendsActivity$1 listener) {
        this.outerListener = listener;
    }

    @Override
    public void onClick(View v) {
        this.outerListener.activity.loadFirstPage();
        this.outerListener.activity.emptyView.resetAsFetching();
    }
}
