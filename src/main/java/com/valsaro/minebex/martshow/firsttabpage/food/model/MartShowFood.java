/*
 * Top-level Gson result of the food channel request, which GetFoodRequset names as its response
 * type. It carries the page titles, the recommendation header text, background image and jump
 * target, paging values, the recommended shows and the mixed feed of FoodItems entries.
 */
package com.valsaro.minebex.martshow.firsttabpage.food.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 吃在秀上
 */
public class MartShowFood extends MineBexBaseModel {
    @Expose
    @SerializedName("title")
    public String mTitle = "";// 顶部title

    @Expose
    @SerializedName("newly_title")
    public String mNewTitle = "";// 最新上架title

    @Expose
    @SerializedName("recom_title")
    public String mRecomTitle = "";// 有推荐商品前的文案

    @Expose
    @SerializedName("recom_background")
    public String mRecomImg = "";// 有推荐商品前的背景图

    @Expose
    @SerializedName("recom_all_target")
    public String mReconAllTarget = "";// 推荐图处跳转

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("has_more")
    public int mHasMore;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("recom_shows")
    public List<FoodRecomShow> mRecomShows; // 商品推荐的秀

    @Expose
    @SerializedName("items")
    public List<FoodItems> mItems;// 商品、秀汇总

    public MartShowFood() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
