/*
 * Gson model of one page of favorites: the favorites array feeds the paging base through getList,
 * while the per-type counts sit beside it unused here.
 */
package com.valsaro.minebex.forum.favorites.bean;

import com.minebex.android.bridge.frame.model.BridgePageModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumFavorList extends BridgePageModel<ForumFavoritesItem> {

    @Expose
    @SerializedName("favorites")
    public List<ForumFavoritesItem> mFavorItems;

    @Expose
    @SerializedName("favorite_counts")
    public List<ForumFavorCount> mCounts;

    @Override
    public List<ForumFavoritesItem> getList() {
        // Returns the parsed list itself, so it is null when the response lacks a favorites key.
        return mFavorItems;
    }
}
