/*
 * Applies one page of favorites to the strategy's shared paging state. Page 1 clears the old rows,
 * and a null or empty page stops further loading. Otherwise the page counter advances and the rows
 * are appended.
 */
package com.valsaro.minebex.forum.favorites.fragment;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.minebex.forum.favorites.model.ForumFavorList;
import com.valsaro.minebex.forum.favorites.model.ForumFavoritesItem;

import java.util.List;

/**
 * 请求回调
 */
final class FavoritesListCallback extends ForumResponseListener<ForumFavorList> {

    private FavoritesViewStrategy strategy;

    FavoritesListCallback(FavoritesViewStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onDataLoaded(ForumFavorList result) {
        List<ForumFavoritesItem> data = result.getList();
        // Clearing happens before the empty check, so a refresh that returns nothing still empties
        // the list.
        if (strategy.page == 1) {
            strategy.adapter.clear();
        }
        if (data == null || data.isEmpty()) {
            strategy.hasMore = false;
            return;
        }
        strategy.page++;
        strategy.adapter.addAll(data);
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onLoadFailed(Exception e) {

    }
}
