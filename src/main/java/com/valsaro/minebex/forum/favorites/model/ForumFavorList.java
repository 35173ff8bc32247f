/*
 * Gson-mapped page of favorites that holds per-category count entries and the favorite rows, which
 * getList hands to the paging base class as this page's items.
 */
package com.valsaro.minebex.forum.favorites.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.List;

public class ForumFavorList extends PageModel<ForumFavoritesItem> {
    @Expose
    @SerializedName("favorite_counts")
    public List<ForumFavorCount> mCounts;

    @Expose
    @SerializedName("favorites")
    public List<ForumFavoritesItem> mFavorItems;

    @Override
    public List<ForumFavoritesItem> getList() {
        // Gson leaves this field null when the response lacks a favorites key, so callers can
        // receive null.
        return mFavorItems;
    }
}
