/*
 * Handles next-page responses for the recommended-users list. A result advances pageIndex, appends
 * the users and recomputes hasMore. An error reports the exception and marks the load-more footer
 * as failed. onComplete tells the list that the load-more attempt has ended.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.RecomFriendsList;

class C2CFindFriendsActivity$2 implements ApiRequestListener<RecomFriendsList> {
    final C2CFindFriendsActivity activity;

    C2CFindFriendsActivity$2(C2CFindFriendsActivity c2cfindfriendsactivity) {
        this.activity = c2cfindfriendsactivity;
    }

    @Override
    public void onComplete() {
        this.activity.refreshableView.onLoadMoreCompleted();
    }

    @Override
    public void onError(Exception e) {
        this.activity.handleException(e);
        this.activity.refreshableView.onLoadMoreFailed();
    }

    public void onNextPageLoaded(RecomFriendsList result) {
        C2CFindFriendsActivity c2CFindFriendsActivity = this.activity;
        // pageIndex only advances on success, so after a failed load the next attempt asks for the
        // same page number again.
        c2CFindFriendsActivity.pageIndex++;
        this.activity.users.addAll(result.mUserInfoList);
        // For example, with a total of 45, hasMore stays true once pages 1 and 2 hold 40 users.
        // Page 3 brings 5 more for 45 in all, and hasMore turns false.
        this.activity.hasMore = result.mCount > this.activity.users.size();
        if (result.mUserInfoList != null && result.mUserInfoList.size() == 0) {
            this.activity.hasMore = false;
        }
    }

    @Override
    public void onSuccess(RecomFriendsList result) {
        onNextPageLoaded(result);
    }
}
