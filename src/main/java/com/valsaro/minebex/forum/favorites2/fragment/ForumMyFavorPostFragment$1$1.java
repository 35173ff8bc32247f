/*
 * Handles each page response of the post favorites list. It replaces the owning fragment's counts,
 * has the parent refresh its tab titles, then fills the strategy's adapter. Finally it sets page,
 * hasMore and the parent's editable flag from the rows that came back.
 */
package com.valsaro.minebex.forum.favorites2.fragment;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavorList;
import com.valsaro.minebex.forum.favorites2.bean.ForumFavoritesItem;
import com.valsaro.minebex.frame.model.ListModel;

import java.util.List;

final class ForumMyFavorPostFragment$1$1 extends ForumResponseListener {

    private ForumMyFavorPostFragment$1 strategy;

    ForumMyFavorPostFragment$1$1(ForumMyFavorPostFragment$1 strategy) {
        this.strategy = strategy;
    }

    @Override
    public final void onDataLoaded(BaseModel baseModel) {
        // A model of any other type throws ClassCastException here.
        ForumFavorList forumFavorList = (ForumFavorList) baseModel;
        List<ForumFavoritesItem> items;
        if (forumFavorList instanceof List) {
            items = (List<ForumFavoritesItem>) forumFavorList;
        } else if (forumFavorList instanceof ListModel) {
            items = forumFavorList.getList();
        } else {
            return;
        }
        strategy.owner.counts.clear();
        strategy.owner.counts.addAll(forumFavorList.mCounts);
        strategy.owner.counts = strategy.owner.counts;
        strategy.owner.parentFragment.refreshTabTitle();

        // Page 1 starts from an empty adapter, so a reload shows only fresh rows. Example: page 2
        // with 15 rows appends them and moves page to 3.
        if (strategy.page == 1) {
            strategy.adapter.clear();
        }

        if (items != null && !items.isEmpty()) {
            strategy.page++;
            strategy.adapter.addAll(items);
            strategy.owner.parentFragment.editable = true;
        } else {
            strategy.hasMore = false;
            // Editing is turned off only when the very first page is empty, because later pages
            // leave earlier rows to edit.
            if (strategy.page == 1) {
                strategy.owner.parentFragment.editable = false;
            } else {
                strategy.owner.parentFragment.editable = true;
            }
        }
        strategy.owner.parentFragment.hideActivityLoading();
    }

    /**
     * Neither finishing nor failing changes page, hasMore or the adapter here.
     */
    @Override
    public final void onFinished() {
    }

    @Override
    public final void onLoadFailed(Exception e) {
    }
}
