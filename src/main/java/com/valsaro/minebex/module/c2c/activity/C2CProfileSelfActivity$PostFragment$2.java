/*
 * Handles the answer to a next-page request: it appends the results, updates hasMore and ends the
 * list's load-more state.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.GetUserPostList;

class C2CProfileSelfActivity$PostFragment$2 implements ApiRequestListener<GetUserPostList> {
    final C2CProfileSelfActivity$PostFragment fragment;

    C2CProfileSelfActivity$PostFragment$2(C2CProfileSelfActivity$PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(GetUserPostList result) {
        handleNextPage(result);
    }

    public void handleNextPage(GetUserPostList result) {
        boolean hasMore = false;
        // page advances on every success, even an empty one, so the next load asks for the
        // following page; onError leaves it unchanged, so a retry repeats the same page.
        this.fragment.page = this.fragment.page + 1;
        if (result.mSimpleMommentItem == null || result.mSimpleMommentItem.isEmpty()) {
            this.fragment.hasMore = false;
        } else {
            this.fragment.items.addAll(result.mSimpleMommentItem);
            this.fragment.adapter.notifyDataSetChanged();
            C2CProfileSelfActivity$PostFragment postFragment = this.fragment;
            // A total of 40 with 36 items after page 2 leaves more; page 3 adds 4 to reach 40,
            // which is not above 40, so paging stops.
            if (Integer.valueOf(result.mCount).intValue() > this.fragment.items.size()) {
                hasMore = true;
            }
            postFragment.hasMore = hasMore;
        }
        ((C2CProfileSelfActivity$PostFragment) this.fragment).listView.onLoadMoreCompleted();
    }

    @Override
    public void onError(Exception e) {
        ((BaseActivity) this.fragment.getActivity()).handleException(e);
        ((C2CProfileSelfActivity$PostFragment) this.fragment).listView.onLoadMoreFailed();
    }
}
