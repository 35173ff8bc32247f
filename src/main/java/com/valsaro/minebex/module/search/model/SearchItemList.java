/*
 * Search-result page that adds search-specific JSON keys on top of MartShowItemList. Gson fills
 * the main result list, an appended list, filter brand and category lists, recommendation words, a
 * search type, recommendation type and title, and two identifiers.
 */
package com.valsaro.minebex.module.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.FilterBrand;
import com.valsaro.minebex.model.FilterCate;
import com.valsaro.minebex.model.MartShowItemList;

import java.util.List;

public class SearchItemList extends MartShowItemList {

    @Expose
    @SerializedName("search_items")
    public List<SearchResultItem> mSearchItems;

    @Expose
    @SerializedName("search_type")
    public int mSearchType;

    @Expose
    @SerializedName("recommend_type")
    public int mSearchRecommendType;

    @Expose
    @SerializedName("recommend_title")
    public String mSearchRecommendTitle;

    /**
     * Kept apart from mSearchItems under its own key, though both lists hold SearchResultItem.
     */
    @Expose
    @SerializedName("append_items")
    public List<SearchResultItem> mAppendItems;

    @Expose
    @SerializedName("filter_brands")
    public List<FilterBrand> mBrandList;

    @Expose
    @SerializedName("filter_cates")
    public List<FilterCate> mCateList;

    @Expose
    @SerializedName("cat")
    public String mCat;

    @Expose
    @SerializedName("recommend_words")
    public List<SearchCommonWord> mSearchCommonWords;

    //搜索结果的id
    @Expose
    @SerializedName("recom_id")
    public String mRecomId;

    /**
     * Separate from mRecomId above; each is filled from its own JSON key.
     */
    @Expose
    @SerializedName("search_id")
    public String mSearchId;

}
