/*
 * Gson-mapped response for one page of a day's list, carrying the day's header content, the paging
 * counts and the items themselves.
 */
package com.valsaro.minebex.module.daily;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 每日十件列表
 */
public class DailyTenListModel extends MineBexBaseModel{

    @Expose
    @SerializedName("totalDate")
    public int mTotalDay;//总共有几天
    @Expose
    @SerializedName("bottom_img_width")
    public float mBottomImgWidth;//底部的图片宽
    @Expose
    @SerializedName("bottom_img_height")
    public float mBottomImgHeight;//底部的图片高
    @Expose
    @SerializedName("bottom_img")
    public String mBottomImg;//底部的图片
    @Expose
    @SerializedName("top_title")
    public String mTopTitle;//顶部的标题
    @Expose
    @SerializedName("date")
    public String mDate;//包含的商品的日期
    @Expose
    @SerializedName("bottom_ad_url")
    public String mBottomAdUrl;//底部的广告地址
    @Expose
    @SerializedName("main_desc")
    public String mMainDesc;//主要介绍内容
    @Expose
    @SerializedName("main_img")
    public String mMainImg;//主要介绍图片
    @Expose
    @SerializedName("main_img_width")
    public float mMainImgWidth;//主要介绍图片宽
    @Expose
    @SerializedName("main_img_height")
    public float mMainImgHeight;//主要介绍图片高

    @Expose
    @SerializedName("count")
    public int mCount;//(int) 商品总数
    @Expose
    @SerializedName("page")
    public int mPage;//(int) 页号，按照1开始
    @Expose
    @SerializedName("page_size")
    public int mPageSize;//(int) 每页数，服务器传来的数值，不一定等于user 请求中page_size
    @Expose
    @SerializedName("daily_ten_items")
    public List<DailyTenItemModel> mDailyTenItem;//商品信息
}
