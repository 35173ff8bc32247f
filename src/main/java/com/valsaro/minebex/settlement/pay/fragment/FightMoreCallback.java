/*
 * Handles the response to FightMoreAdapter's page request. It extracts the item list and clears
 * the rows on the first page. When nothing came back it stops paging and hides the fragment's
 * divider; otherwise it appends the items, advances the page counter and shows the divider.
 */
package com.valsaro.minebex.settlement.pay.fragment;

import android.view.View;

import com.valsaro.minebex.frame.model.PageModel;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.settlement.pay.fight.FightGroupItem;
import com.valsaro.minebex.settlement.pay.fight.FightMoreList;

import java.util.List;

class FightMoreCallback implements ApiRequestListener<FightMoreList> {
    final FightMoreAdapter adapter;

    FightMoreCallback(final FightMoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(FightMoreList result) {
        List<FightGroupItem> list = null;
        // The result is accepted either as a List itself or as a PageModel; anything else returns
        // without changing adapter state.
        if (result instanceof List) {
            list = (List) result;
        } else if (result instanceof PageModel) {
            list = result.getList();
        } else {
            return;
        }

        // Clearing happens before the empty check, so an empty first page still removes the old
        // rows.
        if (adapter.currentPage == 1) {
            // 清除之前列表状态
            adapter.recyclerAdapter.clear();
        }


        if (list == null || list.isEmpty()) {
            adapter.hasMore = false;
            adapter.fragment.dividerLayout.setVisibility(View.GONE);
            return;
        }

        ++adapter.currentPage;

        adapter.recyclerAdapter.append(list);
        adapter.onPageLoaded((FightMoreList) result);
        adapter.fragment.dividerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onComplete() {

    }
}
