/*
 * Handles the result of a timeline refresh. onComplete stops the pull-to-refresh. onSuccess resets
 * page to 1, then fills the list or shows an empty view worded for one's own profile or another
 * user's. onError passes the exception to the host activity and shows a retry.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.TimeLinesList;

/**
 * Handles the first page of the timeline. The list is replaced and page is reset to 1.
 */
class C2CProfileSelfActivity$HomeFragment$1 implements ApiRequestListener<TimeLinesList> {
    final C2CProfileSelfActivity$HomeFragment fragment;

    C2CProfileSelfActivity$HomeFragment$1(C2CProfileSelfActivity$HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        this.fragment.listView.onRefreshComplete();
    }

    @Override
    public void onSuccess(TimeLinesList result) {
        // Page is reset before the empty check, so the next load-more counts from 1 in both cases.
        this.fragment.page = 1;
        // A null list and an empty list both show the empty view and stop load-more.
        if (result.mTimeLineList == null || result.mTimeLineList.isEmpty()) {
            MinebexUserInfo userInfo = MineBexApplication.getApp().getUserInfo();
            // The own-profile wording needs a login, non-null user info, and userId equal to the
            // uid as text, e.g. "1024" matches mUId 1024.
            if (MineBexApplication.getApp().isLogin() && userInfo != null && TextUtils.equals(this.fragment.userId, String.valueOf(userInfo.mUId))) {
                this.fragment.emptyView.reset(-1, R.string.post_empty_me, -1, -1, null);
            } else {
                this.fragment.emptyView.reset(-1, R.string.post_empty_him, -1, -1, null);
            }
            this.fragment.hasMore = false;
            // Clears old items so an empty refresh does not leave the previous list on screen.
            this.fragment.timeLineItems.clear();
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.fragment.timeLineItems.clear();
        this.fragment.timeLineItems.addAll(result.mTimeLineList);
        this.fragment.adapter.notifyDataSetChanged();
        // More pages remain while the total count exceeds the loaded size.
        this.fragment.hasMore = Integer.valueOf(result.mCount) > this.fragment.timeLineItems.size();
        this.fragment.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        ((BaseActivity) this.fragment.getActivity()).handleException(e);
        // The failed view's click calls the fragment's refresh.
        this.fragment.emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.refresh();
            }
        });
    }
}
