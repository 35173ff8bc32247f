/*
 * Models a store card in search results: a seller id, target, image, title and subtitle, plus the
 * store's own product list under search_items. The three slot fields hold products assigned in
 * code, not parsed. Its analyse methods report seller_uid as the id name and the seller id as
 * text, with missing track data turned into "".
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchResultItemStore extends MineBexBaseModel {

    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData;

    /**
     * Same JSON key as the list model's main results, parsed separately for each store.
     */
    @Expose
    @SerializedName("search_items")
    public List<SearchResultItem> mStoreProducts;

    @Expose
    @SerializedName("seller_uid")
    public int seller_uid;

    @Expose
    @SerializedName("target")
    public String target;

    @Expose
    @SerializedName("img")
    public String img;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("subtitle")
    public String subtitle;

    /**
     * The products of the three slots of the store card (wide one first, then left and right);
     * assigned in code, not read from the response.
     */
    public SearchResultItem mSuperLongItem;

    public SearchResultItem mLeftItem;

    public SearchResultItem mRightItem;

    @Override
    public String analyseId() {
        return String.valueOf(seller_uid);
    }

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData == null ? "" : mItemTrackData;
    }

    @Override
    public String analyseIdName() {
        return "seller_uid";
    }
}
