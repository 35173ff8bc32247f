/*
 * Gson model for one page of favorites: the items under "favorites" plus per-type counts under
 * "favorite_counts". getList hands the items to the paging framework.
 */
package com.valsaro.minebex.forum.favorites2.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.List;

public class ForumFavorList extends PageModel<ForumFavoritesItem> {
    @Expose
    @SerializedName("favorites")
    public List<ForumFavoritesItem> mFavorItems;

    @Expose
    @SerializedName("favorite_counts")
    public List<ForumFavorCount> mCounts;

    @Override
    public List<ForumFavoritesItem> getList() {
        return mFavorItems;
    }
}
