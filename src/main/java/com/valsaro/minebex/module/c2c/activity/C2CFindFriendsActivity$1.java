/*
 * Handles first-page responses for the recommended-users list, both at start and after a
 * pull-to-refresh. A result resets the page index to 1, replaces the shown users, recomputes
 * hasMore and refreshes the adapter. An error reports the exception and shows a failed empty view
 * with a retry handler. onComplete ends the pull-to-refresh indicator.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.RecomFriendsList;

class C2CFindFriendsActivity$1 implements ApiRequestListener<RecomFriendsList> {
    final C2CFindFriendsActivity activity;

    C2CFindFriendsActivity$1(C2CFindFriendsActivity c2cfindfriendsactivity) {
        this.activity = c2cfindfriendsactivity;
    }

    @Override
    public void onComplete() {
        this.activity.listView.onRefreshComplete();
    }

    @Override
    public void onError(Exception e) {
        this.activity.handleException(e);
        this.activity.emptyView.setVisibility(0);
        this.activity.emptyView.resetAsFailed(new C2CFindFriendsActivity$1$1(this));
    }

    public void onFirstPageLoaded(RecomFriendsList result) {
        boolean z = true;
        this.activity.pageIndex = 1;
        if (result.mUserInfoList.size() == 0) {
            // An empty first page switches the empty view to its no-data state.
            this.activity.emptyView.resetAsEmpty("暂时没有数据", -1, null);
        }
        this.activity.adapter.clearData();
        this.activity.users.addAll(result.mUserInfoList);
        C2CFindFriendsActivity c2CFindFriendsActivity = this.activity;
        // hasMore stays true only while the server's total is greater than the number of users
        // held. For example, a count of 45 with 20 loaded gives true, while a count of 20 with 20
        // loaded gives false. An empty page also forces false below.
        if (result.mCount <= this.activity.users.size()) {
            z = false;
        }
        c2CFindFriendsActivity.hasMore = z;
        if (result.mUserInfoList != null && result.mUserInfoList.size() == 0) {
            this.activity.hasMore = false;
        }
        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(RecomFriendsList result) {
        onFirstPageLoaded(result);
    }
}
