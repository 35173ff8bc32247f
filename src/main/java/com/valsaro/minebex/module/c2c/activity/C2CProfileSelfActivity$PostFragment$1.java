/*
 * Handles the answer to a page-one post or favourite request. On success it stores the total,
 * resets page to 1, and either replaces the item list or shows an empty view. The empty text
 * depends on the fragment kind and on whether the profile belongs to the logged-in user. On error
 * it reports through the host and offers a retry.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.GetUserPostList;

class C2CProfileSelfActivity$PostFragment$1 implements ApiRequestListener<GetUserPostList> {
    final C2CProfileSelfActivity$PostFragment fragment;

    C2CProfileSelfActivity$PostFragment$1(C2CProfileSelfActivity$PostFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Ends the list's refresh indicator for every outcome.
     */
    @Override
    public void onComplete() {
        ((C2CProfileSelfActivity$PostFragment) this.fragment).listView.onRefreshComplete();
    }

    @Override
    public void onSuccess(GetUserPostList result) {
        handleFirstPage(result);
    }

    public void handleFirstPage(GetUserPostList result) {
        boolean hasMore = true;
        this.fragment.totalCount = Integer.valueOf(result.mCount);
        this.fragment.page = 1;
        // A null or empty list counts as no results.
        if (result.mSimpleMommentItem == null || result.mSimpleMommentItem.isEmpty()) {
            MinebexUserInfo userInfo = MineBexApplication.getApp().getUserInfo();
            // The own profile gets its own empty text
            if (MineBexApplication.getApp().isLogin() && userInfo != null && TextUtils.equals(this.fragment.userId, String.valueOf(userInfo.mUId))) {
                this.fragment.emptyView.reset(-1, (this.fragment instanceof C2CProfileSelfActivity$LikeFragment ? R.string.like_empty_me : R.string.post_empty_me), -1, -1, null);
            } else {
                this.fragment.emptyView.reset(-1, (this.fragment instanceof C2CProfileSelfActivity$LikeFragment ? R.string.like_empty_him : R.string.post_empty_him), -1, -1, null);
            }
            // Nothing is left to page through, so load-more stays off until a later page-one
            // answer has items.
            this.fragment.hasMore = false;
            this.fragment.items.clear();
            this.fragment.adapter.notifyDataSetChanged();
            // 0 and 8 are View.VISIBLE and View.GONE.
            this.fragment.emptyView.setVisibility(0);
            return;
        }
        this.fragment.items.clear();
        this.fragment.items.addAll(result.mSimpleMommentItem);
        this.fragment.adapter.notifyDataSetChanged();
        C2CProfileSelfActivity$PostFragment postFragment = this.fragment;
        // More pages remain only while the total exceeds the loaded count: a total of 40 with 18
        // loaded keeps hasMore true, and 18 with 18 loaded clears it.
        if (Integer.valueOf(result.mCount).intValue() <= this.fragment.items.size()) {
            hasMore = false;
        }
        postFragment.hasMore = hasMore;
        this.fragment.emptyView.setVisibility(8);
    }

    @Override
    public void onError(Exception e) {
        ((BaseActivity) this.fragment.getActivity()).handleException(e);
        // The failed empty view gets a retry click that calls refresh.
        this.fragment.emptyView.resetAsFailed(new C2CProfileSelfActivity$PostFragment$1$1(this));
    }
}
