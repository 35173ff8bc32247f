/*
 * Pull-to-refresh listener that reloads the recommendation list by calling requestRecommend on the
 * fragment it was constructed with.
 */
package com.valsaro.minebex.pdtdetail.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PdtRecommendFragment$2 implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final PdtRecommendFragment this$0;

    PdtRecommendFragment$2(PdtRecommendFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        this.this$0.requestRecommend();
    }
}
