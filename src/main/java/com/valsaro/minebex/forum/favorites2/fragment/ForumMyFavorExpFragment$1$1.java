/*
 * Handles a favorites page response for the experience list. It first refreshes the per-type
 * counts and tab titles on the outer fragment, then updates the adapter. Page 1 clears the adapter
 * before anything is added. The page counter moves on only when items arrive, while an empty page
 * ends paging.
 */
package com.valsaro.minebex.forum.favorites2.fragment;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavorList;
import com.valsaro.minebex.frame.model.ListModel;

import java.util.List;

final class ForumMyFavorExpFragment$1$1 extends ForumResponseListener {
    private ForumMyFavorExpFragment$1 strategy;

    ForumMyFavorExpFragment$1$1(ForumMyFavorExpFragment$1 strategy) {
        super();
        this.strategy = strategy;
    }

    @Override
    public final void onLoadFailed(Exception exception) {
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onDataLoaded(BaseModel baseModel) {
        ForumFavorList list = (ForumFavorList) baseModel;
        List items = null;
        // Items come from the model itself if it is a List, otherwise from getList() when it is a
        // ListModel; any other model returns before counts or the list change.
        if (baseModel instanceof List) {
            items = (List) baseModel;
        } else if (!(list instanceof ListModel)) {
            return;
        } else {
            items = list.getList();
        }

        // update counts
        this.strategy.outerFragment.favorCounts.clear();
        this.strategy.outerFragment.favorCounts.addAll(list.mCounts);
        this.strategy.outerFragment.favorCounts = this.strategy.outerFragment.favorCounts;
        this.strategy.outerFragment.favorFragment.refreshTabTitle();

        // Clearing only on page 1 lets a reload replace the list while later pages append to it.
        if (this.strategy.page == 1) {
            this.strategy.adapter.clear();
        }

        // Example: an empty page 1 leaves nothing to edit, so editable is false; an empty page 3
        // keeps the earlier items, so editable stays true.
        if (items == null || items.isEmpty()) {
            this.strategy.hasMore = false;
            if (this.strategy.page == 1) {
                this.strategy.outerFragment.favorFragment.editable = false;
            } else {
                this.strategy.outerFragment.favorFragment.editable = true;
            }
        } else {
            this.strategy.page++;
            this.strategy.adapter.addAll(items);
            this.strategy.outerFragment.favorFragment.editable = true;
        }
        this.strategy.outerFragment.favorFragment.hideActivityLoading();
    }
}
